/*
 * One-method callback told the new silenced state as a boolean.
 */
package streams;

public interface StreamCallback {
    void onSilenceStateChanged(boolean silenced);
}
