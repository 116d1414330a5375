package futures;

import java.util.concurrent.CompletableFuture;

/**
 * A future completed with a value or a failure.
 */
public class ValueFuture extends CompletableFuture<Object> {
}
