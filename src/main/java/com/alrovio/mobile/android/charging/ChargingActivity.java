package com.alrovio.mobile.android.charging;

import android.app.Activity;
import android.os.Bundle;

import com.alrovio.mobile.android.charging.util.Charging;
import com.alrovio.mobile.android.charging.util.TrueAppUtility;

/**
 * The charging screen: places the call to the tel: number it was started with; the phone state
 * listener closes it when the call ends.
 */
public class ChargingActivity extends Activity {
	/**
	 * The screen now running, or null; onDestroy clears it only while it still points at this
	 * instance.
	 */
	public static ChargingActivity ca;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ca = this;
		Charging.charging.state = "tel";
		// Expects a tel: data URI; an intent without data throws here.
		TrueAppUtility.callPhone(getIntent().getData().getSchemeSpecificPart(), this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (ca == this) {
			ca = null;
		}
	}
}
