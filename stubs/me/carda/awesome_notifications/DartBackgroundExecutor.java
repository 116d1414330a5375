// Stand-in for awesome_notifications: holds the app context and the background engine.
package me.carda.awesome_notifications;

import android.content.Context;

import app.plugin.FlutterBackgroundEngine;

public class DartBackgroundExecutor {
    public static Context applicationContext;
    public FlutterBackgroundEngine backgroundFlutterEngine;
}
