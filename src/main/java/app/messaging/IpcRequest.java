/*
 * Holds one IPC request: its id, a what code, a Bundle of data and flags, all fixed at
 * construction.
 */
package app.messaging;

import android.os.Bundle;

public class IpcRequest {
    public final int requestId;
    public final int what;
    public final Bundle data;
    public final int flags;

    public IpcRequest(int requestId, int what, Bundle data, int flags) {
        this.requestId = requestId;
        this.what = what;
        this.data = data;
        this.flags = flags;
    }
}
