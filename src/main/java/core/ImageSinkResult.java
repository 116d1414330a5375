package core;

/**
 * A request for a surface; it is serviced once a surface is given or refused.
 */
public class ImageSinkResult {
    public boolean serviced;

    public synchronized boolean isServiced() {
        return serviced;
    }

    public synchronized boolean willNotProvideSurface() {
        if (serviced) {
            return false;
        }
        serviced = true;
        return true;
    }
}
