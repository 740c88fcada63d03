// Stands in for the Tencent X5 SDK (browser engine, not rebuilt).
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();
}
