// Stand-in for Play services measurement: the service side, recording into its Measurement n.
package com.google.android.gms.measurement.internal;

import app.measurement.AppInfo;
import app.measurement.EventRecord;
import app.measurement.Measurement;
import app.measurement.UploadStatus;

public class zzjp {
    public final Measurement n;

    public zzjp(Measurement n) {
        this.n = n;
    }

    public static void zzF(zzjp target, AppInfo app, UploadStatus status) {
        target.n.setUploadStatus(app, status);
    }

    public void E1(EventRecord event, AppInfo app) {
        n.logEventForApp(event, app.name);
    }
}
