/*
 * Wraps one ImmutableOptions config, set once at construction and never replaced.
 */
package app.camera.request;

import app.camera.core.impl.ImmutableOptions;

public class RequestOptions {
    public final ImmutableOptions config;

    public RequestOptions(ImmutableOptions config) {
        this.config = config;
    }
}
