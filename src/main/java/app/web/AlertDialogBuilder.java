/*
 * A Dialog that builds its content only in show(): the message, then a row with the negative
 * button before the positive one. Each button is hidden when its text is null. Clicks are not
 * handled inline; they become messages to a WebHandler that reaches this dialog only through a
 * weak reference set in each constructor.
 */
package app.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.dialog.WebHandler;

import java.lang.ref.WeakReference;

/** A dialog with a title, a message and two buttons, set through its fields before show(). */
public final class AlertDialogBuilder extends Dialog implements View.OnClickListener {
    public Activity activity;
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveText;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;
    public int width;
    public int height;
    /**
     * Set in show() and used by onClick to tell which button was pressed.
     */
    private Button positiveButton;
    /**
     * Because its target is a weak reference, queued messages do not keep the dialog reachable.
     */
    private final WebHandler buttonHandler = new WebHandler();

    public AlertDialogBuilder(Activity activity) {
        super(activity);
        this.activity = activity;
        buttonHandler.target = new WeakReference<DialogInterface>(this);
    }

    public AlertDialogBuilder(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
        buttonHandler.target = new WeakReference<DialogInterface>(this);
    }

    /**
     * Shows a short toast; no dialog is involved.
     */
    public static void showError(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The fields must be set before this call. Each call rebuilds the whole layout from their
     * current values, so changed text shows on the next show().
     */
    @Override
    public void show() {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        // The padding values are raw pixels, not density-independent units.
        content.setPadding(40, 30, 40, 20);
        setTitle(title);
        TextView messageView = new TextView(getContext());
        messageView.setText(message);
        content.addView(messageView);
        LinearLayout buttons = new LinearLayout(getContext());
        addButton(buttons, negativeText, negativeListener);
        positiveButton = addButton(buttons, positiveText, positiveListener);
        content.addView(buttons);
        setContentView(content);
        super.show();
    }

    private Button addButton(LinearLayout buttons, CharSequence text, DialogInterface.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        // The listener rides in the view's tag so onClick can pass it on; a null listener means
        // the click only dismisses.
        button.setTag(listener);
        button.setOnClickListener(this);
        // GONE hides a button with null text and frees its space in the row.
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        buttons.addView(button);
        return button;
    }

    @Override
    public void onClick(View view) {
        // As AlertDialog does: the button's message is handled on the main thread, then the dismiss.
        if (view.getTag() != null) {
            // The message's what is BUTTON_POSITIVE or BUTTON_NEGATIVE, and its obj is the
            // listener, so the handler knows what to call.
            Message.obtain(buttonHandler, view == positiveButton ? BUTTON_POSITIVE : BUTTON_NEGATIVE, view.getTag()).sendToTarget();
        }
        // Sent on every click, even without a listener, with this dialog as obj and what set to 1.
        Message.obtain(buttonHandler, 1, this).sendToTarget();
    }
}
