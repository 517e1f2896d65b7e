/*
 * Drives SplashActivity_bk under Robolectric and checks three endings: its timer or a tap each
 * start LoadingActivity and finish the splash, with nothing started a second time, while Back
 * finishes it with nothing started at all.
 */
package com.alrovio.mobile.android.hskywatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.Host;

/** The older splash hands over to LoadingActivity once, after 3 s or a tap, and not after Back. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityBkTest {

    /** Frames come only as the clock moves on, so the fade animations don't run the clock to the hand-over. */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * The first queued start must be LoadingActivity; idling another 5 s then gives any
     * still-pending timer time to queue a second start, so an empty queue proves the hand-over
     * happened once.
     */
    private static void assertLoadingStartedOnce(Activity splash) {
        assertEquals(LoadingActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        Host.idleFor(5000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void afterThreeSeconds() throws Exception {
        Activity splash = Host.launch(SplashActivity_bk.class);
        // 2900 ms with nothing started, then 100 ms more to reach 3000 ms, pins the timed
        // hand-over between those two clock points.
        Host.idleFor(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        Host.idleFor(100);
        assertLoadingStartedOnce(splash);
    }

    @Test
    public void onATap() throws Exception {
        Activity splash = Host.launch(SplashActivity_bk.class);
        splash.findViewById(R.id.splash_img).performClick();
        assertLoadingStartedOnce(splash);
    }

    @Test
    public void nothingAfterBack() throws Exception {
        Activity splash = Host.launch(SplashActivity_bk.class);
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The 5 s idle runs past the 3 s mark, so a timer left running after Back would show up as
        // a started activity.
        Host.idleFor(5000);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
