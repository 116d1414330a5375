package capture;

import core.ImageSinkResult;

/**
 * Takes the surface requests of a use case.
 */
public interface ImageSink {
    void publish(ImageSinkResult result);
}
