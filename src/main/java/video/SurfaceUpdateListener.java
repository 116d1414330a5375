/*
 * Marker interface without methods; an empty anonymous class implements it.
 */
package video;

public interface SurfaceUpdateListener {
}
