/*
 * Holds one flag, primary, which callers set and read directly.
 */
package encoding;

public class SelectorState {
    public boolean primary;
}
