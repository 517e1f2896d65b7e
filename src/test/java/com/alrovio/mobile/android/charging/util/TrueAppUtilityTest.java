/*
 * Tests TrueAppUtility under Robolectric, with shadowed ConnectivityManager and TelephonyManager
 * standing in for the device. Each test starts with mobile and wifi both disconnected. connect
 * replaces the info for a single network type, leaving the other type as it was, so a test
 * controls exactly which network looks up. The tests cover how network subtypes map to type names,
 * the dialogs shown by the operator and network exit checks, and the IMEI, line number, SMS and
 * call helpers.
 */
package com.alrovio.mobile.android.charging.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.Host;

/** The phone helpers, the network type names and the two exit checks' dialogs. */
@RunWith(RobolectricTestRunner.class)
public class TrueAppUtilityTest {
    private Application app;
    private ConnectivityManager cm;
    private TelephonyManager tm;

    @Before
    public void services() throws Exception {
        // Permissions are granted before any helper reads the phone or network services.
        Host.grantPermissions();
        app = RuntimeEnvironment.getApplication();
        cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Every test begins offline, so its first assertions see no connection.
        disconnect();
    }

    private void disconnect() {
        // Only mobile and wifi are set, both as DISCONNECTED with subtype 0.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    /**
     * newInstance takes the subtype number but not its name, so setSubtype adds the name
     * afterwards. setNetworkInfo then replaces only this type's entry.
     */
    private void connect(int type, int subtype, String subtypeName) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype,
                true, NetworkInfo.State.CONNECTED);
        info.setSubtype(subtype, subtypeName);
        shadowOf(cm).setNetworkInfo(type, info);
    }

    @Test
    public void networkTypeNamesAndFallBacks() {
        // With nothing connected, the type name is "not connect" and isNetworkAvailable is false.
        assertEquals("not connect", TrueAppUtility.checkNeyworkType(app));
        assertFalse(TrueAppUtility.isNetworkAvailable(app));
        // UMTS and HSDPA both map to "3g", EDGE to "edge" and GPRS to "gprs". A subtype outside
        // that list, such as LTE, gives "0".
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, "UMTS");
        assertTrue(TrueAppUtility.isNetworkAvailable(app));
        assertEquals("3g", TrueAppUtility.checkNeyworkType(app));
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSDPA, "HSPA");
        assertEquals("3g", TrueAppUtility.checkNeyworkType(app));
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, "EDGE");
        assertEquals("edge", TrueAppUtility.checkNeyworkType(app));
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_GPRS, "GPRS");
        assertEquals("gprs", TrueAppUtility.checkNeyworkType(app));
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "LTE");
        assertEquals("0", TrueAppUtility.checkNeyworkType(app));
        // Mobile is disconnected first, so the "wifi" answer can only come from the wifi entry and
        // not from the LTE entry left connected above.
        disconnect();
        connect(ConnectivityManager.TYPE_WIFI, 0, "");
        assertEquals("wifi", TrueAppUtility.checkNeyworkType(app));
    }

    @Test
    public void operatorAndNetworkChecksShowTheirDialogs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(tm).setNetworkOperatorName("Orange");
        // The first two operator names pass, and no dialog has appeared after them. The third name
        // fails and leaves a showing dialog.
        assertTrue(TrueAppUtility.exitIfOperatorNotTrue(activity));
        shadowOf(tm).setNetworkOperatorName("TRUE");
        assertTrue(TrueAppUtility.exitIfOperatorNotTrue(activity));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(tm).setNetworkOperatorName("dtac");
        assertFalse(TrueAppUtility.exitIfOperatorNotTrue(activity));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Dismissed so the next showing dialog can only come from the network check.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // The networks are still disconnected from setup, so the check returns false and shows its
        // own dialog.
        assertFalse(TrueAppUtility.exitIfNetworkNotAvailable(activity));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        connect(ConnectivityManager.TYPE_WIFI, 0, "");
        assertTrue(TrueAppUtility.exitIfNetworkNotAvailable(activity));
        // Once wifi is connected the check passes, and the latest dialog is still the dismissed
        // one, so no new dialog was shown.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void phoneNumbersSmsAndCalls() {
        shadowOf(tm).setDeviceId("352099001761481");
        assertEquals("352099001761481", TrueAppUtility.getIMEI(app));
        // A null line number comes back as "" rather than null.
        shadowOf(tm).setLine1Number(null);
        assertEquals("", TrueAppUtility.getMSISDN(app));
        shadowOf(tm).setLine1Number("0812345678");
        assertEquals("0812345678", TrueAppUtility.getMSISDN(app));

        // The SMS goes through the default SmsManager with the address and text unchanged.
        TrueAppUtility.sendSMS("4210", "REG SKY");
        assertEquals("4210", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("REG SKY", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The call is an ACTION_CALL intent with "tel:" before the number, so "1331" becomes
        // "tel:1331".
        TrueAppUtility.callPhone("1331", activity);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:1331", call.getDataString());
    }
}
