package channel;

import capture.ImageResult;

/**
 * Answers a platform-channel call.
 */
public interface MethodResultHandler {
    void success(String value);

    void sendError(ImageResult error);
}
