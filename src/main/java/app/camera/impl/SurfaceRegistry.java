package app.camera.impl;

/**
 * Output surfaces by key (a collections.SimpleMap of surfaces.OutputHandle), or null when none.
 */
public class SurfaceRegistry {
    public Object surfaces;
}
