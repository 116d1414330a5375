/*
 * Checked exception with a message only. ExposureControl uses it to fail a request that has been
 * replaced.
 */
package app.camera.core;

public class OperationCanceledException extends Exception {
    public OperationCanceledException(String message) {
        super(message);
    }
}
