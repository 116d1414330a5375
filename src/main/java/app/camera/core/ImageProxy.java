package app.camera.core;

import app.plugin.PluginHandler;

public interface ImageProxy extends AutoCloseable {
    int getWidth();

    int getHeight();

    /** Each plane is a PluginHandler over an Image.Plane. */
    PluginHandler[] getPlanes();

    @Override
    void close();
}
