/*
 * Holds per-app maps of user properties, conditional properties, events and upload statuses, each
 * keyed by AppInfo.name. The inner map or list for an app is created on first write by
 * computeIfAbsent. The maps are plain HashMaps with no locking; checkWorkerThread lets a method
 * insist that it runs on the single thread behind worker.
 */
package app.measurement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Measurement state kept in memory per app (by AppInfo.name); changed on its own worker thread. */
public class Measurement {
    public final ConfigStore config = new ConfigStore();
    public final MeasurementUtils utils = new MeasurementUtils();
    public final DiagnosticLog log = new DiagnosticLog();
    public final Map<String, Map<String, Object>> userProperties = new HashMap<>();
    public final Map<String, Map<String, ConditionalProperty>> conditionalProperties = new HashMap<>();
    public final Map<String, List<EventRecord>> events = new HashMap<>();
    public final Map<String, List<UploadStatus>> uploadStatuses = new HashMap<>();
    private volatile Thread workerThread;
    /**
     * The factory records the thread it creates. Until the first task starts that thread,
     * workerThread is null and checkWorkerThread throws for every caller.
     */
    public final ExecutorService worker = Executors.newSingleThreadExecutor(r -> workerThread = new Thread(r, "Measurement Worker"));

    public void checkWorkerThread() {
        if (Thread.currentThread() != workerThread) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public DiagnosticLog getLog() {
        return log;
    }

    public static void checkInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public void setConditionalProperty(ConditionalProperty property, AppInfo app) {
        // Replaces any earlier conditional property with the same name for that app.
        conditionalProperties.computeIfAbsent(app.name, k -> new HashMap<>()).put(property.property.name, property);
    }

    public void clearConditionalProperty(ConditionalProperty property, AppInfo app) {
        // Clearing still creates an empty map for an app that had none; a missing name is ignored.
        conditionalProperties.computeIfAbsent(app.name, k -> new HashMap<>()).remove(property.property.name);
    }

    public void setUserProperty(UserProperty property, AppInfo app) {
        // Stores property.value() as it is at this call, not the property object itself.
        userProperties.computeIfAbsent(app.name, k -> new HashMap<>()).put(property.name, property.value());
    }

    public void clearUserProperty(String name, AppInfo app) {
        userProperties.computeIfAbsent(app.name, k -> new HashMap<>()).remove(name);
    }

    /**
     * Keyed by the raw appName rather than an AppInfo; events are appended in order, and
     * duplicates are kept.
     */
    public void logEventForApp(EventRecord event, String appName) {
        events.computeIfAbsent(appName, k -> new ArrayList<>()).add(event);
    }

    public void setUploadStatus(AppInfo app, UploadStatus status) {
        // Statuses accumulate in call order instead of replacing the last one.
        uploadStatuses.computeIfAbsent(app.name, k -> new ArrayList<>()).add(status);
    }
}
