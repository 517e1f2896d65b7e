/*
 * Shows a timed splash image, then passes the launch of LoadingActivity to AccessBlocking instead
 * of starting it directly. initeFade sets up a full-screen layout and schedules three steps on the
 * main thread: a fade-in at 1.5 s, a fade-out at 3 s and the hand-off at 4.5 s. A tap on the image
 * starts the hand-off at once. The forcedStop flag is shared by the tap listener, the last timer
 * and onDestroy, so the hand-off runs at most once and never after the activity is destroyed. The
 * ResponseCallback methods only log an activation response.
 */
package com.alrovio.mobile.android.hskywatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrovio.mobile.android.access_blocking.util.AccessBlocking;
import com.alrovio.mobile.android.charging.util.TrueAppUtility;
import com.alrovio.mobile.android.callback.ResponseCallback;

import java.util.HashMap;

/**
 * <p>
 * Title: SplashActivity.java
 * </p>
 * <p>
 * Description: This code is displays the splash screen.
 * </p>
 */
public class SplashActivity extends Activity implements ResponseCallback {

    HashMap<String, Object> data;

    TextView state;

    /**
     * Both fade steps set this same image before they animate it.
     */
    private static final int imgResources1 = R.drawable.p_alrovio;

    /**
     * Filled in by initeFade and later sent to the access check. It becomes "n/a" if the package
     * lookup fails.
     */
    private String versionName = "";

    /**
     * Starts false. It becomes true once the hand-off begins or the activity is destroyed, and
     * every later tap or timer checks it.
     */
    boolean forcedStop = false;

    private String TAG = "TrueSplash";

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The splash timers may still be queued; they hand off no more from a destroyed splash.
        forcedStop = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // All layout, version lookup and timer setup happens in initeFade.
        initeFade();
    }

    /**
     * This Method is used for splashscreen.
     */
    public void initeFade() {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splashscreen);

        final ImageView splash = (ImageView) this.findViewById(R.id.splashimage);

        // This looks up the same view id as the image above; this reference receives the tap
        // listener.
        View splashLayout = findViewById(R.id.splashimage);

        // Reads versionName from this app's own package info.
        try {
            this.versionName = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            this.versionName = "n/a";
            e.printStackTrace();
        }
        // -- access blocking
        splashLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A tap skips the remaining timers and hands off at once, unless a hand-off
                // already happened.
                if (!forcedStop) {
                    initNextActivity();
                }
            }

        });

        Handler handler_1 = new Handler();

        // At 1500 ms the image is set and fades in over 1500 ms, so the fade-in ends at 3000 ms,
        // just as the fade-out is due.
        handler_1.postDelayed(new Runnable() {
            @Override
            public void run() {
                splash.setImageResource(imgResources1);
                Animation open = AnimationUtils.loadAnimation(
                        SplashActivity.this, android.R.anim.fade_in);
                open.setDuration(1500);
                open.setFillAfter(true); // ค้างเป็นสี สุดท้ายเหมือนเดิม
                splash.startAnimation(open);
            }
        }, 1500);

        Handler handler_2 = new Handler();

        // At 3000 ms the image fades out over 1500 ms, so it is gone at 4500 ms, when the hand-off
        // timer fires.
        handler_2.postDelayed(new Runnable() {
            @Override
            public void run() {
                splash.setImageResource(imgResources1);
                Animation open = AnimationUtils.loadAnimation(
                        SplashActivity.this, android.R.anim.fade_out);
                open.setDuration(1500);
                open.setFillAfter(true); // ค้างเป็นสี สุดท้ายเหมือนเดิม
                splash.startAnimation(open);
            }
        }, 3000);

        Handler handler_3 = new Handler();

        // At 4500 ms this hands off, unless a tap already did so or the activity was destroyed.
        handler_3.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!forcedStop) {
                    initNextActivity();
                }
            }
        }, 4500);
    }

    /**
     * This Method is used for switch to next screen.
     */
    private void initNextActivity() {
        // The flag is set before anything else, so a later timer or a second tap finds it true and
        // does nothing.
        this.forcedStop = true;
        Log.w("VersioName", " = " + getString(R.string.app_version));
        Log.w("VersioName", " = " + this.versionName);
        // The intent names LoadingActivity both as its target and as two class-name string extras.
        // Its other extras come from string resources, plus a fixed icon, a false register_native
        // flag and the language "TH".
        Intent mainIntent = new Intent(SplashActivity.this,
                LoadingActivity.class);
        mainIntent.putExtra("app_name", getString(R.string.app_name));
        mainIntent.putExtra("app_id", getString(R.string.app_id));
        mainIntent.putExtra("app_version", getString(R.string.app_version));
        mainIntent.putExtra("desc_classname",
                "com.alrovio.mobile.android.hskywatch.LoadingActivity");
        mainIntent.putExtra("sso_secret", getString(R.string.sso_secret));
        mainIntent.putExtra("sso_api_key", getString(R.string.sso_api_key));
        mainIntent.putExtra("cache_name", getString(R.string.cache_name));
        mainIntent.putExtra("res_icon", R.drawable.icon);
        mainIntent.putExtra("register_native", false);
        mainIntent
                .putExtra("register_desc_classname",
                        "com.alrovio.mobile.android.hskywatch.LoadingActivity");
        mainIntent.putExtra("lang", "TH");

        Intent connIntent = new Intent();

        // This activity never calls startActivity itself. Both intents go to AccessBlocking,
        // together with the app name resource, the version, the value of TrueAppUtility.getIMEI
        // and the platform string "android".
        AccessBlocking ac = AccessBlocking.getInstance(SplashActivity.this,
                mainIntent, connIntent);
        ac.checking(
                getString(R.string.access_blocking_appname),
                this.versionName,
                TrueAppUtility.getIMEI(SplashActivity.this),
                "android");
    }

    /**
     * This Method is used for gets IMEI.
     */
    public String getIMEI(Context ctx) {
        // Returns whatever the TelephonyManager reports as the device id for the given context.
        TelephonyManager TelephonyMgr = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        return TelephonyMgr.getDeviceId();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean r = false;
        // Back ends the whole process with System.exit instead of finishing this activity; other
        // keys return false and are not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.exit(0);
            r = true;
        }
        return r;
    }

    /**
     * Errors from the callback are ignored.
     */
    @Override
    public void errorcallback(String arg0) {

    }

    @Override
    public void rendercallback(String data, String connection_key) {
        // Logs the data only when the key matches "KEY_ACTIVATE", ignoring case; other keys are
        // ignored.
        if (connection_key.equalsIgnoreCase("KEY_ACTIVATE")) {
            Log.d(this.TAG, "Data : " + data);
        }
    }
}
