/*
 * Wraps the ReportController it was built with.
 */
package crashreport;

public class ReportCore {
    public final ReportController controller;

    public ReportCore(ReportController controller) {
        this.controller = controller;
    }
}
