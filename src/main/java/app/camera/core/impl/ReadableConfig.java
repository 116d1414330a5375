/*
 * Looks up one option by its key object; ImmutableOptions returns null when absent.
 */
package app.camera.core.impl;

public interface ReadableConfig {
    Object retrieveOption(Object option);
}
