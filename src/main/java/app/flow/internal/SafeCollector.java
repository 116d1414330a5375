/*
 * Guards a collector by rejecting any emission whose continuation context differs from the one
 * captured at construction. Otherwise it forwards the value and remembers the continuation until
 * releaseIntercepted clears it.
 */
package app.flow.internal;

import app.flow.FlowCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/** Passes emissions to the collector, only from the collecting coroutine's context. */
public class SafeCollector implements FlowCollector {
    public final FlowCollector collector;
    public final CoroutineContext collectContext;
    /** The continuation of the emission in progress. */
    public Continuation<? super Unit> intercepted;

    public SafeCollector(FlowCollector collector, CoroutineContext collectContext) {
        this.collector = collector;
        this.collectContext = collectContext;
    }

    @Override
    public Object emit(Object value, Continuation<? super Unit> continuation) {
        // The whole contexts are compared with equals, so a difference in any element, such as the
        // dispatcher or Job, throws.
        if (!continuation.getContext().equals(collectContext)) {
            throw new IllegalStateException("Flow invariant is violated: emission from another context");
        }
        intercepted = continuation;
        // The collector's return value passes through unchanged, including a suspension marker.
        return collector.emit(value, continuation);
    }

    public void releaseIntercepted() {
        intercepted = null;
    }
}
