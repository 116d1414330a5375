/*
 * One-method callback receiving a duration plus seekable and live flags.
 */
package source;

public interface SourceInfoListener {
    void onInfoChanged(long durationUs, boolean isSeekable, boolean isLive);
}
