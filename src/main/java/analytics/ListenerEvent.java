package analytics;

/**
 * One analytics event, delivered to each listener.
 */
public interface ListenerEvent {
    void invoke(AnalyticsListener listener);
}
