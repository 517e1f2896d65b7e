/*
 * Logs every telephony call-state change. When the call ends and Charging.charging.state is "tel",
 * it finishes ChargingActivity.ca and the charging context and restarts the saved previous intent.
 */
package com.alrovio.mobile.android.charging.util;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alrovio.mobile.android.charging.ChargingActivity;

public class MyPhoneStateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			
			Log.v("incomming state", String.valueOf(state));
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				Log.d("DEBUG", "RINGING");
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				Log.d("DEBUG", "OFFHOOK");
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				Log.d("DEBUG", "IDLE");

				// returning from a call started by the charging screen
				if (ChargingActivity.ca != null && Charging.charging.state.equals("tel")) {
					ChargingActivity.ca.finish();
					ChargingActivity.ca.startActivity(Charging.charging.previousIntent);
					Charging.charging.context.finish();
					// Clearing the state makes later idle events skip this block until "tel" is
					// set again.
					Charging.charging.state = "";
				}
				break;
			}
		}

}
