/*
 * Tests for the home screen, plus the helpers the other screen tests use to open a screen the way
 * a tap would. Robolectric records the tap as a started intent rather than following it, so the
 * helper builds the target activity from that very intent and runs it through setup.
 */
package wifi.manager.jude;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Taps a button on a screen and opens the screen it starts, as the app does. */
    static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        Intent started = shadowOf(from).getNextStartedActivity();
        // setup runs the activity through create, start and resume, so the returned screen is
        // ready to be tapped.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /**
     * Starts a fresh home screen on each call, so every opened screen has its own.
     */
    static <T extends Activity> T fromHome(int button, Class<T> screen) {
        return open(Robolectric.setupActivity(MainActivity.class), button, screen);
    }

    @Test
    public void eachHomeButtonOpensItsScreen() {
        int[] buttons = {R.id.button_available, R.id.button_radar, R.id.button_speed,
                R.id.button_trackip, R.id.button_scheduler};
        Class<?>[] screens = {Available_networks.class, Radar.class, CheckSpeed.class,
                Track_ip.class, Add_Scheduler.class};
        // A radio that has scanned and found nothing.
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WIFI_SERVICE);
        // Screens that read the scan then open with an empty list.
        shadowOf(wifi).setScanResults(new ArrayList<ScanResult>());
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            // Compared by class name because the intent names its target as a component.
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(
                    screens[i].asSubclass(Activity.class), started).setup().get();
            screen.finish();
        }
    }
}
