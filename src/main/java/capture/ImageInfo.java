package capture;

/**
 * What is known about a captured image.
 */
public class ImageInfo {
}
