/*
 * Wraps event parameters; asBundle hands out a shallow copy, leaving the stored top-level entries
 * untouched.
 */
package app.measurement;

import android.os.Bundle;

public class EventParams {
    public final Bundle bundle;

    public EventParams(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle asBundle() {
        return new Bundle(bundle);
    }
}
