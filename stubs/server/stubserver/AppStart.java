/*
 * The start command (stubs/start): starts the stub server, launches SplashActivity from the
 * launcher under Robolectric, lets its timer run, and follows the app's own intents through the
 * access check and LoadingActivity into TodayActivity, printing each screen it reaches and what
 * Today shows, and saving a picture of Today as target/today.png. Not part of the test suite.
 */
package stubserver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.alrovio.mobile.android.hskywatch.LoadingActivity;
import com.alrovio.mobile.android.hskywatch.R;
import com.alrovio.mobile.android.hskywatch.SplashActivity;
import com.alrovio.mobile.android.hskywatch.TodayActivity;
import com.alrovio.mobile.android.hskywatch.data.WeatherObjectFactory;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        try {
            Host.grantPermissions();
            Activity screen = Host.launch(SplashActivity.class);
            System.out.println("screen: SplashActivity");
            Host.idleFor(4500);
            while (!(screen instanceof TodayActivity)) {
                Intent next = Host.waitForStart(screen);
                if (next == null) {
                    printDialog(Host.dialog());
                    return;
                }
                if (screen instanceof LoadingActivity) {
                    System.out.println("  status: " + text(screen, R.id.loading_textview_status));
                }
                screen = Host.launch(next);
                System.out.println("screen: " + screen.getClass().getSimpleName());
            }
            Host.waitUntil(() -> WeatherObjectFactory.today_background != null);
            Host.idleFor(100);
            printToday(screen);
            File picture = Host.snapshot(screen, new File("target/today.png"));
            System.out.println("picture: " + picture.getPath());
        } finally {
            server.stop();
        }
    }

    private static void printDialog(AlertDialog dialog) {
        System.out.println("dialog: " + Shadows.shadowOf(dialog).getTitle());
        System.out.println("  " + Shadows.shadowOf(dialog).getMessage());
        int[] which = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        for (int w : which) {
            Button button = dialog.getButton(w);
            if (button != null && button.getVisibility() == Button.VISIBLE) {
                System.out.println("  [" + button.getText() + "]");
            }
        }
    }

    private static void printToday(Activity today) {
        System.out.println("  city: " + text(today, R.id.today_textView_cityname));
        System.out.println("  now: " + text(today, R.id.today_textView_temperature_current_today));
        int[][] days = {
            {R.id.today_textView_DayToday, R.id.today_textView_MonthToday, R.id.today_textView_temperature_today,
                R.id.today_textView_humid_today, R.id.today_textView_wind_today},
            {R.id.today_textView_Day_Tomorrow1, R.id.today_textView_Month_Tomorrow1, R.id.today_textView_temperature_tomorrow1,
                R.id.today_textView_humid_tomorrow1, R.id.today_textView_wind_tomorrow1},
            {R.id.today_textView_Day_Tomorrow2, R.id.today_textView_Month_Tomorrow2, R.id.today_textView_temperature_tomorrow2,
                R.id.today_textView_humid_tomorrow2, R.id.today_textView_wind_tomorrow2},
            {R.id.today_textView_Day_Tomorrow3, R.id.today_textView_Month_Tomorrow3, R.id.today_textView_temperature_tomorrow3,
                R.id.today_textView_humid_tomorrow3, R.id.today_textView_wind_tomorrow3}};
        for (int i = 0; i < days.length; i++) {
            StringBuilder line = new StringBuilder("  day " + i + ":");
            for (int id : days[i]) {
                line.append(' ').append(text(today, id));
            }
            line.append(' ').append(WeatherObjectFactory.today_imageView_Day[i]);
            System.out.println(line);
        }
        System.out.println("  news: " + text(today, R.id.today_textNewsUpdate));
    }

    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
