/*
 * Shows a splash image that fades in and out, then starts LoadingActivity directly, with no
 * AccessBlocking step. onCreate schedules three runnables on one Handler: r1 at once, r2 at 1.5 s
 * and r3 at 3 s. A tap on the image skips ahead. The tap sets forcedStop so that r3 does not start
 * a second LoadingActivity. The back key finishes the screen and removes all three pending
 * runnables.
 */
package com.alrovio.mobile.android.hskywatch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * <p>
 * Title: SplashActivity_bk.java
 * </p>
 * <p>
 * Description: This class will display the splash screen when user open the app.
 * </p>
 */
public class SplashActivity_bk extends Activity {

    /** Field projectName. **/
    private static final String projectName = "Skytoday";
    /** Field projectVersion. **/
    private static final String projectVersion = "2.0";
    /**
     * Holds the most recently created instance; the tap listener and r3 use it as the context for
     * the LoadingActivity intent.
     */
    public static SplashActivity_bk sp = null;
    /** Field to display inage **/
    private ImageView splash_img = null;
    /**
     * One shared handler posts every step, so the back key can cancel them all through it.
     */
    private Handler handler;
    /**
     * Set only by the tap. r3 checks it so that only one LoadingActivity is launched.
     */
    private boolean forcedStop = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean r = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SplashActivity_bk.this.finish();
            // drop the pending splash steps so nothing runs after finishing
            handler.removeCallbacks(r1);
            handler.removeCallbacks(r2);
            handler.removeCallbacks(r3);
        }
        return r;
    }

    /**
     * This Method is used for displace the screen
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_screen);
        handler = new Handler();
        // Must be set before any runnable or tap builds an intent from sp.
        sp = this;
        splash_img = (ImageView) findViewById(R.id.splash_img);
        splash_img.setImageResource(R.drawable.p_alrovio);
        // -- start invisible; r1 fades the image in.
        splash_img.setVisibility(View.INVISIBLE);
        splash_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before starting the activity, so r3 finds it true if it fires
                // afterwards.
                if (!forcedStop) {
                    forcedStop = true;

                    Intent mainactivity = new Intent(SplashActivity_bk.sp,
                            LoadingActivity.class);

                    startActivity(mainactivity);
                    SplashActivity_bk.this.finish();
                }
            }
        });

        // Timeline: r1 fades in from 0 to 1500 ms, r2 fades out from 1500 to 3000 ms, and r3 moves
        // on at 3000 ms.
        handler.postDelayed(r1, 0);
        handler.postDelayed(r2, 1500);
        handler.postDelayed(r3, 3000);
    }

    private Runnable r1 = new Runnable() {
        @Override
        public void run() {
            // Sets the same image again before animating it.
            splash_img.setImageResource(R.drawable.p_alrovio);
            Animation open = AnimationUtils.loadAnimation(
                    SplashActivity_bk.this, android.R.anim.fade_in);
            open.setDuration(1500);
            open.setFillAfter(true); // ค้างเป็นสี สุดท้ายเหมือนเดิม
            splash_img.startAnimation(open);
        }
    };

    private Runnable r2 = new Runnable() {
        @Override
        public void run() {
            // Animates only; the image set by onCreate and r1 stays in place.
            Animation open = AnimationUtils.loadAnimation(
                    SplashActivity_bk.this, android.R.anim.fade_out);
            open.setDuration(1500);
            open.setFillAfter(true); // ค้างเป็นสี สุดท้ายเหมือนเดิม
            splash_img.startAnimation(open);
        }
    };

    private Runnable r3 = new Runnable() {
        @Override
        public void run() {
            // Skipped when a tap has already launched the next screen.
            if (!forcedStop) {
                Intent mainactivity = new Intent(SplashActivity_bk.sp,
                        LoadingActivity.class);
                startActivity(mainactivity);
                finish();
            }
        }
    };

}
