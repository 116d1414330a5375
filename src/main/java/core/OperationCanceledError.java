/*
 * Checked exception carrying only a message, for a cancelled operation.
 */
package core;

public class OperationCanceledError extends Exception {
    public OperationCanceledError(String message) {
        super(message);
    }
}
