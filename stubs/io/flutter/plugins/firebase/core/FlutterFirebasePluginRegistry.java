// Stand-in for FlutterFire core: collects the constants of every registered plugin for an app.
package io.flutter.plugins.firebase.core;

import app.tasks.PendingTask;
import app.tasks.TaskSource;
import firebase.AppInstance;

import java.util.HashMap;
import java.util.Map;

public class FlutterFirebasePluginRegistry {
    public interface Plugin {
        Map<String, Object> getPluginConstantsForFirebaseApp(AppInstance app);
    }

    public static final Map<String, Plugin> registeredPlugins = new HashMap<>();

    /** The task's result maps each plugin's channel name to its constants. */
    public static PendingTask getPluginConstantsForFirebaseApp(AppInstance app) {
        TaskSource source = new TaskSource();
        Map<String, Object> constants = new HashMap<>();
        registeredPlugins.forEach((name, plugin) -> constants.put(name, plugin.getPluginConstantsForFirebaseApp(app)));
        source.setResult(constants);
        return source.task;
    }
}
