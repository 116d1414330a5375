/*
 * Checked exception that carries only a message and no cause.
 */
package app.camera.codec;

public class CodecFailedException extends Exception {
    public CodecFailedException(String message) {
        super(message);
    }
}
