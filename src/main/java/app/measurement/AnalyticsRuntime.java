/*
 * Builds the measurement components in its fields and opens private SharedPreferences named
 * app.measurement for StoredState. Each static check method throws IllegalStateException on a null
 * component, so callers fail fast rather than use one not yet created.
 */
package app.measurement;

import android.content.Context;

public class AnalyticsRuntime {
    public final DiagnosticLog log = new DiagnosticLog();
    public final IdentityState identity = new IdentityState();
    public final ResultSender resultSender = new ResultSender();
    public final StoredState state;

    public AnalyticsRuntime(Context context) {
        state = new StoredState(context.getSharedPreferences("app.measurement", Context.MODE_PRIVATE));
    }

    public static void checkLog(DiagnosticLog log) {
        checkComponent(log);
    }

    public static void checkActive(IdentityState identity) {
        checkComponent(identity);
    }

    public static void checkComponent(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
