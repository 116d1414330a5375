package app.camera.dynamicrange;

import app.plugin.PluginHandler;

public final class DynamicRangesDefaults {
    /** No profile information: only the default dynamic range. */
    public static final PluginHandler UNSPECIFIED = new PluginHandler((Object) null, 10);
}
