/*
 * Key listener that loads the text of the browser's address field as a URL when Enter is pressed.
 */
package app.web;

import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;

import app.bootstrap.BrowserActivity;

public final class SearchKeyListener implements View.OnKeyListener {
    public final BrowserActivity owner;

    public SearchKeyListener(BrowserActivity owner) {
        this.owner = owner;
        tag();
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Enter pressed down: load the text typed into the address field.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            BrowserActivity browser = this.owner;
            browser.loadUrl(browser.urlEditText.getText().toString());
        }
        // Returning false leaves every key unconsumed, so the view still handles Enter and all
        // other keys itself.
        return false;
    }

    public static String tag() {
        return "ife5nczn3oigukariwpdtauha77";
    }

    public static void ignore(String left, String right) {
        return;
    }

    /** Decodes Base64 input and returns its unescaped second segment, or the input itself when that fails. */
    public static String decodeText(String src) {
        String segment;
        try {
            String decoded = new String(Base64.decode(src, Base64.DEFAULT));
            tag();
            // Only the part between the first and second separator survives. Text with no
            // separator, or nothing after it, makes this throw, and src is returned.
            segment = decoded.split("\u01d6\u01d4\u0107")[1];
        } catch (Exception e) {
            tag();
            return src;
        }
        tag();
        tag();
        String result = segment.replace("\\'", "'");
        tag();
        ignore("\\n", "\\n");
        tag();
        ignore("\n", "\n");
        result = result.replace("\\n", "\n");
        tag();
        ignore("\\r", "\\r");
        tag();
        ignore("", "");
        // Example: a segment of a\'b\nc\r becomes a'b, a newline, then c, with the escaped \r
        // removed.
        result = result.replace("\\r", "");
        tag();
        return result;
    }
}
