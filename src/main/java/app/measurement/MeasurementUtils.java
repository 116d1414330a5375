/*
 * Converts measurement data between shapes. bundleToMap copies a Bundle's entries into a HashMap.
 * toEventRecord builds an app-origin EventRecord from event.c's entries, event.a and event.b.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.b_2;

import java.util.HashMap;
import java.util.Map;

public class MeasurementUtils {

    /** The bundle's entries as a map; deep also turns nested bundles into maps. */
    public static HashMap<String, Object> bundleToMap(boolean deep, Bundle bundle) {
        HashMap<String, Object> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Example: {outer: Bundle{inner: 1}} keeps the inner Bundle when deep is false, and
            // becomes {outer: {inner: 1}} when deep is true.
            map.put(key, deep && value instanceof Bundle ? bundleToMap(true, (Bundle) value) : value);
        }
        return map;
    }

    public static EventRecord toEventRecord(b_2 event) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> e : event.c.entrySet()) {
            Object value = e.getValue();
            // Long, Double and Bundle[] keep their types; any other value is stored as its
            // toString, so Integer 5 becomes "5", and null stays a null string.
            if (value instanceof Long) {
                bundle.putLong(e.getKey(), (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(e.getKey(), (Double) value);
            } else if (value instanceof Bundle[]) {
                bundle.putParcelableArray(e.getKey(), (Bundle[]) value);
            } else {
                bundle.putString(e.getKey(), value == null ? null : value.toString());
            }
        }
        // Maps a long name back to its short form, e.g. user_engagement becomes _e; a name not in
        // the table is kept unchanged.
        String name = EventNames.translate(event.a, EventNames.TARGET_NAMES, EventNames.SOURCE_NAMES);
        return new EventRecord(name == null ? event.a : name, new EventParams(bundle), "app", event.b);
    }
}
