/*
 * One logged event with its name, parameters, origin and timestamp. toString prints the raw
 * bundle, or null when params is null, e.g. Event{name=_e,origin=app,params=null}.
 */
package app.measurement;

public class EventRecord {
    public final String name;
    public final EventParams params;
    public final String origin;
    public final long timestamp;

    public EventRecord(String name, EventParams params, String origin, long timestamp) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "Event{name=" + name + ",origin=" + origin + ",params=" + (params == null ? null : params.bundle) + "}";
    }
}
