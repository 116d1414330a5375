/*
 * Checks for the main thread by delegating to ThreadChecks.checkMainThread.
 */
package capture;

import core.ThreadChecks;

public final class Threads {

    public static void checkMainThread() {
        ThreadChecks.checkMainThread();
    }
}
