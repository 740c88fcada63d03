package app.web;

import android.os.Handler;
import android.util.Base64;

import app.bootstrap.BrowserActivity;

public final class PollingTask implements Runnable {
	public final BrowserActivity activity;
	public final Handler handler;
	public final int mode;

	public PollingTask(BrowserActivity activity, Handler handler, int mode) {
		this.activity = activity;
		this.handler = handler;
		this.mode= mode;
		String tag = tag();
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0:
				activity.clearClipboard();
				handler.postDelayed(this, 2000L);
				String tag = tag();
				break;

			default:
				activity.clearClipboard();
				handler.postDelayed(this, 2000L);
				String tag1 = tag();
				break;

		}
	}


	public static String decodeBase64Payload(String encoded) {
		String payload;
		try {
			String decoded = new String(Base64.decode(encoded, Base64.DEFAULT));
			tag();
			logStep("ūǚď", "ūǚď");
			payload = decoded.split("ūǚď")[1];
		} catch (Exception e) {
			tag();
			return encoded;
		}

		tag();
		tag();
		String result = payload.replace("\\'", "\'");
		tag();
		logStep("\\n", "\\n");
		tag();
		result = result.replace("\\n", "\n");
		tag();
		logStep("\\r", "\\r");
		tag();
		logStep("", "");
		result = result.replace("\\r", "");
		tag();
		return result;
	}

	public static String tag() {
		return "f"+4+"dv"
				+4+"hk"+"mnb"
				+"mwl";
	}

	public static void logStep(String first, String second) {
	}


}
