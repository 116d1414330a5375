/*
 * Holds a configuration map, kept as given rather than copied, plus metadata that may be set
 * later.
 */
package app.config;

import java.util.Map;

public class ConfigSnapshot {
    public final Map<String, Object> map;
    public ConfigMetadata metadata;

    public ConfigSnapshot(Map<String, Object> map) {
        this.map = map;
    }
}
