package app.camera.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * A source of queued work; dispatching runs the given source's queue in order and empties it.
 */
public class DispatchSource {
    public final List<Runnable> pending = new ArrayList<>();

    public void dispatch(DispatchSource source) {
        for (Runnable work : source.pending) {
            work.run();
        }
        source.pending.clear();
    }
}
