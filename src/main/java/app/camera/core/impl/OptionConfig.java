/*
 * A readable config that can also enumerate its option keys through a callback.
 */
package app.camera.core.impl;

public interface OptionConfig extends ReadableConfig {
    void forEachOption(OptionCallback callback);

    interface OptionCallback {
        void onOption(Object option);
    }
}
