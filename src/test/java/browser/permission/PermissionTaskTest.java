package browser.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.stats.StatsReporter;
import app.task.ActionHelper;
import app.web.BackgroundTasks;
import app.web.UrlTitleTask;
import dispatch.TaskDispatcher;
import dispatch.TaskRegistry;
import dispatch.TaskResult;
import font.FontHolder;
import lifecycle.LifecycleCallbacks;
import lifecycle.NavClickListener;
import lifecycle.Reflector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionTaskTest {
    static final List<Object> calls = new ArrayList<>();

    public static void stop(Object token, boolean save, String reason) {
        calls.add(List.of(token, save, reason));
    }

    public static void failingStop(Object token, boolean save) {
        throw new RuntimeException("Unable to stop");
    }

    public static class PermissionActivity extends Activity implements NavClickListener {
        int[] results;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            results = grantResults;
        }
    }

    @Test
    public void stopByReflectionLogsFailuresInsteadOfRethrowing() throws Exception {
        Reflector.callbackMethod = getClass().getMethod("stop", Object.class, boolean.class, String.class);
        new PermissionTask("token", 99, null).run();
        // the reason is a hidden string, handed back as ""
        assertEquals(List.of(List.of("token", false, "")), calls);

        // The rethrow wants a plain RuntimeException starting with a hidden prefix ("" here, so any
        // message), but invoke() wraps what the method throws, so it is logged instead.
        Reflector.callbackMethod = null;
        Reflector.fallbackMethod = getClass().getMethod("failingStop", Object.class, boolean.class);
        new PermissionTask("token", 99, null).run();
        Throwable logged = ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).throwable;
        assertEquals("Unable to stop", logged.getCause().getMessage());
        Reflector.fallbackMethod = null;
    }

    @Test
    public void resultsReachTheirListeners() throws Exception {
        ActionHelper helper = new ActionHelper();
        List<ActionEvent> events = new ArrayList<>();
        // the listeners' key is a hidden string, handed back as ""
        helper.handlers.put("", new LinkedList<>(List.of(events::add)));
        ActionEvent event = new ActionEvent();
        new PermissionTask(helper, 0, event).run();
        assertEquals(List.of(event), events);

        TaskRegistry registry = new TaskRegistry();
        TaskDispatcher dispatcher = new TaskDispatcher(registry);
        dispatcher.waiting.add(7);
        TaskResult result = new TaskResult(7);
        new PermissionTask(dispatcher, 1, result).run();
        assertSame(result, registry.results.get(7));
        assertFalse(dispatcher.waiting.contains(7));

        // A report is sent once; running the task again fails.
        PermissionTask report = new PermissionTask(StatsReporter.getInstance());
        report.run();
        assertThrows(IllegalStateException.class, report::run);

        FontHolder font = new FontHolder();
        List<Typeface> fonts = new ArrayList<>();
        font.callback = fonts::add;
        new PermissionTask(Typeface.DEFAULT, 10, font).run();
        assertEquals(List.of(Typeface.DEFAULT), fonts);

        List<Object> answers = new ArrayList<>();
        UrlTitleTask task = new UrlTitleTask();
        task.owner = new Handler(Looper.getMainLooper());
        task.activity = (BackgroundTasks.Task) () -> "title";
        task.url = (BackgroundTasks.ResultHandler) answers::add;
        Thread worker = new Thread(task);
        worker.start();
        worker.join();
        task.activity = (BackgroundTasks.Task) () -> {
            throw new Exception("failed");
        };
        task.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList("title", null), answers);
    }

    @Test
    public void activityHearsPermissionsAndLifecycleWatchEnds() {
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity activity = controller.get();
        Application app = RuntimeEnvironment.getApplication();
        new PermissionTask(activity, 12, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS}).run();
        assertArrayEquals(new int[]{0, -1}, activity.results);

        LifecycleCallbacks callbacks = new LifecycleCallbacks();
        app.registerActivityLifecycleCallbacks(callbacks);
        new PermissionTask(activity, 13, callbacks).run();
        assertSame(activity, callbacks.activity);
        new PermissionTask(callbacks, 14, app).run();
        controller.destroy();
        assertSame(activity, callbacks.activity);
    }
}
