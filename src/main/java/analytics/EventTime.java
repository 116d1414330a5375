package analytics;

import source.MediaPeriodKey;

/**
 * When an analytics event happened: the media period it belongs to, or null for none.
 */
public class EventTime {
    public final MediaPeriodKey period;

    public EventTime(MediaPeriodKey period) {
        this.period = period;
    }
}
