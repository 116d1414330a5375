package app.crashreport;

import app.crashdata.QueuedReport;
import app.tasks.TaskSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ReportQueue {
    public final DropCounter dropCounter = new DropCounter();
    public final List<QueuedReport> sent = new ArrayList<>();
    public final double ratePerMinute;
    public final double backoffBase;

    public ReportQueue(double ratePerMinute, double backoffBase) {
        this.ratePerMinute = ratePerMinute;
        this.backoffBase = backoffBase;
    }

    /** Stand-in for the transport, which there is none of: keeps the report and completes source with it. */
    public void send(QueuedReport report, TaskSource source) {
        synchronized (sent) {
            sent.add(report);
        }
        source.setResult(report);
    }

    /** The backoff exponent: one step per report sent so far. */
    public double attemptExponent() {
        synchronized (sent) {
            return sent.size();
        }
    }

    public static final class DropCounter {
        public final AtomicInteger count = new AtomicInteger();
    }
}
