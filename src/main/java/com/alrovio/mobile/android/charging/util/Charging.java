package com.alrovio.mobile.android.charging.util;

import android.app.Activity;
import android.content.Intent;

/**
 * The charging session: which screen asked for the charge, which one opens after the call, and
 * whether a charging call is out ("tel") or not ("").
 */
public class Charging {
	/**
	 * One shared session; callers set context and previousIntent before starting the charging
	 * screen.
	 */
	public static Charging charging = new Charging();

	public String state = "";
	public Intent previousIntent;
	public Activity context;
}
