/*
 * Holds the Target that receives forwarded callbacks, each as an int id with a Serializable
 * payload.
 */
package app.forwarding;

import java.io.Serializable;

public class CallbackForwarder {
    public final Target target;

    public CallbackForwarder(Target target) {
        this.target = target;
    }

    public interface Target {
        void deliver(int id, Serializable payload);
    }
}
