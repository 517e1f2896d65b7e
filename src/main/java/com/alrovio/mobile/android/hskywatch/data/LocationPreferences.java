/*
 * Stores a single latitude/longitude pair as floats in the app's private shared preferences file
 * named after the package, and returns fixed fallback coordinates when no valid value is stored.
 */
package com.alrovio.mobile.android.hskywatch.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class LocationPreferences {
	private static final String APP_SHARED_PREFS = "com.alrovio.mobile.android.components.mapservice.Adapter.LocationPreferences";
	private SharedPreferences appSharedPrefs;
	private SharedPreferences.Editor prefsEditor;

	private String Tag_Latitude = "Latitude";
	private String Tag_Longitude = "Longitude";

	public LocationPreferences(Context context) {
		this.appSharedPrefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		this.prefsEditor = appSharedPrefs.edit();
	}

	public float getLatitude() {
		float result = 13.767168f;
		try {
			// getFloat throws ClassCastException if the key holds a value that is not a float, and
			// the catch keeps the fallback in that case.
			result = appSharedPrefs.getFloat(Tag_Latitude, 13.767168f);
		} catch (ClassCastException e) {
		}
		return result;
	}

	public float getLongitude() {
		float result = 100.57020f;
		try {
			result = appSharedPrefs.getFloat(Tag_Longitude, 100.57020f);
		} catch (ClassCastException e) {
		}
		return result;
	}

	public void setLocation(double _Latitude, double _Longitude) {
		// Coordinates are rounded to five decimals by formatting, so 13.7671683 becomes
		// "13.76717"; Locale.US keeps the dot decimal separator that Float.valueOf needs to parse.
		prefsEditor.putFloat(Tag_Latitude, Float.valueOf(String.format(Locale.US, "%.5f", _Latitude)));
		prefsEditor.putFloat(Tag_Longitude, Float.valueOf(String.format(Locale.US, "%.5f", _Longitude)));
		// commit writes both keys together and blocks until they are saved.
		prefsEditor.commit();
	}
}
