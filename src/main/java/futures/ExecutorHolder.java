package futures;

import app.concurrent.futures.FutureCallback;
import completer.CallbackCompleter;
import completer.CompleterFuture;
import concurrent.ResultFuture;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletionException;
import java.util.concurrent.Executor;

public final class ExecutorHolder {

    /**
     * Runs the callback on the executor with the future's value or failure.
     */
    public static void addCallback(ResultFuture future, FutureCallback callback, Executor executor) {
        future.whenCompleteAsync((value, t) -> {
            if (t == null) {
                callback.onSuccess(value);
            } else {
                callback.onFailure(cause(t));
            }
        }, executor);
    }

    /**
     * A view of the future: cancelling it does not cancel the source.
     */
    public static ResultFuture protect(CompleterFuture future) {
        ResultFuture view = new ResultFuture();
        future.whenComplete((value, t) -> {
            if (t == null) {
                view.complete(value);
            } else {
                view.completeExceptionally(cause(t));
            }
        });
        return view;
    }

    /**
     * Hands the future's value, failure or cancellation on to the completer.
     */
    public static void propagate(CompleterFuture future, CallbackCompleter completer) {
        future.whenComplete((value, t) -> {
            if (t == null) {
                completer.set(value);
            } else if (cause(t) instanceof CancellationException) {
                completer.setCancelled();
            } else {
                completer.setException(cause(t));
            }
        });
    }

    private static Throwable cause(Throwable t) {
        return t instanceof CompletionException && t.getCause() != null ? t.getCause() : t;
    }
}
