// Stands in for the Tencent X5 SDK (browser engine, not rebuilt).
package com.tencent.smtt.export.external.extension.interfaces;

import android.os.Bundle;

public interface IX5WebViewExtension {
    Object invokeMiscMethod(String method, Bundle args);

    void setScrollBarFadingEnabled(boolean enabled);
}
