package app.camera.core;

import android.media.Image;
import app.plugin.PluginHandler;

/** An ImageProxy over a platform Image. */
public class AndroidImageProxy implements ImageProxy {
    public final Image image;

    public AndroidImageProxy(Image image) {
        this.image = image;
    }

    @Override
    public int getWidth() {
        return image.getWidth();
    }

    @Override
    public int getHeight() {
        return image.getHeight();
    }

    @Override
    public PluginHandler[] getPlanes() {
        Image.Plane[] planes = image.getPlanes();
        PluginHandler[] proxies = new PluginHandler[planes.length];
        for (int i = 0; i < planes.length; i++) {
            proxies[i] = new PluginHandler(planes[i], 0);
        }
        return proxies;
    }

    @Override
    public void close() {
        image.close();
    }
}
