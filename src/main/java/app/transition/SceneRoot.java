/*
 * Marker type for a transition scene root; it declares no methods.
 */
package app.transition;

public interface SceneRoot {
}
