package app.measurement;

public final class EventNames {
    public static final String[] SOURCE_NAMES = {"_cmp", "_e", "_s"};
    public static final String[] TARGET_NAMES = {"campaign_details", "user_engagement", "session_start"};

    /** The entry of to at name's index in from, or null. */
    public static String translate(String name, String[] from, String[] to) {
        for (int i = 0; i < from.length; i++) {
            if (from[i].equals(name)) {
                return to[i];
            }
        }
        return null;
    }
}
