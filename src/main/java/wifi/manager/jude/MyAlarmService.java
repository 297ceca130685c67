/*
 * Runs a timer that, while the schedule is switched on in preferences, broadcasts
 * Intent.ACTION_MAIN every 30 seconds to a MyReceiver registered by this service, which applies
 * the Wi-Fi schedule. The receiver and timer are created on the first start and released in
 * onDestroy.
 */
package wifi.manager.jude;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

public class MyAlarmService extends Service {
	Timer timer;
	MyReceiver receiver;
	Mypreference myPref;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
		// A start while already running keeps the receiver and timer it has.
		if(timer!=null){
			return;
		}
		receiver = new MyReceiver();
		myPref=new Mypreference(getApplicationContext());
		registerReceiver(receiver, new IntentFilter(Intent.ACTION_MAIN)); 
		time();
	}
	public void time(){
		final int delay = 1000; // 1000ms = 1s.
		int period = 30000; // 30000ms = 30s
	    timer = new Timer();
		
		timer.scheduleAtFixedRate(new TimerTask(){
			
			public void run() {
				// Checked at each tick, so switching the schedule off stops the broadcasts without
				// stopping the service.
				if(myPref.isSchedulestatus()){
					Intent i = new Intent(Intent.ACTION_MAIN);
					sendBroadcast(i);	
				}
			}
		}, delay, period);
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		unregisterReceiver(receiver);
		timer.cancel();
	}
}
