/*
 * A ResultFuture completed exceptionally with the cause as soon as it is built.
 */
package futures;

import concurrent.ResultFuture;

public class FailedFuture extends ResultFuture {

    public FailedFuture(Throwable cause, int tag) {
        completeExceptionally(cause);
    }
}
