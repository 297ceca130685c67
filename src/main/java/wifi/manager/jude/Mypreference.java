/*
 * Wraps one private SharedPreferences file with a typed getter and setter per key, so every class
 * that constructs it reads and writes the same settings across components and restarts. Each
 * getter supplies a default when its key is absent. Each setter opens a new editor and commits it
 * synchronously, so the value is written when the setter returns.
 */
package wifi.manager.jude;

import android.content.Context;
import android.content.SharedPreferences;

public class Mypreference {
	SharedPreferences sp;
	private final String DATABASE = "myDatabase";
	private final String POLICY_READ = "policyRead";
	private final String SCHEDULERNAME = "schedulername";
	private final String NUMBER = "number";
	private final String STARTTIME = "startTime";
	private final String STOPTIME = "stopTime";
	private final String SCHEDULESTATUS = "schedulestatus";
	private final String VALUEENTERED = "valueEntered";
	private final String COUNT = "count";
	private final String ADMOB_FULLPAGE_ID = "admobFullpageId";
	private final String ADMOB_BANNER_ID = "admobBannerId";
	private final String ADBUDDIZ_ID = "adbuddizId";
	private final String PROMOTEDAPPIMAGE = "promotedappimage";
	private final String PROMOTEDAPPDESC = "promotedappdesc";
	private final String PROMOTEDAPPURL = "promotedappurl";
	private final String SHOWBACKADS = "showbackads";
	private final String BACKCAMPAIGNAPPID = "backCampaignAppId";
	private final String SPEEDTESTURL = "speedTestUrl";

	/**
	 * Shared by all setters and replaced by a fresh editor in each one.
	 */
	SharedPreferences.Editor spEdit;
	String promotedappdesc;

	/**
	 * MODE_PRIVATE limits the file to this app; within one process, getSharedPreferences returns
	 * the same instance for a name, so separate Mypreference objects see each other's writes.
	 */
	public Mypreference(Context context) {
		sp = context.getSharedPreferences(DATABASE, Context.MODE_PRIVATE);
	}

	public boolean isPolicyRead() {
		return sp.getBoolean(POLICY_READ, false);
	}

	public void setPolicyRead(boolean policyRead) {
		spEdit = sp.edit();
		spEdit.putBoolean(POLICY_READ, policyRead);
		spEdit.commit();
	}

	public String getSchedulername() {
		// A null default lets callers tell that no name has been saved.
		return sp.getString(SCHEDULERNAME, null);
	}

	public void setSchedulername(String schedulername) {
		spEdit = sp.edit();
		spEdit.putString(SCHEDULERNAME, schedulername);
		spEdit.commit();
	}

	public int getNumber() {
		// The default 9 is outside the 0 to 6 weekday digits MyReceiver looks for, so no day
		// matches until a number is stored.
		return sp.getInt(NUMBER, 9);
	}

	public void setNumber(int number) {
		spEdit = sp.edit();
		spEdit.putInt(NUMBER, number);
		spEdit.commit();
	}

	public String getStartTime() {
		// With the null default, MyReceiver skips the start time check entirely.
		return sp.getString(STARTTIME, null);
	}

	public void setStartTime(String startTime) {
		spEdit = sp.edit();
		spEdit.putString(STARTTIME, startTime);
		spEdit.commit();
	}

	public String getStopTime() {
		// With the null default, MyReceiver skips the stop time check entirely.
		return sp.getString(STOPTIME, null);
	}

	public void setStopTime(String stopTime) {
		spEdit = sp.edit();
		spEdit.putString(STOPTIME, stopTime);
		spEdit.commit();
	}

	public boolean isSchedulestatus() {
		// Defaults to false, so MyAlarmService's timer sends no broadcast until the schedule is
		// switched on.
		return sp.getBoolean(SCHEDULESTATUS, false);
	}

	public void setSchedulestatus(boolean schedulestatus) {
		spEdit = sp.edit();
		spEdit.putBoolean(SCHEDULESTATUS, schedulestatus);
		spEdit.commit();
	}

	public boolean isValueEntered() {
		return sp.getBoolean(VALUEENTERED, false);
	}

	public void setValueEntered(boolean valueEntered) {
		spEdit = sp.edit();
		spEdit.putBoolean(VALUEENTERED, valueEntered);
		spEdit.commit();
	}

	public int getCount() {
		// Starts at 0 when never set.
		return sp.getInt(COUNT, 0);
	}

	public void setCount(int count) {
		spEdit = sp.edit();
		spEdit.putInt(COUNT, count);
		spEdit.commit();
	}

	public String getAdmobFullpageId() {
		// Returned until setAdmobFullpageId stores a unit id; CheckSpeed reads it when building
		// its interstitial.
		return sp.getString(ADMOB_FULLPAGE_ID,
				"-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	}

	public void setAdmobFullpageId(String admobFullpageId) {
		spEdit = sp.edit();
		spEdit.putString(ADMOB_FULLPAGE_ID, admobFullpageId);
		spEdit.commit();
	}

	public String getAdmobBannerId() {
		// Returned until setAdmobBannerId stores a unit id; CheckSpeed reads it when building its
		// banner.
		return sp.getString(ADMOB_BANNER_ID,
				"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	}

	public void setAdmobBannerId(String admobBannerId) {
		spEdit = sp.edit();
		spEdit.putString(ADMOB_BANNER_ID, admobBannerId);
		spEdit.commit();
	}

	public String getAdbuddizId() {
		return sp.getString(ADBUDDIZ_ID,
				"YOUR_ADBUDDIZ_PUBLISHER_KEY");
	}

	public void setAdbuddizId(String adbuddizId) {
		spEdit = sp.edit();
		spEdit.putString(ADBUDDIZ_ID, adbuddizId);
		spEdit.commit();
	}

	public String getShowbackads() {
		return sp.getString(SHOWBACKADS, "");
	}

	public void setShowbackads(String showbackads) {
		spEdit = sp.edit();
		spEdit.putString(SHOWBACKADS, showbackads);
		spEdit.commit();
	}

	public String getPromotedappimage() {
		return sp.getString(PROMOTEDAPPIMAGE,
				"http://promo.example/images/bannercallrecorder.png");
	}

	public void setPromotedappimage(String promotedappimage) {
		spEdit = sp.edit();
		spEdit.putString(PROMOTEDAPPIMAGE, promotedappimage);
		spEdit.commit();
	}

	public String getPromotedappdesc() {
		return sp.getString(PROMOTEDAPPDESC,
				"For recording your calls,Download the app Now!");
	}

	public void setPromotedappdesc(String promotedappdesc) {
		spEdit = sp.edit();
		spEdit.putString(PROMOTEDAPPDESC, promotedappdesc);
		spEdit.commit();
	}

	public String getPromotedappurl() {
		return sp
				.getString(
						PROMOTEDAPPURL,
						"https://play.google.com/store/apps/details?id=com.example.callrecorder&hl=en");
	}

	public void setPromotedappurl(String promotedappurl) {
		spEdit = sp.edit();
		spEdit.putString(PROMOTEDAPPURL, promotedappurl);
		spEdit.commit();
	}

	public String getBackCampaignAppId() {
		// Returns "1" until a campaign id is stored.
		return sp.getString(BACKCAMPAIGNAPPID, "1");
	}

	public void setBackCampaignAppId(String backCampaignAppId) {
		spEdit = sp.edit();
		spEdit.putString(BACKCAMPAIGNAPPID, backCampaignAppId);
		spEdit.commit();
	}

	public String getSpeedTestUrl() {
		// CheckSpeed downloads this file; a run points it at a server on this machine.
		return sp.getString(SPEEDTESTURL,
				"http://speedtest.example/images/200.png");
	}

	public void setSpeedTestUrl(String speedTestUrl) {
		// CheckSpeed reads the address at the start of each test, so the new value applies from
		// the next run.
		spEdit = sp.edit();
		spEdit.putString(SPEEDTESTURL, speedTestUrl);
		spEdit.commit();
	}

}
