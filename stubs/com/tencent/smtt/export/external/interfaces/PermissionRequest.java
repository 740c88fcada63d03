// Stands in for the Tencent X5 SDK (browser engine, not rebuilt).
package com.tencent.smtt.export.external.interfaces;

/** A page's request for resources; keeps what was granted. */
public class PermissionRequest {
    public final String[] resources;
    public String[] granted;

    public PermissionRequest(String... resources) {
        this.resources = resources;
    }

    public String[] getResources() {
        return resources;
    }

    public void grant(String[] resources) {
        granted = resources;
    }
}
