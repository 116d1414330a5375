/*
 * Pairs an event id with its data, both held in final fields.
 */
package events;

public class EventKey {
    public final int id;
    public final Object data;

    public EventKey(int id, Object data) {
        this.id = id;
        this.data = data;
    }
}
