/*
 * Replays one decoder event onto an AnalyticsListener. It keeps the event time and the decoder
 * stats, plus a kind that picks which listener method is called.
 */
package events;

import analytics.AnalyticsListener;
import analytics.EventTime;
import analytics.ListenerEvent;
import player.DecoderStats;

public class ListenerCall implements ListenerEvent {
    public final EventTime eventTime;
    public final DecoderStats stats;
    public final int kind;

    public ListenerCall(EventTime eventTime, DecoderStats stats, int kind) {
        this.eventTime = eventTime;
        this.stats = stats;
        this.kind = kind;
    }

    @Override
    public void invoke(AnalyticsListener listener) {
        // Only kind 10 maps to a call, onVideoDisabled; any other kind calls nothing.
        switch (kind) {
            case 10:
                listener.onVideoDisabled(eventTime, stats);
                break;
        }
    }
}
