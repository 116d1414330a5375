/*
 * Writable option store that starts from an empty LinkedHashMap. Inserting an existing option
 * replaces its value but keeps its original position.
 */
package app.camera.core.impl;

import java.util.LinkedHashMap;

public class MutableOptions extends ImmutableOptions {
    private MutableOptions() {
        super(new LinkedHashMap<>());
    }

    public static MutableOptions create() {
        return new MutableOptions();
    }

    public void insertOption(Object option, Object value) {
        options.put(option, value);
    }
}
