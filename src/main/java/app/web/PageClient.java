package app.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.settings.BrowserSettings;
import app.bootstrap.BrowserActivity;
import app.bootstrap.TokenDecoder;
import app.dialog.AppUtils;
import app.webview.WebViewConfigurator;

public final class PageClient extends WebViewClient {
	public final Object target;
	public final int mode;

	public PageClient(int mode, Object target) {
		super();
		this.mode = mode;
		this.target = target;
		String tag = tag();
	}

	
	
	public static String decodePayload(String encoded) {
		String payload;
		try {
			String decoded = new String(Base64.decode(encoded, Base64.DEFAULT));
			tag();
			payload = decoded.split("")[1];
		} catch (Exception e) {
			tag();
			return encoded;
		}

		tag();
		trace("\\'", "\\'");
		tag();
		String result = payload.replace("\\'", "\'");
		tag();
		trace("", "");
		tag();
		trace("\n", "\n");
		result = result.replace("", "\n");
		tag();
		trace("", "");
		tag();
		result = result.replace("", "");
		tag();
		return result;
	}
	

	public static String tag() {
		return ""+""+""+""+"";
	}

	public static void trace(String first, String second) {

	}


	@Override
	public final void onPageFinished(WebView view, String url) {
		switch (mode) {
			case 0: {
				super.onPageFinished(view, url);
				String homeUrl = BrowserSettings.homeUrl;
				tag();
				if ("".equals(homeUrl)) {
					Bitmap bitmap = view.getDrawingCache();
					if (bitmap != null) {
						AppUtils.applyStatusBarColor((BrowserActivity) target, bitmap.getPixel(100, 3));
					}
				}

				((BrowserActivity) target).delayedHandler.sendEmptyMessageDelayed(0, 5000L);
				if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
					((BrowserActivity) target).updateNavigationButtons();
				}

				if (!"".equals(BrowserSettings.startupScript)) {
					((BrowserActivity) target).x5WebView.evaluateJavascript(BrowserSettings.startupScript, null);
				}

				WebView webView;
				if (!BrowserSettings.skipDefaultScript) {
					webView = ((BrowserActivity) target).x5WebView;
					tag();
					webView.evaluateJavascript(TokenDecoder.decodeTokenPayload(decodePayload("")), null);
				}

				webView = ((BrowserActivity) target).x5WebView;
				tag();
				String baseScript = TokenDecoder.decodeTokenPayload(decodePayload(""));
				StringBuilder script = new StringBuilder(baseScript);
				String extraScript;
				if (BrowserSettings.includeExtraScript) {
					tag();
					extraScript = TokenDecoder.decodeTokenPayload(decodePayload(""));
				} else {
					extraScript = "";
				}

				script = script.append(extraScript);
				tag();
				webView.evaluateJavascript(script.append(TokenDecoder.decodeTokenPayload(decodePayload(""))).toString(), null);
				tag();
				break;
			}

			default:
				((WebViewConfigurator) target).progressBar.setVisibility(View.GONE);
				((WebViewConfigurator) target).webView.setVisibility(View.VISIBLE);
				if (((WebViewConfigurator) target).host != null) {
					((WebViewConfigurator) target).host.navigateTo(view.getTitle());
				}

				super.onPageFinished(view, url);
				tag();
				break;
		}
	}

	@Override
	public  void onPageStarted(WebView view, String url, Bitmap favicon) {
		switch (mode) {
			case 1:
				if (((WebViewConfigurator) target).host != null) {
					((WebViewConfigurator) target).host.navigateTo(url);
				}
				String tag2 = tag();
				break;

			default:
				super.onPageStarted(view, url, favicon);
				String tag3 = tag();
				break;
		}
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		switch (mode) {
			case 0:
				handler.cancel();
				String tag = tag();
				break;


			default:
				handler.cancel();
				String tag3 = tag();
				break;
		}
	}

	
	@Override
	public  WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		switch (mode) {
			case 1:
				String tag = tag();
				return null;
			default:
				WebResourceResponse response = super.shouldInterceptRequest(view, url);
				String tag2 = tag();
				return response;
		}
	}

	@Override
	public  boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		switch (mode) {
			case 1:
				return shouldOverrideUrlLoading(view, request.getUrl().toString());
			default:
				return super.shouldOverrideUrlLoading(view, request);
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		switch (mode) {
			case 0: {
				String lowerUrl = url.toLowerCase();
				boolean handled = true;
				if (BrowserActivity.isHttpScheme((BrowserActivity) target, lowerUrl)) {
					String keywords = BrowserSettings.urlPatterns;
					tag();
					if (!keywords.equals("")) {
						String allKeywords = BrowserSettings.urlPatterns;
						tag();
						String[] keywordList = allKeywords.split(",");
						int count = keywordList.length;
						int index = 0;

						while (true) {
							if (index >= count) {
								BrowserActivity.openWithBrowserApp(((BrowserActivity) target).currentActivity, url);
								return handled;
							}

							String keyword = keywordList[index];
							if (url.toLowerCase().contains(keyword.toLowerCase())) {
								break;
							}

							++index;
						}
					}
					handled = false;
				} else {
					BrowserActivity.openIntentUri((BrowserActivity) target, url);
				}

				return handled;
			}

			default: {
				WebViewConfigurator configurator = (WebViewConfigurator) target;
				// URLs that stay in the web view, and failures, leave this block and restart the progress bar
				loadInView: {
					Uri uri;
					boolean matched;
					try {
						tag();
						if (url.startsWith(TokenDecoder.decodeTokenPayload(decodePayload("")))) {
							break loadInView;
						}
						tag();
						trace("", "");
						if (url.startsWith(TokenDecoder.decodeTokenPayload(decodePayload("")))) {
							break loadInView;
						}
						tag();
						if (url.startsWith("ftp")) {
							break loadInView;
						}
						uri = Uri.parse(url);
						if (TextUtils.isEmpty(uri.getScheme())) {
							break loadInView;
						}
						tag();
						matched = url.startsWith(TokenDecoder.decodeTokenPayload(decodePayload("")));
					} catch (Exception e) {
						break loadInView;
					}
					tag();
					String secondaryPrefix = TokenDecoder.decodeTokenPayload(decodePayload(""));
					try {
						if (!matched) {
							tag();
							trace("", "");
							if (!url.startsWith(TokenDecoder.decodeTokenPayload(decodePayload("")))) {
								tag();
								trace("", "");
								if (!url.startsWith("")) {
									tag();
									if (!url.startsWith(TokenDecoder.decodeTokenPayload(decodePayload("")))) {
										tag();
										if (!url.startsWith(TokenDecoder.decodeTokenPayload(decodePayload("")))) {
											tag();
											if (!url.startsWith(TokenDecoder.decodeTokenPayload(decodePayload("")))) {
												tag();
												if (!url.startsWith(TokenDecoder.decodeTokenPayload(decodePayload("")))) {
													tag();
													trace("", "");
													if (!url.startsWith(TokenDecoder.decodeTokenPayload(decodePayload("")))
															&& !url.startsWith(secondaryPrefix)) {
														tag();
														if (!url.startsWith(TokenDecoder.decodeTokenPayload(decodePayload("")))) {
															return true;
														}
													}
												}
											}
										}
									}
								}
							}
						}
						url.startsWith(secondaryPrefix);
						tag();
						trace("", "");
						String action = TokenDecoder.decodeTokenPayload(decodePayload(""));
						Intent intent = new Intent(action, uri);
						configurator.activity.startActivity(intent);
						return true;
					} catch (Exception e) {
						// the URL is loaded in the web view instead
					}
				}

				configurator.progressValue = 0;
				configurator.progressBar.setProgress(0);
				configurator.progressBar.setVisibility(View.VISIBLE);
				configurator.animateProgress(0, 95, 400);
				return false;
			}

		}
	}
}
