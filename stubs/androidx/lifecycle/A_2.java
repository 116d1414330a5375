// Stand-in for androidx.lifecycle's mediator live data: the sources attached to a value.
package androidx.lifecycle;

import impl.CameraEventSource;

import java.util.ArrayList;
import java.util.List;

public class A_2 {
    public final List<CameraEventSource> sources = new ArrayList<>();

    public void f(CameraEventSource source) {
        sources.add(source);
        source.active.set(true);
    }

    public void j(CameraEventSource source) {
        if (sources.remove(source)) {
            source.active.set(false);
        }
    }
}
