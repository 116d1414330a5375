package adapters;

import completer.CallbackCompleter;
import completer.CompleterFuture;
import futures.FutureResolver;

public final class FutureAdapter {

    /**
     * Builds a future and hands its completer to the resolver; a resolver that throws fails it.
     */
    public static CompleterFuture getFuture(FutureResolver resolver) {
        CallbackCompleter completer = new CallbackCompleter();
        try {
            completer.future.tag = resolver.bindCompleter(completer);
        } catch (Exception e) {
            completer.setException(e);
        }
        return completer.future;
    }
}
