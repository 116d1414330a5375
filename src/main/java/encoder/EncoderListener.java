/*
 * Receives an encoder's errors and its ready-for-input signal, which CallbackTask posts.
 */
package encoder;

public interface EncoderListener {
    void onError(EncodeError error);

    void onInputReady();
}
