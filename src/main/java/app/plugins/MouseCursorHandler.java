/*
 * Switches to the system mouse cursor of the given kind.
 */
package app.plugins;

public interface MouseCursorHandler {
    void activateSystemCursor(String kind);
}
