/*
 * Each test builds the target object and calls run() directly on the test thread. Kind 1 launches
 * a RequestTask, 5 sends process pause and stop events, and 6 drains a DelayedQueue. Kinds 0, 2,
 * 4, 15 and 16 reach small targets, -1 dismisses toolbar menus, and 14 drives auto-scroll.
 */
package app.task;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import autoscroll.Session;
import base.BaseActivity;
import drawable.AnimatingDrawable;
import refresh.RefreshState;
import scheduler.DelayedQueue;
import widget.MenuPresenter;

import static android.os.Looper.getMainLooper;
import static androidx.lifecycle.Lifecycle.Event.ON_PAUSE;
import static androidx.lifecycle.Lifecycle.Event.ON_STOP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {

    /**
     * The request's name holds the URL and its text holds the save path. The task state is set
     * before kind 1 runs on the calling thread.
     */
    private static RequestTask launch(String url, String path, int state) {
        Request request = new Request();
        request.name = url;
        request.text = path;
        RequestTask task = new RequestTask(request);
        task.state = state;
        new TaskRunnable(1, task).run();
        return task;
    }

    @Test
    public void launchQueuesOnlyReadyNewDownloadsAndStoresSaveErrors() throws Exception {
        RequestQueue queue = LifecycleOwnerHelper.instance.getQueue();
        ResponseStore store = ResponseDispatcher.store;
        CacheStore cache = (CacheStore) CacheRegistry.handler.payload;

        // A task in state 3 is neither queued nor left pending.
        RequestTask notReady = launch("http://127.0.0.1/a", "/nonexistent/a", 3);
        assertFalse(queue.contains(notReady.request));
        assertFalse(store.pending.contains(notReady.request));

        // A task in state 10 moves to 11, its request is queued, and the cache maps its URL to the
        // save path.
        RequestTask ready = launch("http://127.0.0.1/b", "/nonexistent/b", 10);
        assertEquals(11, ready.state);
        assertTrue(queue.contains(ready.request));
        assertEquals("/nonexistent/b", cache.entries.get("http://127.0.0.1/b"));

        // no url: the save fails, the error is stored and the request is not queued
        RequestTask unsaved = launch(null, "/nonexistent/c", 10);
        assertFalse(queue.contains(unsaved.request));
        assertTrue(store.errors.get(unsaved.request).error instanceof RuntimeException);

        // a folder plus file name that already exists is not downloaded again
        File done = File.createTempFile("done", ".bin");
        Request request = new Request();
        request.name = "http://127.0.0.1/d";
        request.text = done.getParent();
        // With encoded set, the folder in text and the file name in key name a temp file that
        // already exists. Neither the queue nor the cache then gets the URL.
        request.encoded = true;
        request.key = done.getName();
        new TaskRunnable(1, new RequestTask(request)).run();
        assertFalse(queue.contains(request));
        assertFalse(cache.entries.containsKey("http://127.0.0.1/d"));
        done.delete();
    }

    @Test
    public void processStopIsNeverSentBeforePause() {
        // The owner is forced to RESUMED. sent is cleared after addObserver because adding an
        // observer replays events up to the current state.
        ProcessLifecycleOwner owner = new ProcessLifecycleOwner();
        owner.mRegistry.setCurrentState(Lifecycle.State.RESUMED);
        List<Lifecycle.Event> sent = new ArrayList<>();
        owner.mRegistry.addObserver((LifecycleEventObserver) (source, event) -> sent.add(event));
        sent.clear();
        owner.mPauseSent = false;
        owner.mStopSent = false;
        // Trace of the three runs: resumed 1 sends nothing; resumed 0 with started 1 sends
        // ON_PAUSE only; both 0 adds ON_STOP and sets mStopSent.
        owner.mResumedCounter = 1;
        new TaskRunnable(5, owner).run();
        assertEquals(List.of(), sent);
        assertFalse(owner.mStopSent);

        owner.mResumedCounter = 0;
        owner.mStartedCounter = 1;
        new TaskRunnable(5, owner).run();
        assertEquals(List.of(ON_PAUSE), sent);
        assertFalse(owner.mStopSent);

        owner.mStartedCounter = 0;
        new TaskRunnable(5, owner).run();
        assertEquals(List.of(ON_PAUSE, ON_STOP), sent);
        assertTrue(owner.mStopSent);
    }

    @Test
    public void drainWaitsForLaterEntriesAndWakesOnNewOnes() throws Exception {
        // The checks use nanoTime, where 800_000_000 is 800 ms. The drain waits on the late entry,
        // yet the entry added at 0 after 50 ms must wake it. So early runs within 600 ms and
        // before late, and the drain ends only after 800 ms.
        DelayedQueue queue = new DelayedQueue();
        List<String> ran = new ArrayList<>();
        long start = System.nanoTime();
        long[] earlyAt = new long[1];
        queue.add(() -> ran.add("now"), 0);
        queue.add(() -> ran.add("late"), 800_000_000L);
        Thread adder = new Thread(() -> {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
            queue.add(() -> {
                earlyAt[0] = System.nanoTime();
                ran.add("early");
            }, 0);
        });
        adder.start();
        new TaskRunnable(6, queue).run();
        // join makes sure the adder's entry was added before the order is asserted.
        adder.join();
        assertEquals(List.of("now", "early", "late"), ran);
        assertTrue(earlyAt[0] - start < 600_000_000L);
        assertTrue(System.nanoTime() - start >= 800_000_000L);
    }

    @Test
    public void smallJobsReachTheirTargets() {
        boolean[] done = new boolean[3];
        // Kind 0 runs the Worker. Kind 2 calls the RefreshState listener and leaves status 4. Kind
        // 4 runs the FragmentManager's pending actions.
        new TaskRunnable(0, (Worker) () -> done[0] = true).run();

        RefreshState refresh = new RefreshState();
        refresh.listener = () -> done[1] = true;
        new TaskRunnable(2, refresh).run();
        assertEquals(4, refresh.status);

        androidx.fragment.app.FragmentManager fragments = new androidx.fragment.app.FragmentManager();
        fragments.pending.add(() -> done[2] = true);
        new TaskRunnable(4, fragments).run();
        assertTrue(done[0] && done[1] && done[2]);

        AnimatingDrawable spinner = new AnimatingDrawable();
        List<Drawable> invalidated = new ArrayList<>();
        Drawable.Callback callback = new Drawable.Callback() {
            public void invalidateDrawable(Drawable who) {
                invalidated.add(who);
            }

            public void scheduleDrawable(Drawable who, Runnable what, long when) {
            }

            public void unscheduleDrawable(Drawable who, Runnable what) {
            }
        };
        spinner.setCallback(callback);
        // Kind 15 starts the drawable and invalidates it exactly once through its callback.
        new TaskRunnable(15, spinner).run();
        assertTrue(spinner.running);
        assertEquals(List.of(spinner), invalidated);

        ColorStateDrawable color = new ColorStateDrawable(Color.RED);
        color.tintList = ColorStateList.valueOf(Color.BLUE);
        color.setState(new int[]{android.R.attr.state_pressed});
        // The drawable is pressed and carries a blue tint list. Kind 16 drops the tint list, and
        // getColor gives the base red.
        new TaskRunnable(16, color).run();
        assertNull(color.tintList);
        assertEquals(Color.RED, color.getColor());
    }

    @Test
    public void menusAreDismissedAndBackFinishes() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Toolbar toolbar = new Toolbar();
        toolbar.mMenuView = new ActionMenuView();
        boolean[] dismissed = {false};
        // The stubbed presenter records the call, showing that kind -1 on a toolbar reaches its
        // menu view's presenter.
        toolbar.mMenuView.mPresenter = new MenuPresenter() {
            @Override
            public boolean dismissMenus() {
                return dismissed[0] = true;
            }
        };
        new TaskRunnable(-1, toolbar).run();
        assertTrue(dismissed[0]);

        // Back on the base activity finishes it.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void autoScrollMovesEachFrameUntilTargetCannotScroll() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A 5000-px child makes the ScrollView scrollable, and idling lays it out before the
        // session starts.
        ScrollView scroll = new ScrollView(activity);
        View content = new View(activity);
        content.setMinimumHeight(5000);
        scroll.addView(content);
        activity.setContentView(scroll);
        shadowOf(getMainLooper()).idle();
        Session session = new Session();
        session.view = session.target = scroll;
        session.direction = 1;
        session.timing.factor = 1f;
        session.running = true;
        // Kind 14 scrolls down (direction 1) on each frame. After 10 s the view sits at the
        // bottom, 5000 minus its own height, and running has turned false.
        new TaskRunnable(14, session).run();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(5000 - scroll.getHeight(), scroll.getScrollY());
        assertFalse(session.running);
    }
}
