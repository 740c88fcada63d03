/*
 * Routes every back press through TaskRunnable kind 3; superOnBackPressed gives outside code
 * access to the platform's default back handling.
 */
package base;

import android.app.Activity;

import app.task.TaskRunnable;

public class BaseActivity extends Activity {

    @Override
    public void onBackPressed() {
        new TaskRunnable(3, this).run();
    }

    public void superOnBackPressed() {
        super.onBackPressed();
    }
}
