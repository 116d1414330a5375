package media;

/**
 * The dimensions of a video.
 */
public class VideoSize {
}
