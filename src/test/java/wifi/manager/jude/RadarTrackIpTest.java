/*
 * Robolectric tests for the radar and IP screens, sharing AvailableNetworksTest's scan builder and
 * text helper. setUp fakes six scans, two of which, the empty name and the level 0 one, are
 * entries the radar leaves out. The radar test checks each label's text, dot and position around
 * the centre. The IP test fakes connection, DHCP and connectivity state and checks which fields
 * depend on which.
 */
package wifi.manager.jude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wifi.manager.jude.AvailableNetworksTest.WPA;
import static wifi.manager.jude.AvailableNetworksTest.scan;
import static wifi.manager.jude.AvailableNetworksTest.text;
import static wifi.manager.jude.MainActivityTest.fromHome;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RadarTrackIpTest {
    WifiManager wifi;

    @Before
    public void setUp() {
        wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(new ArrayList<>(Arrays.asList(
                scan("Near", WPA, -50, 2437),
                scan("Mid", WPA, -51, 2412),
                scan("", WPA, -60, 2412),
                scan("Edge", "[ESS]", -80, 5180),
                scan("Far", WPA, -81, 2462),
                scan("Zero", WPA, 0, 2462))));
    }

    @Test
    public void radarPlacesOneLabelPerNetworkWithTheDotOfItsBand() {
        Radar radar = fromHome(R.id.button_radar, Radar.class);
        View sweep = radar.findViewById(R.id.imageview_rotate);
        // A repeat count other than zero means the sweep keeps turning.
        assertTrue(sweep.getAnimation().getRepeatCount() != 0);
        RelativeLayout signals = (RelativeLayout) radar.findViewById(R.id.relative_layout_for_signals);
        String[] names = {"Near", "Mid", "Edge", "Far"};
        int[] levels = {-50, -51, -80, -81};
        // Dots split by level: -50 is red, -51 and -80 green, -81 blue, so each neighbouring pair
        // sits across a cut-off.
        int[] dots = {R.mipmap.radar_red_dot, R.mipmap.radar_green_dot, R.mipmap.radar_green_dot,
                R.mipmap.radar_blue_dot};
        // The sweep image comes first, then one label for each kept network.
        assertEquals(1 + names.length, signals.getChildCount());
        for (int i = 0; i < names.length; i++) {
            TextView label = (TextView) signals.getChildAt(1 + i);
            assertEquals(names[i], label.getText().toString());
            assertEquals(dots[i], shadowOf(label.getCompoundDrawables()[0]).getCreatedFromResId());
            int dx = (int) Math.abs(label.getX() - radar.centre_x);
            int dy = (int) Math.abs(label.getY() - radar.centre_y);
            // A label sits either on an axis at a distance equal to the level's magnitude, such as
            // 50 px for Near, or on a diagonal with both offsets equal to (level / 2) × 1.414: for
            // -50 that is -25 × 1.414 = -35.35, truncated to 35, and -51 also gives 35 because -51
            // / 2 is -25 in integer division.
            int diagonal = Math.abs((int) ((levels[i] / 2) * 1.414f));
            boolean onAxis = dx + dy == -levels[i] && (dx == 0 || dy == 0);
            assertTrue(names[i] + " at " + dx + "," + dy, onAxis || (dx == diagonal && dy == diagonal));
        }
    }

    @Test
    public void trackIpShowsTheConnectedNetworksAddresses() throws Exception {
        Track_ip idle = fromHome(R.id.button_trackip, Track_ip.class);
        // Before any connection is faked, these four fields stay empty.
        for (int id : new int[] {R.id.track_textview_wifiname, R.id.track_textview_ip_address,
                R.id.track_textview_dns1, R.id.track_textview_gatewayip}) {
            assertEquals("", text(idle.getWindow().getDecorView(), id));
        }

        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(info).setMacAddress("aa:bb:cc:dd:ee:ff");
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        // Little-endian, as the radio gives them: the lowest byte is the first octet.
        dhcp.dns1 = 0x08080808;
        dhcp.dns2 = 0x01010101;
        // Read from the lowest byte up: 0xC0 is 192, 0xA8 is 168, then 1 and 1, giving
        // 192.168.1.1.
        dhcp.gateway = 0x0101A8C0;
        shadowOf(wifi).setDhcpInfo(dhcp);
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Quoted like an SSID; the screen finds the connected network's scan entry by this name.
        shadowOf(connected).setExtraInfo("\"Edge\"");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connected);

        // A nearby network whose name is part of the connected one's is listed after it.
        shadowOf(wifi).setScanResults(new ArrayList<>(Arrays.asList(
                scan("Edge", "[ESS]", -80, 5180), scan("Edg", WPA, -60, 2412))));
        View screen = fromHome(R.id.button_trackip, Track_ip.class).getWindow().getDecorView();
        // The capabilities are Edge's [ESS], not Edg's WPA, so the exact name picks the scan
        // entry.
        assertEquals("Edge", text(screen, R.id.track_textview_wifiname));
        assertEquals("192.168.1.23", text(screen, R.id.track_textview_ip_address));
        assertEquals("[ESS]", text(screen, R.id.track_textview_capabilities));
        assertEquals("aa:bb:cc:dd:ee:ff", text(screen, R.id.track_textview_macaddress));
        assertEquals("8.8.8.8", text(screen, R.id.track_textview_dns1));
        assertEquals("1.1.1.1", text(screen, R.id.track_textview_dns2));
        assertEquals("192.168.1.1", text(screen, R.id.track_textview_gatewayip));

        // The addresses don't depend on the scan, nor on the extra info being known.
        shadowOf(connected).setExtraInfo(null);
        screen = fromHome(R.id.button_trackip, Track_ip.class).getWindow().getDecorView();
        assertEquals("192.168.1.23", text(screen, R.id.track_textview_ip_address));
        shadowOf(wifi).setScanResults(new ArrayList<ScanResult>());
        screen = fromHome(R.id.button_trackip, Track_ip.class).getWindow().getDecorView();
        // The address and gateway come from the connection and DHCP info, which are unchanged.
        assertEquals("192.168.1.23", text(screen, R.id.track_textview_ip_address));
        assertEquals("192.168.1.1", text(screen, R.id.track_textview_gatewayip));
    }
}
