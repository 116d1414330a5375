/*
 * Counts surfaces in static counters and ends a surface once it is released and unused. release
 * marks it closed under lock and completes terminationFuture if useCount is zero.
 */
package core;

import android.util.Log;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A surface that terminates once it is released and no longer used.
 */
public class DeferrableSurface {
    public static final AtomicInteger activeCount = new AtomicInteger();
    public static final AtomicInteger totalCount = new AtomicInteger();
    public final Object lock = new Object();
    public boolean closed;
    public int useCount;
    public final CompletableFuture<Object> terminationFuture = new CompletableFuture<>();

    public DeferrableSurface() {
        // Every construction raises both static counters.
        activeCount.incrementAndGet();
        totalCount.incrementAndGet();
    }

    /**
     * The log uses the counts passed in, not the static counters.
     */
    public void logCounts(int active, String message, int total) {
        Log.d("DeferrableSurface", message + "[total_surfaces=" + total + ", used_surfaces=" + active + "](" + this + ")");
    }

    public void release() {
        synchronized (lock) {
            closed = true;
            // With useCount above zero, the future stays pending after release.
            if (useCount == 0) {
                terminationFuture.complete(null);
            }
        }
    }
}
