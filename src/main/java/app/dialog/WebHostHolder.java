/*
 * Wraps a BrowserActivity reference in a single final field so it can be passed around.
 */
package app.dialog;

import app.bootstrap.BrowserActivity;

public final class WebHostHolder {
    public final BrowserActivity host;

    public WebHostHolder(BrowserActivity host) {
        this.host = host;
    }
}
