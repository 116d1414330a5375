package app.measurement;

import android.os.SystemClock;

public class ServiceClient {
    public final Object runtime;
    /** Null while no service is bound. */
    public MeasurementService service;
    public long lastUsedAt;

    public ServiceClient(AnalyticsRuntime runtime) {
        this.runtime = runtime;
    }

    /** Restarts the idle timer after a successful service call. */
    public void onServiceUsed() {
        lastUsedAt = SystemClock.elapsedRealtime();
    }
}
