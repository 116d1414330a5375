/*
 * Keeps stored measurement state: the SharedPreferences it was built with, a string preference
 * keyed "app_instance_id", and a consent record.
 */
package app.measurement;

import android.content.SharedPreferences;

import java.util.EnumSet;
import java.util.Set;

public class StoredState {
    public final SharedPreferences prefs;
    public final StringPref instanceIdPref = new StringPref("app_instance_id");
    private final Consent consent = new Consent();

    public StoredState(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public Consent consent() {
        return consent;
    }

    public static final class Consent {
        /**
         * EnumSet.allOf starts the set with every ConsentType, so isGranted is true for every type
         * until one is removed.
         */
        public final Set<ConsentType> granted = EnumSet.allOf(ConsentType.class);

        public boolean isGranted(ConsentType type) {
            return granted.contains(type);
        }
    }

    /**
     * This is an inner class, so put writes through the outer StoredState's prefs.
     */
    public final class StringPref {
        public final String key;

        StringPref(String key) {
            this.key = key;
        }

        /** Stores the value; null removes it. */
        public void put(String value) {
            // apply() changes the in-memory prefs at once and writes to disk in the background, so
            // no success or failure is reported.
            prefs.edit().putString(key, value).apply();
        }
    }
}
