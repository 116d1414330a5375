package analytics;

import player.DecoderStats;

public interface AnalyticsListener {
    /** The player already holds the new format. */
    void onVideoInputFormatChanged();

    void onVideoDisabled(EventTime eventTime, DecoderStats stats);
}
