/*
 * Main browser screen. onCreate wires the address field, the navigation and action buttons and a
 * fullscreen-hint popup, then queues message 1 to a WebHandler and shows an input dialog. Page
 * calls go to one of two views, chosen by whether webContainer is a TouchWebView (x5WebView) or
 * not (systemWebView). The three file-chooser callbacks are shared state: they are set outside
 * this class and answered and cleared by deliverFile. Static helpers send http(s) URLs to a
 * download task and other schemes to outside apps.
 */
package app.bootstrap;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.client.R;
import com.app.client.WebViewPage;

import app.dialog.AppUtils;
import app.dialog.DialogHelper;
import app.dialog.WebHandler;
import app.settings.BrowserSettings;
import app.web.BrowserActionListener;
import app.web.FilePickerListener;
import app.web.PopupCountdownTimer;
import app.web.SearchFocusListener;
import app.web.SearchKeyListener;
import app.web.SearchTextWatcher;
import app.web.UrlTitleTask;
import app.webview.widget.TouchWebView;
import base.BaseActivity;
import j4ds.a9js.rnyn.webview.AppWebView;
import j4ds.a9js.rnyn.webview.ScrollWebView;

/** The launcher activity: the address bar, the navigation buttons and the web view of the engine in use. */
public class BrowserActivity extends BaseActivity implements WebViewPage {
    /**
     * Request code for the file picker; onActivityResult only acts on results that carry it.
     */
    public static final int FILE_CHOOSER_REQUEST = 1;

    public Activity currentActivity;
    public Handler uiHandler;
    /**
     * Created in onCreate and sent message 1 at once.
     */
    public WebHandler delayedHandler;
    /**
     * Its type decides the engine for every call below: a TouchWebView means x5WebView is used,
     * anything else means systemWebView.
     */
    public ViewGroup webContainer;
    /**
     * Only one of these two views is used at a time, per usesX5().
     */
    public ScrollWebView x5WebView;
    public AppWebView systemWebView;
    public ProgressBar progressBar;
    public EditText urlEditText;
    public TextView hintText;
    public View backButton;
    public View forwardButton;
    public View loadingView;
    public View bottomLeftButton;
    public View bottomCenterButton;
    public View bottomRightButton;
    public View offlineLayout;
    public View fullscreenContainer;
    public WebView offlineWebView;
    public PopupWindow menuPopup;
    /**
     * Set by loadUrl before the view is asked to load.
     */
    public String currentUrl;
    /**
     * Pending chooser callbacks. The X5 single-file one takes one Uri, and the other two take an
     * array.
     */
    public com.tencent.smtt.sdk.ValueCallback<Uri> filePathCallbackX5;
    public com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback;
    public ValueCallback<Uri[]> filePathCallbackSystem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        currentActivity = this;
        // Stored statically before any dialog is built, for DialogHelper's users.
        DialogHelper.screenWidth = getResources().getDisplayMetrics().widthPixels;
        uiHandler = new Handler(Looper.getMainLooper());
        urlEditText = findViewById(R.id.url_edit);
        // The 0 passed to the focus listener and the text watcher selects their behaviour inside
        // those classes.
        urlEditText.setOnKeyListener(new SearchKeyListener(this));
        urlEditText.setOnFocusChangeListener(new SearchFocusListener(this, 0));
        urlEditText.addTextChangedListener(new SearchTextWatcher(this, 0));
        hintText = findViewById(R.id.hint_text);
        backButton = findViewById(R.id.back_button);
        forwardButton = findViewById(R.id.forward_button);
        loadingView = findViewById(R.id.loading_view);
        bottomLeftButton = findViewById(R.id.bottom_left_button);
        bottomCenterButton = findViewById(R.id.bottom_center_button);
        bottomRightButton = findViewById(R.id.bottom_right_button);
        offlineLayout = findViewById(R.id.offline_layout);
        fullscreenContainer = findViewById(R.id.fullscreen_container);
        offlineWebView = findViewById(R.id.offline_web_view);
        // Each button gets its own BrowserActionListener with an action code. Buttons doing the
        // same thing share a code, e.g. exit_button and offline_exit_button both use 9.
        listen(R.id.back_button, 4);
        listen(R.id.forward_button, 5);
        listen(R.id.reload_button, 7);
        listen(R.id.go_button, 8);
        listen(R.id.exit_button, 9);
        listen(R.id.landscape_button, 3);
        listen(R.id.portrait_button, 6);
        listen(R.id.scan_button, 10);
        listen(R.id.continue_button, 12);
        listen(R.id.offline_exit_button, 9);
        listen(R.id.network_button, 11);
        listen(R.id.details_button, 13);
        listen(R.id.close_button, 0);
        // The popup holds only a text view with the fullscreen hint; it is created once and kept
        // in menuPopup.
        TextView popupText = new TextView(this);
        popupText.setText(R.string.fullscreen_hint);
        menuPopup = new PopupWindow(popupText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        delayedHandler = new WebHandler(this);
        // The message is queued to the handler rather than handled inside onCreate.
        delayedHandler.sendEmptyMessage(1);
        // With skipHomePage set, a countdown timer also starts at launch.
        if (BrowserSettings.skipHomePage) {
            new PopupCountdownTimer(this, 0).start();
        }
        AppUtils.showInputDialog(this, "", "");
    }

    /**
     * Every id must exist in activity_browser, or findViewById returns null and setting the
     * listener throws.
     */
    private void listen(int id, int action) {
        findViewById(id).setOnClickListener(new BrowserActionListener(this, action));
    }

    /**
     * Checked on each call, so replacing webContainer switches every engine call below.
     */
    private boolean usesX5() {
        return webContainer instanceof TouchWebView;
    }

    /**
     * Only the view of the engine in use is told to load; the other view is left untouched.
     */
    public void loadUrl(String url) {
        currentUrl = url;
        if (usesX5()) {
            x5WebView.loadUrl(url);
        } else {
            systemWebView.loadUrl(url);
        }
    }

    /**
     * BrowserSettings.homeUrl defaults to about:blank.
     */
    public void loadHomePage() {
        loadUrl(BrowserSettings.homeUrl);
    }

    /**
     * Progress is a percentage from 0 to 100 and starts empty.
     */
    public void initProgressBar() {
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setMax(100);
        progressBar.setProgress(0);
    }

    // Shows a URL or a title in the address field.
    public void navigateTo(String text) {
        urlEditText.setText(text);
    }

    public void updateTitle(String title) {
        setTitle(title);
    }

    /**
     * Each button is enabled only when the engine in use has history in that direction, e.g. on
     * the first page the back button is disabled.
     */
    public void updateNavigationButtons() {
        backButton.setEnabled(usesX5() ? x5WebView.canGoBack() : systemWebView.canGoBack());
        forwardButton.setEnabled(usesX5() ? x5WebView.canGoForward() : systemWebView.canGoForward());
    }

    /**
     * Adds or clears the window's fullscreen flag; repeating the same value changes nothing.
     */
    public void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    // The app's own download and picture folders need no permission from Android 10 on.
    public boolean requestStoragePermission() {
        // Returns true at once on API 29 and up or when already granted. Otherwise it asks with
        // request code 2 and returns false, so callers must stop and let the user retry after
        // granting.
        if (Build.VERSION.SDK_INT >= 29
                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        return false;
    }

    // An http(s) URL asks to download it; any other goes to an app. False when nothing takes it.
    public boolean openUrlOrApp(Activity activity, String url) {
        if (isHttpScheme(this, url.toLowerCase())) {
            // runOnUiThread runs the task directly when already on the main thread, and posts it
            // otherwise.
            runOnUiThread(new UrlTitleTask(this, activity, url));
            return true;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A null resolve means no installed app takes the view intent, e.g. an unknown custom
        // scheme, and the caller gets false.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    public static boolean isHttpScheme(BrowserActivity activity, String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * Starts the parsed intent only if some app resolves it. A parse error or a failure to start
     * is caught, and nothing happens.
     */
    public static void openIntentUri(BrowserActivity activity, String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            // not a URI that an app can take
        }
    }

    /**
     * Does no resolve check first; when no app handles the URL, startActivity throws
     * ActivityNotFoundException, which is ignored.
     */
    public static void openWithBrowserApp(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // no browser app
        }
    }

    /**
     * Overwrites the current primary clip with a plain-text clip that has no label.
     */
    public void clearClipboard() {
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, ""));
    }

    public void handleExitPress() {
        finish();
    }

    public void initSdksAndPermissions() {
        AppUtils.ensurePermissions(this);
    }

    /**
     * Both checks are needed: x5WebView may be null, and getX5WebViewExtension may return null.
     */
    public void setX5ExtensionOptions() {
        if (x5WebView != null && x5WebView.getX5WebViewExtension() != null) {
            x5WebView.getX5WebViewExtension().setScrollBarFadingEnabled(false);
        }
    }

    // The page's file chooser: pick a file, or give the page none.
    public void showMenuDialog() {
        // Not cancelable, so Back or an outside touch cannot close it; one of the two
        // FilePickerListener kinds handles every exit.
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.choose_file, new FilePickerListener(this, 0))
                .setNegativeButton(R.string.cancel, new FilePickerListener(this, 1))
                .setCancelable(false)
                .show();
    }

    // Hands the picked file, or null, to the chooser callback that is waiting, once.
    public void deliverFile(Uri uri) {
        // The array callbacks get a one-element array, or null for no file. The X5 callback gets
        // the Uri itself.
        if (filePathCallbackSystem != null) {
            filePathCallbackSystem.onReceiveValue(uri == null ? null : new Uri[]{uri});
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        }
        if (filePathCallbackX5 != null) {
            filePathCallbackX5.onReceiveValue(uri);
        }
        // All three are cleared after the calls, so a second deliverFile does nothing until a new
        // chooser sets a callback.
        filePathCallbackSystem = null;
        filePathCallback = null;
        filePathCallbackX5 = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data delivers null, which tells the waiting page
        // that no file was chosen.
        if (requestCode == FILE_CHOOSER_REQUEST) {
            deliverFile(resultCode == RESULT_OK && data != null ? data.getData() : null);
        }
    }
}
