/*
 * Receives a future's outcome: onSuccess with its result, or onFailure with the error.
 */
package app.concurrent.futures;

public interface FutureCallback {
    void onSuccess(Object result);

    void onFailure(Throwable t);
}
