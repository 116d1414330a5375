package audio;

import listeners.AudioCallback;

import java.util.concurrent.Executor;

public class AudioInput {
    /** One-based (app.camera.impl.Ordinals): 1 until the source starts. */
    public int sourceState = 1;
    public Executor callbackExecutor;
    public AudioCallback audioCallback;
}
