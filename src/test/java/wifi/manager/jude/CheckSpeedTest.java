/*
 * Robolectric tests for the speed screen run against a local SpeedTestServer, whose address is
 * stored in Mypreference before each test and which is stopped after it. Tests that need Wi-Fi
 * fake it as connected through the connectivity shadow, and they poll the main looper until the
 * screen reports a result.
 */
package wifi.manager.jude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Locale;

import speedtest.SpeedTestServer;

@RunWith(RobolectricTestRunner.class)
public class CheckSpeedTest {
    SpeedTestServer server;

    @Before
    public void setUp() throws Exception {
        server = new SpeedTestServer(0, 300 * 1024);
        new Mypreference(RuntimeEnvironment.getApplication()).setSpeedTestUrl(server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    CheckSpeed open() {
        return MainActivityTest.fromHome(R.id.button_speed, CheckSpeed.class);
    }

    /**
     * Expected speed text: the fixed prefix, followed by the string resource formatted around the
     * speed.
     */
    static String shown(CheckSpeed screen, String speed) {
        return "Speed is: " + screen.getString(R.string.update_downloaded_complete, speed);
    }

    /**
     * Marks Wi-Fi as connected; without this the start button only shows a toast.
     */
    static void connectWifi() {
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connected);
    }

    @Test
    public void measuresTheDownloadFromTheServer() throws Exception {
        connectWifi();
        CheckSpeed screen = open();
        Button start = (Button) screen.findViewById(R.id.btnStart);
        TextView speed = (TextView) screen.findViewById(R.id.speed);
        TextView status = (TextView) screen.findViewById(R.id.networktype);

        start.performClick();
        assertEquals("Test started", speed.getText().toString());
        assertFalse(start.isEnabled());
        assertEquals(screen.getString(R.string.network_detecting), status.getText().toString());
        // Waits up to about 10 s (500 rounds of 20 ms) for the status to say the detection
        // completed.
        for (int i = 0; i < 500 && !status.getText().toString().contains("Completed"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Status: Detection Completed", status.getText().toString());
        float needle = screen.gaugeView.targetValue;
        assertTrue(needle > 0);
        // The text is the needle's value in ##.## form, so the gauge and the text come from one
        // measured number.
        assertEquals(shown(screen, new java.text.DecimalFormat("##.##").format(needle)),
                speed.getText().toString());

        // Within 2 s of simulated time the needle returns to 0 and the button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, screen.gaugeView.targetValue, 0);
        assertTrue(start.isEnabled());
    }

    @Test
    public void aFailedDownloadEndsTheTest() throws Exception {
        connectWifi();
        // Stopped before the screen opens, so the download fails and the screen must still
        // re-enable the button.
        server.stop();
        CheckSpeed screen = open();
        Button start = (Button) screen.findViewById(R.id.btnStart);
        TextView status = (TextView) screen.findViewById(R.id.networktype);
        start.performClick();
        for (int i = 0; i < 250 && !start.isEnabled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(start.isEnabled());
        assertEquals("Status: Detection Failed", status.getText().toString());
    }

    @Test
    public void withoutWifiNothingIsDownloaded() {
        CheckSpeed screen = open();
        screen.findViewById(R.id.btnStart).performClick();
        assertEquals("Connect to Wifi to detect the Speed", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(R.id.btnStart).isEnabled());
        // No test started, so the speed text keeps its empty start value.
        assertEquals("", ((TextView) screen.findViewById(R.id.speed)).getText().toString());
    }

    @Test
    public void speedIsKilobitsPerSecondOverAHundred() throws Exception {
        // A locale that writes the decimal point as a comma.
        Locale.setDefault(Locale.GERMANY);
        CheckSpeed screen = open();
        // calculate and mHandler are private, so they are reached by reflection; the message with
        // code 2 and the calculated result is what turns into the speed text.
        Method calculate = CheckSpeed.class.getDeclaredMethod("calculate", long.class, long.class);
        calculate.setAccessible(true);
        Field handler = CheckSpeed.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        // 262144 bytes in 2000 ms: 131072 B/s, 1024 kilobits.
        Object info = calculate.invoke(screen, 2000L, 262144L);
        Message.obtain((Handler) handler.get(screen), 2, info).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        // 1024 kilobits over a hundred is 10.24, written with a point even under the German
        // default locale.
        assertEquals(shown(screen, "10.24"),
                ((TextView) screen.findViewById(R.id.speed)).getText().toString());
    }
}
