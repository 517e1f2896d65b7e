/*
 * AccessBlocking keeps one shared instance whose activity and intents are replaced by every
 * getInstance call, and checking copies them into finals so the reply is handled with the values
 * of that call. The check is sent through Blocking with a Handler on the main looper. The Handler
 * hands a 200 message to answer and any other message to connectionError, so all dialogs and
 * screen changes run on the UI thread. answer then chooses between the server's button dialog,
 * going straight on, and a dialog that ends the screen.
 */
package com.alrovio.mobile.android.access_blocking.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * Asks the access blocking server whether this app version may run, then goes on to mainIntent,
 * or shows the server's dialog, or the connection error.
 */
public class AccessBlocking {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static AccessBlocking instance;

	private Activity activity;
	private Intent mainIntent;
	private Intent connIntent;

	public static AccessBlocking getInstance(Activity activity, Intent mainIntent, Intent connIntent) {
		if (instance == null) {
			instance = new AccessBlocking();
		}
		// A later call overwrites these fields. Pending checks are not affected, because checking
		// has already copied the values into finals.
		instance.activity = activity;
		instance.mainIntent = mainIntent;
		instance.connIntent = connIntent;
		return instance;
	}

	/**
	 * Sends the network's country code and operator name (URL-encoded), the device, the uid and
	 * the OS release; the answer arrives on the main thread.
	 */
	public void checking(String appname, String appversion, String uid, String device) {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Copied before the request so the handler answers with this call's activity and intents,
		// even if getInstance runs again before the reply.
		final Activity act = activity;
		final Intent main = mainIntent;
		final Intent conn = connIntent;
		// Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends
		// the message.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Only what 200 carries the parsed list in obj. Every other what is treated as a
				// connection failure.
				if (msg.what == 200) {
					answer(act, main, (List<HashMap<String, Object>>) msg.obj);
				} else {
					connectionError(act, conn);
				}
			}
		};
		// device is passed before uid here, the reverse of this method's parameter order.
		Blocking.checkAccessBlocking(handler, appname, appversion, encode(tm.getNetworkCountryIso()),
				encode(tm.getNetworkOperatorName()), device, uid, Build.VERSION.RELEASE);
	}

	/**
	 * A null value becomes "" before encoding, and an encoding failure also gives "", so the
	 * result is never null. For example, "A B" becomes "A+B".
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Expects at least one map. The first holds description and allow. A second map, when present,
	 * holds title and button, and it takes precedence over allow.
	 */
	private static void answer(final Activity act, final Intent main, List<HashMap<String, Object>> list_data) {
		HashMap<String, Object> main_data = list_data.get(0);
		String description = (String) main_data.get("description");
		if (list_data.size() > 1) {
			HashMap<String, Object> control = list_data.get(1);
			AlertDialog.Builder builder = new AlertDialog.Builder(act)
					.setTitle((String) control.get("title"))
					.setMessage(description)
					.setCancelable(false);
			List<HashMap<String, Object>> buttons = (List<HashMap<String, Object>>) control.get("button");
			// Only the first three buttons are used: index 0 becomes the positive button, 1 the
			// negative and 2 the neutral. A null list leaves the dialog without buttons.
			for (int i = 0; buttons != null && i < buttons.size() && i < 3; i++) {
				final HashMap<String, Object> item = buttons.get(i);
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The type is read at click time. "url" opens param and keeps this screen,
						// "exit" finishes, "next" goes on, and any other type does nothing.
						String type = (String) item.get("type");
						if ("url".equals(type)) {
							act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) item.get("param"))));
						} else if ("exit".equals(type)) {
							act.finish();
						} else if ("next".equals(type)) {
							goOn(act, main);
						}
					}
				};
				String caption = (String) item.get("caption");
				if (i == 0) {
					builder.setPositiveButton(caption, listener);
				} else if (i == 1) {
					builder.setNegativeButton(caption, listener);
				} else {
					builder.setNeutralButton(caption, listener);
				}
			}
			builder.show();
		} else if ("1".equals(main_data.get("allow"))) {
			goOn(act, main);
		} else {
			finishingDialog(act, description, null);
		}
	}

	/**
	 * The screen finishes right after starting main, so it does not remain on the back stack.
	 */
	private static void goOn(Activity act, Intent main) {
		act.startActivity(main);
		act.finish();
	}

	private static void connectionError(Activity act, Intent conn) {
		// conn is started only when it names a component. Otherwise OK just finishes the activity.
		finishingDialog(act, Param.error_1, conn != null && conn.getComponent() != null ? conn : null);
	}

	/** A message with an OK that starts next, when given, and finishes the activity. */
	private static void finishingDialog(final Activity act, String message, final Intent next) {
		new AlertDialog.Builder(act)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (next != null) {
							act.startActivity(next);
						}
						act.finish();
					}
				})
				.show();
	}
}
