package events;

import payloads.Payload;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventDispatcher {
    public interface Listener {
        void onEvent(int id, Object data, Payload payload);
    }

    public final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /** Hands the event to every listener, in the order they were added. */
    public void dispatch(int id, Object data, Payload payload) {
        for (Listener listener : listeners) {
            listener.onEvent(id, data, payload);
        }
    }
}
