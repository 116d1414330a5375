/*
 * Holds the player's analytics collector, its listener list, and the current video format and
 * size.
 */
package player;

import analytics.AnalyticsCollector;
import media.TrackFormat;
import media.VideoSize;

public class PlayerCore {
    public final AnalyticsCollector analytics = new AnalyticsCollector();
    public final PlayerListeners listeners = new PlayerListeners();
    public TrackFormat videoFormat;
    public VideoSize videoSize;
}
