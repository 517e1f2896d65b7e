/*
 * On every broadcast it receives, it makes sure one shared call-state listener exists and
 * registers it with the TelephonyManager.
 */
package com.alrovio.mobile.android.charging.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class ServiceReceiver extends BroadcastReceiver {
	/** One listener for every broadcast: listening again with it renews its registration. */
	private static PhoneStateListener phoneListener;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Android creates a new receiver object for each broadcast, so the listener survives
		// between calls only because this field is static.
		if (phoneListener == null) {
			phoneListener = new MyPhoneStateListener();
		}
		TelephonyManager telephonyManager = (TelephonyManager)
		context.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);

	}

}
