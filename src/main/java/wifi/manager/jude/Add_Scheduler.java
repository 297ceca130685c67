/*
 * Shows the single stored schedule (name, start and stop times and week days) read from
 * Mypreference, and lets the user create it, delete it, or switch it on and off. Switching on
 * stores the status, registers MyReceiver for ACTION_MAIN and starts MyAlarmService; switching off
 * reverses each of these. onResume rebuilds the display from the preferences through
 * checkForValue, so the screen reflects what is stored whenever it comes to the front. An
 * interstitial ad is loaded at creation, reloaded after each close, and shown seven seconds after
 * resuming or when the toggle is tapped.
 */
package wifi.manager.jude;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Add_Scheduler extends Activity implements View.OnClickListener {
    Button bt_addSchedule,bt_back;
    ToggleButton bt_schedulestatus;
    Mypreference myPref;
    MyReceiver receiver;
    TextView tv_schedulename,tv_startime,tv_stoptime,tv_days;
    RelativeLayout rl_schedule1;
    /**
     * Built up by setvalue as comma-separated day names; it is only ever appended to, so onResume
     * clears it before checkForValue runs, otherwise the days would repeat on every resume.
     */
    String daysText="";
    private Handler adHandler = new Handler();
    InterstitialAd mInterstitialAd;
    int count=0;
    final Activity activity = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_scheduler);
        initViews();
        adMobFullPageAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The delay is in milliseconds; onPause removes the pending task so the ad does not appear
        // after this screen has left the front.
        adHandler.postDelayed(mShowFullPageAdTask, 7000);
        daysText="";
        // Registered on each resume and also in onOffService, and unregistered when the schedule
        // is switched off or the screen pauses; registering the same receiver again does not add
        // a second registration.
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_MAIN));
        checkForValue();
    }
    @Override
    protected void onPause() {
        super.onPause();
        adHandler.removeCallbacks(mShowFullPageAdTask);
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // Already unregistered when the schedule was switched off.
        }
    }

    // Shows the interstitial ad, if loaded, once the delay posted in onResume has passed
    Runnable mShowFullPageAdTask = new Runnable() {
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Loading is asynchronous, so if the ad has not finished loading within the
                    // delay nothing is shown on this resume.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
            });
        }
    };

    private void adMobFullPageAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(new Mypreference(this).getAdmobFullpageId());
         requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // An interstitial is shown once per load, so a new one is requested as soon as the
                // current one closes, ready for the next resume or toggle tap.
                requestNewInterstitial();
            }
        });

    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void setvalue() {
        // Each decimal digit 0 to 6 in the stored number selects a day, 0 for Sunday through 6 for
        // Saturday, and days are always listed in week order whatever the digit order; for example
        // 135 gives "mon,wed,fri", and 531 gives the same.
        if(String.valueOf(myPref.getNumber()).contains("0")){
            daysText+="sun";
        }
        if(String.valueOf(myPref.getNumber()).contains("1")){
            // A comma is added only when an earlier day is already in the text, so the list never
            // starts with a separator.
            if(daysText.length()>0){
                daysText += ",mon";

            }
            else {
                daysText += "mon";
            }
        }
        if(String.valueOf(myPref.getNumber()).contains("2")){
            if(daysText.length()>0){
                daysText += ",tue";

            }
            else {
                daysText += "tue";
            }
        }
        if(String.valueOf(myPref.getNumber()).contains("3")){
            if(daysText.length()>0){
                daysText += ",wed";

            }
            else {
                daysText += "wed";
            }
        }
        if(String.valueOf(myPref.getNumber()).contains("4")){
            if(daysText.length()>0){
                daysText += ",thur";

            }
            else {
                daysText += "thur";
            }
        }
        if(String.valueOf(myPref.getNumber()).contains("5")){
            if(daysText.length()>0){
                daysText += ",fri";

            }
            else {
                daysText += "fri";
            }
        }
        if(String.valueOf(myPref.getNumber()).contains("6")){
            if(daysText.length()>0){
                daysText+=",sat";

            }
            else {
                daysText+="sat";
            }
        }

        tv_days.setText(daysText);
    }

    private void initViews() {
        myPref=new Mypreference(this);
        receiver = new MyReceiver();
        bt_addSchedule=(Button)findViewById(R.id.button_addSchedule);
        bt_back=(Button)findViewById(R.id.button_back);
        bt_schedulestatus=(ToggleButton)findViewById(R.id.togglebutton_scheduler);
        tv_schedulename=(TextView)findViewById(R.id.textview_schedulename);
        tv_startime=(TextView)findViewById(R.id.textview_starttime);
        tv_stoptime=(TextView)findViewById(R.id.textview_stoptime);
        tv_days=(TextView)findViewById(R.id.textview_days);
        rl_schedule1=(RelativeLayout)findViewById(R.id.relative_layout_schedule);

        bt_addSchedule.setOnClickListener(this);
        bt_back.setOnClickListener(this);
        bt_schedulestatus.setOnClickListener(this);
        rl_schedule1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v==bt_addSchedule){
            Intent select = new Intent(this,Select_daytime.class);
            startActivity(select);
            // This screen finishes after starting the next one, so it does not stay on the back
            // stack; back navigation goes through explicit MainActivity intents instead.
            finish();
        }
        if(v==bt_back){
            Intent back = new Intent(this,MainActivity.class);
            startActivity(back);
            finish();
        }
        if(v==bt_schedulestatus){

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }

            // The toggle has already flipped its own checked state by the time onClick runs;
            // without a saved schedule it is forced back off.
            if(!myPref.isValueEntered()){
                bt_schedulestatus.setChecked(false);
                Toast.makeText(this, "Add the Scheduler", Toast.LENGTH_SHORT).show();
            }
            else {
                onOffService();
            }
        }
        if(v==rl_schedule1) {
            if (myPref.isValueEntered()) {
                alertDialog();
            }
        }
    }
    private void onOffService() {
        // Reads the state after the tap: turning on needs the toggle now checked and the stored
        // status off; every other combination, including checked while the stored status is
        // already on, takes the off path.
        if(bt_schedulestatus.isChecked() && !myPref.isSchedulestatus()){
            bt_schedulestatus.setChecked(true);
            myPref.setSchedulestatus(true);
            registerReceiver(receiver, new IntentFilter(Intent.ACTION_MAIN));
            Intent service = new Intent(this, MyAlarmService.class);
            startService(service);
        }
        else
        {
            bt_schedulestatus.setChecked(false);
            myPref.setSchedulestatus(false);
            unregisterReceiver(receiver);
            Intent service = new Intent(this, MyAlarmService.class);
            stopService(service);
        }
    }

    private void alertDialog() {
        AlertDialog.Builder ab= new AlertDialog.Builder(new ContextThemeWrapper(this,android.R.style.Theme_DeviceDefault_Light));
        ab.setTitle("Wifi Manager");
        ab.setIcon(R.mipmap.ic_launcher);
        ab.setMessage("Do you want to delete the Schedule?");
        ab.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                // Unless the toggle is checked while the stored status is off, the schedule is
                // switched off and the service stopped before its values are cleared.
                if(bt_schedulestatus.isChecked() && !myPref.isSchedulestatus()) {
                } else {
                    bt_schedulestatus.setChecked(false);
                    myPref.setSchedulestatus(false);
                    Intent service = new Intent(Add_Scheduler.this, MyAlarmService.class);
                    stopService(service);
                }
                myPref.setSchedulername(null);
                myPref.setStartTime(null);
                myPref.setStopTime(null);
                // 9 is the value checkForValue treats as no days chosen, alongside the nulled name
                // and times.
                myPref.setNumber(9);
                myPref.setValueEntered(false);
                // Refreshes the screen at once; with the values cleared it shows the placeholder
                // labels and does not call setvalue, so daysText is left untouched.
                checkForValue();
            }
        });
        ab.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        ab.show();
    }
    private void checkForValue() {
        // Any single missing value shows every placeholder, so a partly stored schedule is
        // displayed as empty.
        if(myPref.getStartTime()==null || myPref.getStopTime()==null || myPref.getSchedulername()==null || myPref.getNumber()==9){

            tv_startime.setText("start time");
            tv_stoptime.setText("stop time");
            tv_schedulename.setText("Scheduler Name");
            tv_days.setText("week days");
        }
        else
        {
            tv_startime.setText(myPref.getStartTime());
            tv_stoptime.setText(myPref.getStopTime());
            tv_schedulename.setText(myPref.getSchedulername());
            setvalue();
        }
        // The toggle is set from the stored status on every call, whether or not a schedule is
        // stored.
        if(myPref.isSchedulestatus()){
            bt_schedulestatus.setChecked(true);
        }
        else
        {
            bt_schedulestatus.setChecked(false);
        }

    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and finishes this screen, the same as the back button in
        // the layout.
        Intent back = new Intent(this,MainActivity.class);
        startActivity(back);
        finish();
    }


}
