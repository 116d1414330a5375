package concurrent;

import java.util.concurrent.CompletableFuture;

/**
 * A future whose outcome can be listened to.
 */
public class ResultFuture extends CompletableFuture<Object> {
}
