/*
 * Text watcher for either the browser's address field (mode 0) or a SearchView's query field (any
 * other mode). In the SearchView mode, each change stores the current query and refreshes the
 * submit, voice, go and close buttons and the submit area. The host is cast to the type its mode
 * needs without a check.
 */
package app.web;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import app.bootstrap.BrowserActivity;

public final class SearchTextWatcher implements TextWatcher {
    public final int mode;
    /**
     * A BrowserActivity for mode 0 and a SearchView otherwise. A mismatch throws
     * ClassCastException in the method that casts it.
     */
    public final KeyEvent.Callback host;

    public SearchTextWatcher(KeyEvent.Callback host, int mode) {
        this.mode = mode;
        this.host = host;
        tag();
    }

    public static String tag() {
        return "olsjbb9c2615zmq1tqqgjh0h3";
    }

    public void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0:
                BrowserActivity browser = (BrowserActivity) this.host;
                String current = browser.urlEditText.getText() != null ? browser.urlEditText.getText().toString() : null;
                if (current != null) {
                    String input = browser.urlEditText.getText().toString();
                    tag();
                    ignore("", "");
                    input.equalsIgnoreCase("");
                }
                tag();
                return;
            default:
                tag();
                return;
        }
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (this.mode) {
            default:
                tag();
                return;
        }
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.mode) {
            case 0:
                break;
            default:
                // Refresh the search view's buttons for the current query text.
                SearchView view = (SearchView) this.host;
                // mUserQuery is assigned the field's text in the same expression that tests it, so
                // the stored query and the emptiness check see the same value. isEmpty treats both
                // null and length 0 as empty.
                boolean empty = TextUtils.isEmpty(view.mUserQuery = view.mSearchSrcTextView.getText());
                // The submit button is updated as enabled for a non-empty query.
                view.updateSubmitButton(!empty);
                // The voice button is shown only when it is enabled, the view is not iconified,
                // and the query is empty; the go button is hidden in that case and otherwise left
                // as it was.
                int visibility = View.GONE;
                if (view.mVoiceButtonEnabled && !view.mIconified && empty) {
                    view.mGoButton.setVisibility(View.GONE);
                    visibility = View.VISIBLE;
                }
                // The voice button is set to VISIBLE or GONE on every change, so its earlier state
                // never lingers.
                view.mVoiceButton.setVisibility(visibility);
                // The close button and submit area are refreshed after the voice and go buttons
                // change, so the submit area sees their final visibility.
                view.updateCloseButton();
                view.updateSubmitArea();
                charSequence.toString();
                break;
        }
        tag();
    }

    public static void ignore(String left, String right) {
        return;
    }

    /** Decodes Base64 input and returns its unescaped second segment, or the input itself when that fails. */
    public static String decodeText(String src) {
        String unescaped;
        try {
            String result = new String(Base64.decode(src, Base64.DEFAULT));
            tag();
            ignore("\u016bf\u010d", "\u016bf\u010d");
            // String.split drops trailing empty strings, so decoded text that ends right at the
            // separator has no parts[1]. The exception that follows returns src unchanged.
            String[] parts = result.split("\u016bf\u010d");
            unescaped = parts[1];
        } catch (Exception ex) {
            tag();
            return src;
        }
        tag();
        ignore("\\'", "\\'");
        tag();
        String result = unescaped.replace("\\'", "'");
        tag();
        ignore("\\n", "\\n");
        tag();
        result = result.replace("\\n", "\n");
        tag();
        ignore("\\r", "\\r");
        tag();
        // Escaped quotes and newlines are restored, and escaped \r sequences are removed.
        result = result.replace("\\r", "");
        tag();
        return result;
    }
}
