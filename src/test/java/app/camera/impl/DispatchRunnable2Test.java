package app.camera.impl;

import static app.camera.impl.UseCaseController.*;
import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.*;
import android.view.*;
import com.google.android.material.textfield.TextInputLayout;
import dialogs.DialogController;
import emojifont.FontRequestLoader;
import endicon.*;
import engine.*;
import imaging.*;
import java.io.File;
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

    static <T> T run(T target, int kind) {
        new DispatchRunnable2(target, kind).run();
        return target;
    }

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
        c.configAndCloseRunning = c.configAndCloseRequested = true;
        c.state = CLOSING;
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
        other.tryOpenCamera(false);
        c.state = REOPENING;
        c.errorCode = 1;
        run(c, 0);
        idleMainLooper(700, TimeUnit.MILLISECONDS);
        assertEquals(OPENED, c.state);
        var r = new ScheduledReopen(c.reopenHandler);
        r.cancelled = true;
        run(r, 2);
        r.cancelled = false;
        c.finishClose();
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
        run(new LinkedHashSet<>(List.of(b, a)), 6);
        run(new cameracompat.AvailabilityCallbackWrapper(new CameraManager.AvailabilityCallback() {
            public void onCameraAccessPrioritiesChanged() {
                sb.append(7);
            }
        }), 7);
        run((Runnable) () -> sb.append(android.os.Process.getThreadPriority(0)), 21);
        run(new listviews.ItemViewBinder(() -> sb.append('i')), 22);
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
        run(run(ct, 13), 13);
        var q = new ImageQueue();
        var w = q.pendingImage = new capture.ImageWrapper();
        q.pendingTask = sb::reverse;
        run(run(q, 14), 14);
        var ic = new ImageCaptureControl();
        ic.lockedFlashMode = 1;
        ic.flashMode = 2;
        assertTrue(e.jni.fontManagerPrefetched && f.isDone() && ct.closeCompleter == null && q.pendingTask == null);
        assertTrue(q.queue.equals(List.of(w)) && run(ic, 15).appliedFlashMode == 2);
        assertTrue(run(new completer.CompleterFuture(), 19).isCancelled() && run(new SessionLock(), 23).closed);
        assertTrue(run(new DeferredClose(), 25).future.isDone());
        var cs = new CaptureSession() {
            public void issueRequests(List<CaptureRequest> r) {
                throw new IllegalStateException();
            }
        };
        cs.submitRequest(null);
        assertThrows(IllegalStateException.class, () -> run(cs, 5));
        assertTrue(cs.pendingRequests.isEmpty());
        assertTrue(run(new core.DeferrableSurface(), 26).terminationFuture.isDone());
        Surface s1 = new Surface(new SurfaceTexture(0)), s2 = new Surface(new SurfaceTexture(0));
        var os = new OutputSurfaces();
        os.outputs.add(new OutputHandle(s1));
        var m = new collections.SimpleMap();
        m.put(0, new OutputHandle(s2));
        var reg = run(new SurfaceRegistry(), 27);
        reg.surfaces = m;
        run(reg, 27);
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

    FontRequestLoader loader(Uri uri, int code) {
        return new FontRequestLoader(ctx, new android.provider.FontRequest("a.b", "a", "q"), new com.google.android.gms.internal.measurement.w1_2() {
            public void n(Throwable t) {
                sb.append(t.getMessage());
            }

            public void o(emojimeta.EmojiMetadataRepo repo) {
                sb.append(repo.metadata.getInt(0));
            }
        }) {
            public support.FontInfo fetchFonts() {
                sb.append('f');
                return new support.FontInfo(uri, code);
            }
        };
    }

    @Test
    public void fontMetadata() throws Exception {
        var b = ByteBuffer.allocate(60).putInt(0x10000).putShort((short) 1);
        b.position(12);
        b.putInt(0x6D657461).putInt(0).putInt(28).putInt(32).putInt(1).putInt(0).putInt(0).putInt(1);
        b.putInt(0x456D6A69).putInt(28).putInt(4).putInt(42);
        File font = File.createTempFile("emoji", ".ttf");
        Files.write(font.toPath(), b.array());
        var u = Uri.fromFile(font);
        var l = loader(u, 0);
        run(l, 28);
        run(l, 28);
        run(loader(u, 2), 28);
        assertEquals("f42ffetchFonts result is not OK. (2)", sb.toString());
    }

    @Test
    public void dialogJobPolled() throws Exception {
        var stuck = new DialogController(ctx, new CompletableFuture<>());
        for (DialogController c : List.of(new DialogController(ctx, CompletableFuture.completedFuture(0)), stuck)) {
            Thread t = new Thread(new DispatchRunnable2(c, 99));
            t.start();
            if (c == stuck) {
                t.interrupt();
            }
            while (t.isAlive()) {
                idleMainLooper();
                t.join(10);
            }
            idleMainLooper();
            assertNull(c.job);
            assertEquals(c == stuck ? 1 : 0, ShadowToast.shownToastCount());
        }
    }
}
