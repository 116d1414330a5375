/*
 * Holds one public enabled flag, false until a caller sets it.
 */
package toggle;

public class ToggleState {
    public boolean enabled;
}
