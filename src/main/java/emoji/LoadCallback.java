package emoji;

import com.google.android.gms.internal.measurement.w1_2;

import emojimeta.EmojiMetadataRepo;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Hands the outcome of a metadata load to the callback, then shuts the load's executor down.
 */
public class LoadCallback extends w1_2 {
    public final w1_2 callback;
    public final ThreadPoolExecutor executor;

    public LoadCallback(w1_2 callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void o(EmojiMetadataRepo repo) {
        callback.o(repo);
        executor.shutdown();
    }

    @Override
    public void n(Throwable t) {
        callback.n(t);
        executor.shutdown();
    }
}
