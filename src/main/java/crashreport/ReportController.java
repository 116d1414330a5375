/*
 * Holds the session coordinator, the uncaught-exception handler and the open session id, which
 * currentSessionId returns and which may be null.
 */
package crashreport;

import reports.SessionCoordinator;

public class ReportController {
    public final SessionCoordinator coordinator;
    public UncaughtHandler uncaughtHandler;
    public String openSessionId;

    public ReportController(SessionCoordinator coordinator) {
        this.coordinator = coordinator;
    }

    public String currentSessionId() {
        return openSessionId;
    }
}
