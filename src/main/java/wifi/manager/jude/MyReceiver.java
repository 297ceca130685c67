/*
 * On each broadcast, compares the current hour, minute and weekday with the stored start and stop
 * times and weekday digits, turning Wi-Fi on at a start match and off at a stop match.
 */
package wifi.manager.jude;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import java.util.Calendar;

public class MyReceiver extends BroadcastReceiver {
	WifiManager wifi;
	Calendar calendar;
	Mypreference myPref;
	String[] starttime;
	String[] stoptime;
	@Override
	public void onReceive(Context context, Intent intent) {
		myPref=new Mypreference(context);
		calendar = Calendar.getInstance();
		wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if(myPref.getStartTime()!=null){
			// Element 0 is parsed as the hour and element 1 as the minute: "07:30" gives 7 and 30.
			starttime = myPref.getStartTime().split(":");
		}
		if(myPref.getStopTime()!=null){
			stoptime = myPref.getStopTime().split(":");
		}
		// The stored number holds the scheduled weekdays as digits (0 = Sunday)
		// A time that is not saved never matches.
		if(myPref.getStartTime()!=null&&calendar.get(Calendar.HOUR_OF_DAY)==Integer.parseInt(starttime[0])&&calendar.get(Calendar.MINUTE)==Integer.parseInt(starttime[1])&&String.valueOf(myPref.getNumber()).contains(String.valueOf(calendar.get(Calendar.DAY_OF_WEEK)-1))){
			// The timer broadcasts every 30 s, so a matching minute is seen about twice; this
			// check makes the repeat a no-op.
			if(!wifi.isWifiEnabled()){
				wifi.setWifiEnabled(true);
			}
		}
		// DAY_OF_WEEK minus one runs from 0 to 6, so the default number 9 matches no day; with 135
		// stored, Monday, Wednesday and Friday match.
		if(myPref.getStopTime()!=null&&calendar.get(Calendar.HOUR_OF_DAY)==Integer.parseInt(stoptime[0])&& calendar.get(Calendar.MINUTE)==Integer.parseInt(stoptime[1])&&String.valueOf(myPref.getNumber()).contains(String.valueOf(calendar.get(Calendar.DAY_OF_WEEK)-1))){
			if(wifi.isWifiEnabled()){
				wifi.setWifiEnabled(false);
			}
		}
	}
	
}
