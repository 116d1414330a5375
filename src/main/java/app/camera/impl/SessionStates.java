/*
 * nameOf indexes NAMES directly, so 0 is UNINITIALIZED and 7 is RELEASED; a value outside 0..7
 * throws.
 */
package app.camera.impl;

/** The states of CaptureSession.state, by index. */
public final class SessionStates {
    private static final String[] NAMES = {"UNINITIALIZED", "INITIALIZED", "GET_SURFACE", "OPENING", "OPENED",
        "CLOSED", "RELEASING", "RELEASED"};

    public static int indexOf(int state) {
        return state;
    }

    public static String nameOf(int state) {
        return NAMES[state];
    }
}
