package app.camera.impl;

import app.camera.core.impl.MutableOptions;
import app.camera.core.impl.OptionConfig;
import app.plugin.PluginHandler;

/** Multi-purpose option callback: kind selects the role. */
public class TaggedCallback implements OptionConfig.OptionCallback {
    public final Object target;
    public final int kind;
    public final Object extra;

    public TaggedCallback(Object target, int kind, Object extra) {
        this.target = target;
        this.kind = kind;
        this.extra = extra;
    }

    @Override
    public void onOption(Object option) {
        switch (kind) {
            case 7:
                // Copies the option and its value from the config into the handler's options.
                ((MutableOptions) ((PluginHandler) target).delegate)
                        .insertOption(option, ((OptionConfig) extra).retrieveOption(option));
                break;
        }
    }
}
