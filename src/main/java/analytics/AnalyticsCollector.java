/*
 * Records, for each event id, the time of its latest event and hands the event to every registered
 * listener. An event time is built from a media period, and currentEventTime uses the queue's
 * current period, which may be null.
 */
package analytics;

import source.MediaPeriodKey;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnalyticsCollector {
    public final PeriodQueue mediaQueue = new PeriodQueue();
    public final List<AnalyticsListener> listeners = new CopyOnWriteArrayList<>();
    /** The time of the last event of each id. */
    public final HashMap<Integer, EventTime> eventTimes = new HashMap<>();

    public EventTime eventTimeFor(MediaPeriodKey period) {
        return new EventTime(period);
    }

    public EventTime currentEventTime() {
        return eventTimeFor(mediaQueue.currentPeriod);
    }

    public void sendEvent(EventTime eventTime, int eventId, ListenerEvent event) {
        // Replaces any earlier time for the same id. Iterating the CopyOnWriteArrayList walks a
        // snapshot, so a listener that is added or removed during dispatch does not disturb this
        // loop.
        eventTimes.put(eventId, eventTime);
        for (AnalyticsListener listener : listeners) {
            event.invoke(listener);
        }
    }
}
