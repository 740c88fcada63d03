/*
 * Declares no methods; types use it only as a shared type.
 */
package com.app.client;

public interface WebViewPage {
}
