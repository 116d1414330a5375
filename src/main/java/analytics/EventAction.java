/*
 * Turns an integer kind into a listener call. Only kind 3 does anything; every other kind is
 * ignored.
 */
package analytics;

public class EventAction implements ListenerEvent {
    public final int kind;

    public EventAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void invoke(AnalyticsListener listener) {
        switch (kind) {
            case 3:
                listener.onVideoInputFormatChanged();
                break;
        }
    }
}
