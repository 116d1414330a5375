/*
 * Delivers a state value to a ResultCallbackHolder as a Runnable, so the call happens on whatever
 * executor runs it.
 */
package encoder;

import impl.ResultCallbackHolder;

public final class NotifyTask implements Runnable {
    public final ResultCallbackHolder holder;
    public final int tag;
    public final Object state;

    public NotifyTask(ResultCallbackHolder holder, int tag, Object state) {
        this.holder = holder;
        this.tag = tag;
        this.state = state;
    }

    @Override
    public void run() {
        switch (tag) {
            // Only tag 4 delivers onSuccess(state); other tags do nothing.
            case 4:
                holder.onSuccess(state);
                return;
        }
    }
}
