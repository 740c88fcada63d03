/*
 * Handles the scanner screen's buttons, with kind picking the action: pick a gallery image under
 * request code 100, toggle the flash, or close the activity.
 */
package click;

import android.content.Intent;
import android.view.View;

import j4ds.a9js.rnyn.scanner.activity.CameraActivity;

// Buttons of the scanner screen. 0: pick an image from the gallery, 1: flash on/off, 2: close.
public final class ClickListener implements View.OnClickListener {
    public final CameraActivity activity;
    public final int kind;

    public ClickListener(CameraActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // onActivityResult reads request code 100.
                this.activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 100);
                break;
            case 1:
                // toggleFlash is called after the flip, so it sees the new value of flashOn.
                this.activity.flashOn = !this.activity.flashOn;
                this.activity.toggleFlash();
                break;
            // Any kind other than 0 or 1 closes the scanner screen.
            default:
                this.activity.finish();
                break;
        }
    }
}
