/*
 * Robolectric tests for BackgroundTask, a Runnable whose integer kind, or constructor shape, picks
 * what it does with an owner, an argument and an extra object. Each test runs kinds and checks
 * what changed in the objects the fields build: one Measurement with its worker, a zzjp that
 * records into it, an AppInfo named "a", and a ServiceClient over an AnalyticsRuntime. run
 * executes a task on the test thread, onWorker on Measurement's worker and waits for it, and idle
 * drains results posted to the main looper. stop shuts the worker down and resets the static
 * bypass flag after each test.
 */
package app.runner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.*;
import android.app.job.JobParameters;
import android.content.*;
import android.os.*;
import android.view.View;
import app.channel.*;
import app.crashdata.QueuedReport;
import app.crashreport.ReportQueue;
import app.measurement.*;
import app.measurement.Flags;
import app.messaging.*;
import app.registry.*;
import app.tasks.TaskSource;
import com.google.android.gms.internal.measurement.*;
import com.google.android.gms.measurement.internal.zzjp;
import io.sentry.internal.debugmeta.c_2;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import me.carda.awesome_notifications.DartBackgroundExecutor;
import me.carda.awesome_notifications.core.exceptions.AwesomeNotificationsException;
import me.carda.awesome_notifications.core.threads.NotificationThread;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {
    final Context ctx = RuntimeEnvironment.getApplication();
    final Handler main = new Handler(Looper.getMainLooper());
    final Measurement m = new Measurement();
    final zzjp z = new zzjp(m);
    final AppInfo app = new AppInfo("1:id", "a");
    final AnalyticsRuntime rt = new AnalyticsRuntime(ctx);
    final ServiceClient client = new ServiceClient(rt);
    final Svc svc = new Svc();

    /**
     * getAppInstanceId is called before recording, so with fail set a RemoteException is thrown
     * and got records only statuses sent while fail was false.
     */
    static class Svc implements MeasurementService {
        boolean fail;
        List<UploadStatus> got = new ArrayList<>();

        public void updateUploadStatus(AppInfo a, UploadStatus s) throws RemoteException {
            getAppInstanceId(a);
            got.add(s);
        }

        public String getAppInstanceId(AppInfo a) throws RemoteException {
            if (fail) throw new RemoteException();
            return "iid";
        }
    }

    /**
     * doInBackground throws work when it is an Exception and returns it otherwise; whenComplete
     * records the result or the error, and on the second record it rethrows.
     */
    static class Work extends NotificationThread<Object> {
        Object work;
        List<Object> got = new ArrayList<>();

        public Object doInBackground() throws Exception {
            if (work instanceof Exception) throw (Exception) work;
            return work;
        }

        public void whenComplete(Object r, AwesomeNotificationsException e) throws AwesomeNotificationsException {
            got.add(e == null ? r : e);
            if (got.size() == 2) throw e;
        }
    }

    static class Job extends Service implements JobCallback {
        int done;

        public IBinder onBind(Intent i) { return null; }

        public void finishJob(JobParameters p) { done++; }
    }

    @After
    public void stop() {
        m.worker.shutdown();
        Flags.eesConfigBypass.value = false;
    }

    static void run(int kind, Object owner, Object arg, Object extra) {
        new BackgroundTask(kind, owner, arg, extra, false).run();
    }

    /**
     * get() waits for the task, so its effects are visible afterwards and its exceptions fail the
     * test.
     */
    void onWorker(int kind, Object arg, Object extra) throws Exception {
        m.worker.submit(new BackgroundTask(kind, z, arg, extra, false)).get();
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Event "name" with origin "app", timestamp 5, and params holding "_cis" and an empty "items"
     * array.
     */
    static EventRecord ev(String name) {
        Bundle b = new Bundle();
        b.putString("_cis", "referrer API");
        b.putParcelableArray("items", new Bundle[0]);
        return new EventRecord(name, new EventParams(b), "app", 5L);
    }

    /**
     * The stored app instance id, or null when none is kept.
     */
    String stored() { return rt.state.prefs.getString("app_instance_id", null); }

    @Test
    public void kind0PostsResultOrNull() {
        Object[] got = {"-"};
        // Kind 0 posts the result to main, so it is only seen after idle.
        new BackgroundTask((TaskWrapper) () -> "r", (TaskCompletion) v -> got[0] = v, main, 0).run();
        idle();
        assertEquals("r", got[0]);
    }

    @Test
    public void kind1AcksAndReleasesLatch() {
        List<IpcRequest> sent = IpcClient.getInstance(ctx).sent;
        int n = sent.size();
        CountDownLatch latch = new CountDownLatch(2);
        // Both calls count the latch down, but only the message with an id sends an
        // acknowledgement, so one request is added.
        run(1, latch, ctx, new CloudMessage(new Intent().putExtra("message_id", "m")));
        run(1, latch, ctx, new CloudMessage(new Intent()));
        assertEquals(0, latch.getCount());
        assertEquals(n + 1, sent.size());
        assertEquals("m", sent.get(n).data.getString("google.message_id"));
    }

    @Test
    public void kinds2And3BindViewAndStartEngine() {
        View v = new View(ctx);
        c_2 l = new c_2("x");
        ValueAnimator fade = ValueAnimator.ofFloat(1f, 0f);
        // Sets l as the view's tag and starts the fade animator.
        new BackgroundTask(v, null, l, fade).run();
        assertSame(l, v.getTag());
        assertTrue(fade.isStarted());
        DartBackgroundExecutor.applicationContext = ctx;
        DartBackgroundExecutor ex = new DartBackgroundExecutor();
        // Starts the engine through a task posted to main, hence the idle.
        new BackgroundTask(ex, main, 7L).run();
        idle();
        assertTrue(ex.backgroundFlutterEngine.started);
    }

    @Test
    public void kind4DeliversResultOrFailure() {
        Work t = new Work();
        Exception ane = new AwesomeNotificationsException("x", null), other = new IllegalStateException();
        for (Object w : new Object[] {"ok", ane, other}) {
            t.work = w;
            // Errors reach whenComplete during run; the rethrow from the second one does not
            // escape, since the loop goes on. The "ok" result is posted, so it comes third, after
            // idle.
            new BackgroundTask(t, t, main).run();
        }
        assertEquals(2, t.got.size());
        idle();
        assertSame(ane, t.got.get(0));
        // Anything other than AwesomeNotificationsException arrives wrapped, as its cause.
        assertSame(other, ((Exception) t.got.get(1)).getCause());
        assertEquals("ok", t.got.get(2));
    }

    @Test
    public void kinds5689KeepStatePerApp() throws Exception {
        UploadStatus s = new UploadStatus(3L);
        ConditionalProperty cp = new ConditionalProperty(new UserProperty("p", 1L));
        EventRecord e = ev("e");
        // Kind 5 runs directly and the others on the worker; each record is filed under the app
        // name "a", which kind 8 takes as a plain string.
        run(5, s, z, app);
        onWorker(6, cp, app);
        onWorker(8, e, "a");
        onWorker(9, new UserProperty("u", "v"), app);
        assertSame(s, m.uploadStatuses.get("a").get(0));
        assertSame(cp, m.conditionalProperties.get("a").get("p"));
        assertSame(e, m.events.get("a").get(0));
        assertEquals("v", m.userProperties.get("a").get("u"));
    }

    @Test
    public void kind7FiltersAndRunsEngine() throws Exception {
        B_2 engine = new B_2();
        engine.renames.put("session_start", "s2");
        engine.creates.put("session_start", "user_engagement");
        m.config.eesEngines.put("a", engine);
        // With neither config nor bypass, "_s" is logged unchanged. With bypass, the engine's
        // session_start rules apply, giving "s2" and the created event logged as "_e". With a
        // one-rule config, "_cmp" is logged as "_cmpx".
        onWorker(7, ev("_s"), app);
        Flags.eesConfigBypass.value = true;
        onWorker(7, ev("_s"), app);
        Flags.eesConfigBypass.value = false;
        m.config.eesConfigs.put("a", new F0_2(Arrays.asList("r")));
        onWorker(7, ev("_cmp"), app);
        List<String> names = new ArrayList<>();
        m.events.get("a").forEach(r -> names.add(r.name));
        assertEquals(Arrays.asList("_s", "s2", "_e", "_cmpx"), names);
        // The edited event's params still hold "items" as a parcelable array.
        assertNotNull(m.events.get("a").get(1).params.bundle.getParcelableArray("items"));
    }

    @Test
    public void kind10SendsUploadStatus() {
        UploadStatus s = new UploadStatus(9L);
        // With no service connected nothing is sent. Then one send succeeds, and the failing one
        // logs an error whose second line contains the status value 9.
        run(10, s, client, app);
        client.service = svc;
        run(10, s, client, app);
        svc.fail = true;
        run(10, s, client, app);
        assertEquals(Arrays.asList(s), svc.got);
        assertTrue(rt.log.error.lines.get(1).contains(": 9, "));
    }

    @Test
    public void kinds11And12FetchId() {
        List<String> got = new ArrayList<>();
        H_2 h = b -> got.add(b.getString("r"));
        AtomicReference<Object> ref = new AtomicReference<>();
        // With no service the reply is null. Once connected, kind 11 sets "iid" and kind 12 stores
        // it. On failure ref keeps "iid" and the reply is null. With consent cleared, ref and the
        // stored id become null.
        run(12, client, app, h);
        client.service = svc;
        run(11, client, ref, app);
        assertEquals("iid", ref.get());
        run(12, client, app, h);
        assertEquals("iid", stored());
        svc.fail = true;
        run(11, client, ref, app);
        run(12, client, app, h);
        assertEquals("iid", ref.get());
        rt.state.consent().granted.clear();
        run(11, client, ref, app);
        run(12, client, app, h);
        assertNull(ref.get());
        assertNull(stored());
        assertEquals(Arrays.asList(null, "iid", null, null), got);
    }

    @Test
    public void kinds13And14FinishJobAndSendReport() {
        Job job = new Job();
        // Kind 13 finishes the job exactly once.
        run(13, null, new ServiceBinding(job), m.log);
        assertEquals(1, job.done);
        ReportQueue q = new ReportQueue(6e7, 2);
        q.dropCounter.count.set(4);
        TaskSource src = new TaskSource();
        // Kind 14 completes the task with the sent report and resets the drop counter from 4 to 0.
        run(14, q, new QueuedReport("r"), src);
        assertSame(q.sent.get(0), src.task.result);
        assertEquals(0, q.dropCounter.count.get());
    }

    @Test
    public void otherKindAttachesAndReplies() {
        Registry reg = new Registry();
        RegistryEntry e = new RegistryEntry() {};
        Object[] reply = {"-"};
        // Any other kind attaches the entry to the registry and replies null.
        run(99, reg, e, (ReplyHandler) v -> reply[0] = v);
        assertEquals(Arrays.asList(e), reg.entries);
        assertNull(reply[0]);
    }
}
