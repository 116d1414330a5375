package impl;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A source of a live value: while it is attached (active), each value it gets goes to its observer.
 */
public class CameraEventSource {
    public interface Observer {
        void onUpdate(Object value);
    }

    public final AtomicBoolean active = new AtomicBoolean();
    public final Observer observer;

    public CameraEventSource(Observer observer) {
        this.observer = observer;
    }
}
