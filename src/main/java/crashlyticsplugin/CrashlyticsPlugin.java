package crashlyticsplugin;

import firebase.AppInstance;

public class CrashlyticsPlugin {
    /** Set by the app; until then collection follows the app's data collection flag. */
    public Boolean collectionEnabled;

    public static Boolean isCollectionEnabled(CrashlyticsPlugin plugin, AppInstance app) {
        return plugin.collectionEnabled != null ? plugin.collectionEnabled : app.isDataCollectionEnabled();
    }
}
