/*
 * A checked exception carrying a message and cause for encoder failures.
 */
package encoder;

public class EncodeError extends Exception {

    public EncodeError(String message, Throwable cause) {
        super(message, cause);
    }
}
