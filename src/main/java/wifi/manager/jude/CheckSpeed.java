/*
 * Measures Wi-Fi download speed. When Wi-Fi is connected, a click on the start button disables the
 * button and runs mWorker on a new thread, which downloads the file at the stored speed test
 * address one byte at a time. The worker turns byte counts into speeds with calculate and sends
 * them as messages to mHandler. On the main thread, mHandler updates the speed text, the gauge and
 * the window progress bar, and re-enables the button after completion or failure. An interstitial
 * ad is tried on each click and 10 s after each resume, and onCreate adds a banner to the layout.
 */
package wifi.manager.jude;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CheckSpeed extends Activity {

	Handler handler = new Handler();

	GaugeView gaugeView;
	LinearLayout llmain;
	NetworkInfo networkInfo;
	ConnectivityManager connManager;
	InterstitialAd mInterstitialAd;
	private static final String TAG = CheckSpeed.class.getSimpleName();

	private static final int UPDATE_THRESHOLD = 300;
	/**
	 * Denominator for the progress percentage; a longer file pushes the percentage past 100.
	 */
	private static final int EXPECTED_SIZE_IN_BYTES = 1048576;
	/**
	 * 8 bits per byte divided by 1024 bits per kilobit gives 1/128.
	 */
	private static final double BYTE_TO_KILOBIT = 1.0 / 128;
	private static final double KILOBIT_TO_MEGABIT = 1.0 / 1024;
	private static final double EDGE_THRESHOLD = 176.0;

	/**
	 * Message codes sent by the worker; MSG_UPDATE_CONNECTION_TIME has no case in mHandler and
	 * reaches its default branch.
	 */
	private final int MSG_UPDATE_STATUS = 0;
	private final int MSG_UPDATE_CONNECTION_TIME = 1;
	private final int MSG_COMPLETE_STATUS = 2;
	private final int MSG_FAILED_STATUS = 3;

	private Button mBtnStart;

	private TextView mTxtSpeed;
	private TextView mTxtNetwork;
	private  DecimalFormat mDecimalFormater;

	private Handler adHandler = new Handler();

	/**
	 * Created on the main thread, so every view change the worker asks for runs there; the worker
	 * thread itself touches no view.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_STATUS:
				SpeedInfo updateInfo = (SpeedInfo) msg.obj;
				mTxtSpeed
						.setText("Speed is: "
								+ String.format(
										getResources().getString(
												R.string.update_speed),
										mDecimalFormater.format(updateInfo.kilobits / 100)));

				// The gauge gets kilobits divided by 100: 4096 kilobits formats to "40.96" and
				// becomes 40.96f.
				String updateSpeed = mDecimalFormater.format(updateInfo.kilobits / 100);
				gaugeView.setTargetValue(Float.valueOf(updateSpeed));
				// The window progress bar runs from 0 to 10000, so 50 percent becomes 5000.
				setProgress(msg.arg1 * 100);
				break;
			case MSG_COMPLETE_STATUS:
				SpeedInfo completeInfo = (SpeedInfo) msg.obj;
				mTxtSpeed
						.setText("Speed is: "
								+ String.format(CheckSpeed.this
										.getResources().getString(
												R.string.update_downloaded_complete),
										mDecimalFormater
												.format(completeInfo.kilobits / 100)));

				String completeSpeed = mDecimalFormater.format(completeInfo.kilobits / 100);
				gaugeView.setTargetValue(Float.valueOf(completeSpeed));
				mTxtNetwork.setText("Status: Detection Completed");
				// Reset the gauge and the start button shortly after completion
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						gaugeView.setTargetValue(0);
						mBtnStart.setEnabled(true);
						setProgressBarVisibility(false);
					}
				}, 2000);
				break;
			case MSG_FAILED_STATUS:
				// Re-enabling the button lets the user run the test again after an error.
				mTxtNetwork.setText("Status: Detection Failed");
				mBtnStart.setEnabled(true);
				setProgressBarVisibility(false);
				break;
			default:
				super.handleMessage(msg);
			}
		}
	};

	/**
	 * Runs once per click on its own thread; the disabled button keeps a second run from starting
	 * until the handler re-enables it.
	 */
	private final Runnable mWorker = new Runnable() {
	
		public void run() {
			InputStream stream = null;
			try {
				int bytesIn = 0;
				// The address is read at each run, so a value stored with setSpeedTestUrl applies
				// to the next test.
				String downloadFileUrl = new Mypreference(CheckSpeed.this).getSpeedTestUrl();
				long startCon = System.currentTimeMillis();
				URL url = new URL(downloadFileUrl);
				URLConnection conn = url.openConnection();
				conn.setUseCaches(false);
				long connectionLatency = System.currentTimeMillis() - startCon;
				stream = conn.getInputStream();
				Message msgUpdateConnection = Message.obtain(mHandler,
						MSG_UPDATE_CONNECTION_TIME);
				msgUpdateConnection.arg1 = (int) connectionLatency;
				mHandler.sendMessage(msgUpdateConnection);
				int currentByte = 0;
				long start = System.currentTimeMillis();
				long updateStart = System.currentTimeMillis();
				long updateDelta = 0;
				int bytesInThreshold = 0;
				// Read byte by byte, reporting the speed of each interval of UPDATE_THRESHOLD ms
				while ((currentByte = stream.read()) != -1) {
					bytesIn++;
					bytesInThreshold++;
					// Speed is measured per interval: 150000 bytes in 300 ms gives 500000 bytes/s,
					// 3906.25 kilobits, and 39.06 on the gauge.
					if (updateDelta >= UPDATE_THRESHOLD) {
						// Percent of 1048576 bytes read so far; 262144 bytes gives 25.
						int progress = (int) ((bytesIn / (double) EXPECTED_SIZE_IN_BYTES) * 100);
						Message msg = Message.obtain(mHandler,
								MSG_UPDATE_STATUS, calculate(updateDelta,
										bytesInThreshold));
						msg.arg1 = progress;
						msg.arg2 = bytesIn;
						mHandler.sendMessage(msg);
						// Resetting the count and the interval start makes the next report cover
						// only the next interval.
						bytesInThreshold = 0;
						updateStart = System.currentTimeMillis();
					}
					updateDelta = System.currentTimeMillis() - updateStart;
				}
				long downloadTime = (System.currentTimeMillis() - start);
				// A download that ends within one millisecond, as an empty file can, would
				// otherwise divide by zero in calculate.
				if (downloadTime == 0) {
					downloadTime = 1;
				}
				Message msg = Message.obtain(mHandler, MSG_COMPLETE_STATUS,
						calculate(downloadTime, bytesIn));
				msg.arg1 = bytesIn;
				mHandler.sendMessage(msg);
			} catch (MalformedURLException e) {
				// This catch has to come before the IOException one: MalformedURLException is a
				// subclass, so it would be unreachable after it.
				Log.e(TAG, "Bad speed test address", e);
				mHandler.sendEmptyMessage(MSG_FAILED_STATUS);
			} catch (IOException e) {
				Log.e(TAG, "Download failed", e);
				mHandler.sendEmptyMessage(MSG_FAILED_STATUS);
			} finally {
				// The stream is closed on every path; a failing close is ignored because the
				// result has already been sent.
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						// ignore
					}
				}
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// At most two decimals. Handler output is parsed back with Float.valueOf, so the pattern
		// and its decimal point must produce a number that Float can read in any locale.
		mDecimalFormater = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.check_speed);
		gaugeView = (GaugeView) findViewById(R.id.gaugeview);
		connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		llmain = (LinearLayout) findViewById(R.id.main);
		bindListeners();
		adMobFullPageAd();
		// admobbannerad
		adMobBannerAd();
	}



	private void bindListeners() {
		mBtnStart = (Button) findViewById(R.id.btnStart);
		mTxtSpeed = (TextView) findViewById(R.id.speed);
		mTxtNetwork = (TextView) findViewById(R.id.networktype);
		mBtnStart.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The ad is shown only if it has already loaded; the test below starts either way.
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				} 
				CheckSpeed.this.setProgressBarVisibility(true);
				// Only the Wi-Fi network is checked, so a mobile data connection alone leads to
				// the toast.
				networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (networkInfo.isConnected()) {
					mTxtSpeed.setText("Test started");
					mBtnStart.setEnabled(false);
					mTxtNetwork.setText(R.string.network_detecting);
					new Thread(mWorker).start();
				} else {
					Toast.makeText(CheckSpeed.this,
							"Connect to Wifi to detect the Speed",
							Toast.LENGTH_SHORT).show();
				}

			}

		});
	}

	

	/**
	 * Bytes per second use integer division and drop the fraction: 1048576 bytes in 2000 ms give
	 * 524288 bytes/s, 4096 kilobits and 4 megabits.
	 */
	private SpeedInfo calculate(final long downloadTime, final long bytesIn) {
		SpeedInfo info = new SpeedInfo();
		long bytespersecond = (bytesIn * 1000) / downloadTime;
		double kilobits = bytespersecond * BYTE_TO_KILOBIT;
		double megabits = kilobits * KILOBIT_TO_MEGABIT;
		info.downspeed = bytespersecond;
		info.kilobits = kilobits;
		info.megabits = megabits;
		return info;
	}

	private static class SpeedInfo {
		public double kilobits = 0;
		public double megabits = 0;
		public double downspeed = 0;
	}

	@Override
	public void onBackPressed() {
		// Opens MainActivity and finishes this screen instead of using the default back behaviour.
		Intent back = new Intent(this, MainActivity.class);
		startActivity(back);
		finish();
	}

	/**
	 * Posted through adHandler on the main thread, so the runOnUiThread call runs its body at
	 * once.
	 */
	Runnable mShowFullPageAdTask = new Runnable() {

		@Override
		public void run() {
			CheckSpeed.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					}
				}
			});
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume schedules one ad attempt after 10 s; onPause removes it so nothing shows on
		// a paused screen.
		adHandler.postDelayed(mShowFullPageAdTask, 10000);
	}

	 

	@Override
	protected void onPause() {
		super.onPause();
		adHandler.removeCallbacks(mShowFullPageAdTask);
	}

	

	// Admob Full Page Ad
	private void adMobFullPageAd() {
		// The ad unit comes from preferences; after each close a new ad is requested, so the next
		// show has one loaded.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(new Mypreference(this)
				.getAdmobFullpageId());
		requestNewInterstitial();

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});
	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);

	}

	// Admob Banner Ad
	private void adMobBannerAd() {
		// The banner is built in code and appended to llmain, which onCreate looks up before
		// calling this; it is made visible once an ad loads.
		final AdView adView = new AdView(this);
		

		adView.setAdUnitId(new Mypreference(this).getAdmobBannerId());
		adView.setAdSize(AdSize.BANNER);
		llmain.addView(adView);
		

		AdListener listener = new AdListener() {
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}
		};
		adView.setAdListener(listener);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

	}

}
