package encoder;

import impl.ResultCallbackHolder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/** An encoder input whose state its observers receive on their executors. */
public class ObservableInput {
    public final Map<ResultCallbackHolder, Executor> callbackExecutors = new LinkedHashMap<>();
    public Object inputState;
}
