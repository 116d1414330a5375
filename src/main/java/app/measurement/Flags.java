package app.measurement;

public final class Flags {
    /** When true, the per-app EES config check is skipped. */
    public static final Flag eesConfigBypass = new Flag(false);

    public static final class Flag {
        public volatile Object value;

        Flag(Object value) {
            this.value = value;
        }

        public Object get(Object unused) {
            return value;
        }
    }
}
