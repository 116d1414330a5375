package crashreport;

import java.util.concurrent.atomic.AtomicBoolean;

public class UncaughtHandler {
    /** True while an uncaught exception is being handled. */
    public final AtomicBoolean handling = new AtomicBoolean();
}
