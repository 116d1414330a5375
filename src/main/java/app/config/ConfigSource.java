package app.config;

import java.util.HashMap;
import java.util.Map;

public class ConfigSource {
    public final Map<String, Object> values = new HashMap<>();

    /** A copy of the current configuration. */
    public Map<String, Object> toMap() {
        return new HashMap<>(values);
    }
}
