/*
 * Holds the app instance id atomically; it stays null until set.
 */
package app.measurement;

import java.util.concurrent.atomic.AtomicReference;

public class IdentityState {
    public final AtomicReference<String> appInstanceId = new AtomicReference<>();
}
