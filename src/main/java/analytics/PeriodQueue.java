package analytics;

import source.MediaPeriodKey;

/**
 * The queue of media periods; currentPeriod is the one playing now, or null.
 */
public class PeriodQueue {
    public MediaPeriodKey currentPeriod;
}
