/*
 * Option store keyed by arbitrary objects. from copies the source into a new LinkedHashMap inside
 * an unmodifiable view, so the copy keeps insertion order and later changes to the source do not
 * appear in it.
 */
package app.camera.core.impl;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImmutableOptions implements OptionConfig {
    protected final Map<Object, Object> options;

    protected ImmutableOptions(Map<Object, Object> options) {
        this.options = options;
    }

    public static ImmutableOptions from(ImmutableOptions source) {
        return new ImmutableOptions(Collections.unmodifiableMap(new LinkedHashMap<>(source.options)));
    }

    @Override
    public Object retrieveOption(Object option) {
        // Returns null both for an absent option and for one stored with a null value.
        return options.get(option);
    }

    @Override
    public void forEachOption(OptionCallback callback) {
        for (Object option : options.keySet()) {
            callback.onOption(option);
        }
    }
}
