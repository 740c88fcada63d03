package widget;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import alert.PopupDialog;
import app.TestSupport;
import app.dialog.DialogHelper;
import j4ds.a9js.rnyn.webview.AppWebView;
import j4ds.a9js.rnyn.webview.ScrollWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void spinnerChoiceFromItsDialogIsSelected() {
        SpinnerPopup spinner = new SpinnerPopup(activity);
        spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, new String[]{"one", "two", "three"}));
        spinner.setPrompt("Pick");
        spinner.performClick();
        PopupDialog dialog = (PopupDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(TestSupport.findByText(dialog.getWindow().getDecorView(), "Pick"));
        dialog.controller.listView.performItemClick(null, 2, 2);
        assertEquals(2, spinner.getSelectedItemPosition());
        assertFalse(dialog.isShowing());
    }

    private static boolean dragDisallowsParent(View web, float startX) {
        boolean[] disallowed = new boolean[1];
        FrameLayout parent = new FrameLayout(web.getContext()) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                disallowed[0] = disallow;
            }
        };
        parent.addView(web);
        web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, startX, 50, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, startX + 300, 50, 0));
        parent.removeView(web);
        return disallowed[0];
    }

    @Test
    public void dragsFromTheLeftFifthGoToTheParent() {
        DialogHelper.screenWidth = 1000;
        AppWebView system = new AppWebView(activity, null) {
            @Override
            protected int computeHorizontalScrollRange() {
                return 300;
            }

            @Override
            protected int computeHorizontalScrollExtent() {
                return 100;
            }
        };
        assertFalse(dragDisallowsParent(system, 100));
        assertTrue(dragDisallowsParent(system, 500));
        assertFalse(system.canScrollHorizontally(-1));
        assertTrue(system.canScrollHorizontally(1));

        ScrollWebView x5 = new ScrollWebView(activity, null);
        assertFalse(dragDisallowsParent(x5, 100));
        assertTrue(dragDisallowsParent(x5, 500));
        assertFalse(x5.canScrollHorizontally(1));
    }
}
