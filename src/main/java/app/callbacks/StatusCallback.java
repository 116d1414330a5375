/*
 * Single-method callback with no arguments, invoked on a clear.
 */
package app.callbacks;

public interface StatusCallback {
    void onCleared();
}
