package completer;

import concurrent.ResultFuture;
import futures.CancellableFuture;

/**
 * The future that a CallbackCompleter completes; tag is what its resolver returned.
 */
public class CompleterFuture extends ResultFuture implements CancellableFuture {
    public Object tag;
}
