package app.messaging;

import android.content.Context;

import app.tasks.PendingTask;
import app.tasks.TaskSource;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Play services messaging IPC: records each request and acknowledges it at once. */
public class IpcClient {
    private static IpcClient instance;

    /** Guarded by this client's monitor. */
    public int nextRequestId;
    public final List<IpcRequest> sent = new ArrayList<>();

    public static synchronized IpcClient getInstance(Context context) {
        if (instance == null) {
            instance = new IpcClient();
        }
        return instance;
    }

    public PendingTask send(IpcRequest request) {
        synchronized (sent) {
            sent.add(request);
        }
        TaskSource source = new TaskSource();
        source.setResult(null);
        return source.task;
    }
}
