/*
 * Thin wrappers over android.util.Log, one per level, that log only while isDebugMode is true and
 * turn any object, null included, into text with String.valueOf.
 */
package com.alrovio.mobile.android.access_blocking.util;

import android.util.Log;

/**
 * @use: LogString.java
 * <p>
 * For logging output constant. 
 **/

public class LogString {
	/**
	 * This is a compile-time constant, so setting it to false lets the compiler drop every logging
	 * call body.
	 */
	public static final boolean isDebugMode = true;
    
    public static void E(String TAG, Object MSG) {
        if ( isDebugMode ) {
            Log.e(TAG, String.valueOf(MSG));
        }
    }
    
    public static void W(String TAG, Object MSG) {
        if ( isDebugMode ) {
            Log.w(TAG, String.valueOf(MSG));
        }
    }
    
    public static void D(String TAG, Object MSG) {
        if ( isDebugMode ) {
            Log.d(TAG, String.valueOf(MSG));
        }
    }
    
    public static void V(String TAG, Object MSG) {
        if ( isDebugMode ) {
            Log.v(TAG, String.valueOf(MSG));
        }
    }
    
    public static void I(String TAG, Object MSG) {
        if ( isDebugMode ) {
            Log.i(TAG, String.valueOf(MSG));
        }
    }
}
