/*
 * Anything that exposes its options as a ReadableConfig for lookup by key.
 */
package app.camera.core;

import app.camera.core.impl.ReadableConfig;

public interface OptionsOwner {
    ReadableConfig getOptions();
}
