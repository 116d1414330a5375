package media;

/**
 * The format of a video track.
 */
public class TrackFormat {
}
