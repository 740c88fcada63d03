// Stands in for the Tencent X5 SDK (browser engine, not rebuilt).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
