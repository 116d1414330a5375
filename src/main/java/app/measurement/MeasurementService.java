/*
 * Remote measurement calls that set an app's upload status or fetch its instance id; each may
 * throw RemoteException.
 */
package app.measurement;

import android.os.RemoteException;

/** The bound measurement service. */
public interface MeasurementService {
    void updateUploadStatus(AppInfo app, UploadStatus status) throws RemoteException;

    String getAppInstanceId(AppInfo app) throws RemoteException;
}
