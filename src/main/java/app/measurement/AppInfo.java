/*
 * Identifies an app by id and name; Measurement keys its per-app state by name.
 */
package app.measurement;

public class AppInfo {
    public final String appId;
    public final String name;

    public AppInfo(String appId, String name) {
        this.appId = appId;
        this.name = name;
    }
}
