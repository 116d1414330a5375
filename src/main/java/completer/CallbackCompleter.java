/*
 * Completes its CompleterFuture; set and setException return true only when their call completed
 * the future.
 */
package completer;

public class CallbackCompleter {
    public final CompleterFuture future = new CompleterFuture();

    public boolean set(Object value) {
        return future.complete(value);
    }

    public boolean setException(Throwable t) {
        return future.completeExceptionally(t);
    }

    public boolean setCancelled() {
        return future.cancel(true);
    }
}
