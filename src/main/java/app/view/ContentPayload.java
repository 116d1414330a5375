package app.view;

import app.camera.impl.ValueHolder;

/** A built payload; the holder keeps the platform ContentInfo. */
public class ContentPayload {
    public final ValueHolder holder;

    public ContentPayload(ValueHolder holder) {
        this.holder = holder;
    }
}
