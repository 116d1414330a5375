/*
 * Forwards the greatest-scroll-percentage event, with its percentage and extras unchanged, to the
 * wrapped Callback. That is the only event this proxy carries.
 */
package app.browser;

import android.os.Bundle;

/** Hands Custom Tabs events on to the app's callback. */
public class CustomTabsCallbackProxy {
    public final Callback callback;

    public CustomTabsCallbackProxy(Callback callback) {
        this.callback = callback;
    }

    public void onGreatestScrollPercentageIncreased(int scrollPercentage, Bundle extras) {
        callback.onGreatestScrollPercentageIncreased(scrollPercentage, extras);
    }

    public interface Callback {
        void onGreatestScrollPercentageIncreased(int scrollPercentage, Bundle extras);
    }
}
