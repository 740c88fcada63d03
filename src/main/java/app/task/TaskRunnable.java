package app.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.app.client.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import app.bootstrap.BrowserActivity;
import app.bootstrap.TokenDecoder;
import j4ds.a9js.rnyn.scanner.activity.CameraActivity;

import java.util.ArrayList;
import java.util.Hashtable;

import autoscroll.Mover;
import autoscroll.Session;
import autoscroll.Timing;

import base.BaseActivity;

import com.google.zxing.common.HybridBinarizer;

import browser.BrowserSettings;
import browser.UrlParams;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;

import drawable.AnimatingDrawable;

import app.callback.ClickHandler;

import holder.Item;

import browser.permission.PermissionTask;

import com.google.zxing.MultiFormatReader;

import refresh.RefreshState;

import result.ErrorResult;

import scheduler.DelayedQueue;

import app.web.DownloadHandler;
import app.web.RefreshHandler;
import app.web.ViewActionListener;

import source.BitmapSource;

import app.dialog.AppUtils;

import widget.MenuPresenter;

/**
 * One Runnable type covers many small jobs. The kind picks the branch in run(), and the payload
 * must be of the type that branch casts to, or run() throws ClassCastException. Any kind without
 * its own case is treated as a Toolbar.
 */
public final class TaskRunnable implements Runnable {

    public final int kind;
    public final Object payload;
    public static String marker() {
        return "mrlpg8n27mmzsvbirxzb";
    }
    public static void log(String a, String b) {

    }

    // Base64-decodes the token, keeps the part after the separator and unescapes quotes and line breaks.
    public static String decodeText(String encoded) {
        String decoded;
        try {
            byte[] decodedBytes = Base64.decode(encoded, Base64.DEFAULT);
            decoded = new String(decodedBytes);

            // Text before the first separator is dropped, and only the piece between the first and
            // second separators is kept.
            String marker1 = "a\u01d8\u010b";
            marker();
            log(marker1, marker1);
            String[] parts = decoded.split(marker1);
            decoded = parts[1];
        } catch (Exception e) {
            marker();
            return encoded;
        }

        marker();
        marker();

        String token4 = "'";
        log(token4, token4);
        // An escaped quote becomes a plain quote. Then the literal two-character \n becomes a real
        // newline, and the literal \r is dropped.
        decoded = decoded.replace("\\" + token4, token4);

        marker();
        String token5 = "\\n";
        log(token5, token5);
        marker();
        log("\n", "\n");
        decoded = decoded.replace(token5, "\n");

        marker();
        String token6 = "\\r";
        log(token6, token6);
        marker();
        decoded = decoded.replace(token6, "");

        marker();
        return decoded;
    }

    public TaskRunnable(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
        marker();
    }

    @Override
    public boolean equals(Object o) {
        switch (this.kind) {
            case 1:
                // For kind 1 the runnable also counts as equal to the RequestTask it wraps, so a
                // lookup or removal by that task matches this runnable.
                return super.equals(o) || o == ((RequestTask) this.payload);
            default:
                return super.equals(o);
        }
    }

    @Override
    public final void run() {
        int kind = this.kind;
        switch (kind) {
            case 0:

                ((Worker) this.payload).doWork();

                marker();
                return;
            case 1:
                RequestTask requestTask = (RequestTask) this.payload;
                if (requestTask.state != 10) {

                    marker();
                    String token1 = "Ze6fiMSRYceYxIt4NXpIbXNTRHc3bkhuTVNEU0dsbmFDQmpiMjVqZFhKeVpXNTBJR05oZFhObExDQjBhR2x6SUhSaGMyc2dKV1FnZDJsc2JDQnViM1FnYzNSaGNuUXNJR0psWTJGMWMyVWdkR2hsSUc5bUlITjBZWFIxY3lCcGMyNWNKM1FnZEc5TVlYVnVZMmhRYjI5c09pQWxaTU81eDV6RWc4ZVVZY1NEYceYxIvun4hlxJM=";
                    log(token1, token1);
                    String msg1 = decodeText(token1);
                    String msg2 = TokenDecoder.decodeTokenPayload(msg1);
                    BrowserSettings.dispatch(requestTask, msg2, requestTask.getPayload(), requestTask.state);
                    marker();
                    return;
                }
                Request request = requestTask.request;
                RequestQueue queue = LifecycleOwnerHelper.instance.getQueue();
                try {
                    if (!queue.contains(request)) {
                        synchronized (requestTask.lock) {
                            // The state is checked again under the lock. Only the first runner to
                            // see 10 moves the task to 11, and any later one dispatches the non-10
                            // path instead.
                            if (requestTask.state != 10) {

                                marker();
                                String token2 = "x5xmxJNhx5jEi1ptVEVoY081eDV6RWcwaHBaMmdnWTI5dVkzVnljbVZ1ZENCallYVnpaU3dnZEdocGN5QjBZWE5ySUNWa0lIZHBiR3dnYm05MElITjBZWEowTENCMGFHVWdjM1JoZEhWeklHTmhibHduZENCaGMzTnBaMjRnZEc4Z2RHOUdhV3hsUkc5M2JteHZZV1JUWlhKMmFXTmxMQ0JpWldOaGRYTmxJSFJvWlNCemRHRjBkWE1nYVhOdVhDZDBJSFJ2VEdGMWJtTm9VRzl2YkRvZ0pXVER1Y2VjeElQRnE4ZWF4SVU9YceYxIvHmmXElQ==";
                                BrowserSettings.dispatch(requestTask, TokenDecoder.decodeTokenPayload(TaskRunnable.decodeText(token2)), requestTask.getPayload(), requestTask.state);
                                marker();
                                // This break leaves the whole switch, so the request is neither
                                // registered nor enqueued.
                                break;
                            }
                            requestTask.state = 11;
                        }
                        ResponseStore responseStore = ResponseDispatcher.store;
                        responseStore.register(request);

                        int code = request.getCode();
                        String text = request.text;
                        boolean encoded = request.encoded;
                        String key = request.key;
                        int defaultFlags = UrlParams.defaultFlags;

                        String host = null;
                        // An encoded text only yields a host when a key exists. Otherwise the host
                        // stays null. Plain text is used as it is.
                        if (text != null) {
                            if (encoded) {
                                if (key != null) {
                                    host = UrlParams.combine(text, key);
                                }
                            } else {
                                host = text;
                            }
                        }

                        if (!BrowserSettings.tryHandle(code, host, false, true)) {
                            ClickHandler handler = CacheRegistry.handler;
                            String name = request.name;
                            String text2 = request.text;
                            boolean encoded2 = request.encoded;
                            int flags = request.flags;

                            boolean saved = ((CacheStore) handler.payload).save(name, text2, encoded2, flags);
                            // With state -2 the message is dispatched, and the handler runs only
                            // if the save succeeded.
                            if (requestTask.state == -2) {
                                marker();
                                String token3 = "7p+IYsSBYceYxIt4NVREdXNTSHc3bkhuTVNEU0dsbmFDQmpiMjVqZFhKeVpXNTBJR05oZFhObExDQjBhR2x6SUhSaGMyc2dKV1FnZDJsc2JDQmlaU0J3WVhWelpXUXNZbVZqWVhWelpTQnZaaUIwYUdVZ2MzUmhkSFZ6SUdseklIQmhkWE5sWkN3Z2MyOGdkR2hsSUhCaGRYTmxJR0ZqZEdsdmJpQnRkWE4wSUdKbElHRndjR3hwWldURHVjZWN4SVB1bjRoaXhJYz1hx5jEi8O5xavEgw==";
                                String message = TokenDecoder.decodeTokenPayload(TaskRunnable.decodeText(token3));
                                BrowserSettings.dispatch(requestTask, message, requestTask.getPayload());
                                if (saved) {
                                    handler.handle(requestTask.getPayload());
                                }
                            } else if (!saved) {
                                if (!queue.contains(request)) {
                                    marker();
                                    String token4 = "x5RhxINhx5jEi1pHYkVpY081eDV6RWcwOWpZM1Z5SUZWdWEyNXZkMjRnUlhKeWIzSXNJSGRvWlc0Z2NtVnhkV1Z6ZENCMGJ5QnpkR0Z5ZENCdFlYbGlaU0J6YjIxbElIQnliMkpzWlcwZ2FXNGdZbWx1WkdWeUxDQnRZWGxpWlNCMGFHVWdjSEp2WTJWemN5QjNZWE1nYTJsc2JHVmtJR2x1SUhWdVpYaHdaV04wWldRdXc3bkhuTVNEeDV4aHhJaz1hx5jEi2PDusSF";
                                    log(token4, token4);
                                    String message2 = TokenDecoder.decodeTokenPayload(TaskRunnable.decodeText(token4));
                                    ErrorResult toError = requestTask.toError(new RuntimeException(message2));
                                    ArrayList list = responseStore.pending;
                                    // The request is enqueued and registered again only when it is
                                    // not already pending. The error is stored in both cases.
                                    if (!list.isEmpty() && list.contains(request)) {
                                        code = 0;
                                    } else {
                                        code = 1;
                                    }
                                    if (code != 0) {
                                        queue.enqueue(request);
                                        responseStore.register(request);
                                    }
                                    responseStore.putError(request, toError);
                                }
                            } else {
                                queue.enqueue(request);
                            }
                        }
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                    ResponseDispatcher.store.putError(request, requestTask.toError(th));
                }

                marker();
                return;
            case 2:
                RefreshState refreshState = (RefreshState) this.payload;
                // Status is set to 4 before the check, so performRefresh() already sees the new
                // status.
                refreshState.status = 4;
                if (!refreshState.config.enabled || !refreshState.canRefresh()) {
                    refreshState.performRefresh();
                }

                marker();
                return;
            case 3:
                BaseActivity baseActivity = (BaseActivity) this.payload;
                try {
                    baseActivity.superOnBackPressed();
                } catch (IllegalStateException e) {
                    String message3 = e.getMessage();
                    marker();
                    String token5 = "YcWrxI9hx5jEizdwK0l3N3JFbGNPNXg1ekVnME5oYmlCdWIzUWdjR1Z5Wm05eWJTQjBhR2x6SUdGamRHbHZiaUJoWm5SbGNpQnZibE5oZG1WSmJuTjBZVzVqWlZOMFlYUmx3N25Ibk1TRHg1Wm14SUU9YceYxIvDvGXEkQ==";
                    log(token5, token5);
                    String message4 = TaskRunnable.decodeText(token5);
                    String message5 = TokenDecoder.decodeTokenPayload(message4);
                    // Only the one IllegalStateException whose message equals the decoded text is
                    // swallowed. Every other one is rethrown.
                    if (!TextUtils.equals(message3, message5)) {
                        throw e;
                    }
                }

                marker();
                return;
            case 4:
                ((androidx.fragment.app.FragmentManager) this.payload).execPendingActions(true);
                marker();
                return;
            case 5:
                androidx.lifecycle.ProcessLifecycleOwner processLifecycleOwner = (androidx.lifecycle.ProcessLifecycleOwner) this.payload;
                // ON_PAUSE is sent only when nothing is resumed. ON_STOP also requires that pause
                // was already sent, so stop never comes before pause.
                if (processLifecycleOwner.mResumedCounter == 0) {
                    processLifecycleOwner.mPauseSent = true;
                    processLifecycleOwner.mRegistry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE);
                }
                if (processLifecycleOwner.mStartedCounter == 0 && processLifecycleOwner.mPauseSent) {
                    processLifecycleOwner.mRegistry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
                    processLifecycleOwner.mStopSent = true;
                }

                marker();
                return;
            case 6:
                drainDelayed();

                marker();
                return;
            case 7:
                ((ViewActionListener) ((ClickHandler) this.payload).payload).activity.loadingView.setVisibility(View.GONE);

                marker();
                return;
            case 8:
                RefreshHandler refreshHandler = (RefreshHandler) this.payload;
                PtrClassicFrameLayout ptrClassicFrameLayout = refreshHandler.layout;
                // Remaining minimum loading time. For example, a 500 ms minimum with 200 ms
                // elapsed posts completion in 300 ms. With 0 or less left it completes now.
                int remainingTime = (int) (ptrClassicFrameLayout.mLoadingMinTime - (System.currentTimeMillis() - ptrClassicFrameLayout.mLoadingStartTime));
                if (remainingTime <= 0) {
                    ptrClassicFrameLayout.mStatus = 4;
                    if (!ptrClassicFrameLayout.mScrollChecker.mIsRunning || !ptrClassicFrameLayout.isAutoRefresh()) {
                        ptrClassicFrameLayout.notifyUIRefreshComplete();
                    }
                } else {
                    ptrClassicFrameLayout.postDelayed(ptrClassicFrameLayout.mPerformRefreshCompleteDelay, remainingTime);
                }

                marker();
                return;
            case 9:
                RefreshHandler autoRetryHandler = (RefreshHandler) this.payload;
                PtrClassicFrameLayout layout = autoRetryHandler.layout;
                int delay = (int) (layout.mLoadingMinTime - (System.currentTimeMillis() - layout.mLoadingStartTime));
                if (delay <= 0) {
                    layout.mStatus = 4;
                    if (!layout.mScrollChecker.mIsRunning || !layout.isAutoRefresh()) {
                        layout.notifyUIRefreshComplete();
                    }
                } else {
                    layout.postDelayed(layout.mPerformRefreshCompleteDelay, delay);
                }

                marker();
                return;
            case 10:
                Context context = ((BrowserActivity) ((ClickHandler) ((PermissionTask) this.payload).subject).payload).currentActivity;
                // The toast uses the current activity as its context, and the string is looked up
                // from that context's resources.
                AppUtils.showToast(context, context.getString(R.string.no_app_for_link));

                marker();
                return;
            case 11:
                Context context2 = ((DownloadHandler) ((PermissionTask) this.payload).subject).activity.currentActivity;
                AppUtils.showToast(context2, context2.getString(R.string.no_app_for_link));

                marker();
                return;
            case 12:
                CameraActivity cameraActivity = (CameraActivity) this.payload;
                Result rawResult = null;
                String path = cameraActivity.capturedPath;
                if (!TextUtils.isEmpty(path)) {
                    Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
                    marker();
                    String token7 = "w7zDvMSNYceYxIt4NVREdk1TVHc3bkhuTVNEVlZSR09NTzV4NXpFZzhPOFljU1Rhx5jEi8eUZcSP";
                    log(token7, token7);
                    hints.put(DecodeHintType.CHARACTER_SET, TokenDecoder.decodeTokenPayload(TaskRunnable.decodeText(token7)));

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // The first pass only reads the image size into options and returns no bitmap.
                    BitmapFactory.decodeFile(path, options);

                    options.inJustDecodeBounds = false;
                    // The sample size is height / 200, rounded down. A 1000 px tall image is
                    // decoded at 1/5 size. Anything under 400 px gives 0 or 1, which is used as 1.
                    int sampleSize = (int) (((float) options.outHeight) / 200.0f);
                    options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
                    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                    BitmapSource bitmapSource = new BitmapSource(bitmap);
                    HybridBinarizer hybridBinarizer = new HybridBinarizer(bitmapSource);
                    BinaryBitmap binaryBitmap = new BinaryBitmap(hybridBinarizer);
                    com.google.zxing.Reader multiFormatReader = new MultiFormatReader();
                    try {
                        rawResult = multiFormatReader.decode(binaryBitmap, hints);
                    } catch (NotFoundException e3) {
                        e3.printStackTrace();
                    } catch (FormatException e4) {
                        e4.printStackTrace();
                    } catch (ChecksumException e5) {
                        e5.printStackTrace();
                    }
                }
                // Message 101 carries the decoded text. Message 102 is also sent when the path is
                // empty.
                if (rawResult != null) {

                    Message msg = new Message();
                    msg.what = 101;
                    msg.obj = rawResult.getText();
                    cameraActivity.messageHandler.sendMessage(msg);
                } else {
                    Message msg2 = new Message();
                    msg2.what = 102;
                    cameraActivity.messageHandler.sendMessage(msg2);
                }

                marker();
                return;
            case 13:
                Object value = ((Item) this.payload).value;

                marker();
                return;
            case 14:
                Session session = (Session) this.payload;
                if (session.running) {
                    Timing timing = session.timing;
                    // On the first frame the clock starts, and endTime stays -1 until something
                    // else sets it, so the run stops only through shouldContinue().
                    if (session.firstFrame) {
                        session.firstFrame = false;

                        long currentTime = AnimationUtils.currentAnimationTimeMillis();
                        timing.startTime = currentTime;
                        timing.endTime = -1;
                        timing.lastTime = currentTime;
                        timing.fraction = 0.5f;
                    }
                    // && binds tighter than ||. The session stops either when a set end time plus
                    // duration has passed, or when shouldContinue() is false.
                    if (timing.endTime > 0
                            && AnimationUtils.currentAnimationTimeMillis() > timing.endTime + timing.duration
                            || !session.shouldContinue()) {
                        session.running = false;
                    } else {
                        View view = session.view;
                        // A single ACTION_CANCEL makes the view drop any touch gesture in progress
                        // before scrolling starts.
                        if (session.cancel) {
                            session.cancel = false;
                            long uptime = SystemClock.uptimeMillis();
                            MotionEvent cancel = MotionEvent.obtain(uptime, uptime, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                            view.onTouchEvent(cancel);
                            cancel.recycle();
                        }
                        // A lastTime of 0 means the timing never started, so there is no base to
                        // measure elapsed time from.
                        if (timing.lastTime == 0) {
                            marker();
                            String token6 = "Y8ecxIthx5jEi3g1aGl4SkhEdWNlY3hJTkRZVzV1YjNRZ1kyOXRjSFYwWlNCelkzSnZiR3dnWkdWc2RHRWdZbVZtYjNKbElHTmhiR3hwYm1jZ2MzUmhjblFvS2NPNXg1ekVnMlpoeEpFPWHHmMSLZseUxI0=";
                            log(token6, token6);
                            throw new RuntimeException(TokenDecoder.decodeTokenPayload(TaskRunnable.decodeText(token6)));
                        }
                        long now = AnimationUtils.currentAnimationTimeMillis();
                        float easing = timing.interpolate(now);
                        long elapsed = now - timing.lastTime;
                        timing.lastTime = now;
                        // This is 4e(1 - e): 0 at e = 0 and at e = 1, and at most 1 at e = 0.5.
                        // For example, e = 0.25 gives 0.75.
                        float easedDt = easing * 4.0f + -4.0f * easing * easing;

                        // Pixels to move this frame. For example, 16 ms elapsed × 0.75 × factor 2
                        // gives 24. The fraction is truncated toward zero.
                        int delta = (int) (elapsed * easedDt * timing.factor);
                        Mover.move(session.target, delta);
                        // The runnable posts itself again, so it runs once per animation frame
                        // until running becomes false.
                        ViewPostHelper.postOnAnimation(view, this);
                    }
                }

                marker();
                return;
            case 15:
                ((AnimatingDrawable) this.payload).setRunning(true);
                ((AnimatingDrawable) this.payload).invalidateSelf();

                marker();
                return;
            case 16:

                ColorStateDrawable cd = (ColorStateDrawable) this.payload;
                // The tint list is cleared first, so the state refresh that follows runs without
                // it.
                cd.tintList = null;
                cd.drawableStateChanged();

                marker();
                return;
            default:
                ActionMenuView actionMenuView = ((Toolbar) this.payload).mMenuView;
                // Either the menu view or its presenter may be missing, and then nothing is
                // dismissed.
                if (actionMenuView != null) {
                    MenuPresenter menuPresenter = actionMenuView.mPresenter;
                    if (menuPresenter != null) {
                        menuPresenter.dismissMenus();
                    }
                }

                marker();
                return;
        }
    }

    /**
     * Loops until the queue reports -1. A positive value is the number of nanoseconds until the
     * next entry is due. Zero means poll again at once.
     */
    private final void drainDelayed() {
        while (true) {
            long nextDeadline = ((DelayedQueue) payload).poll(System.nanoTime());
            if (nextDeadline == -1) {
                marker();
                return;
            }
            if (nextDeadline > 0) {
                // wait until the next entry is due
                long millis = nextDeadline / 1000000L;
                // wait(long, int) only accepts 0 to 999999 extra nanoseconds, so the delay is
                // split. For example, 2,500,000 ns becomes 2 ms and 500,000 ns.
                long nanos = nextDeadline - (millis * 1000000L);
                // wait() must be called while holding the queue's monitor, or it throws
                // IllegalMonitorStateException. Whatever calls notify on the queue ends the wait
                // early.
                synchronized (payload) {
                    try {
                        ((DelayedQueue) payload).wait(millis, (int) nanos);
                    } catch (InterruptedException wakeUpEarly) {
                        // Fall through.
                    }
                }
            }
        }
    }

    /**
     * The int argument is ignored. This always builds a kind 13 runnable.
     */
    public TaskRunnable(Item item, int i) {
        this(13, item);
    }
}
