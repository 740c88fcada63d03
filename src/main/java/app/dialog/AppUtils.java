/*
 * Static helpers shared by the browser activities: Base64 text decoding, file-size formatting, a
 * short hashed device id, runtime permission checks and requests, status-bar colouring with an
 * automatic icon shade, a device-id input dialog, and toast display. Most user-facing and
 * permission strings go through decodeText and then TokenDecoder.decodeTokenPayload before use.
 * State is held in static fields: one reused Toast, a lazily created ClickHandler guarded by lock,
 * and one shared SystemTrustManager instance.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.bootstrap.BrowserActivity;
import app.bootstrap.TokenDecoder;
import app.callback.ClickHandler;
import app.compat.ContextHelper;
import app.graphics.ColorHelper;
import app.permission.PermissionHelper;
import util.ErrorToast;
import app.web.FilePickerListener;
import app.web.ViewActionListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class AppUtils {

    /**
     * Reused by showToast so a new message replaces the text of the toast already shown instead of
     * stacking a second one; it keeps the Context from the first call.
     */
    public static Toast toast;
    public static SharedPreferences prefs;
    public static int textZoom = 100;
    /**
     * Monitor for getPermissionCallback, so two threads racing on the first call cannot each
     * create their own ClickHandler.
     */
    public static final Object lock = new Object();
    public static ClickHandler permissionCallback;
    public static final SystemTrustManager trustManager = new SystemTrustManager();

    /**
     * Base64-decodes the input, keeps element 1 of the split on the separator, then applies the
     * three replacements; any exception, such as bad Base64 or a split with fewer than two parts,
     * returns the input unchanged.
     */
    public static String decodeText(String encoded) {
        String text;
        try {
            String decoded = new String(Base64.decode(encoded, Base64.DEFAULT));
            text = decoded.split("")[1];
        } catch (Exception e) {
            return encoded;
        }

        // 将"\\'"替换为"'"
        text = text.replace("\\'", "'");
        // 将""替换为"\n"
        text = text.replace("", "\n");
        // 将""替换为""
        text = text.replace("", "");

        return text;
    }

    public static String placeholder() {
        return "";
    }

    public static void noopPair(String first, String second) {
    }

    /**
     * Picks the divisor from binary thresholds: below 1024 the raw count, below 1048576 (1024²)
     * divide by 1024, below 1073741824 (1024³) divide by 1048576, otherwise divide by 1073741824;
     * for example 1536 gives 1536 / 1024 = 1.5 passed to pattern.format. Zero returns early, but
     * the DecimalFormat is built before that check, and negative sizes fall into the first branch.
     */
    public static String formatFileSize(long fileSize) {
        String fileSizeString = "";
        NumberFormat pattern = new DecimalFormat(TokenDecoder.decodeTokenPayload(decodeText("")));
        if (fileSize == 0) {
            return "";
        }
        if (fileSize < 1024) {
            fileSizeString = pattern.format((double) fileSize) + "";
        } else if (fileSize < 1048576) {
            fileSizeString = pattern.format((double) fileSize / 1024) + "";
        } else if (fileSize < 1073741824) {
            fileSizeString = pattern.format((double) fileSize / 1048576) + "";
        } else {
            fileSizeString = pattern.format((double) fileSize / 1073741824) + "";
        }
        return fileSizeString;
    }

    /**
     * Creates the shared ClickHandler(20, false) on the first call and returns that same instance
     * on every later call.
     */
    public static ClickHandler getPermissionCallback() {
        synchronized (lock) {
            if (permissionCallback == null) {
                permissionCallback = new ClickHandler(20, false);
            }
            return permissionCallback;
        }
    }


    /**
     * Joins a Settings.Secure value with Build.SERIAL, hashes the default-charset bytes,
     * hex-encodes the digest and keeps its first 6 characters (3 bytes). If the algorithm is
     * unavailable, it prints the stack trace and returns the unhashed joined string.
     */
    public static String getDeviceId(Activity activity) {
        final String ANDROID_ID = Settings.Secure.getString(activity.getContentResolver(), TokenDecoder.decodeTokenPayload(decodeText(""))) + Build.SERIAL;
        String deviceId = ANDROID_ID;
        try {
            MessageDigest hash = MessageDigest.getInstance("");
            byte[] hashedBytes = hash.digest(ANDROID_ID.getBytes());

            StringBuilder hexString = new StringBuilder();

            for (int i = 0; i < hashedBytes.length; i++) {
                String hex = Integer.toHexString(0xFF & hashedBytes[i]);
                // Integer.toHexString drops a leading zero (0x05 becomes "5"), so the padding
                // keeps every byte at two characters and substring(0, 6) covers exactly three
                // bytes.
                if (hex.length() < 2) hexString.append(0);
                hexString.append(hex);
            }

            deviceId = hexString.toString().substring(0, 6);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * Only above SDK 21: if any of the four permissions is missing, it requests all four at once,
     * even those already granted; on SDK 21 and below it does nothing.
     */
    public static void ensurePermissions(final Activity activity) {
        if (Build.VERSION.SDK_INT > 21) {
            final String firstPermission = TokenDecoder.decodeTokenPayload(decodeText(""));
            final String secondPermission = TokenDecoder.decodeTokenPayload(decodeText(""));
            final String thirdPermission = TokenDecoder.decodeTokenPayload(decodeText(""));
            final String fourthPermission = TokenDecoder.decodeTokenPayload(decodeText(""));
            int perm0 = ContextHelper.checkPermission(activity, firstPermission);

            if (perm0 != PackageManager.PERMISSION_GRANTED
                    || ContextHelper.checkPermission(activity, fourthPermission) != PackageManager.PERMISSION_GRANTED
                    || ContextHelper.checkPermission(activity, thirdPermission) != PackageManager.PERMISSION_GRANTED
                    || ContextHelper.checkPermission(activity, secondPermission) != PackageManager.PERMISSION_GRANTED) {
                final String[] PERMISSIONS_INITIAL = {thirdPermission,
                        secondPermission,
                        firstPermission,
                        fourthPermission
                };
                PermissionHelper.requestPermissions(activity, PERMISSIONS_INITIAL);
            }
        }
    }

    /**
     * Logs each non-empty permission as "name:true/false" and stops at the first denied one. The
     * result is true only if at least one non-empty entry was checked and none was denied. A null
     * context, an empty array or only null or empty entries give false, and a null array throws
     * NullPointerException.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        boolean granted = false;
        if (context != null) {
            for (String permission : permissions) {
                if (permission != null && !permission.equals("")) {
                    if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                        granted = true;
                    } else {
                        granted = false;
                    }
                    String status = permission + ":" + granted;
                    Log.i(TokenDecoder.decodeTokenPayload(decodeText("")), status);
                    if (!granted) break;
                }
            }
        }
        return granted;
    }

    /**
     * A null activity returns without calling the callback. On M and later, if any permission is
     * missing, the request is started and handle(false) is called at once, without waiting for the
     * user's answer. When all permissions are granted, including the empty-array case, and on
     * older SDKs, the callback gets true.
     */
    public static void requestPermissionsWithCallback(
            Activity activity,
            ClickHandler callback,
            final String... permissions
    ) {
        if (activity == null) {
            return;
        }
        boolean granted = true;
        //Request permissions if necessary
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextHelper.checkPermission(
                        activity,
                        permission) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                callback.handle(true);
            } else {
                PermissionHelper.requestPermissions(activity, permissions);
                callback.handle(false);
            }
        } else {
            callback.handle(true);
        }
    }

    /**
     * After setting the colour, it computes the colour's CIE Y luminance to pick the icon shade.
     * Mid-grey 128 gives 128/255 = 0.502, linearised to about 0.216, so Y is about 21.6 and 0.216
     * < 0.5 keeps the default flags. White gives Y = 100, so 1.0 >= 0.5 sets
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
     */
    public static void applyStatusBarColor(Activity mActivity, int color) {
        Window window = mActivity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);

        // Reuses the scratch array held by ColorHelper.tempArray and stores a new 3-element one
        // when none is set; only XYZ[1] affects the outcome.
        double[] XYZ = (double[]) ColorHelper.tempArray.get();
        if (XYZ == null) {
            XYZ = new double[3];
            ColorHelper.tempArray.set(XYZ);
        }

        /** 进行sRgb -> XYZ_Color转换 **/
        double gsr = Color.red(color);
        double gsg = Color.green(color);
        double gsb = Color.blue(color);
        // This method expects the xyzOutvalues array to have three elements
        if (XYZ.length != 3) {
            throw new IllegalArgumentException(TokenDecoder.decodeTokenPayload(decodeText("")));
        }

        // Convert RGB to 0-1 range
        gsr = gsr / 255;
        gsg = gsg / 255;
        gsb = gsb / 255;

        // Inverse companding
        gsr = gsr < 0.04045 ? gsr / 12.92 : Math.pow((gsr + 0.055) / 1.055, 2.4);
        gsg = gsg < 0.04045 ? gsg / 12.92 : Math.pow((gsg + 0.055) / 1.055, 2.4);
        gsb = gsb < 0.04045 ? gsb / 12.92 : Math.pow((gsb + 0.055) / 1.055, 2.4);

        // Observer. = 2°, Illuminant = D65
        XYZ[0] = (gsr * 0.4124 + gsg * 0.3576 + gsb * 0.1805) * 100;
        XYZ[1] = (gsr * 0.2126 + gsg * 0.7152 + gsb * 0.0722) * 100;
        XYZ[2] = (gsr * 0.0193 + gsg * 0.1192 + gsb * 0.9505) * 100;

        // XYZ 范围为0 ~ 100所以将Y除以100换算到0~1之间
        if (XYZ[1] / 100 >= 0.5) {
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Builds a vertical form of a prompt label, a label, a read-only field prefilled with
     * getDeviceId's 6-character id, a third label, and an editable receiver field. The positive
     * button hands receiver, uid and query_url to TrialDialogHandler, and the negative button goes
     * to FilePickerListener(activity, 4).
     */
    public static void showInputDialog(BrowserActivity activity, String prompt, final String query_url) {
        LinearLayout ll = new LinearLayout(activity);
        TextView t1 = new TextView(activity);
        t1.setText(prompt.concat(TokenDecoder.decodeTokenPayload(decodeText(""))));
        ll.addView(t1);

        TextView t2 = new TextView(activity);
        t2.setText(TokenDecoder.decodeTokenPayload(decodeText("")));
        ll.addView(t2);
        final EditText uid = new EditText(activity);
        String deviceId = getDeviceId(activity);
        uid.setText(deviceId);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        uid.setLayoutParams(lp);
        // TYPE_NULL together with a null key listener stops editing, while setTextIsSelectable
        // still lets the user select and copy the id; clicks go to ViewActionListener.
        uid.setInputType(EditorInfo.TYPE_NULL);
        uid.setKeyListener(null);
        uid.setTextIsSelectable(true);
        uid.setOnClickListener(new ViewActionListener(activity, uid,1));
        ll.addView(uid);

        /**
         * Receiver
         */
        TextView t3 = new TextView(activity);
        t3.setText(TokenDecoder.decodeTokenPayload(decodeText("")));
        ll.addView(t3);

        final EditText receiver = new EditText(activity);
        ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        receiver.setLayoutParams(lp2);
        ll.addView(receiver);

        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setPadding(10, 10, 10, 10);

        final AlertDialog builder = new AlertDialog.Builder(activity).create();
        builder.setTitle(TokenDecoder.decodeTokenPayload(decodeText("")));
        builder.setView(ll);
        builder.setButton(DialogInterface.BUTTON_POSITIVE, TokenDecoder.decodeTokenPayload(decodeText("")), new TrialDialogHandler(receiver, activity, uid, query_url));
        builder.setButton(DialogInterface.BUTTON_NEGATIVE, TokenDecoder.decodeTokenPayload(decodeText("")), new FilePickerListener(activity, 4));
        // Back presses and outside touches cannot dismiss the dialog; key events are routed to
        // DialogKeyListener(1).
        builder.setCancelable(false);
        builder.setOnKeyListener(new DialogKeyListener(1));
        builder.show();
    }

    /**
     * Wraps an ErrorToast runnable with LENGTH_LONG and runs it on the UI thread, so it can be
     * called from a background thread.
     */
    public static void showOnUiThread(final Activity activity, final String message) {
        activity.runOnUiThread(new ErrorToast(activity, message, Toast.LENGTH_LONG));
    }

    /**
     * If creating or showing the toast throws, for example on a thread without a Looper, the
     * message is reposted through the main looper as a short ErrorToast.
     */
    public static void showToast(final Context context, final String message) {
        try {
            if (toast != null) {
                toast.setText(message);
            } else {
                toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch (final Exception e) {
            new Handler(Looper.getMainLooper()).post(new ErrorToast(context, message, Toast.LENGTH_SHORT));
        }
    }
}
