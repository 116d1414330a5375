package names;

public final class StateNames {
    private static final String[] NAMES = {"NOT_INITIALIZED", "INITIALIZING", "PENDING_RELEASE", "READY", "RELEASED"};

    /** Names a one-based session state; "null" for a value no state has. */
    public static String describe(int state) {
        return state > 0 && state <= NAMES.length ? NAMES[state - 1] : "null";
    }
}
