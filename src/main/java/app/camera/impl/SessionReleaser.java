/*
 * Links a CaptureSession to its release completer and finishes closing the session when asked;
 * both methods work under the session's lock.
 */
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

  public void releaseSessionIfClosing() {
    synchronized (session.lock) {
      if (session.state == 5) {
        session.finishClose(session.sessionOpener);
      }
    }
  }

  @Override
  public Object bindCompleter(CallbackCompleter completer) {
    synchronized (session.lock) {
      // A second bind fails this check, because a completer is already stored.
      Logger2.checkState("Release completer expected to be null", session.releaseCompleter == null);

      session.releaseCompleter = completer;
      return "Release[session=" + session + "]";
    }
  }
}
