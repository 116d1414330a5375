/*
 * Wraps the Intent that carried an incoming cloud message.
 */
package app.messaging;

import android.content.Intent;

public class CloudMessage {
    public final Intent intent;

    public CloudMessage(Intent intent) {
        this.intent = intent;
    }
}
