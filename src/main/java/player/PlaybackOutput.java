package player;

/**
 * Where a player renders its video.
 */
public interface PlaybackOutput {
}
