/*
 * A report waiting to be sent, identified only by its reportId string.
 */
package app.crashdata;

public class QueuedReport {
    public final String reportId;

    public QueuedReport(String reportId) {
        this.reportId = reportId;
    }
}
