/*
 * Registers each new instance in the shared CorePlugin.appCache under its name and looks instances
 * up there, failing for unknown names. Every cache access synchronizes on the cache itself.
 * release marks the instance deleted and removes it from the cache. After that,
 * isDataCollectionEnabled and a second release throw IllegalStateException.
 */
package firebase;

import coreplugin.CorePlugin;

/**
 * A named app with its options, kept in CorePlugin.appCache until it is released.
 */
public class AppInstance {
    public static final String DEFAULT_NAME = "[DEFAULT]";
    public final String name;
    public final Object options;
    public Boolean dataCollectionEnabled = Boolean.TRUE;
    public boolean deleted;

    public AppInstance(String name, Object options) {
        this.name = name;
        this.options = options;
        synchronized (CorePlugin.appCache) {
            // Registration happens in the constructor, so byName can find an instance as soon as
            // it is built.
            CorePlugin.appCache.put(name, this);
        }
    }

    public static AppInstance byName(String name) {
        synchronized (CorePlugin.appCache) {
            AppInstance app = (AppInstance) CorePlugin.appCache.get(name);
            // An unknown name throws instead of returning null, so callers never get a null app.
            if (app == null) {
                throw new IllegalStateException("App " + name + " doesn't exist.");
            }
            return app;
        }
    }

    public static AppInstance getDefault() {
        return byName(DEFAULT_NAME);
    }

    public void checkNotDeleted() {
        if (deleted) {
            throw new IllegalStateException("App " + name + " was deleted");
        }
    }

    public Boolean isDataCollectionEnabled() {
        checkNotDeleted();
        return dataCollectionEnabled;
    }

    public void release() {
        // Checking first makes a second release throw rather than silently repeat the removal.
        checkNotDeleted();
        deleted = true;
        synchronized (CorePlugin.appCache) {
            CorePlugin.appCache.remove(name);
        }
    }
}
