/*
 * Holds static, app-wide browser switches with their defaults, read directly by the activity and
 * helpers, plus a helper that writes Base64 data to a file.
 */
package app.settings;

import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;

public final class BrowserSettings {
    /**
     * Loaded by BrowserActivity.loadHomePage.
     */
    public static String homeUrl = "about:blank";
    public static boolean useX5Engine = false;
    public static boolean useNewLayout = true;
    public static boolean disableLongPress = true;
    /**
     * When true, BrowserActivity starts a PopupCountdownTimer in onCreate.
     */
    public static boolean skipHomePage = false;
    /**
     * When false, an image long-press in the system web view is consumed without the save menu.
     */
    public static boolean imageMenuEnabled = true;
    public static boolean cacheEnabled = true;
    public static String userAgent = "";
    public static String urlPatterns = "";
    public static String startupScript = "";
    public static boolean skipDefaultScript = false;
    public static boolean includeExtraScript = false;
    public static boolean useSystemFullscreen = false;
    public static String orientationTag = "";
    public static boolean fullscreenOnExit = false;
    public static boolean showPopupMenu = false;

    // Writes the Base64 payload of a data: URL to the path as bytes.
    public static void writeDataUrl(String base64, String path) throws IOException {
        // Decoding happens before the file is opened, so malformed Base64 throws
        // IllegalArgumentException and the target path is not created or truncated.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(bytes);
        }
    }
}
