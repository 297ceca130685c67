/*
 * Collects a scheduler name, a start and stop time, and a set of weekdays, then saves them through
 * Mypreference and returns to Add_Scheduler. The two time fields open TimePickerDialogs that share
 * pHour and pMinute, and each chosen time is shown and saved at once. Each tappable row toggles
 * its day's checkbox. On save, the checked days are packed into one decimal number, after checks
 * on the name, the two times and the day selection. Interstitial ads are shown after a 14-second
 * delay on resume, on every third tap of a time field, and on taps of some day rows.
 */
package wifi.manager.jude;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Select_daytime extends Activity implements View.OnClickListener
{

    private CheckBox sunday,monday,tuesday,wednesday,thursday,friday,saturday;
    EditText et_schedulername;
    private Button Clickhere,cancel;
    EditText et_start, et_stop;
    RelativeLayout rl_sunday,rl_monday,rl_tuesday,rl_wednesday,rl_thursday,rl_friday,rl_saturday;
    /**
     * Dialog ids passed to showDialog and matched in onCreateDialog to choose the start or stop
     * listener.
     */
    static final int START_TIME_DIALOG_ID = 1;
    static final int STOP_TIME_DIALOG_ID = 2;
    /**
     * Shared by both pickers and the display code: it holds the last time picked in either dialog,
     * or the current time at creation.
     */
    private int pHour, pMinute;
    Mypreference myPref;
    int countad=0;
    InterstitialAd mInterstitialAd;
    /**
     * Holds the packed day selection; each checked day's index (Sunday 0 to Saturday 6) becomes
     * one decimal digit.
     */
    int number=0;
    /**
     * daysSelection runs before the checkbox fields are assigned below. This works because its
     * listeners only read those fields when a row is tapped, which happens after onCreate has
     * finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_daytime);
        initViews();
        daysSelection();
        // Both fields start with the same current time, so saving without changing one of them
        // always hits the same-time message.
        final Calendar cal = Calendar.getInstance();
        pHour = cal.get(Calendar.HOUR_OF_DAY);
        pMinute = cal.get(Calendar.MINUTE);
        et_start.setText(new StringBuilder().append(pad(pHour)).append(":").append(pad(pMinute)));
        et_stop.setText(new StringBuilder().append(pad(pHour)).append(":").append(pad(pMinute)));
        adMobFullPageAd();

        sunday = (CheckBox) findViewById(R.id.sunday);
        monday = (CheckBox) findViewById(R.id.monday);
        tuesday = (CheckBox) findViewById(R.id.tuesday);
        wednesday = (CheckBox) findViewById(R.id.wednesday);
        thursday = (CheckBox) findViewById(R.id.thursday);
        friday = (CheckBox) findViewById(R.id.friday);
        saturday = (CheckBox) findViewById(R.id.saturday);
        // Builds the day list, encodes it into number, then validates and saves. Every branch
        // still computes number, even when validation fails.
        Clickhere.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The order of additions is fixed (Sunday first, Saturday last), so a day's index
                // in daysChecked is the digit value it contributes below.
                List<Boolean> daysChecked = new ArrayList<>();
                StringBuffer OUTPUT = new StringBuffer();
                OUTPUT.append("Sunday :"+" " + sunday.isChecked());
                daysChecked.add(sunday.isChecked());
                OUTPUT.append("\nMonday :"+" " + monday.isChecked());
                daysChecked.add(monday.isChecked());
                OUTPUT.append("\nTuesday :" + tuesday.isChecked());
                daysChecked.add(tuesday.isChecked());
                OUTPUT.append("\nWednesday :"+" " + wednesday.isChecked());
                daysChecked.add(wednesday.isChecked());
                OUTPUT.append("\nThursday :"+" " + thursday.isChecked());
                daysChecked.add(thursday.isChecked());
                OUTPUT.append("\nFriday :" + friday.isChecked());
                daysChecked.add(friday.isChecked());
                OUTPUT.append("\nSaturday :" + saturday.isChecked());
                daysChecked.add(saturday.isChecked());
                number = 0;
                // count is the same field the time-field clicks use as an ad counter. It is reset
                // here so that the first checked day lands in the units place.
                count = 0;
                // Encode the indices of the selected days as decimal digits
                for (int i = 0; i < 7; i++)
                    if (daysChecked.get(i) == true)
                    {
                        // Each checked day index goes into the next higher decimal place. For
                        // example, Monday, Wednesday and Friday give 1*1 + 3*10 + 5*100 = 531.
                        // Sunday with Tuesday gives 0*1 + 2*10 = 20.
                        number = (int) (number + (i * Math.pow(10, count)));
                        count++;
                    }
                // Checks run in a fixed order: an empty name shows an error on the field, equal
                // start and stop text shows a toast, and no checked day shows a toast. Only when
                // all three pass is anything saved.
                if (et_schedulername.getText().toString().equals(""))
                {
                    et_schedulername.requestFocus();
                    et_schedulername.setError("Enter Scheduler name");
                } else if (et_start.getText().toString().equals(et_stop.getText().toString())) {
                    Toast.makeText(Select_daytime.this, "You can't on off wifi at same time", Toast.LENGTH_SHORT).show();
                } else {
                    if (sunday.isChecked() == true || monday.isChecked() == true || tuesday.isChecked() == true || wednesday.isChecked() == true ||
                            thursday.isChecked() == true || friday.isChecked() == true || saturday.isChecked() == true) {
                        // Writes all scheduler fields to preferences in one go. number and count
                        // are then reset before this activity is replaced by Add_Scheduler.
                        myPref.setSchedulername(et_schedulername.getText().toString());
                        myPref.setNumber(number);
                        myPref.setStartTime(et_start.getText().toString());
                        myPref.setStopTime(et_stop.getText().toString());
                        myPref.setValueEntered(true);
                        myPref.setCount(1);
                        number = 0;
                        count = 0;
                        Intent addpage = new Intent(Select_daytime.this, Add_Scheduler.class);
                        startActivity(addpage);
                        finish();
                    } else
                        Toast.makeText(Select_daytime.this, "Select atleast one day", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Cancel saves nothing here. Any time already picked has been stored by updateDisplay.
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent back = new Intent(Select_daytime.this, Add_Scheduler.class);
                startActivity(back);
                finish();
            }
        });
    }
    /**
     * Creates myPref before any listener can call updateDisplay, which writes times through it.
     */
    private void initViews()
    {
        et_schedulername = (EditText) findViewById(R.id.edittext_scheduler_name);
        et_start = (EditText) findViewById(R.id.edittext_start);
        et_stop = (EditText) findViewById(R.id.edittext_off);
        Clickhere = (Button) findViewById(R.id.Clickhere);
        cancel = (Button) findViewById(R.id.cancel);
        myPref = new Mypreference(this);
        et_start.setOnClickListener(this);
        et_stop.setOnClickListener(this);
    }
    /**
     * The close listener loads a new ad so that later shows, timed or click-triggered, can find
     * one that is loaded.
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
     * The delayed ad task is posted again on each resume and removed in onPause, so it only fires
     * while this screen stays visible for 14 seconds.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        adHandler.postDelayed(mShowFullPageAdTask, 14000);
    }
    @Override
    protected void onPause()
    {
        super.onPause();
        adHandler.removeCallbacks(mShowFullPageAdTask);
    }
    /**
     * Runs on the main thread through adHandler, and shows the ad only if it has finished loading.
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
                    {
                        mInterstitialAd.show();
                    }
                }
            });
        }
    };
    private Handler adHandler = new Handler();
    int count=0;
    /**
     * Every third tap on either time field first tries to show the ad and resets the counter. The
     * matching picker opens either way.
     */
    @Override
    public void onClick(View v)
    {
        count++;
        if (count==3)
        {
            if(mInterstitialAd.isLoaded())
                mInterstitialAd.show();
            count=0;
        }
        if (v == et_start)
            showDialog(START_TIME_DIALOG_ID);
        if (v == et_stop)
            showDialog(STOP_TIME_DIALOG_ID);
    }
    /**
     * The start and stop listeners both write the shared pHour and pMinute. updateDisplay then
     * tells them apart by which listener instance it receives.
     */
    private TimePickerDialog.OnTimeSetListener mStartTimeSetListener = new TimePickerDialog.OnTimeSetListener()
    {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute)
        {
            pHour = hourOfDay;
            pMinute = minute;
            updateDisplay(mStartTimeSetListener);
        }
    };
    private TimePickerDialog.OnTimeSetListener mStopTimeSetListener = new TimePickerDialog.OnTimeSetListener()
    {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute)
        {
            pHour = hourOfDay;
            pMinute = minute;
            updateDisplay(mStopTimeSetListener);
        }
    };
    /**
     * Chooses the field by comparing the listener reference. Anything other than
     * mStartTimeSetListener updates the stop field. The time is saved to preferences at once, so it
     * stays stored even if the user later cancels.
     */
    private void updateDisplay(TimePickerDialog.OnTimeSetListener timeSetListener)
    {
        if (timeSetListener == mStartTimeSetListener) {
            et_start.setText(
                    new StringBuilder()
                            .append(pad(pHour)).append(":")
                            .append(pad(pMinute)));
            myPref.setStartTime(pad(pHour) + ":" + pad(pMinute));
        } else {
            et_stop.setText(
                    new StringBuilder()
                            .append(pad(pHour)).append(":")
                            .append(pad(pMinute)));
            myPref.setStopTime(pad(pHour) + ":" + pad(pMinute));
        }
    }
    /**
     * Pads to two digits, for example 7 becomes "07" and 12 stays "12". That is how times such as
     * 09:05 are built.
     */
    private static String pad(int c)
    {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }
    /**
     * Managed dialogs call this only the first time each id is shown, so a picker starts at the
     * pHour and pMinute in effect at that moment. Both pickers show a 12-hour clock, but the value
     * they return is in 24-hour form.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;

        switch (id)
        {
            case START_TIME_DIALOG_ID:
                dialog = new TimePickerDialog(this,mStartTimeSetListener, pHour, pMinute, false);
                break;
            case STOP_TIME_DIALOG_ID:
                dialog = new TimePickerDialog(this,mStopTimeSetListener, pHour, pMinute, false);
                break;
        }
        return dialog;
    }
    /**
     * Back leads to Add_Scheduler, like Cancel, and saves nothing further.
     */
    @Override
    public void onBackPressed()
    {
        Intent back = new Intent(Select_daytime.this, Add_Scheduler.class);
        startActivity(back);
        finish();
    }
    /**
     * Makes each whole day row tap-able: a tap flips the row's checkbox state.
     */
    private void daysSelection()
    {
        rl_sunday=(RelativeLayout)findViewById(R.id.relative_sunday);
        rl_monday=(RelativeLayout)findViewById(R.id.relative_monday);
        rl_tuesday=(RelativeLayout)findViewById(R.id.relative_tuesday);
        rl_wednesday=(RelativeLayout)findViewById(R.id.relative_wednesday);
        rl_thursday=(RelativeLayout)findViewById(R.id.relative_thursday);
        rl_friday=(RelativeLayout)findViewById(R.id.relative_friday);
        rl_saturday=(RelativeLayout)findViewById(R.id.relative_saturday);
        //-------------------SUNDAY-----------------------
        rl_sunday.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The Sunday, Tuesday, Thursday and Friday rows also show the interstitial, if it
                // is loaded, before toggling. The other rows only toggle.
                if(mInterstitialAd.isLoaded())
                    mInterstitialAd.show();
                if(sunday.isChecked()==false)
                    sunday.setChecked(true);
                else
                    sunday.setChecked(false);
            }
        });
        //--------------------MONDAY----------------------------
        rl_monday.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               if(monday.isChecked()==false)
                   monday.setChecked(true);
               else
                   monday.setChecked(false);
            }
        });
        //------------------------TUESDAY----------------------
        rl_tuesday.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(mInterstitialAd.isLoaded())
                    mInterstitialAd.show();
                if(tuesday.isChecked()==false)
                    tuesday.setChecked(true);
                else
                    tuesday.setChecked(false);
            }
        });
        //----------------------WEDNESDAY-----------------------
        rl_wednesday.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(wednesday.isChecked()==false)
                    wednesday.setChecked(true);
                else
                    wednesday.setChecked(false);
            }
        });
        //--------------------------THURSDAY-------------------
        rl_thursday.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(mInterstitialAd.isLoaded())
                    mInterstitialAd.show();
                if(thursday.isChecked()==false)
                    thursday.setChecked(true);
                else
                    thursday.setChecked(false);
            }
        });
        //-------------------------FRIDAY---------------------
        rl_friday.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(mInterstitialAd.isLoaded())
                    mInterstitialAd.show();
                if(friday.isChecked()==false)
                    friday.setChecked(true);
                else
                    friday.setChecked(false);
            }
        });
        //--------------------------SATURDAY------------------------

        rl_saturday.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(saturday.isChecked()==false)
                    saturday.setChecked(true);
                else
                    saturday.setChecked(false);
            }
        });
    }
}
