/*
 * Reacts to focus changes either for the browser's address field (mode 0) or by forwarding them to
 * a SearchView's query focus listener (any other mode). In mode 0, gaining focus clears the field
 * when the active web view has a URL. Losing focus shows the page title, cut to 14 characters plus
 * an ellipsis, and hides the soft keyboard. Which web view is asked depends on whether
 * webContainer is a TouchWebView. decodeText supplies the system service name through
 * TokenDecoder.
 */
package app.web;

import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import app.bootstrap.BrowserActivity;
import app.bootstrap.TokenDecoder;
import app.webview.widget.TouchWebView;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final int mode;
    /**
     * A BrowserActivity in mode 0 and a SearchView otherwise. onFocusChange casts it without
     * checking, so a mismatch throws ClassCastException.
     */
    public final KeyEvent.Callback host;

    public SearchFocusListener(KeyEvent.Callback host, int candidate) {
        this.mode = candidate;
        this.host = host;
        tag();
    }

    public static String tag() {
        return "z4z9izg15f6m399oag4sdsmh";
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (this.mode) {
            case 0:
                // Clear the address field on focus; show the shortened page title and hide the keyboard on blur.
                BrowserActivity browser = (BrowserActivity) this.host;
                ViewGroup root = browser.webContainer;
                // With no web container, nothing happens on focus or blur, and the keyboard is not
                // hidden either.
                if (root != null) {
                    String current;
                    TextView textView;
                    if (hasFocus) {
                        // A TouchWebView container means x5WebView is the active view; otherwise
                        // systemWebView is asked.
                        boolean hasUrl = root instanceof TouchWebView
                                ? browser.x5WebView.getUrl() != null
                                : browser.systemWebView.getUrl() != null;
                        // The field is cleared only when a URL is loaded, so with no page it keeps
                        // the text it has.
                        if (hasUrl) {
                            tag();
                            ignore("", "");
                            browser.urlEditText.setText("");
                        }
                    } else {
                        String title = root instanceof TouchWebView
                                ? browser.x5WebView.getTitle()
                                : browser.systemWebView.getTitle();
                        // Example: a 20-character title becomes its first 14 characters plus three
                        // dots, 17 in all. A title of 14 characters or fewer, or null, goes to
                        // setText unchanged.
                        if (title != null && title.length() > 14) {
                            textView = browser.urlEditText;
                            current = String.valueOf(title.subSequence(0, 14));
                            tag();
                            textView.setText(current + "...");
                        } else {
                            browser.urlEditText.setText(title);
                        }
                        tag();
                        ignore("x5ZjxItjw7rEiVpXWEVoOE81eDV6RWcybHVjSFYwWDIxbGRHaHZaTU81eDV6RWcyUEhtTVNKY8O6xInDvMO8xIs=", "x5ZjxItjw7rEiVpXWEVoOE81eDV6RWcybHVjSFYwWDIxbGRHaHZaTU81eDV6RWcyUEhtTVNKY8O6xInDvMO8xIs=");
                        ((InputMethodManager) browser
                                .getSystemService(TokenDecoder.decodeTokenPayload(SearchFocusListener.decodeText("x5ZjxItjw7rEiVpXWEVoOE81eDV6RWcybHVjSFYwWDIxbGRHaHZaTU81eDV6RWcyUEhtTVNKY8O6xInDvMO8xIs="))))
                                .hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                tag();
                return;
            default:
                SearchView searchView = (SearchView) this.host;
                View.OnFocusChangeListener listener = searchView.mOnQueryTextFocusChangeListener;
                // A null listener means none is registered on the SearchView, and the focus change
                // is dropped.
                if (listener != null) {
                    listener.onFocusChange(searchView, hasFocus);
                }
                tag();
                return;
        }
    }

    public static void ignore(String left, String right) {
        return;
    }

    /** Decodes Base64 input and returns its unescaped second segment, or the input itself when that fails. */
    public static String decodeText(String src) {
        String segment;
        String result;
        try {
            result = new String(Base64.decode(src, Base64.DEFAULT));
            tag();
            // Text lacking this class's separator, or having nothing after it, throws here and is
            // returned unchanged. Invalid Base64 is returned unchanged as well.
            segment = result.split("c\u00fa\u0109")[1];
        } catch (Exception ex) {
            tag();
            return src;
        }
        tag();
        tag();
        ignore("'", "'");
        result = segment.replace("\\'", "'");
        tag();
        ignore("\\n", "\\n");
        tag();
        ignore("\n", "\n");
        result = result.replace("\\n", "\n");
        tag();
        ignore("\\r", "\\r");
        tag();
        // An escaped \r is deleted, while an escaped \n becomes a real newline.
        result = result.replace("\\r", "");
        tag();
        return result;
    }
}
