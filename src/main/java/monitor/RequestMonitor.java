package monitor;

import completer.CompleterFuture;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the futures of the requests still in flight.
 */
public class RequestMonitor {
    public final List<CompleterFuture> pendingRequests = new ArrayList<>();
}
