// Stand-in for Firebase Messaging: the default instance and its auto-init flag.
package com.google.firebase.messaging;

public class FirebaseMessaging {
    public static class AutoInit {
        public boolean enabled = true;

        /** Whether the token is fetched automatically. */
        public boolean e() {
            return enabled;
        }
    }

    private static final FirebaseMessaging instance = new FirebaseMessaging();
    public final AutoInit e = new AutoInit();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void setAutoInitEnabled(boolean enabled) {
        e.enabled = enabled;
    }
}
