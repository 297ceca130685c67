/*
 * Shows a radar screen that places a text label for each nearby Wi-Fi network around a fixed
 * centre point, with a coloured dot that reflects signal strength. onCreate runs in a fixed order:
 * initViews starts the rotation animation and computes the centre, getAvailable turns the scan
 * results into App_pojo_available entries, and setImageviews lays those entries out. Each label's
 * distance from the centre comes from the network's level, and its direction is picked at random.
 * An interstitial ad is loaded at creation, shown five seconds after each resume if it is ready,
 * and reloaded each time it is closed.
 */
package wifi.manager.jude;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Radar extends Activity
{

    ImageView im_anim;
    RelativeLayout rl_over;
    /**
     * Filled by getAvailable and read by setImageviews, so it holds one entry per network that is
     * kept.
     */
    ArrayList<App_pojo_available> list_info;
    List<ScanResult> list_availablenetworks;
    WifiManager wifimanager;
    InterstitialAd mInterstitialAd;

    /**
     * initViews must run before getAvailable, because it creates list_info, finds rl_over and sets
     * the centre that setImageviews uses while placing labels.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radar);
        initViews();
        getAvailable();
        adMobFullPageAd();
    }

    /**
     * The centre is taken from the display size in pixels. For example, on a 1080x1920 display the
     * height becomes 1860, so centre_y = 930 - 35 = 895 and centre_x = 540 - 17 = 523.
     */
    private void initViews()
    {
        im_anim=(ImageView)findViewById(R.id.imageview_rotate);
        rl_over=(RelativeLayout)findViewById(R.id.relative_layout_for_signals);
        im_anim.startAnimation(AnimationUtils.loadAnimation(this,R.anim.rotater));
        list_info = new ArrayList<App_pojo_available>();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels-60;
        int width = displaymetrics.widthPixels;
        centre_x =width/2  - 17;
        centre_y =height/2  - 35;
    }

    /**
     * Reads the scan results the WifiManager holds at this moment; no scan is requested here.
     * Entries with an empty SSID or a level of exactly 0 are skipped. If nothing is left,
     * setImageviews adds no labels.
     */
    private void getAvailable()
    {
        wifimanager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        list_availablenetworks = wifimanager.getScanResults();
        for (int i = 0; i < list_availablenetworks.size(); i++)
            if (!list_availablenetworks.get(i).SSID.isEmpty()&&(list_availablenetworks.get(i).level)!=0 ) {
                App_pojo_available po = new App_pojo_available();
                po.setWifiname(list_availablenetworks.get(i).SSID);
                po.setLevel(list_availablenetworks.get(i).level);
                list_info.add(po);
            }
        setImageviews();
    }
    /**
     * The listener loads a fresh ad each time one is closed, so a later timed or triggered show
     * has something to display.
     */
    private void adMobFullPageAd()
    {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(new Mypreference(this).getAdmobFullpageId());
        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
    }
    private void requestNewInterstitial()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
    /**
     * The ad task is posted again on every resume, so it fires five seconds after each return to
     * this screen.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        adHandler.postDelayed(mShowFullPageAdTask, 5000);
    }
    /**
     * Removing the pending task stops the ad from appearing after the activity has left the
     * foreground.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        adHandler.removeCallbacks(mShowFullPageAdTask);
    }
    /**
     * The Handler is created on the main thread, so this already runs there; the runOnUiThread
     * wrapper only keeps the show call on the UI thread. If the ad has not loaded yet, nothing is
     * shown.
     */
    Runnable mShowFullPageAdTask = new Runnable()
    {
        @Override
        public void run()
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (mInterstitialAd.isLoaded())
                        mInterstitialAd.show();
                }
            });
        }
    };
    private Handler adHandler = new Handler();
    int centre_x,centre_y;
    /**
     * Adds one TextView per network to rl_over, each placed at an offset from (centre_x,
     * centre_y).
     */
    private void setImageviews()
    {
        for(int image=0;image<list_info.size();image++) {
            // number is 0 to 31, and the branches below group it by number modulo 8. That gives
            // eight directions (four diagonals and four axis directions), each chosen with the
            // same chance.
            int number = new Random().nextInt(32);
            App_pojo_available pop = list_info.get(image);
            TextView tv = new TextView(this);
            tv.setText(pop.getWifiname());
            tv.setTextColor(Color.BLACK);
            // Both 2 and 3 map to the green dot, so only three dot images are used.
            int color = getDotColour(pop.getLevel());
            if (color == 1) {
                tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.radar_red_dot, 0, 0, 0);
            }
            if (color == 2 || color == 3) {
                tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.radar_green_dot, 0, 0, 0);
            }
            if (color == 4) {
                tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.radar_blue_dot, 0, 0, 0);
            }
            if (number == 0 || number == 8 || number == 16 || number == 24) {
                // Diagonal offset uses half the level scaled by 1.414. For example, level -60
                // gives -60/2 = -30, then -30 * 1.414 = -42.42, which is cast to -42. Case 0 then
                // places the label at (centre_x - 42, centre_y - 42).
                int offset = (int) ((pop.level / 2) * 1.414f);
                tv.setX(centre_x + offset);
                tv.setY(centre_y + offset);
            }
            if (number == 1 || number == 9 || number == 17 || number == 25) {
                int offset = (int) ((pop.level / 2) * 1.414f);
                tv.setX(centre_x - offset);
                tv.setY(centre_y - offset);
            }
            if (number == 2 || number == 10 || number == 18 || number == 26) {
                int offset = (int) ((pop.level / 2) * 1.414f);
                tv.setX(centre_x + offset);
                tv.setY(centre_y - offset);
            }
            if (number == 3 || number == 11 || number == 19 || number == 27) {
                int offset = (int) ((pop.level / 2) * 1.414f);
                tv.setX(centre_x - offset);
                tv.setY(centre_y + offset);
            }
            // Axis directions shift only one coordinate, by the full level. For example, level -60
            // in case 4 gives x = centre_x - 60 and leaves y at centre_y.
            if (number == 4 || number == 12 || number == 20 || number == 28) {
                tv.setX(centre_x + pop.level);
                tv.setY(centre_y);
            }
            if (number == 5 || number == 13 || number == 21 || number == 29) {
                tv.setX(centre_x);
                tv.setY(centre_y + pop.level);
            }
            if (number == 6 || number == 14 || number == 22 || number == 30) {
                tv.setX(centre_x - pop.level);
                tv.setY(centre_y);
            }
            if (number == 7 || number == 15 || number == 23 || number == 31) {
                tv.setX(centre_x);
                tv.setY(centre_y - pop.level);
            }
            rl_over.addView(tv);
        }
    }
    /**
     * Level is compared with fixed bands. Levels of -50 and above give 1, -51 to -68 give 2, -69
     * to -80 give 3, and anything lower gives 4. For example, -72 falls in the third band and
     * returns 3.
     */
    private int getDotColour(int level)
    {
        int dotColour;
        if (level >= -50)
            dotColour = 1;
        else if (level < -50 && level >= -68)
            dotColour = 2;
        else if (level < -68 && level >= -80)
            dotColour = 3;
        else
            dotColour = 4;
        return dotColour;
    }
    /**
     * Back always opens MainActivity and finishes this screen instead of returning to whatever was
     * below it in the stack.
     */
    @Override
    public void onBackPressed()
    {
        Intent back = new Intent(this,MainActivity.class);
        startActivity(back);
        finish();
    }
    int[] array={0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31};
}
