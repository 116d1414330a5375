/*
 * Wraps a Runnable so it can be kept and run later through perform.
 */
package operations;

public class PendingOperation {
    public final Runnable operation;

    public PendingOperation(Runnable operation) {
        this.operation = operation;
    }

    public void perform() {
        operation.run();
    }
}
