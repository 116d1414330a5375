/*
 * Receives a successful result value, as NotifyTask delivers it.
 */
package impl;

public interface ResultCallbackHolder {
    void onSuccess(Object value);
}
