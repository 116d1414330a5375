package emoji;

import android.content.Context;
import android.provider.FontRequest;

import app.camera.impl.DispatchRunnable2;
import emojifont.FontRequestLoader;

import java.util.concurrent.Executor;

/**
 * Loads the emoji metadata from the font that a font provider gives for the request.
 */
public class FontMetadataLoader implements MetadataLoader {
    public final Object lock = new Object();
    public final Context context;
    public final FontRequest request;
    public Executor loadExecutor;

    public FontMetadataLoader(Context context, FontRequest request) {
        this.context = context;
        this.request = request;
    }

    /** The fetch runs on loadExecutor. */
    @Override
    public void load(LoadCallback callback) {
        Executor executor;
        synchronized (lock) {
            executor = loadExecutor;
        }
        executor.execute(new DispatchRunnable2(new FontRequestLoader(context, request, callback), 28));
    }
}
