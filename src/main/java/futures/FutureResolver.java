package futures;

import completer.CallbackCompleter;

/**
 * Gets the completer of a new future; returns a tag that names the future in logs.
 */
public interface FutureResolver {
    Object bindCompleter(CallbackCompleter completer) throws Exception;
}
