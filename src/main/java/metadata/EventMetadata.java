/*
 * Groups the session id, the event time in seconds and the custom keys attached to a reported
 * event.
 */
package metadata;

import java.util.Map;

public class EventMetadata {
    public final String sessionId;
    public final long timestampSeconds;
    public final Map customKeys;

    public EventMetadata(String sessionId, long timestampSeconds, Map customKeys) {
        this.sessionId = sessionId;
        this.timestampSeconds = timestampSeconds;
        this.customKeys = customKeys;
    }
}
