package closing;

import java.util.concurrent.CompletableFuture;

/**
 * Tracks a pending close; closeCompleter is completed, then cleared, once the close is done.
 */
public class CloseTracker {
    public CompletableFuture<Void> closeCompleter = new CompletableFuture<>();
}
