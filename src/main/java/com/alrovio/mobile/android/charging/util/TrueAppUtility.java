/*
 * Static helpers that read phone identity and operator details from TelephonyManager, test and
 * classify the connected network through ConnectivityManager, and start an SMS send or a phone
 * call. The two exitIf methods build on the checks. When a check fails they show a dialog and
 * return false at once, and the process ends only later, from the dialog's listener. Those
 * listeners cast the Context to Activity, so callers must pass an Activity. The class has no
 * fields, so no state carries over between calls.
 */
package com.alrovio.mobile.android.charging.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.telephony.gsm.SmsManager;
import android.util.Log;

public class TrueAppUtility {
	
	/**
	 * Logs the device ID, line number, operator code and operator name at verbose level;
	 * String.valueOf turns a null ID or number into the text "null" before it is logged.
	 */
	public static void printTelephonyInfo(Context ctx){
		TelephonyManager TelephonyMgr = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = TelephonyMgr.getDeviceId(); // Requires READ_PHONE_STATE
        String MSISDN = TelephonyMgr.getLine1Number(); // Requires READ_PHONE_STATE
        String operator = TelephonyMgr.getNetworkOperator();
        String operatorName = TelephonyMgr.getNetworkOperatorName();
        Log.v("IMEI", String.valueOf(imei));
        Log.v("Phone No", String.valueOf(MSISDN));
        Log.v("Operator", operator);
        Log.v("Operator Name", operatorName);
	}
	
	/**
	 * Returns the line number, or an empty string when the lookup throws, including when
	 * getLine1Number returns null and the toString call on it fails.
	 */
	public static String getMSISDN(Context ctx){
		TelephonyManager TelephonyMgr = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String MSISDN = "";
		try {
        	MSISDN = TelephonyMgr.getLine1Number().toString(); // Requires READ_PHONE_STATE
		} catch (Exception e){}
        return MSISDN;
	}
	
	/**
	 * Unlike getMSISDN, nothing is caught here, so the value or any exception from getDeviceId
	 * goes straight to the caller.
	 */
	public static String getIMEI(Context ctx){
		TelephonyManager TelephonyMgr = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return TelephonyMgr.getDeviceId(); // Requires READ_PHONE_STATE
	}
	
	/**
	 * Despite its name, this returns the operator name itself, and callers do the comparison.
	 */
	public static String isTrueOperator(Context ctx){
		TelephonyManager TelephonyMgr = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return TelephonyMgr.getNetworkOperatorName();
	}
	
	/**
	 * Returns true when the operator name equals either of the two accepted names, ignoring case,
	 * so an uppercase form passes too. Otherwise it shows the dialog and returns false right away;
	 * the exit comes only when the user taps OK or cancels.
	 */
	public static boolean exitIfOperatorNotTrue(Context ctx){
		if (!isTrueOperator(ctx).equalsIgnoreCase("true") && !isTrueOperator(ctx).equalsIgnoreCase("orange")) {
			 new AlertDialog.Builder(ctx)
		     .setMessage("\u2021\u220f\u00c7\u2021\u220f\u2260\u2021\u220f\u2260\u2021\u220f\u2020\u2021\u220f\u00b1\u2021\u220f\u00a2\u2021\u220f\u00d1\u2021\u03c0\u00e0\u2021\u220f\u221e \u2021\u220f\u00f6\u2021\u220f\u00a3\u2021\u220f\u00a5\u2021\u220f\u00c5\u2021\u220f\u2264\u2021\u220f\u00a3\u2021\u220f\u00f4\u2021\u220f\u00b5\u2021\u03c0\u00e2\u2021\u220f\u2122\u2021\u220f\u2265\u2021\u220f\u00b4\u2021\u220f\u00a3\u2021\u220f\u00b1\u2021\u220f\u00f6\u2021\u220f\u2022\u2021\u220f\u03c0\u2021\u220f\u00c5\u2021\u220f\u00d1\u2021\u03c0\u00e2\u2021\u220f\u2264\u2021\u220f\u00f3\u2021\u220f\u00a3\u2021\u220f\u03c0\u2021\u220f\u00b0\u2021\u220f\u03c0\u2021\u220f\u00fc\u2021\u03c0\u00c4\u2021\u220f\u00f3\u2021\u03c0\u00e0\u2021\u220f\u2264\u2021\u220f\u00f4\u2021\u220f\u00b1\u2021\u03c0\u00e2\u2021\u220f\u00f4\u2021\u220f\u00d1\u2021\u03c0\u00e0\u2021\u220f\u221e")
		     .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		         // Finishing the Activity and then calling System.exit ends the whole process, not
		         // just this screen.
		         public void onClick(DialogInterface dialog, int id) {
		        	 ((Activity) ctx).finish();
		        	 System.exit(0);
		         }
		     })
		     .setOnCancelListener(new DialogInterface.OnCancelListener() {
		    	 public void onCancel(DialogInterface arg0) {
		    		 ((Activity) ctx).finish();
		    		 System.exit(0);
		    	 }
		     })
		     .show();
			 return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Returns true at the first entry from getAllNetworkInfo whose state is CONNECTED. A null
	 * manager, a null array, no connected entry or any exception all give false.
	 */
	public static boolean isNetworkAvailable(Context ctx){
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

			if(cm != null){
				NetworkInfo[] info = cm.getAllNetworkInfo();
				if (info != null){
					for (int i = 0; i < info.length; i++){
						if (info[i].getState() == NetworkInfo.State.CONNECTED){
							return true;
						}
					}	
				}
			}

		} catch (Exception e) {}

		return false;
	}
	
	/**
	 * Follows the same pattern as the operator check, but only the OK button exits. No cancel
	 * listener is set, so dismissing the dialog another way leaves the app running after false has
	 * been returned.
	 */
	public static boolean exitIfNetworkNotAvailable(Context ctx){
		if (!isNetworkAvailable(ctx)) {
			 new AlertDialog.Builder(ctx)
		     .setMessage("\u2021\u03c0\u00d1\u2021\u220f\u00b0\u2021\u03c0\u00e0\u2021\u220f\u2122\u2021\u220f\u2264\u2021\u220f\u00b0\u2021\u220f\u2264\u2021\u220f\u00a3\u2021\u220f\u00f1\u2021\u03c0\u00c4\u2021\u220f\u00e4\u2021\u220f\u2211\u2021\u03c0\u00e0\u2021\u220f\u2260\u2021\u220f\u00b0\u2021\u220f\u00ef\u2021\u03c0\u00e0\u2021\u220f\u2260\u2021\u220f\u2260\u2021\u220f\u00a5\u2021\u220f\u00f4\u2021\u03c0\u00c4\u2021\u220f\u00ef\u2021\u220f\u2260\u2021\u220f\u00a3\u2021\u03c0\u00e5\u2021\u03c0\u00c4\u2021\u220f\u00f4\u2021\u03c0\u00e1\u2021\u220f\u00ef\u2021\u03c0\u00d1\u2021\u220f\u00ee\u2021\u03c0\u00e2 \u2021\u220f\u00c5\u2021\u220f\u00a3\u2021\u220f\u220f\u2021\u220f\u00ec\u2021\u220f\u2264\u2021\u220f\u00ef\u2021\u220f\u00a3\u2021\u220f\u00df\u2021\u220f\u00e0\u2021\u220f\u2122\u2021\u220f\u2260\u2021\u220f\u00f6\u2021\u03c0\u00c4\u2021\u220f\u00f4\u2021\u03c0\u00e1\u2021\u220f\u00ef\u2021\u03c0\u00c4\u2021\u220f\u00df\u2021\u220f\u00a5\u2021\u220f\u00a3\u2021\u03c0\u00e5\u2021\u220f\u00d1\u2021\u220f\u00c7\u2021\u220f\u2260\u2021\u220f\u00e1\u2021\u220f\u00f3\u2021\u03c0\u00e0\u2021\u220f\u2264\u2021\u220f\u00f4")
		     .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		         public void onClick(DialogInterface dialog, int id) {
		        	 ((Activity) ctx).finish();
		        	 System.exit(0);
		         }
		     })
		     .show();
			 return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Sends one text with null sent and delivery intents, so the caller gets no report of success
	 * or failure.
	 */
	public static void sendSMS(String mIsdn,String smsMsg){
		SmsManager sms = SmsManager.getDefault();
		sms.sendTextMessage(mIsdn, null, smsMsg, null, null);
	}                
    
    /**
     * Prefixes the number with "tel:", so "1234" becomes tel:1234, and starts ACTION_CALL, which
     * places the call rather than only opening the dialer.
     */
    public static void callPhone(String phone, Context context) {

        Intent i = new Intent(Intent.ACTION_CALL);
        i.setData(Uri.parse("tel:" + phone));
        context.startActivity(i);

    }
    
    /**
     * Labels the first connected network found. Wi-Fi gives "wifi"; mobile UMTS or a subtype named
     * "HSPA" gives "3g"; EDGE gives "edge"; GPRS gives "gprs". Anything else gives its type number
     * as text, for example "0" for a mobile network with another subtype. "not connect" comes back
     * when nothing is connected or an exception is thrown.
     */
    public static String checkNeyworkType(Context context){
		String netType = "not connect";
		// -999 is only a starting value; both variables are set from the network entry before they
		// are compared.
		int netType_int = -999 ;
		int netSubType = -999;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			if(cm != null){
				NetworkInfo[] info = cm.getAllNetworkInfo();
				if (info != null){
					for (int i = 0; i < info.length; i++){
						if (info[i].getState() == NetworkInfo.State.CONNECTED){
							netType_int = info[i].getType();
							netSubType = info[i].getSubtype();

							if(netType_int == ConnectivityManager.TYPE_WIFI){
								return "wifi";
							} else if(netType_int == ConnectivityManager.TYPE_MOBILE && netSubType == TelephonyManager.NETWORK_TYPE_UMTS){//TODO add other type of network
								return "3g";
							} else if(netType_int == ConnectivityManager.TYPE_MOBILE && info[i].getSubtypeName().equals("HSPA")){//TODO add other type of network
								return "3g";
							} else if(netType_int == ConnectivityManager.TYPE_MOBILE && netSubType == TelephonyManager.NETWORK_TYPE_EDGE){//TODO add other type of network
								return "edge";
							} else if(netType_int == ConnectivityManager.TYPE_MOBILE && netSubType == TelephonyManager.NETWORK_TYPE_GPRS){//TODO add other type of network
								return "gprs";
							} else {
								// The fallback returns a digit string, so callers can get numbers
								// as well as the named labels.
								return ""+netType_int;
							}

						}
					}	
				}
			}
		} catch (Exception e) {}

		return netType;
	}
	
}
