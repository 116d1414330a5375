/*
 * Notified with each new int value, and through onCleared when the value is removed.
 */
package app.events;

public interface ValueListener {
    void onValueChanged(int value);

    void onCleared();
}
