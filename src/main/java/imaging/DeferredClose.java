/*
 * Exposes a void future that complete() finishes with null; later calls have no effect.
 */
package imaging;

import java.util.concurrent.CompletableFuture;

public class DeferredClose {
    public final CompletableFuture<Void> future = new CompletableFuture<>();

    public void complete() {
        future.complete(null);
    }
}
