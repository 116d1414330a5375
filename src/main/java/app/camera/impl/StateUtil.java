/*
 * name and ordinal index two parallel arrays by state. For example, state 3 is CLOSING with switch
 * code 1, and state 6 is REOPENING with code 6. A value outside 0..9 throws.
 */
package app.camera.impl;

public final class StateUtil {
    private static final String[] NAMES = {"INITIALIZED", "OPENING", "OPENED", "CLOSING", "PENDING_AVAILABLE",
            "RELEASING", "REOPENING", "REOPENING_QUIRK", "RELEASED", "PENDING_OPEN"};
    /** Switch code of each state: 1 closing, 4 releasing, 6 reopening, 0 the rest. */
    private static final int[] ORDINALS = {0, 0, 0, 1, 0, 4, 6, 0, 0, 0};

    public static String name(int state) {
        return NAMES[state];
    }

    public static int ordinal(int state) {
        return ORDINALS[state];
    }
}
