/*
 * Tests SessionReleaser, which releases its CaptureSession only when the session is in the closing
 * state and then completes the one completer bound to it.
 */
package app.camera.impl;

import static org.junit.Assert.*;

import completer.CallbackCompleter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionReleaserTest {
    @Test
    public void releasesOnlyWhileClosing() throws Exception {
        SessionReleaser releaser = new SessionReleaser(new CaptureSession());
        CaptureSession session = releaser.session;
        CallbackCompleter completer = new CallbackCompleter();
        releaser.bindCompleter(completer);
        // State 4 does not count as closing, so the call leaves the state alone and the completer
        // pending.
        session.state = 4;
        releaser.releaseSessionIfClosing();
        assertEquals(4, session.state);
        assertFalse(completer.future.isDone());
        // State 5 triggers release: the state moves to 7, the session opener is stopped and the
        // completer finishes with null.
        session.state = 5;
        releaser.releaseSessionIfClosing();
        assertTrue(session.state == 7 && session.sessionOpener.stopped);
        assertNull(completer.future.get());
    }

    @Test
    public void bindsOneCompleter() {
        SessionReleaser releaser = new SessionReleaser(new CaptureSession());
        // The first bind returns a label naming the session; any further bind throws
        // IllegalStateException.
        assertEquals("Release[session=" + releaser.session + "]", releaser.bindCompleter(new CallbackCompleter()));
        assertThrows(IllegalStateException.class, () -> releaser.bindCompleter(new CallbackCompleter()));
    }
}
