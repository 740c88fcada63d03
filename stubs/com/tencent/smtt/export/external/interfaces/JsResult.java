// Stands in for the Tencent X5 SDK (browser engine, not rebuilt).
package com.tencent.smtt.export.external.interfaces;

/** Records how the page's JS dialog was answered. */
public class JsResult {
    public boolean confirmed, cancelled;

    public void confirm() {
        confirmed = true;
    }

    public void cancel() {
        cancelled = true;
    }
}
