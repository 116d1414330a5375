/*
 * Checks DispatchRunnable2 kinds under Robolectric: each test builds a target, runs it with a kind
 * number through run() and asserts the state or side effects left behind. is() pairs a run with a
 * state check on a controller that may differ from the target, and cam() prepares a controller on
 * a fresh shadow camera. Side effects land in sb, so expected strings also fix their order.
 */
package app.camera.impl;

import static app.camera.impl.UseCaseController.*;
import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.*;
import android.content.pm.*;
import android.database.*;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.*;
import android.provider.FontRequest;
import android.view.*;
import com.google.android.material.textfield.TextInputLayout;
import dialogs.DialogController;
import emojifont.FontRequestLoader;
import endicon.*;
import engine.*;
import imaging.*;
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import surfaces.*;

@RunWith(RobolectricTestRunner.class)
public class DispatchRunnable2Test {
    final android.content.Context ctx = RuntimeEnvironment.getApplication();
    final StringBuilder sb = new StringBuilder();

    /**
     * Runs synchronously and returns the target so calls nest: run(run(x, 13), 13) runs kind 13
     * twice on x.
     */
    static <T> T run(T target, int kind) {
        new DispatchRunnable2(target, kind).run();
        return target;
    }

    /**
     * Registers id with the shadow CameraManager and clears the static openCameras so cameras
     * opened in earlier tests don't carry over; the controller's handler is on the main looper.
     */
    UseCaseController cam(String id) {
        CameraManager m = ctx.getSystemService(CameraManager.class);
        Shadows.shadowOf(m).addCamera(id, ShadowCameraCharacteristics.newCameraCharacteristics());
        openCameras.clear();
        return new UseCaseController(m, id, new Handler(Looper.getMainLooper()));
    }

    static void is(int state, UseCaseController c, Object target, int kind) {
        run(target, kind);
        assertEquals(state, c.state);
    }

    @Test
    public void configAndCloseDone() {
        UseCaseController c = cam("0");
        // Both config-and-close flags start set; kind 0 is expected to clear them.
        c.configAndCloseRunning = c.configAndCloseRequested = true;
        c.state = CLOSING;
        // From CLOSING kind 0 should reach INITIALIZED, from REOPENING it should reach OPENING.
        is(INITIALIZED, c, c, 0);
        c.state = REOPENING;
        is(OPENING, c, c, 0);
        assertFalse(c.configAndCloseRunning || c.configAndCloseRequested);
        idleMainLooper();
        run(c.device, 1);
        assertThrows(IllegalStateException.class, () -> c.device.createCaptureRequest(1));
    }

    @Test
    public void errorReopens() {
        UseCaseController c = cam("0"), other = cam("1");
        // Camera "1" is opened first and stays open until other.finishClose() below, after which c
        // is expected to reach OPENING.
        other.tryOpenCamera(false);
        c.state = REOPENING;
        c.errorCode = 1;
        run(c, 0);
        // Advances the main looper 700 ms so delayed work from kind 0 runs before the OPENED
        // check.
        idleMainLooper(700, TimeUnit.MILLISECONDS);
        assertEquals(OPENED, c.state);
        var r = new ScheduledReopen(c.stateCallback);
        r.cancelled = true;
        run(r, 2);
        r.cancelled = false;
        c.finishClose();
        // A raw state of 7 with error code 4 is expected to become PENDING_OPEN when the
        // uncancelled reopen runs.
        c.state = 7;
        c.errorCode = 4;
        is(PENDING_OPEN, c, r, 2);
        other.finishClose();
        is(OPENING, c, new app.plugin.PluginHandler(c, 0), 18);
        c.state = PENDING_AVAILABLE;
        is(OPENING, c, new ReleaseTask(c), 17);
    }

    @Test
    public void callbacksRun() {
        var so = new StateObservable();
        so.observers.registerObserver(new android.database.DataSetObserver() {
            public void onChanged() {
                sb.append(3);
            }
        });
        run(so, 3);
        run(new operations.PendingOperation(() -> sb.append(4)), 4);
        DispatchSource a = new DispatchSource(), b = new DispatchSource();
        a.pending.add(() -> sb.append('a'));
        b.pending.add(() -> sb.append('b'));
        // LinkedHashSet keeps insertion order b then a, so kind 6 drains b's pending work first
        // and sb gets "ba".
        run(new LinkedHashSet<>(List.of(b, a)), 6);
        run(new cameracompat.AvailabilityCallbackWrapper(new CameraManager.AvailabilityCallback() {
            public void onCameraAccessPrioritiesChanged() {
                sb.append(7);
            }
        }), 7);
        run((Runnable) () -> sb.append(android.os.Process.getThreadPriority(0)), 21);
        run(new listviews.ItemViewBinder(() -> sb.append('i')), 22);
        // The counter starts at 2: the two nested kind 20 runs bring it to 0 and append L, and a
        // third run must throw with message "-1".
        var lc = new maploading.LoadCounter(2, () -> sb.append('L'));
        run(run(lc, 20), 20);
        assertEquals("34ba7-16iL", sb.toString());
        assertEquals("-1", assertThrows(IllegalStateException.class, () -> run(lc, 20)).getMessage());
    }

    @Test
    public void viewsUpdated() {
        var v = new View(ctx);
        var d = new dragging.DragController(v);
        d.finalLeft = 5;
        run(d, 8);
        v.setVisibility(View.INVISIBLE);
        run(new ClearIconDelegate(v), 9);
        assertEquals(5, v.getLeft());
        assertEquals(View.VISIBLE, v.getVisibility());
        var dd = new DropdownIconDelegate(new android.widget.AutoCompleteTextView(ctx), v);
        // Sets popupShowing and the view's activated flag together; kind 10 must clear both.
        v.setActivated(dd.popupShowing = true);
        run(dd, 10);
        assertFalse(dd.popupShowing || v.isActivated());
        var t = new TextInputLayout(ctx);
        t.layout(0, 0, 9, 9);
        assertTrue(run(t, 11).F.isLayoutRequested());
    }

    @Test
    public void completedOnceAndReleased() {
        var e = new EngineLoader();
        run(new LoaderTask(e), 12);
        var ct = new closing.CloseTracker();
        var f = ct.closeCompleter;
        // Kind 13 runs twice: the captured completer f must end done and the field null, and the
        // second run must not throw on that null.
        run(run(ct, 13), 13);
        var q = new ImageQueue();
        var w = q.pendingImage = new capture.ImageWrapper();
        // After two kind 14 runs the pending image is queued exactly once and the pending task
        // cleared.
        q.pendingTask = sb::reverse;
        run(run(q, 14), 14);
        var ic = new ImageCaptureControl();
        ic.lockedFlashMode = 1;
        ic.flashMode = 2;
        assertTrue(e.jni.fontManagerPrefetched && f.isDone() && ct.closeCompleter == null && q.pendingTask == null);
        assertTrue(q.queue.equals(List.of(w)) && run(ic, 15).appliedFlashMode == 2);
        assertTrue(run(new completer.CompleterFuture(), 19).isCancelled() && run(new SessionLock(), 23).closed);
        assertTrue(run(new DeferredClose(), 25).future.isDone());
        // issueRequests throws here: kind 5 lets the exception out, yet the pending list still
        // ends empty.
        var cs = new CaptureSession() {
            public void issueRequests(List<CaptureRequest> r) {
                throw new IllegalStateException();
            }
        };
        cs.submitRequest(null);
        assertThrows(IllegalStateException.class, () -> run(cs, 5));
        assertTrue(cs.pendingRequests.isEmpty());
        var issued = new CaptureSession();
        var r1 = new CaptureRequest();
        var r2 = new CaptureRequest();
        issued.submitRequest(r1);
        issued.submitRequest(r2);
        assertTrue(run(issued, 5).issuedRequests.equals(List.of(r1, r2)) && issued.pendingRequests.isEmpty());
        assertTrue(run(new core.DeferrableSurface(), 26).terminationFuture.isDone());
        Surface s1 = new Surface(new SurfaceTexture(0)), s2 = new Surface(new SurfaceTexture(0));
        var os = new OutputSurfaces();
        os.outputs.add(new OutputHandle(s1));
        var m = new collections.SimpleMap();
        m.put(0, new OutputHandle(s2));
        // The first kind 27 run has no surfaces map and must not fail; the second, with m holding
        // s2's handle, is what leaves s2 invalid.
        var reg = run(new SurfaceRegistry(), 27);
        reg.surfaces = m;
        run(reg, 27);
        // Kind 24 must both release s1 and set released, since releaseAll alone never sets it.
        assertTrue(run(os, 24).released);
        assertFalse(s1.isValid() || s2.isValid());
    }

    @Test
    public void captureAborted() {
        var ca = new CaptureAdapter();
        var rp = new session.RequestProcessor();
        ca.sessionHolder = new ValueHolder(rp);
        run(ca, 16);
        assertTrue(rp.callbackState.aborted);
    }

    @Test
    public void fontMetadata() throws Exception {
        // Builds a 60-byte file image; its final int, 42, is what o() should read at index 0 of
        // the loaded metadata.
        var b = ByteBuffer.allocate(60).putInt(0x10000).putShort((short) 1);
        b.position(12);
        b.putInt(0x6D657461).putInt(0).putInt(28).putInt(32).putInt(1).putInt(0).putInt(0).putInt(1);
        b.putInt(0x456D6A69).putInt(28).putInt(4).putInt(42);
        File font = File.createTempFile("emoji", ".ttf");
        Files.write(font.toPath(), b.array());
        var p = new ProviderInfo();
        p.authority = "a.b";
        p.packageName = p.name = "a";
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        Shadows.shadowOf(ctx.getPackageManager()).addOrUpdateProvider(p);
        int[] code = {0};
        ShadowContentResolver.registerProviderInternal("a.b", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] c, String s, String[] a, String o) {
                var cursor = new MatrixCursor(new String[] {"_id", "result_code"});
                cursor.addRow(new Object[] {1, code[0]});
                return cursor;
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // Serves the temp file for the content URI of row id 1 from the cursor.
        Shadows.shadowOf(ctx.getContentResolver()).registerInputStreamSupplier(Uri.parse("content://a.b/1"), () -> {
            try {
                return new FileInputStream(font);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        var w = new com.google.android.gms.internal.measurement.w1_2() {
            public void n(Throwable t) { sb.append(t.getMessage()); }
            public void o(emojimeta.EmojiMetadataRepo repo) { sb.append(repo.metadata.getInt(0)); }
        };
        var l = new FontRequestLoader(ctx, new FontRequest("a.b", "a", "q"), w);
        run(l, 28);
        // Running the same loader again must add nothing, since the expected string holds a single
        // 42.
        run(l, 28);
        code[0] = 2;
        run(new FontRequestLoader(ctx, new FontRequest("a.b", "a", "q"), w), 28);
        assertEquals("42fetchFonts result is not OK. (2)", sb.toString());
    }

    @Test
    public void dialogJobPolled() throws Exception {
        var stuck = new DialogController(ctx, new CompletableFuture<>());
        for (DialogController c : List.of(new DialogController(ctx, CompletableFuture.completedFuture(0)), stuck)) {
            // Kind 99 runs on its own thread because it waits on the job while main-thread steps
            // are still needed.
            Thread t = new Thread(new DispatchRunnable2(c, 99));
            t.start();
            if (c == stuck) {
                t.interrupt();
            }
            // Idles the main looper between short joins so main-thread work posted by the worker
            // can run while it waits.
            while (t.isAlive()) {
                idleMainLooper();
                t.join(10);
            }
            idleMainLooper();
            // Both cases must leave job cleared; the toast count is cumulative, 0 after the done
            // job and 1 after the stuck one.
            assertNull(c.job);
            assertEquals(c == stuck ? 1 : 0, ShadowToast.shownToastCount());
        }
    }
}
