package com.alrovio.mobile.android.access_blocking.util;

/**
 * @use: Param.java
 * <p>
 * For string constant. 
 **/

public class Param {
	
	public static final String error_1			= "Not Connect Network";
	/**
	 * Query parameters are appended to this base directly, starting with "?".
	 */
	public static final String access_url		= "http://widget2.example/accessblocking/rest/";


}
