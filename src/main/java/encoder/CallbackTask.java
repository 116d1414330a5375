/*
 * Runs one EncoderListener callback, chosen by tag, as a Runnable for an executor.
 */
package encoder;

public final class CallbackTask implements Runnable {
    public final EncoderListener listener;
    public final int tag;

    public CallbackTask(EncoderListener listener, int tag) {
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public void run() {
        // Only tag 0 maps to a call, onInputReady; any other tag does nothing.
        switch (tag) {
            case 0:
                listener.onInputReady();
                return;
        }
    }
}
