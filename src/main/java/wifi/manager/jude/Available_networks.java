package wifi.manager.jude;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Lists nearby Wi-Fi networks, refreshes them every 3 seconds, and offers a dialog to connect to,
 * disconnect from or forget a network. An interstitial ad is shown on every third click of each
 * kind and 8 seconds after resuming.
 */
public class Available_networks extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    List<ScanResult> list_available;

    /**
     * Counts list item clicks; it is reset to 0 after every third one, when the interstitial is
     * offered.
     */
    int itemClickCount = 0;
    /**
     * Counts clicks on the toggle, kept apart from itemClickCount so each kind of click has its own
     * cycle of three.
     */
    int toggleClickCount = 0;

    ConnectivityManager conManager;

    /**
     * Set only inside getAvailable; onItemClick and setipaddress read it, so they rely on at least
     * one scan having been listed.
     */
    NetworkInfo mWifi;


    Adapter_info adapter;

    /**
     * Read again each time the info dialog opens, so its link speed and IP are current.
     */
    WifiInfo wifiInfo;
    ArrayList<App_pojo_available> list_info;

    ToggleButton bt_activator;
    ListView lv_available;

    WifiManager wifimanager;

    Dialog connectDialog;
    Dialog infodialog;


    InterstitialAd mInterstitialAd;
    Mypreference mypref;

    private Handler adHandler = new Handler();

    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.available_networks);
        initViews();
        checkwifiState();
        adMobFullPageAd();


        // Started last, because the timer callback touches list_info and adapter, which initViews
        // and checkwifiState must set up first.
        time();
    }

    /*
    * Initializes views and its id's.
    * Sets listeners to every interactive view.
    * */
    private void initViews() {

        wifimanager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        mypref = new Mypreference(Available_networks.this);

        wifiInfo = wifimanager.getConnectionInfo();
        bt_activator = (ToggleButton) findViewById(R.id.togglebutton_activator_available);
        lv_available = (ListView) findViewById(R.id.listview_available);
        list_info = new ArrayList<>();


        bt_activator.setOnClickListener(this);
        lv_available.setOnItemClickListener(this);

    }

    /*
    * Checks the wifi status
    * if the wifi is enabled then method setchecked to true to the Toogle button
    *  after that it scans networks and contain all the networks contained by the scanResult list
    * After scanning the available networks it stores all the information about the network to
    * POJO class App_pojo_available
    * */
    private void checkwifiState() {
        // When Wi-Fi is off nothing is listed; the timer has already cleared list_info, so the
        // list stays empty.
        if (wifimanager.isWifiEnabled()) {
            bt_activator.setChecked(true);
            // The scan runs asynchronously, so getAvailable below reads the previous scan's
            // results; the 3 second timer picks up new ones on a later pass.
            wifimanager.startScan();

            getAvailable();
        }
    }

    /**
     * Builds list_info from the latest scan results and installs a new adapter. Nothing is shown
     * when the configured networks can't be read.
     */
    private void getAvailable() {
        ArrayList<String> configuredname = getConfigured();

        if (configuredname != null) {

            list_available = wifimanager.getScanResults();

            for (int i = 0; i < list_available.size(); i++) {

                // Skips hidden networks with an empty SSID and entries whose level is 0.
                if (!list_available.get(i).SSID.isEmpty()) {
                    if (list_available.get(i).level != 0) {

                        int channel = convertFrequencyToChannel(list_available.get(i).frequency);
                        App_pojo_available pojo = new App_pojo_available();
                        mWifi = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        // Only the SSID that is the connected network's whole name counts as
                        // connected; for example "Home" does not match "Home5G".
                        if (mWifi.isConnected() && list_available.get(i).SSID.equals(connectedName())) {
                            // The "connected" or "not" prefix is joined straight onto the SSID
                            // with no separator.
                            pojo.setConnectedName("connected" + list_available.get(i).SSID);
                        } else {
                            pojo.setConnectedName("not" + list_available.get(i).SSID);
                        }
                        pojo.setWifiname(list_available.get(i).SSID);
                        pojo.setBssid(list_available.get(i).BSSID);
                        pojo.setSecurity(list_available.get(i).capabilities);
                        pojo.setLevel(list_available.get(i).level);
                        pojo.setChannel(channel);

                        list_info.add(pojo);

                    }
                }

            }

            adapter = new Adapter_info(Available_networks.this, list_info, configuredname);
            lv_available.setAdapter(adapter);
        }
    }
    /*
  * - when turns on the toggle button  it call async task
  * - shows the progress dialog
  * */
    class Load extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(new ContextThemeWrapper(Available_networks.this,
                    android.R.style.Theme_Holo));
            progressDialog.setMessage("Searching for networks...");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... aurl) {

            // Wi-Fi was just switched on, but it is often not enabled yet. The 2.5 second wait
            // gives the radio time before getAvailable runs, and it is skipped when Wi-Fi is
            // already up.
            if (!wifimanager.isWifiEnabled())
                try {
                    Thread.sleep(2500);
                } catch (Exception e) {
                    // Stub
                }
            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            progressDialog.dismiss();

            getAvailable();
        }
    }

    @Override
    public void onClick(View v) {
        // Every third toggle click shows the interstitial if one is loaded. The counter resets
        // even when no ad was ready.
        toggleClickCount++;
        if (toggleClickCount == 3) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
            toggleClickCount = 0;
        }

        if (v == bt_activator) {


            // The else branch also runs when the toggle is checked while Wi-Fi is already on, so
            // that case turns Wi-Fi off.
            if (bt_activator.isChecked() && !wifimanager.isWifiEnabled()) {
                wifimanager.setWifiEnabled(true);
                wifimanager.startScan();
                Load load = new Load();
                load.execute("");


            } else {
                wifimanager.setWifiEnabled(false);
                list_info.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        itemClickCount++;
        if (itemClickCount == 3) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
            itemClickCount = 0;
        }
        // Uses mWifi from the last getAvailable pass, with the same match on the whole name.
        if (mWifi.isConnected() && list_info.get(position).getWifiname().equals(connectedName())) {

            infoDialog(position);
        } else {
            connectDialog(position);
        }
    }

    /*
    * The connected network's name from its extra info, without the surrounding quotes,
    * or null when the extra info is not known
    * */
    private String connectedName() {
        return mWifi.getExtraInfo() == null ? null : mWifi.getExtraInfo().replaceAll("^\"|\"$", "");
    }

    @Override
    public void onBackPressed() {
        // Back always starts MainActivity rather than returning to whatever was beneath this
        // activity.
        Intent back = new Intent(Available_networks.this, MainActivity.class);
        startActivity(back);
        finish();

    }

    /*
   * Converting to channel
   *  frequency into channel
   *
   * */
    public static int convertFrequencyToChannel(int freq) {
        // For 2.4 GHz, channel = (MHz - 2412) / 5 + 1, so 2437 gives 6. 2484 is channel 14, off
        // that formula.
        if (freq == 2484) {
            return 14;
        } else if (freq >= 2412 && freq <= 2484) {
            return (freq - 2412) / 5 + 1;
        } else if (freq >= 5170 && freq <= 5825) {
            return (freq - 5170) / 5 + 34;
        } else {
            return -1;
        }
    }

    /*
    * Runs a timer that refreshes the network list on the UI thread
    * Runs after every 3 seconds
    * */
    private void time() {
        int delay = 1000; // delay for 1 sec.

        int period = 3000; // repeat every 3 sec.

        timer = new Timer();

        // Cancelled in onDestroy, so no refresh is posted once the activity is finished.
        timer.scheduleAtFixedRate(new TimerTask() {

            public void run() {
                Available_networks.this.runOnUiThread(new Runnable() {
                    public void run() {
                        // Clearing before checkwifiState keeps entries from one pass from piling
                        // onto the last; with Wi-Fi off, the list ends empty.
                        list_info.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        checkwifiState();
                    }
                });
            }
        }, delay, period);
    }

    /*
    * Gets the configure networks and stores it on arraylist
    * Returns null if the configured networks can't be read
    * */
    public ArrayList<String> getConfigured() {

        ArrayList<String> configured = new ArrayList<>();

        List<WifiConfiguration> list_configured;
        list_configured = wifimanager.getConfiguredNetworks();
        if (list_configured != null) {
            for (int l = 0; l < list_configured.size(); l++) {
                // Configured SSIDs are stored wrapped in double quotes, so only the leading and
                // trailing quote are stripped to compare them with scan SSIDs.
                configured.add(list_configured.get(l).SSID.replaceAll("^\"|\"$", ""));

            }
        } else {
            // null, not an empty list, tells getAvailable to skip drawing; an empty list still
            // lets scan results show.
            configured = null;
        }
        return configured;
    }

    /*
      Creates and shows the information dialog of the connected network
     * Gets view of the custom dialog
      *Sets onclick listener of the cancel, forget and disconnect buttons
      *Calls setlevel() and setipaddress()
      * */
    private void infoDialog(int position) {
        infodialog = new Dialog(this);
        // Must be called before setContentView, or the dialog throws.
        infodialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        infodialog.setContentView(R.layout.information_dialog);
        infodialog.setCancelable(true);
        infodialog.setCanceledOnTouchOutside(true);
        infodialog.show();
        // setLayout takes effect only after show, so the window is resized after the dialog is
        // shown.
        Window window = infodialog.getWindow();
        window.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tv_wifiname = (TextView) infodialog.findViewById(R.id.dialog_wifiname);
        ImageView im_status = (ImageView) infodialog.findViewById(R.id.dialog_imageview_level);
        TextView tv_channel = (TextView) infodialog.findViewById(R.id.dialog_textview_channel);
        TextView tv_speed = (TextView) infodialog.findViewById(R.id.dialog_textview_speed);
        TextView tv_bss = (TextView) infodialog.findViewById(R.id.dialog_textview_bss);
        TextView tv_ipaddress = (TextView) infodialog.findViewById(R.id.dialog_textview_ipaddress);
        TextView tv_security = (TextView) infodialog.findViewById(R.id.dialog_textview_security);


        Button bt_cancel = (Button) infodialog.findViewById(R.id.dialog_button_cancel);
        Button bt_forget = (Button) infodialog.findViewById(R.id.dialog_button_forget);
        Button bt_disconnect = (Button) infodialog.findViewById(R.id.dialog_button_connection);


        App_pojo_available po = list_info.get(position);
        wifiInfo = wifimanager.getConnectionInfo();
        tv_wifiname.setText("Network: " + po.getWifiname());
        setlevel(po, im_status);
        setipaddress(tv_ipaddress);
        tv_channel.setText("Channel: " + String.valueOf(po.getChannel()));
        tv_speed.setText(String.valueOf(wifiInfo.getLinkSpeed()) + " Mbps");
        tv_bss.setText(po.getBssid());
        tv_security.setText(po.getSecurity());

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infodialog.dismiss();
            }
        });
        bt_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infodialog.dismiss();

                // Removes whatever network is connected now, which need not be the entry that was
                // tapped.
                int netId = wifimanager.getConnectionInfo().getNetworkId();
                wifimanager.removeNetwork(netId);
                wifimanager.saveConfiguration();
            }
        });
        bt_disconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infodialog.dismiss();

                wifimanager.saveConfiguration();
                wifimanager.disconnect();
                wifimanager.disableNetwork(wifimanager.getConnectionInfo().getNetworkId());
            }
        });
    }

    /*
    * Creates and shows the custom dialog
    * Gets view of the custom dialog
    *Sets onclick listener of the following view like button ,layouts etc.
    *Calls the following method like connect(),setlevel(),etc.
    *And also shows password EditText if not configured network is selected
    * */
    private void connectDialog(int position) {
        connectDialog = new Dialog(this);
        connectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        connectDialog.setContentView(R.layout.connect_dialog);
        connectDialog.setCancelable(true);
        connectDialog.setCanceledOnTouchOutside(true);
        connectDialog.show();
        Window window = connectDialog.getWindow();
        window.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tv_wifiname = (TextView) connectDialog.findViewById(R.id.connectdialog_wifiname);
        ImageView im_status = (ImageView) connectDialog.findViewById(R.id.connectdialog_imageview_level);
        TextView tv_channel = (TextView) connectDialog.findViewById(R.id.connectdialog_textview_channel);
        TextView tv_bss = (TextView) connectDialog.findViewById(R.id.connectdialog_textview_bss);
        TextView tv_security = (TextView) connectDialog.findViewById(R.id.connectdialog_textview_security);

        LinearLayout ll_password = (LinearLayout) connectDialog.findViewById(R.id.linear_password);
        final EditText et_password = (EditText) connectDialog.findViewById(R.id.connectdialog_edittext_password);

        Button bt_cancel = (Button) connectDialog.findViewById(R.id.connectdialog_button_cancel);
        Button bt_connect = (Button) connectDialog.findViewById(R.id.connectdialog_button_connection);

        final App_pojo_available pop = list_info.get(position);
        tv_wifiname.setText("Network: " + list_info.get(position).getWifiname());

        setlevel(pop, im_status);

        tv_channel.setText("Channel: " + String.valueOf(pop.getChannel()));
        tv_bss.setText(pop.getBssid());
        tv_security.setText(pop.getSecurity());
        final List<WifiConfiguration> list_confnet;
        // Unlike getConfigured, this result isn't null-checked.
        list_confnet = wifimanager.getConfiguredNetworks();
        ArrayList<String> contain = new ArrayList<>();

        for (int c = 0; c < list_confnet.size(); c++) {
            contain.add(list_confnet.get(c).SSID.replaceAll("^\"|\"$", ""));
        }

        // The password field is hidden for saved networks and for the exact capability string
        // "[WPS] [ESS]".
        if (contain.contains(list_info.get(position).getWifiname()) || pop.getSecurity().equals("[WPS] [ESS]")) {
            ll_password.setVisibility(View.GONE);
        }

        // This runs after the check above, so an unsaved "[WPS] [ESS]" network still ends up
        // showing the password field.
        if (!contain.contains(list_info.get(position).getWifiname())) {

            ll_password.setVisibility(View.VISIBLE);

        }


        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectDialog.dismiss();

            }
        });

        bt_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectDialog.dismiss();


                connect(pop, et_password, position, list_confnet);
            }
        });


    }

    /*
     * Creates wifi configuration object
     * Adds the entered password to the wifi configuration for WPA networks
     * unless the network is already configured
     * Open networks are added without a key
     * */
    private void connect(App_pojo_available pop, EditText et_password, int position, List<WifiConfiguration> list_configurenet) {


        String networkSSID = pop.getWifiname();
        String networkPass = et_password.getText().toString().trim();
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        WifiConfiguration wc = new WifiConfiguration();
        // WifiConfiguration expects a text SSID enclosed in double quotes.
        wc.SSID = "\"" + networkSSID + "\""; //IMP! This should be in Quotes!!

        if (pop.getSecurity().contains("WPA")) {
            // With no saved networks at all, the typed password is always used as the pre-shared
            // key.
            if (list_configurenet.size() == 0) {
                wc.preSharedKey = "\"" + networkPass + "\"";


                connectafterstatus(wc, wifiManager);
            } else {
                // The key is left out when a saved SSID is the target name; the network is
                // added and enabled once.
                //Key type is WPA
                wc.preSharedKey = "\"" + networkPass + "\"";
                for (int l = 0; l < list_configurenet.size(); l++) {
                    if (list_configurenet.get(l).SSID.replaceAll("^\"|\"$", "").equals(pop.getWifiname())) {
                        wc.preSharedKey = null;
                    }
                }
                connectafterstatus(wc, wifiManager);
            }
        }
        //Connect as per settings: an unsecure network, by the list's rule, is open
        if (!pop.getSecurity().contains("WPA") && !pop.getSecurity().contains("WEP") && !pop.getSecurity().contains("PSK") && !pop.getSecurity().contains("EAP")) {
            wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);


            // Disconnect current Wifi Network.
            wifiManager.disconnect();
            // Enable WiFi Network.
            int netId = wifiManager.addNetwork(wc);
            wifiManager.enableNetwork(netId, true);
            wifiManager.reconnect();
            // enableNetwork is called a second time just to get its result for the toast;
            // "Incorrect Password." is shown whenever it fails, whatever the cause.
            if (wifiManager.enableNetwork(netId, true))
                Toast.makeText(Available_networks.this, "Connecting", Toast.LENGTH_SHORT).show();
            else Toast.makeText(Available_networks.this, "Incorrect Password.", Toast.LENGTH_SHORT).show();
        }



    }

    /**
     * Marks the config WPA/WPA2-PSK with TKIP and CCMP ciphers and RSN, then drops the current
     * link, adds the network and enables it alone, since true disables the others.
     */
    private void connectafterstatus(WifiConfiguration wc, WifiManager wifiManager) {
        wc.status = WifiConfiguration.Status.ENABLED;

        wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        wc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);


        // Disconnect current Wifi Network.
        wifiManager.disconnect();

// Enable WiFi Network.

        int netId = wifiManager.addNetwork(wc);
        wifiManager.enableNetwork(netId, true);
        wifiManager.reconnect();
        // Same two-call enable and toast pattern as the open-network path.
        if (wifiManager.enableNetwork(netId, true))
            Toast.makeText(Available_networks.this, "Connecting", Toast.LENGTH_SHORT).show();
        else Toast.makeText(Available_networks.this, "Incorrect Password.", Toast.LENGTH_SHORT).show();

    }

    /*
   * Gets the ipaddress of the connected network
   *  and sets to the  TextView
   *
   * */
    private void setipaddress(TextView tv_ipaddress) {
        if (mWifi.isConnected()) {
            // read as unsigned so a last octet above 127 isn't negative
            long myIp = wifiInfo.getIpAddress() & 0xFFFFFFFFL;

            int intMyIp3 = (int) (myIp / 0x1000000);
            int intMyIp3mod = (int) (myIp % 0x1000000);

            int intMyIp2 = intMyIp3mod / 0x10000;
            int intMyIp2mod = intMyIp3mod % 0x10000;

            int intMyIp1 = intMyIp2mod / 0x100;
            int intMyIp0 = intMyIp2mod % 0x100;

            tv_ipaddress.setText(String.valueOf(intMyIp0) + "."
                    + String.valueOf(intMyIp1) + "."
                    + String.valueOf(intMyIp2) + "."
                    + String.valueOf(intMyIp3));

        }
    }

    /*
    * Sets the level of the  network's signal
    *
    * */
    private void setlevel(App_pojo_available po, ImageView im_status) {
        // Bands in dBm: -50 and above, -60 to -51, -88 to -61, and below -88, using four, three,
        // two and one bars.
        if (po.getLevel() >= -50) {
            im_status.setImageResource(R.mipmap.signal_level_4);
        }
        if (po.getLevel() < -50 && po.getLevel() >= -60) {
            im_status.setImageResource(R.mipmap.signal_level_3);
        }
        if (po.getLevel() < -60 && po.getLevel() >= -88) {
            im_status.setImageResource(R.mipmap.signal_level_2);
        }
        if (po.getLevel() < -88) {
            im_status.setImageResource(R.mipmap.signal_level_1);
        }
    }

    /*
   * Posts mShowFullPageAdTask to the handler
   * so the full page ad is shown 8 seconds after resuming
   * */
    @Override
    protected void onResume() {
        super.onResume();
        // Removed in onPause, so the delayed ad never shows once the activity has left the
        // foreground.
        adHandler.postDelayed(mShowFullPageAdTask, 8000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        adHandler.removeCallbacks(mShowFullPageAdTask);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    Runnable mShowFullPageAdTask = new Runnable() {
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
            });
        }
    };


    private void adMobFullPageAd() {


        mInterstitialAd = new InterstitialAd(Available_networks.this);
//ad id is read from sharedpreferences
        mInterstitialAd.setAdUnitId(mypref.getAdmobFullpageId());
        //Requesting a new ad
        requestNewInterstitial();

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads the next ad as soon as one closes, so isLoaded can be true at the next
                // trigger.
                requestNewInterstitial();
            }
        });
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
}
