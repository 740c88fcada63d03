/*
 * Connects the pull-to-refresh layout to one of the activity's two web views, chosen by kind. A
 * pull is allowed only when that view is scrolled to the top. Starting a refresh reloads the view
 * and posts a follow-up task to the handler.
 */
package app.web;

import android.view.View;

import app.bootstrap.BrowserActivity;
import app.dialog.WebHandler;
import app.task.TaskRunnable;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

// Pull to refresh of the X5 (0) or system (1) web view.
public final class RefreshHandler implements PtrHandler {
    public final WebHandler handler;
    public final PtrClassicFrameLayout layout;
    public final int kind;

    public RefreshHandler(WebHandler handler, PtrClassicFrameLayout layout, int kind) {
        this.handler = handler;
        this.layout = layout;
        this.kind = kind;
    }

    /**
     * The view is looked up through handler.target on every call, so handler.target must be a
     * BrowserActivity.
     */
    private View webView() {
        BrowserActivity activity = (BrowserActivity) handler.target;
        return kind == 0 ? activity.x5WebView : activity.systemWebView;
    }

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // canScrollVertically(-1) is true while content lies above, so a pull starts a refresh
        // only at the very top.
        return !webView().canScrollVertically(-1);
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {
        BrowserActivity activity = (BrowserActivity) handler.target;
        if (kind == 0) {
            activity.x5WebView.reload();
        } else {
            activity.systemWebView.reload();
        }
        // The follow-up task gets kind 8 for the X5 view or 9 for the system view, with this
        // handler as its argument.
        handler.post(new TaskRunnable(kind == 0 ? 8 : 9, this));
    }
}
