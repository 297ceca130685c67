/*
 * On boot completion, and only when the saved schedule flag is on, registers a repeating wake-up
 * alarm that starts MyAlarmService right away and then every four seconds.
 */
package wifi.manager.jude;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class BootReciver extends BroadcastReceiver {



    private Context mContext;

    Mypreference myPref;


    public BootReciver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        mContext = context;

        myPref = new Mypreference(context);

//check the boot status
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {

            // When the flag is off, nothing is scheduled after boot.
            if(myPref.isSchedulestatus()){

                Calendar cal = Calendar.getInstance();
                Intent startIntent = new Intent(mContext, MyAlarmService.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingIntent = PendingIntent.getService(mContext, 0, startIntent, 0);
                AlarmManager alarm = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
                // The first trigger is the current time, so the service starts at once; 1000 * 4
                // gives a 4000 ms repeat.
                alarm.setRepeating(AlarmManager.RTC_WAKEUP,cal.getTimeInMillis(), 1000 * 4,pendingIntent);

            }


        }
    }
}
