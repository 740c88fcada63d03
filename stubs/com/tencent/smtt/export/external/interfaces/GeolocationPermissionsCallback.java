// Stands in for the Tencent X5 SDK (browser engine, not rebuilt).
package com.tencent.smtt.export.external.interfaces;

public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}
