package app.plugin;

import android.content.Context;

/** Plain stand-in for the Flutter engine of the background isolate. */
public class FlutterBackgroundEngine {
    public boolean started;

    public FlutterBackgroundEngine(Context context, String[] dartVmArgs) {
    }

    /** Runs the Dart background entry point. */
    public void start() {
        started = true;
    }
}
