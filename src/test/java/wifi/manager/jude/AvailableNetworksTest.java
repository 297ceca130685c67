/*
 * Robolectric tests that drive the Wi-Fi list screen through shadowed WifiManager and
 * ConnectivityManager services. setUp fakes a scan, two saved networks and a live connection to
 * one of them. Each test then opens the screen from the home button and checks rows, dialogs, the
 * Wi-Fi toggle or the refresh. Rows and dialogs are read through the helpers row, text, image and
 * click, which go through the list's own adapter and item-click path.
 */
package wifi.manager.jude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AvailableNetworksTest {
    /**
     * Capability text as a scan reports it; the screen shows it verbatim as the security column.
     */
    static final String WPA = "[WPA2-PSK-CCMP][ESS]";

    WifiManager wifi;
    ConnectivityManager connectivity;

    /**
     * The BSSID is derived from the level so rows can be told apart: -45 gives 10 + 45 = 55, and
     * -95 gives 10 + 95 % 90 = 15, as the dialogs later show.
     */
    static ScanResult scan(String ssid, String capabilities, int level, int frequency) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = "00:11:22:33:44:" + (10 + Math.abs(level) % 90);
        result.capabilities = capabilities;
        result.level = level;
        result.frequency = frequency;
        return result;
    }

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Home is connected, Office is saved, Cafe is open, Far is secured; the hidden network
        // and the one with level 0 are the harmless mistakes the screen leaves out.
        shadowOf(wifi).setScanResults(new ArrayList<>(Arrays.asList(
                scan("Home", WPA, -45, 2437),
                scan("Office", WPA, -55, 5180),
                scan("Cafe", "[ESS]", -70, 2412),
                scan("", WPA, -60, 2442),
                scan("Far", WPA, -95, 2462),
                scan("Zero", WPA, 0, 2462))));
        // Office is added before Home, so Home's id is the second one returned, and the connection
        // below points at it.
        WifiConfiguration office = new WifiConfiguration();
        office.SSID = "\"Office\"";
        wifi.addNetwork(office);
        WifiConfiguration home = new WifiConfiguration();
        home.SSID = "\"Home\"";
        int homeId = wifi.addNetwork(home);

        // Connection details that the connected row's details dialog reads: the address, a 72 Mbps
        // link speed and Home's network id.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(info).setLinkSpeed(72);
        shadowOf(info).setNetworkId(homeId);
        shadowOf(wifi).setConnectionInfo(info);
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Quoted like a saved SSID; the last state test shows that only this exact name, not a
        // part of it, marks a row as connected.
        shadowOf(connected).setExtraInfo("\"Home\"");
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connected);
    }

    /** Opens the screen from the home screen's button, as a user does. */
    Available_networks open() {
        return MainActivityTest.fromHome(R.id.button_available, Available_networks.class);
    }

    /**
     * Builds the row straight from the adapter with no recycled view, so it reflects the data as
     * it stands when called.
     */
    static View row(Available_networks screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.listview_available);
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the image's drawable was created from, so icons are compared by
     * resource rather than by pixels.
     */
    static int image(View parent, int id) {
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable())
                .getCreatedFromResId();
    }

    /**
     * Fires the list's item click with no view, the path the screen uses to open a dialog for that
     * position.
     */
    void click(Available_networks screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.listview_available);
        list.performItemClick(null, position, position);
    }

    @Test
    public void listsNetworksWithStateSignalAndChannel() throws Exception {
        Available_networks screen = open();
        ListView list = (ListView) screen.findViewById(R.id.listview_available);
        assertTrue(((ToggleButton) screen.findViewById(R.id.togglebutton_activator_available)).isChecked());
        // Six scans give four rows: the empty name and the level 0 entry are dropped, and the rest
        // keep the scan order.
        assertEquals(4, list.getAdapter().getCount());
        String[][] expected = {
                {"Home", WPA, "6", "Connected"},
                {"Office", WPA, "36", "known"},
                {"Cafe", "[ESS]", "1", "unsecure"},
                {"Far", WPA, "11", "secure"}};
        // Bars fall with the level: -45 shows four, -55 three, -70 two and -95 one.
        int[] bars = {R.mipmap.signal_level_4, R.mipmap.signal_level_3, R.mipmap.signal_level_2,
                R.mipmap.signal_level_1};
        int[] states = {R.mipmap.img_connected, R.mipmap.img_known, R.mipmap.img_unlocked,
                R.mipmap.img_locked};
        for (int i = 0; i < expected.length; i++) {
            View row = row(screen, i);
            assertEquals(expected[i][0], text(row, R.id.textview_wifiname));
            assertEquals(expected[i][1], text(row, R.id.textview_security));
            // Channels come from the frequencies: 2437 gives 6, 5180 gives 36, 2412 gives 1 and
            // 2462 gives 11.
            assertEquals(expected[i][2], text(row, R.id.textview_wifi_channel));
            assertEquals(expected[i][3], text(row, R.id.textview_connectedstatus));
            assertEquals(bars[i], image(row, R.id.imageview_level));
            assertEquals(states[i], image(row, R.id.imageview_status));
        }
        // The 3 s refresh lists the same networks again, not twice over.
        Thread.sleep(1500);
        // Sleeping lets real time pass for the refresh, and idle runs whatever has been posted to
        // the main looper, so the recount sees the refreshed list.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, ((ListView) screen.findViewById(R.id.listview_available)).getAdapter().getCount());
    }

    @Test
    public void toggleSwitchesWifiOnAndOff() throws Exception {
        // With the radio off before the screen opens, the toggle starts unchecked and no adapter
        // has been set at all.
        wifi.setWifiEnabled(false);
        Available_networks screen = open();
        ListView list = (ListView) screen.findViewById(R.id.listview_available);
        ToggleButton toggle = (ToggleButton) screen.findViewById(R.id.togglebutton_activator_available);
        assertFalse(toggle.isChecked());
        assertEquals(null, list.getAdapter());

        toggle.performClick();
        assertTrue(wifi.isWifiEnabled());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("Searching for networks...", shadowOf(progress).getMessage().toString());
        // Polls for at most about 2 s (100 rounds of 20 ms), running main-looper tasks each round,
        // until the progress dialog closes.
        for (int i = 0; i < 100 && progress.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(progress.isShowing());
        assertEquals(4, list.getAdapter().getCount());

        // Turning Wi-Fi off empties the existing adapter rather than removing it, so the count is
        // 0, not a null adapter.
        toggle.performClick();
        assertFalse(wifi.isWifiEnabled());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void connectDialogAddsAndEnablesTheNetwork() throws Exception {
        Available_networks screen = open();
        // A saved network needs no password.
        click(screen, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Network: Office", text(dialog.getWindow().getDecorView(), R.id.connectdialog_wifiname));
        assertEquals(View.GONE, dialog.findViewById(R.id.linear_password).getVisibility());
        dialog.findViewById(R.id.connectdialog_button_cancel).performClick();
        assertFalse(dialog.isShowing());

        // Row 3 is Far, secured and not saved, so its dialog shows the password row along with the
        // scan details.
        click(screen, 3);
        dialog = ShadowDialog.getLatestDialog();
        View view = dialog.getWindow().getDecorView();
        assertEquals("Network: Far", text(view, R.id.connectdialog_wifiname));
        assertEquals("Channel: 11", text(view, R.id.connectdialog_textview_channel));
        assertEquals(WPA, text(view, R.id.connectdialog_textview_security));
        assertEquals("00:11:22:33:44:15", text(view, R.id.connectdialog_textview_bss));
        assertEquals(R.mipmap.signal_level_1, image(view, R.id.connectdialog_imageview_level));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.linear_password).getVisibility());
        // The list refreshes while the password is typed, and Far is now first.
        shadowOf(wifi).setScanResults(new ArrayList<>(Arrays.asList(
                scan("Far", WPA, -95, 2462), scan("Cafe", "[ESS]", -70, 2412))));
        // Waits up to about 5 s (250 rounds of 20 ms) until the screen's own list holds the two
        // new scans.
        for (int i = 0; i < 250 && screen.list_info.size() != 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((EditText) dialog.findViewById(R.id.connectdialog_edittext_password)).setText(" secret ");
        // The password was typed with spaces around it; the saved key below shows they are trimmed
        // and the result put in quotes.
        dialog.findViewById(R.id.connectdialog_button_connection).performClick();
        // Far is the network saved even though the list changed under the open dialog, so the
        // dialog keeps the network it was opened for, not a position.
        WifiConfiguration added = find("\"Far\"");
        assertEquals("\"secret\"", added.preSharedKey);
        assertTrue(added.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        assertEquals("Connecting", ShadowToast.getTextOfLatestToast());
        // Added once, though two networks are saved.
        assertEquals(3, wifi.getConfiguredNetworks().size());

        // After the refresh, row 1 is Cafe, which is open, so connecting saves it with no key
        // management and no key.
        click(screen, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.connectdialog_button_connection).performClick();
        added = find("\"Cafe\"");
        assertTrue(added.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertEquals(null, added.preSharedKey);
    }

    /**
     * Configured SSIDs are stored in quotes, so callers pass the quoted name; a missing one fails
     * the test at once.
     */
    WifiConfiguration find(String ssid) {
        for (WifiConfiguration configuration : wifi.getConfiguredNetworks()) {
            if (ssid.equals(configuration.SSID)) {
                return configuration;
            }
        }
        throw new AssertionError(ssid + " was not added");
    }

    @Test
    public void detailsOfTheConnectedNetworkWithForgetAndDisconnect() {
        // The real connection is set aside so the screen opens with an empty one.
        WifiInfo info = wifi.getConnectionInfo();
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
        Available_networks screen = open();
        // The address and link speed arrive after the screen has opened.
        shadowOf(wifi).setConnectionInfo(info);
        // Row 0 is Home, the connected network, so the tap opens the details dialog, which must
        // read the address and speed when it is built.
        click(screen, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog.getWindow().getDecorView();
        assertEquals("Network: Home", text(view, R.id.dialog_wifiname));
        assertEquals("192.168.1.23", text(view, R.id.dialog_textview_ipaddress));
        assertEquals("Channel: 6", text(view, R.id.dialog_textview_channel));
        assertEquals("72 Mbps", text(view, R.id.dialog_textview_speed));
        // 55 is the BSSID suffix that scan built from level -45.
        assertEquals("00:11:22:33:44:55", text(view, R.id.dialog_textview_bss));
        assertEquals(WPA, text(view, R.id.dialog_textview_security));
        assertEquals(R.mipmap.signal_level_4, image(view, R.id.dialog_imageview_level));
        view.findViewById(R.id.dialog_button_cancel).performClick();
        assertFalse(dialog.isShowing());

        int homeId = wifi.getConnectionInfo().getNetworkId();
        click(screen, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_connection).performClick();
        // The dialog's connection button disconnects by disabling the connected network's id.
        assertFalse(shadowOf(wifi).isNetworkEnabled(homeId));

        // Disabling left the faked connectivity state unchanged, so row 0 still opens the details
        // dialog with its forget button.
        click(screen, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_forget).performClick();
        // Forget removes only Home, leaving the one other saved network.
        assertEquals(1, wifi.getConfiguredNetworks().size());
        assertEquals("\"Office\"", wifi.getConfiguredNetworks().get(0).SSID);
    }

    @Test
    public void channelAndStateRules() {
        // Frequencies map to channels 1 to 14 and up to 165; frequencies such as 2411 or 5900 give
        // -1.
        assertEquals(1, Available_networks.convertFrequencyToChannel(2412));
        assertEquals(14, Available_networks.convertFrequencyToChannel(2484));
        assertEquals(165, Available_networks.convertFrequencyToChannel(5825));
        assertEquals(-1, Available_networks.convertFrequencyToChannel(2411));
        assertEquals(-1, Available_networks.convertFrequencyToChannel(5900));

        // A saved network is "known" even when it is open.
        App_pojo_available open = new App_pojo_available();
        open.setWifiname("Cafe");
        open.setSecurity("[ESS]");
        open.setConnectedName("notCafe");
        ArrayList<App_pojo_available> rows = new ArrayList<>(Arrays.asList(open));
        Context app = RuntimeEnvironment.getApplication();
        // Built directly, with a list of saved names as its third argument; getView needs no
        // parent here.
        View row = new Adapter_info(app, rows, new ArrayList<>(Arrays.asList("Cafe")))
                .getView(0, null, null);
        assertEquals("known", text(row, R.id.textview_connectedstatus));

        // A name that is only part of the connected one is not connected, and unknown extra
        // info connects none.
        shadowOf(wifi).setScanResults(new ArrayList<>(Arrays.asList(scan("Hom", WPA, -50, 2412))));
        Available_networks screen = open();
        assertEquals("secure", text(row(screen, 0), R.id.textview_connectedstatus));
        // The tap opens the connect dialog, not the details one, which confirms the row is not
        // treated as connected.
        click(screen, 0);
        assertEquals("Network: Hom", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                R.id.connectdialog_wifiname));
        shadowOf(connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI)).setExtraInfo(null);
        assertEquals("secure", text(row(open(), 0), R.id.textview_connectedstatus));
    }

    @Test
    public void leavingTheScreenStopsTheRefresh() throws Exception {
        ActivityController<Available_networks> controller =
                Robolectric.buildActivity(Available_networks.class).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.listview_available);
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // Any refresh after destroy would now find no scans and empty the list.
        shadowOf(wifi).setScanResults(new ArrayList<ScanResult>());
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        // The list keeps its 4 rows, so nothing refreshed it after the screen was left.
        assertEquals(4, list.getAdapter().getCount());
    }
}
