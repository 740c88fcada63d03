/*
 * Bundles many small deferred actions into one Runnable. Each instance holds a task code plus two
 * untyped slots, subject and argument, and run() casts those slots to whatever types that code
 * expects before acting. The actions include dispatching an event to listeners, completing a
 * pending result, reporting a stats entry, opening URLs with a posted fallback, resolving WebView
 * permission requests, announcing a saved file, showing a toast, delivering a typeface or result,
 * answering a permission request from current grant state, and wiring lifecycle callbacks. Whoever
 * creates a task must pair the code with matching slot types, because a mismatch only fails with a
 * ClassCastException when run() executes.
 */
package browser.permission;

import app.task.ActionHelper;
import app.task.TaskRunnable;

import dispatch.TaskDispatcher;
import dispatch.TaskRegistry;
import dispatch.TaskResult;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.webkit.PermissionRequest;
import android.widget.Toast;

import com.app.client.R;

import app.bootstrap.BrowserActivity;
import app.bootstrap.TokenDecoder;

import java.io.File;
import java.lang.reflect.Method;
import java.util.LinkedList;

import app.callback.ClickHandler;
import stats.ReportEntry;
import app.stats.StatsReporter;

import app.web.DialogButtonListener;
import app.web.DialogClickListener;
import app.web.DownloadHandler;

import app.webview.BrowserChromeClient;
import app.webview.WebViewChromeClient;

import callback.ResultHandler;

import alert.DialogBuilder;

import alert.DialogParams;

import font.FontHolder;

import typeface.FontCallback;

import lifecycle.LifecycleCallbacks;
import lifecycle.NavClickListener;
import lifecycle.Reflector;

import app.dialog.AppUtils;
import app.dialog.ChainLink;

public final class PermissionTask implements Runnable {
   /**
    * Returns an empty string that every caller discards, so these calls change no state.
    */
   public static String blank() {
      return "";
   }

   /**
    * Does nothing with its arguments.
    */
   public static void ignore(String first, String second) {
   }

   /**
    * Selects the branch in run(): codes 0 to 14 are handled explicitly, and any other value takes
    * the reflective default path.
    */
   public final int taskId;
   /**
    * Its meaning depends on taskId; for example, code 3 expects a BrowserActivity here and a URL
    * string in argument.
    */
   public final Object subject;
   public final Object argument;

   public PermissionTask(final Object subject, final int taskId, final Object argument) {
      this.taskId = taskId;
      this.subject = subject;
      this.argument = argument;
      blank();
   }

   /**
    * Fills the same fields as the first constructor but takes argument before subject, so callers
    * must follow this order.
    */
   public PermissionTask(final Object argument, final Object subject, final int taskId, final boolean b) {
      this.taskId = taskId;
      this.argument = argument;
      this.subject = subject;
      blank();
   }

   /**
    * Builds a code-2 stats task whose argument is a new ChainLink(11, false); run() later reads
    * that link's entry.
    */
   public PermissionTask(final StatsReporter reporter) {
      this.taskId = 2;
      this.subject = reporter;
      this.argument = new ChainLink(11, false);
      blank();
   }

   // Decodes a Base64 payload and unescapes it; returns the input unchanged if it cannot be decoded.
   public static String decodeText(String unescaped) {
      try {
         // Base64.decode throws on malformed input, and any exception in this block, including
         // from the indexing below, returns the input unchanged; the bytes are read with the
         // platform default charset.
         String decoded = new String(Base64.decode(unescaped, Base64.DEFAULT));
         ignore(blank(), blank());
         unescaped = decoded.split("")[1];
      } catch (Exception e) {
         blank();
         return unescaped;
      }

      ignore(blank(), blank());
      ignore(blank(), blank());
      // Turns each escaped quote \' into a plain quote.
      unescaped = unescaped.replace("\\'", "'");
      blank();
      blank();
      unescaped = unescaped.replace("", "\n");
      ignore(blank(), blank());
      ignore(blank(), blank());
      unescaped = unescaped.replace("", "");
      blank();
      return unescaped;
   }

   // Runs the action selected by taskId.
   @Override
   public final void run() {
      switch (this.taskId) {
      case 0: {
         ActionHelper helper = (ActionHelper) this.subject;
         ActionEvent event = (ActionEvent) this.argument;
         ignore(blank(), blank());
         // The listener map is keyed by a string decoded at run time rather than by anything
         // carried in the task.
         String key = TokenDecoder.decodeTokenPayload(decodeText(""));
         LinkedList listeners = helper.handlers.get(key);
         // The labeled block lets the double-checked lookup skip dispatch entirely when no
         // listener list exists.
         notify: {
            if (listeners == null) {
               // Re-reads the map while holding the lock on the interned key, so this check is
               // serialized with any other code that locks the same interned string.
               synchronized (key.intern()) {
                  listeners = helper.handlers.get(key);
                  if (listeners == null) {
                     break notify;
                  }
               }
            }
            ActionHelper.dispatch(listeners, event);
         }
         break;
      }
      case 1: {
         TaskDispatcher dispatcher = (TaskDispatcher) this.subject;
         TaskRegistry registry = (TaskRegistry) dispatcher.owner.target;
         TaskResult result = (TaskResult) this.argument;
         registry.complete(result);
         // Completion runs before removal, so the id is still in waiting while complete()
         // executes; boxing selects remove(Object), so the id is matched as a value and never used
         // as a position.
         dispatcher.waiting.remove(Integer.valueOf(result.requestId));
         break;
      }
      case 2: {
         ReportEntry entry = ((ChainLink) this.argument).getEntry();
         // A missing entry is treated as an error, so a null is never passed to report().
         if (entry == null) {
            blank();
            String message = TokenDecoder.decodeTokenPayload(decodeText(""));
            throw new IllegalStateException(message);
         }

         ((StatsReporter) this.subject).report(entry);
         break;
      }
      case 3:
         ((BrowserActivity) this.subject).loadUrl((String) this.argument);
         break;
      case 4: {
         ClickHandler handler = (ClickHandler) this.subject;
         BrowserActivity activity = (BrowserActivity) handler.payload;
         // When openUrlOrApp returns false, a code-10 TaskRunnable that wraps this task is posted
         // to the UI handler; case 5 does the same with code 11.
         if (!activity.openUrlOrApp(activity.currentActivity, (String) this.argument)) {
            activity.uiHandler.post(new TaskRunnable(10, this));
         }
         break;
      }
      case 5: {
         DownloadHandler handler = (DownloadHandler) this.subject;
         BrowserActivity activity = handler.activity;
         if (!activity.openUrlOrApp(activity.currentActivity, (String) this.argument)) {
            handler.activity.uiHandler.post(new TaskRunnable(11, this));
         }
         break;
      }
      case 6: {
         PermissionRequest request = (PermissionRequest) this.argument;
         String[] resources = request.getResources();
         BrowserChromeClient client = (BrowserChromeClient) this.subject;
         blank();
         String permission = "";

         // Each resource is checked against run-time-decoded markers; the second check in an
         // iteration can overwrite the first, and a later resource overwrites an earlier one, so
         // the last match wins.
         for (int i = 0; i < resources.length; ++i) {
            String resource = resources[i];
            blank();
            if (resource.contains(TokenDecoder.decodeTokenPayload(decodeText("")))) {
               ignore(blank(), blank());
               permission = TokenDecoder.decodeTokenPayload(decodeText(""));
            } else {
               blank();
               if (resource.contains(TokenDecoder.decodeTokenPayload(decodeText("")))) {
                  ignore(blank(), blank());
                  permission = TokenDecoder.decodeTokenPayload(decodeText(""));
               }
            }

            blank();
            if (!resource.contains(TokenDecoder.decodeTokenPayload(decodeText("")))) {
               ignore(blank(), blank());
               if (resource.contains(TokenDecoder.decodeTokenPayload(decodeText("")))) {
                  ignore(blank(), blank());
                  permission = TokenDecoder.decodeTokenPayload(decodeText(""));
               }
            } else {
               ignore(blank(), blank());
               permission = TokenDecoder.decodeTokenPayload(decodeText(""));
            }
         }

         // A non-empty permission triggers a runtime request whose callback is ClickHandler(17,
         // request); otherwise every requested resource is granted at once.
         if (!"".equals(permission)) {
            AppUtils.requestPermissionsWithCallback(client.browser.activity, new ClickHandler(17, request), permission);
         } else {
            request.grant(request.getResources());
         }
         break;
      }
      case 7: {
         // Mirrors case 6 for the alternate WebView's PermissionRequest type, reaching the
         // activity through client.configurator and using ClickHandler(18, request) as the
         // callback.
         com.tencent.smtt.export.external.interfaces.PermissionRequest request = (com.tencent.smtt.export.external.interfaces.PermissionRequest) this.argument;
         String[] resources = request.getResources();
         WebViewChromeClient client = (WebViewChromeClient) this.subject;
         ignore(blank(), blank());
         String permission = "";

         for (int i = 0; i < resources.length; ++i) {
            String resource = resources[i];
            ignore(blank(), blank());
            if (resource.contains(TokenDecoder.decodeTokenPayload(decodeText("")))) {
               ignore(blank(), blank());
               permission = TokenDecoder.decodeTokenPayload(decodeText(""));
            } else {
               ignore(blank(), blank());
               if (resource.contains(TokenDecoder.decodeTokenPayload(decodeText("")))) {
                  ignore(blank(), blank());
                  permission = TokenDecoder.decodeTokenPayload(decodeText(""));
               }
            }

            ignore(blank(), blank());
            if (!resource.contains(TokenDecoder.decodeTokenPayload(decodeText("")))) {
               ignore(blank(), blank());
               if (resource.contains(TokenDecoder.decodeTokenPayload(decodeText("")))) {
                  ignore(blank(), blank());
                  permission = TokenDecoder.decodeTokenPayload(decodeText(""));
               }
            } else {
               ignore(blank(), blank());
               permission = TokenDecoder.decodeTokenPayload(decodeText(""));
            }
         }

         if (!"".equals(permission)) {
            AppUtils.requestPermissionsWithCallback(client.configurator.activity, new ClickHandler(18, request), permission);
         } else {
            request.grant(request.getResources());
         }
         break;
      }
      case 8: {
         File file = (File) this.subject;
         // Uri.parse on a bare absolute path gives a URI with no scheme.
         Uri uri = Uri.parse(file.getAbsolutePath());
         blank();
         String action = TokenDecoder.decodeTokenPayload(decodeText(""));
         Intent intent = new Intent(action, uri);
         Context context = (Context) this.argument;
         // The broadcast goes out before the dialog is built, so it does not wait for the user's
         // choice.
         context.sendBroadcast(intent);
         DialogBuilder builder = new DialogBuilder(context);
         DialogParams params = builder.params;
         params.title = params.context.getText(R.string.image_title);
         params.message = String.format(context.getString(R.string.saved_open_question), file);
         // The positive slot carries the cancel label and the negative slot carries the OK label;
         // only the OK listener receives this task.
         DialogButtonListener positiveListener = new DialogButtonListener(5);
         params.positiveText = params.context.getText(R.string.cancel);
         params.positiveListener = positiveListener;
         DialogClickListener negativeListener = new DialogClickListener(1, this);
         params.negativeText = params.context.getText(R.string.ok);
         params.negativeListener = negativeListener;
         Dialog dialog = builder.create();
         // The dialog cannot be dismissed by back or outside touch, so one of the two buttons must
         // be pressed.
         dialog.setCancelable(false);
         dialog.show();
         break;
      }
      case 9: {
         String text = (String) this.subject;
         // Here subject holds the text and argument holds the Context, the reverse of case 8.
         Toast.makeText((Context) this.argument, text, Toast.LENGTH_LONG).show();
         break;
      }
      case 10: {
         FontCallback callback = ((FontHolder) this.argument).callback;
         // With no callback registered, the typeface is dropped without notice.
         if (callback != null) {
            callback.applyTypeface((Typeface) this.subject);
         }
         break;
      }
      case 11:
         ((ResultHandler) this.argument).onResult(this.subject);
         break;
      case 12: {
         String[] permissions = (String[]) this.argument;
         // Reports the current grant state for each permission, as if a system prompt had
         // returned, using request code 1. For example, if {A, B} has only A granted, the results
         // are {PERMISSION_GRANTED (0), PERMISSION_DENIED (-1)}. An empty array still delivers
         // empty results.
         int[] grantResults = new int[permissions.length];
         Activity activity = (Activity) this.subject;
         PackageManager packageManager = activity.getPackageManager();
         String packageName = activity.getPackageName();

         for (int i = 0; i < permissions.length; ++i) {
            grantResults[i] = packageManager.checkPermission(permissions[i], packageName);
         }

         ((NavClickListener) activity).onRequestPermissionsResult(1, permissions, grantResults);
         break;
      }
      // Stores subject as the activity on the callbacks held in argument.
      case 13:
         ((LifecycleCallbacks) this.argument).activity = this.subject;
         break;
      case 14:
         ((Application) this.argument).unregisterActivityLifecycleCallbacks((LifecycleCallbacks) this.subject);
         break;
      default:
         try {
            // Invokes a reflective method on argument: the three-argument form when callbackMethod
            // is set, otherwise the two-argument fallbackMethod. If fallbackMethod is also null,
            // the resulting NullPointerException is not of class RuntimeException itself, so it is
            // swallowed.
            Method method = Reflector.callbackMethod;
            if (method != null) {
               Object[] args = new Object[3];
               args[0] = this.subject;
               args[1] = Boolean.FALSE;
               ignore(blank(), blank());
               args[2] = TokenDecoder.decodeTokenPayload(decodeText(""));
               method.invoke(this.argument, args);
            } else {
               Reflector.fallbackMethod.invoke(this.argument, this.subject, Boolean.FALSE);
            }
         } catch (RuntimeException e) {
            // Only rethrow a plain RuntimeException whose message has the expected prefix
            if (e.getClass() == RuntimeException.class && e.getMessage() != null) {
               String message = e.getMessage();
               ignore(blank(), blank());
               if (message.startsWith(TokenDecoder.decodeTokenPayload(decodeText("")))) {
                  throw e;
               }
            }
         } catch (Throwable e) {
            // Any exception thrown inside the invoked method arrives wrapped in
            // InvocationTargetException, which is checked, so it lands here and is only logged,
            // never rethrown.
            ignore(blank(), blank());
            String tag = TokenDecoder.decodeTokenPayload(decodeText(""));
            ignore(blank(), blank());
            Log.e(tag, TokenDecoder.decodeTokenPayload(decodeText("")), e);
         }
         break;
      }

      blank();
   }
}
