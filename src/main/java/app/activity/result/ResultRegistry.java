/*
 * Keeps the maps that link request codes to keys, keys to callbacks, and keys to results that have
 * not been delivered. dispatchResult resolves a request code to its key and either delivers the
 * result now or stores it.
 */
package app.activity.result;

import android.app.Instrumentation;
import android.content.Intent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ResultRegistry {
    public final Map<Integer, String> rcToKey = new HashMap<>();
    public final Map<String, CallbackHolder> keyToCallback = new HashMap<>();
    public final Map<String, Object> pendingResults = new HashMap<>();
    public final Map<String, Object> parsedPendingResults = new HashMap<>();
    public final ArrayList<String> launchedKeys = new ArrayList<>();

    /** Delivers the result to the launched key's callback, or keeps it pending; false for an unknown code. */
    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        String key = rcToKey.get(requestCode);
        if (key == null) {
            return false;
        }
        Instrumentation.ActivityResult result = new Instrumentation.ActivityResult(resultCode, data);
        CallbackHolder holder = keyToCallback.get(key);
        // Because of short-circuiting, the key is removed from launchedKeys only when a callback
        // exists, so each launch delivers at most once. A second result for the same key is stored
        // as pending.
        if (holder != null && holder.callback != null && launchedKeys.remove(key)) {
            holder.callback.onActivityResult(result);
        } else {
            // Drops any parsed copy of an earlier result so that only this newer raw result is
            // kept for the key.
            parsedPendingResults.remove(key);
            pendingResults.put(key, result);
        }
        return true;
    }

    public static class CallbackHolder {
        public final ResultCallback<Object> callback;

        public CallbackHolder(ResultCallback<Object> callback) {
            this.callback = callback;
        }
    }
}
