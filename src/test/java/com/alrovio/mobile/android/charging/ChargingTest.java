/*
 * Runs Blocking.checkBlock against the stub server and the charging screen through a simulated
 * call. checkBlock resets the shared what and answer fields, posts the reply to a main-looper
 * handler, and waits until a message arrives. The first test follows one uid from blocked to paid,
 * then checks that a stopped server gives a failure message. The second test sets the static
 * Charging session, launches the screen with a tel: URI, then drives the call state until both
 * screens close.
 */
package com.alrovio.mobile.android.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.alrovio.mobile.android.charging.util.Blocking;
import com.alrovio.mobile.android.charging.util.Charging;
import com.alrovio.mobile.android.hskywatch.ServerBackedTest;
import com.alrovio.mobile.android.hskywatch.TodayActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Host;

/** The gateway check, then the charging call and the return after it. */
public class ChargingTest extends ServerBackedTest {
    /**
     * 0 means no reply yet. The handler overwrites it with the message's what.
     */
    private int what;
    private Object answer;

    private void checkBlock(String uid) {
        // Reset before each request, so the wait below cannot be satisfied by the previous reply.
        what = 0;
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                answer = message.obj;
                what = message.what;
            }
        };
        Blocking.checkBlock(handler, "hskywatch", "2.0", "th", "true", "android", uid, "15");
        Host.waitUntil(() -> what != 0);
    }

    @Test
    public void gatewayAnswersUnpaidPaidOrTheFailure() {
        checkBlock("uid-1");
        assertEquals(200, what);
        assertEquals("1", ((Map<?, ?>) answer).get("block"));
        assertEquals("tel", ((Map<?, ?>) answer).get("block_type"));
        // Payment is tracked per uid: uid-1 becomes "0" while uid-2 stays blocked.
        server.markPaid("uid-1");
        checkBlock("uid-1");
        assertEquals("0", ((Map<?, ?>) answer).get("block"));
        checkBlock("uid-2");
        assertEquals("1", ((Map<?, ?>) answer).get("block"));
        server.stop();
        checkBlock("uid-1");
        // After the server stops, the reply comes with what 600 and an Exception in obj instead of
        // a map.
        assertEquals(600, what);
        assertTrue(answer instanceof Exception);
    }

    @Test
    public void theEndOfTheChargingCallReturnsToThePreviousScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity asking = Robolectric.buildActivity(Activity.class).setup().get();
        Intent previous = new Intent(app, TodayActivity.class);
        Charging.charging.context = asking;
        Charging.charging.previousIntent = previous;
        Activity charging = Host.launch(new Intent(app, ChargingActivity.class).setData(Uri.parse("tel:4210")));
        // getNextStartedActivity removes the call intent here, so the later check finds the
        // previous screen's intent next.
        Intent call = shadowOf(charging).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4210", call.getDataString());
        assertEquals("tel", Charging.charging.state);

        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        Host.waitUntil(() -> true);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A full call is simulated, off-hook then idle, before the test expects both screens to
        // finish and the state to return to "".
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        Host.waitUntil(() -> true);
        assertTrue(charging.isFinishing());
        assertTrue(asking.isFinishing());
        assertEquals(previous, shadowOf(charging).getNextStartedActivity());
        assertEquals("", Charging.charging.state);
    }
}
