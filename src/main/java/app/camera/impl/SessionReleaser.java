package app.camera.impl;

import logging.Logger2;
import completer.CallbackCompleter;
import futures.FutureResolver;

public final class SessionReleaser
  implements FutureResolver {
  public final CaptureSession session;

  public SessionReleaser(CaptureSession session) {
    this.session = session;
  }

  /**
   * Finishes the close only when the session is in state 5. Other states are left untouched.
   */
  public void releaseSessionIfClosing() {
    CaptureSession config = this.session;

    synchronized (config.lock) {
      if (config.state == 5) {
        config.finishClose(config.sessionOpener);
      }
    }
  }

  @Override
  public Object bindCompleter(CallbackCompleter completer) {
    CaptureSession config = this.session;

    synchronized (config.lock) {
      // Only one release completer may be bound, and a second bind fails this check.
      Logger2.checkState("Release completer expected to be null", config.releaseCompleter == null);

      config.releaseCompleter = completer;
      return "Release[session=" + config + "]";
    }
  }
}
