/*
 * Shows details of the current Wi-Fi connection: its name, IP and MAC addresses, both DNS servers,
 * the gateway and the security capabilities taken from the scan list. onCreate binds the views,
 * fills them once from the system Wi-Fi and connectivity services, then starts loading a full-page
 * ad. Each onResume posts a task that shows that ad after three seconds if it has loaded. onPause
 * and closing the ad cancel the pending task. Back starts MainActivity and ends this screen.
 */
package wifi.manager.jude;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class Track_ip extends Activity {
    Handler handle = new Handler();
    WifiManager wifimanager;
    WifiInfo wifiinfo;
    ConnectivityManager connManager;
    NetworkInfo networkInfo;
    InterstitialAd mInterstitialAd;
    TextView tv_name,tv_ip_address,tv_capabilities,tv_mac_address,tv_dns1,tv_dns2,tv_gateway;
    /**
     * Runs the ad-show task; onResume posts it, while onPause and onAdClosed remove any pending
     * copy.
     */
    private Handler adHandler = new Handler();
    /**
     * Filled in setvalues from the system's most recent scan; it is not refreshed later.
     */
    List<ScanResult> listAvailable ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trackip);
        // Views must be bound before setvalues, because setvalues writes into them.
        initViews();
        setvalues();
        adMobFullPageAd();

    }

    private void initViews() {
         tv_name = (TextView)findViewById(R.id.track_textview_wifiname);
         tv_ip_address= (TextView)findViewById(R.id.track_textview_ip_address);
         tv_capabilities =(TextView)findViewById(R.id.track_textview_capabilities) ;
         tv_mac_address=(TextView)findViewById(R.id.track_textview_macaddress);
         tv_dns1 = (TextView)findViewById(R.id.track_textview_dns1);
         tv_dns2 = (TextView)findViewById(R.id.track_textview_dns2);
         tv_gateway= (TextView)findViewById(R.id.track_textview_gatewayip);
    }

    private void setvalues() {
        wifimanager = (WifiManager)getSystemService(WIFI_SERVICE);
        connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo= connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        wifiinfo = wifimanager.getConnectionInfo();
        listAvailable = wifimanager.getScanResults();
        // The extra info may wrap the name in double quotes; only one leading and one trailing
        // quote are removed. Unknown extra info gives no name.
        String name = networkInfo.getExtraInfo() == null ? "" : networkInfo.getExtraInfo().replaceAll("^\"|\"$","");

        // If several scan entries carry the connected SSID, each sets the text in turn, so the
        // last match in the list stays shown.
        for (int c = 0; c < listAvailable.size(); c++) {
            // Entries with a hidden (empty) SSID are skipped.
            if (!listAvailable.get(c).SSID.isEmpty()) {
                // Entries reporting a signal level of exactly 0 are ignored.
                if (listAvailable.get(c).level != 0){
                    if(networkInfo.isConnected()) {
                        // Only the scan entry named exactly as the connected network gives its
                        // capabilities.
                        if (listAvailable.get(c).SSID.equals(name)) {
                            tv_capabilities.setText(listAvailable.get(c).capabilities);
                        }
                    }
                }
            }
        }
        // If Wi-Fi is not connected, no view gets a value and each keeps its layout text. The
        // rest doesn't depend on the scan.
        if(networkInfo.isConnected()) {
            tv_name.setText(name);
            setIpAddress(tv_ip_address);
            tv_mac_address.setText(wifiinfo.getMacAddress());
            setdns1();
            setdns2();
            setgateway();
            TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
            tm.getSimCountryIso();
        }

    }

    /**
     * The ad unit id comes from Mypreference, and loading starts at once, so the ad may be ready
     * by the time the delayed task runs.
     */
    private void adMobFullPageAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(new Mypreference(this).getAdmobFullpageId());
        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Closing the ad drops a pending show, so the task cannot show it again right
                // away.
                if (adHandler != null)
                    adHandler.removeCallbacks(mShowFullPageAdTask);
            }
        });
    }
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

    }

    /**
     * Posted on adHandler but shows the ad through runOnUiThread; if the ad has not loaded,
     * nothing happens and the task is not posted again.
     */
    Runnable mShowFullPageAdTask = new Runnable() {
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    if(mInterstitialAd.isLoaded()){
                        mInterstitialAd.show();
                    }
                }
            });

        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, so each return to this screen can show the loaded ad again after
        // 3000 ms.
        adHandler.postDelayed(mShowFullPageAdTask, 3000);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onPause() {
        super.onPause();
        // Cancels a show still waiting, so the ad does not appear after the user has left.
        adHandler.removeCallbacks(mShowFullPageAdTask);
    }

    // The address ints are little-endian: the lowest byte is the first octet.
    private void setdns1() {
        // Masking with 0xFFFFFFFFL reads the int as unsigned, so an address whose last octet is
        // 128 or more does not give negative parts. Example: 0x0101A8C0 splits into 1, 1, 168 and
        // 192, and is printed as 192.168.1.1.
        long myIp=wifimanager.getDhcpInfo().dns1 & 0xFFFFFFFFL;
        long intMyIp3 = myIp / 0x1000000;
        long intMyIp3mod = myIp % 0x1000000;

        long intMyIp2 = intMyIp3mod / 0x10000;
        long intMyIp2mod = intMyIp3mod % 0x10000;

        long intMyIp1 = intMyIp2mod / 0x100;
        long intMyIp0 = intMyIp2mod % 0x100;
        tv_dns1.setText(String.valueOf(intMyIp0)+  "." + String.valueOf(intMyIp1) + "."+ String.valueOf(intMyIp2) + "."+ String.valueOf(intMyIp3));
    }

    /**
     * Same byte split as setdns1, applied to the second DNS server.
     */
    private void setdns2() {
        long myIp=wifimanager.getDhcpInfo().dns2 & 0xFFFFFFFFL;
        long intMyIp3 = myIp / 0x1000000;
        long intMyIp3mod = myIp % 0x1000000;

        long intMyIp2 = intMyIp3mod / 0x10000;
        long intMyIp2mod = intMyIp3mod % 0x10000;

        long intMyIp1 = intMyIp2mod / 0x100;
        long intMyIp0 = intMyIp2mod % 0x100;
        tv_dns2.setText(String.valueOf(intMyIp0)+  "." + String.valueOf(intMyIp1) + "."+ String.valueOf(intMyIp2) + "."+ String.valueOf(intMyIp3));
    }
    /**
     * Same byte split as setdns1, applied to the gateway address from the DHCP info.
     */
    private void setgateway() {
        long myIp=wifimanager.getDhcpInfo().gateway & 0xFFFFFFFFL;
        long intMyIp3 = myIp / 0x1000000;
        long intMyIp3mod = myIp % 0x1000000;

        long intMyIp2 = intMyIp3mod / 0x10000;
        long intMyIp2mod = intMyIp3mod % 0x10000;

        long intMyIp1 = intMyIp2mod / 0x100;
        long intMyIp0 = intMyIp2mod % 0x100;
        tv_gateway.setText(String.valueOf(intMyIp0)+  "." + String.valueOf(intMyIp1) + "."+ String.valueOf(intMyIp2) + "."+ String.valueOf(intMyIp3));
    }




    /**
     * Same byte split as setdns1, but the address comes from WifiInfo and the target view is
     * passed in.
     */
    private void setIpAddress(TextView tv_ip_address) {
        long myIp = wifiinfo.getIpAddress() & 0xFFFFFFFFL;
        long intMyIp3 = myIp / 0x1000000;
        long intMyIp3mod = myIp % 0x1000000;

        long intMyIp2 = intMyIp3mod / 0x10000;
        long intMyIp2mod = intMyIp3mod % 0x10000;

        long intMyIp1 = intMyIp2mod / 0x100;
        long intMyIp0 = intMyIp2mod % 0x100;
        tv_ip_address.setText(String.valueOf(intMyIp0)+  "." + String.valueOf(intMyIp1) + "."+ String.valueOf(intMyIp2) + "."+ String.valueOf(intMyIp3));
    }

    /**
     * Instead of returning to the previous screen, this starts a new MainActivity and finishes
     * this one.
     */
    public void onBackPressed(){
        Intent back = new Intent(this,MainActivity.class);
        startActivity(back);
        finish();

    }

}
