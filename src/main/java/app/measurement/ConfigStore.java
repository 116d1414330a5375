package app.measurement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigStore {
    /** EES config (F0_2) of each app, by AppInfo.name. */
    public final Map<String, Object> eesConfigs = new ConcurrentHashMap<>();
    /** Loaded EES engine (B_2) of each app, by AppInfo.name. */
    public final Map<String, Object> eesEngines = new ConcurrentHashMap<>();
}
