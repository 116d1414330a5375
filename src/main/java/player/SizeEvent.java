package player;

import media.VideoSize;

/**
 * Tells a player listener that the video size changed.
 */
public class SizeEvent {
    public final VideoSize size;

    public SizeEvent(VideoSize size) {
        this.size = size;
    }
}
