/*
 * Handles two dialog roles chosen by the constructor: kind 0 checks a trial code typed into an
 * EditText, and kind 1 shows a spinner's choices as a single-choice popup dialog. For kind 0,
 * onClick splits the code into a six-character check value and an optional hex day count. It then
 * stores an expiry date and a device ID in the activity's private preferences and shows a result
 * AlertDialog. For kind 1, setAdapter must be called before showAt, which builds the PopupDialog
 * and keeps it in view so that onClick, dismiss and isShowing can use it. Message, key and tag
 * texts come from decodeText passed through TokenDecoder.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertController.RecycleListView;

import alert.DialogParams;
import alert.PopupDialog;
import app.bootstrap.BrowserActivity;
import app.bootstrap.TokenDecoder;
import alert.DialogBuilder;
import util.MimeTypes;
import app.web.DialogButtonListener;
import widget.ListItemAdapter;
import widget.SpinnerPopup;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import widget.PopupDelegate;
import widget.ViewHelper;

// kind 0: コード入力ダイアログのボタン処理、kind 1: スピナー用のダイアログポップアップ
public final class TrialDialogHandler implements DialogInterface.OnClickListener, PopupDelegate {
    /**
     * Fixed by the constructor used; onClick runs the code-check branch for 0 and the spinner
     * branch for any other value.
     */
    public final int kind;
    /**
     * Holds the trial-code EditText for kind 0, or for kind 1 the PopupDialog created by showAt,
     * which is null before showAt and after dismiss.
     */
    public KeyEvent.Callback view;
    /**
     * The BrowserActivity for kind 0; for kind 1 the CharSequence title from setTitle, cast back
     * in getTitle and showAt.
     */
    public Object title;
    /**
     * The password EditText for kind 0; for kind 1 the ListItemAdapter from setAdapter, which
     * showAt requires to be non-null.
     */
    public Object input;
    /**
     * For kind 0, the URL string appended to the password before hashing; for kind 1, the
     * SpinnerPopup whose selection a tap updates.
     */
    public final Object data;

    public TrialDialogHandler(EditText trialEdit, BrowserActivity signerActivity, EditText passwordEdit, String keySubmissionURL) {
        kind = 0;
        this.view = trialEdit;
        this.title = signerActivity;
        this.input = passwordEdit;
        this.data = keySubmissionURL;
        marker();
    }

    /**
     * Leaves view, title and input null; setTitle and setAdapter fill title and input before
     * showAt can display anything.
     */
    public TrialDialogHandler(SpinnerPopup value) {
        kind = 1;
        this.data = value;
        marker();
    }

    public static String decodeText(String text) {
        String result;
        // Any exception while decoding or while picking element 1 of the split result makes the
        // method return the input text unchanged.
        try {
            byte[] data = Base64.decode(text, Base64.DEFAULT);
            // The bytes are turned into text with the platform default charset.
            String decoded = new String(data);
            marker();
            result = decoded.split("")[1];
        } catch (Exception e) {
            marker();
            return text;
        }
        marker();
        trace("\\'", "\\'");
        marker();
        // Turns each backslash-quote pair into a plain single quote.
        result = result.replace("\\'", "\'");
        marker();
        marker();
        result = result.replace("", "\n");
        marker();
        trace("", "");
        marker();
        trace("", "");
        result = result.replace("", "");
        marker();
        return result;
    }

    // 何もしない
    public static void trace(String x, String y) {
    }

    public static String marker() {
        return "";
    }

    @Override
    public void dismiss() {
        // Clearing view after dismissing makes isShowing report false and makes a repeated dismiss
        // do nothing.
        PopupDialog d = (PopupDialog) view;

        if (d != null) {
            d.dismiss();
            view = null;
        }
        marker();
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, final int which) {
        // In kind 0 the which argument is ignored; the check uses only the text fields.
        switch (kind) {
            case 0:
                // Trimmed so that surrounding spaces do not shift the six-character split below.
                String trialCodeValue = ((EditText) view).getText().toString().trim();
                int trialCodeSize = trialCodeValue.length();

                Activity signerActivity = ((BrowserActivity) title);

                marker();
                String errorText = TokenDecoder.decodeTokenPayload(decodeText(""));
                marker();
                trace("", "");
                String doneText = TokenDecoder.decodeTokenPayload(decodeText(""));
                marker();
                trace("", "");
                String title = TokenDecoder.decodeTokenPayload(decodeText(""));
                String message;

                // 先頭6文字が認証コード、7文字目以降は有効日数×23の16進数
                if (trialCodeSize > 6) {
                    String variable = trialCodeValue.substring(6);
                    trialCodeValue = trialCodeValue.substring(0, 6);
                    Calendar calendar = Calendar.getInstance();
                    marker();
                    String exipiryDate = TokenDecoder.decodeTokenPayload(decodeText(""));
                    // The start date comes from a decoded payload parsed with the Date(String)
                    // constructor.
                    calendar.setTime(new Date(exipiryDate));
                    // Example: code "abc12345" keeps "abc123" and parses "45" as 0x45 = 69; 69 %
                    // 23 == 0 gives 3 days. A suffix that is not hex, or not a multiple of 23,
                    // leaves -1, which moves the date one day back.
                    int calendarDay = -1;
                    try {
                        int expiryInt = Integer.parseInt(variable, 16);

                        if (expiryInt % 23 == 0) {
                            calendarDay = expiryInt / 23;
                        }
                    } catch (NumberFormatException nfe) {
                        // 数字のフォーマットが異なる場合に例外処理
                    }

                    calendar.add(Calendar.DAY_OF_YEAR, calendarDay);

                    Date cval = calendar.getTime();
                    // 現在時刻とみる

                    Date now = new Date();

                    // An expiry at or before the current time ends the click here with the error
                    // dialog, before the password hash is checked.
                    if (cval.compareTo(now) <= 0) {
                        AlertDialog alertDialog = new AlertDialog.Builder(signerActivity).create();
                        alertDialog.setMessage(errorText);
                        alertDialog.setTitle(title);
                        alertDialog.setCancelable(false);
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, doneText, new DialogButtonListener(6));
                        alertDialog.show();
                        marker();
                        return;
                    }
                    int key = MimeTypes.mode;

                    // The expiry date is written here, before the hash comparison, so it is stored
                    // even when the code then fails to match.
                    SharedPreferences mSharedPreferences = signerActivity.getPreferences(Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    marker();
                    editor.putString(TokenDecoder.decodeTokenPayload(decodeText("")), calendar.getTime().toString());
                    editor.commit();
                    marker();
                    trace("", "");
                    // CalendarをSimpleDateFormatで書式化する

                    message = TokenDecoder.decodeTokenPayload(decodeText(""));
                    StringBuilder strinfBuilder = new StringBuilder(message);
                    marker();
                    trace("", "");
                    message = TokenDecoder.decodeTokenPayload(decodeText(""));
                    // The formatted expiry date is placed between two decoded text pieces to build
                    // the success message.
                    SimpleDateFormat sdf = new SimpleDateFormat(message);
                    Date date = calendar.getTime();
                    String bufText = sdf.format(date);

                    strinfBuilder.append(bufText);
                    marker();
                    trace("", "");
                    message = strinfBuilder.append(TokenDecoder.decodeTokenPayload(decodeText(""))).toString();
                } else {
                    marker();
                    trace("", "");
                    // Without a day suffix the success message is a fixed decoded text and no
                    // expiry date is stored.
                    message = TokenDecoder.decodeTokenPayload(decodeText(""));
                }

                String passwordFieldValue = ((EditText) input).getText().toString();
                // The password and the URL are joined and hashed; the first six hex characters of
                // the hash must equal the code, so a code shorter than six characters never
                // matches.
                String passSwordWithSignedLocalization = passwordFieldValue + (String) data;
                String recentLocalizationHash = null;

                // 連結した文字列のハッシュの先頭6桁がコードと一致するか確認する
                try {
                    marker();
                    MessageDigest md = MessageDigest.getInstance("");
                    md.update(passSwordWithSignedLocalization.getBytes());

                    byte[] b = md.digest();
                    StringBuilder sb = new StringBuilder();
                    int i;
                    for (i = 0; i < b.length; i++) {
                        // Adding 0x100 forces three hex digits and substring(1) drops the leading
                        // 1, so byte 0x0a becomes "10a" and then "0a", giving two lowercase digits
                        // per byte.
                        sb.append(Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1));
                    }
                    recentLocalizationHash = sb.toString().substring(0, 6);

                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }

                // On a match a flag and the device ID are saved and a dialog with listener 7 is
                // shown; otherwise the error text appears with listener 8.
                if (recentLocalizationHash.equals(trialCodeValue)) {

                    int key = MimeTypes.mode;
                    SharedPreferences mSharedPreferences = signerActivity.getPreferences(Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    marker();
                    String flagKey = TokenDecoder.decodeTokenPayload(decodeText(""));
                    marker();
                    editor.putString(flagKey, decodeText(""));
                    editor.commit();

                    //端末ID取得
                    String deviceId = AppUtils.getDeviceId(signerActivity);

                    // Preferences are reopened with a new editor for the device ID, which is
                    // committed separately from the flag.
                    mSharedPreferences = signerActivity.getPreferences(Context.MODE_PRIVATE);
                    editor = mSharedPreferences.edit();
                    marker();
                    trace("", "");
                    editor.putString(TokenDecoder.decodeTokenPayload(decodeText("")), deviceId);
                    editor.commit();
                    AlertDialog alertDialog = new AlertDialog.Builder(signerActivity).create();
                    alertDialog.setMessage(message);
                    alertDialog.setTitle(title);
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, doneText, new DialogButtonListener(7));
                    alertDialog.show();
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(signerActivity).create();
                    alertDialog.setMessage(errorText);
                    alertDialog.setTitle(title);
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, doneText, new DialogButtonListener(8));
                    alertDialog.show();
                }

                marker();
                return;
            default:
                SpinnerPopup popup = (SpinnerPopup) data;
                // The tapped position becomes the spinner selection before any listener runs, and
                // the popup is closed afterwards.
                popup.setSelection(which);

                // The item click is forwarded only when a listener is set, with a null view and
                // the adapter's id for that position.
                if (popup.getOnItemClickListener() != null)
                    popup.performItemClick(null, which, ((ListItemAdapter) input).getItemId(which));

                dismiss();

                marker();
        }
    }

    @Override
    public boolean isShowing() {
        // Reports false whenever no popup has been created or the last one was dismissed.
        Dialog d = (PopupDialog) view;

        return d != null ? d.isShowing() : false;
    }

    @Override
    public void reportError(int resid) {
        // Logs a decoded tag and message; resid is not used in the output.
        marker();
        trace("", "");
        String tag = TokenDecoder.decodeTokenPayload(decodeText(""));
        marker();
        String message = TokenDecoder.decodeTokenPayload(decodeText(""));
        Log.e(tag, message);
        marker();
    }

    @Override
    public int getHorizontalOffset() {
        // No horizontal offset is applied; always 0.
        return 0;
    }

    @Override
    public void showAt(int top, int left) {
        // Nothing is shown until setAdapter has supplied the list adapter.
        if (input == null) {
            marker();
        } else {
            SpinnerPopup t = ((SpinnerPopup) data);
            DialogBuilder lb = new DialogBuilder(t.getPopupContext());
            CharSequence target = (CharSequence) title;
            DialogParams params = lb.params;
            // A null title leaves the builder's title unset.
            if (target != null) {
                params.title = target;
            }
            ListItemAdapter adapter = (ListItemAdapter) input;
            // The spinner's current position is pre-checked in the single-choice list.
            int checkedItem = t.getSelectedItemPosition();
            params.adapter = adapter;
            // This handler becomes the click listener, so taps reach onClick's spinner branch.
            params.onClickListener = this;
            params.checkedItem = checkedItem;
            params.singleChoice = true;
            PopupDialog dialog = lb.create();
            // Kept in view so that dismiss and isShowing act on this dialog.
            view = dialog;
            RecycleListView listView = dialog.controller.listView;
            // The list view is placed using the top and left values passed in.
            ViewHelper.applyTop(listView, top);
            ViewHelper.applyLeft(listView, left);
            ((PopupDialog) view).show();
            marker();
        }


    }

    @Override
    public int getVerticalOffset() {
        // No vertical offset is applied; always 0.
        return 0;
    }

    @Override
    public Drawable getIcon() {
        marker();
        // No icon is provided.
        return null;
    }

    @Override
    public CharSequence getTitle() {
        CharSequence result = (CharSequence) title;
        marker();
        return result;
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        marker();
    }

    @Override
    public void reportIconError(Drawable icon) {
        // Logs a decoded tag and message; the icon argument is not used.
        marker();
        String tag = TokenDecoder.decodeTokenPayload(decodeText(""));
        marker();
        trace("", "");
        String message = TokenDecoder.decodeTokenPayload(decodeText(""));
        Log.e(tag, message);
        marker();
    }

    @Override
    public void reportSelectionError(int selection) {
        // Logs a decoded tag and message; the selection value is not included.
        marker();
        trace("", "");
        String tag = TokenDecoder.decodeTokenPayload(decodeText(""));
        marker();
        trace("", "");
        String message = TokenDecoder.decodeTokenPayload(decodeText(""));
        Log.e(tag, message);
        marker();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Cast to ListItemAdapter here, so any other ListAdapter type fails at this call.
        this.input = (ListItemAdapter) adapter;
        marker();
    }

    @Override
    public void reportHorizontalError(int offset) {
        // Logs a decoded tag and message; the offset value is not included.
        marker();
        trace("", "");
        String tag = TokenDecoder.decodeTokenPayload(decodeText(""));
        marker();
        String message = TokenDecoder.decodeTokenPayload(decodeText(""));
        Log.e(tag, message);
        marker();
    }
}
