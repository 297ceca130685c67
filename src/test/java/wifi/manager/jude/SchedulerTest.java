/*
 * Robolectric tests for the Wi-Fi schedule: the entry screen that saves one schedule into
 * Mypreference, the schedule screen that shows, toggles and deletes it, and MyAlarmService,
 * MyReceiver and the boot broadcast that act on it. Tests reach screens through MainActivityTest's
 * helpers and read or seed the same Mypreference store the code under test uses. Days are packed
 * as the digits of one number, and the receiver compares the saved times with the current minute,
 * so tests that rely on now() first wait out a nearby minute boundary.
 */
package wifi.manager.jude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wifi.manager.jude.AvailableNetworksTest.text;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SchedulerTest {
    Application app;
    Mypreference pref;
    WifiManager wifi;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        pref = new Mypreference(app);
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    Add_Scheduler openSchedule() {
        return MainActivityTest.fromHome(R.id.button_scheduler, Add_Scheduler.class);
    }

    /**
     * Goes home, then to the schedule screen, then taps its add button, as a user reaches the
     * entry screen.
     */
    Select_daytime openEntry() {
        return MainActivityTest.open(openSchedule(), R.id.button_addSchedule, Select_daytime.class);
    }

    /**
     * Confirming with the positive button is what writes the time; the dialog is found as the
     * latest one shown.
     */
    static void pick(Select_daytime entry, int field, int hour, int minute) {
        entry.findViewById(field).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Each listed row is clicked once, which toggles that day, so a day already ticked becomes
     * unticked.
     */
    static void save(Select_daytime entry, String name, int... rows) {
        ((EditText) entry.findViewById(R.id.edittext_scheduler_name)).setText(name);
        for (int row : rows) {
            entry.findViewById(row).performClick();
        }
        entry.findViewById(R.id.Clickhere).performClick();
    }

    static String now() {
        Calendar cal = Calendar.getInstance();
        return String.format("%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
    }

    static int today() {
        // Calendar counts Sunday as 1, so this gives Sunday 0 through Saturday 6.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    }

    @Test
    public void entrySavesTheScheduleAfterItsChecks() {
        Select_daytime entry = openEntry();
        View view = entry.getWindow().getDecorView();
        // Both times default to the current minute, which is why saving without picking a time
        // hits the same-time check.
        assertEquals(now(), text(view, R.id.edittext_start));
        assertEquals(now(), text(view, R.id.edittext_off));

        entry.findViewById(R.id.relative_monday).performClick();
        assertTrue(((CheckBox) entry.findViewById(R.id.monday)).isChecked());
        entry.findViewById(R.id.relative_monday).performClick();
        assertFalse(((CheckBox) entry.findViewById(R.id.monday)).isChecked());

        // An empty name is checked before the times and days.
        save(entry, "", R.id.relative_monday);
        assertEquals("Enter Scheduler name",
                ((EditText) entry.findViewById(R.id.edittext_scheduler_name)).getError().toString());
        save(entry, "Work");
        assertEquals("You can't on off wifi at same time", ShadowToast.getTextOfLatestToast());

        pick(entry, R.id.edittext_start, 7, 5);
        assertEquals("07:05", text(view, R.id.edittext_start));
        // The picked start is written to the preferences straight away, before any save.
        assertEquals("07:05", pref.getStartTime());
        pick(entry, R.id.edittext_off, 18, 30);
        assertEquals("18:30", pref.getStopTime());
        // Monday is still ticked from the first try; untick it to see the day check.
        save(entry, "Work", R.id.relative_monday);
        assertEquals("Select atleast one day", ShadowToast.getTextOfLatestToast());
        // A failed save stores no name and leaves the entered flag false.
        assertNull(pref.getSchedulername());
        assertFalse(pref.isValueEntered());

        save(entry, "Work", R.id.relative_monday, R.id.relative_wednesday, R.id.relative_friday);
        assertEquals("Work", pref.getSchedulername());
        // Monday 1, Wednesday 3 and Friday 5 are stored as 531.
        assertEquals(531, pref.getNumber());
        assertTrue(pref.isValueEntered());
        assertEquals(Add_Scheduler.class.getName(),
                shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        // Saving returns to the schedule screen and finishes the entry screen.
        assertTrue(entry.isFinishing());

        Select_daytime again = openEntry();
        again.findViewById(R.id.cancel).performClick();
        assertEquals(Add_Scheduler.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // Cancel stores nothing, so the saved number is still 531.
        assertEquals(531, pref.getNumber());
    }

    @Test
    public void scheduleScreenShowsTogglesAndDeletesTheSchedule() {
        Add_Scheduler schedule = openSchedule();
        View view = schedule.getWindow().getDecorView();
        // With nothing saved, the screen shows its placeholders and the toggle refuses to switch
        // on.
        assertEquals("Scheduler Name", text(view, R.id.textview_schedulename));
        assertEquals("week days", text(view, R.id.textview_days));
        ToggleButton toggle = (ToggleButton) schedule.findViewById(R.id.togglebutton_scheduler);
        toggle.performClick();
        assertFalse(toggle.isChecked());
        assertEquals("Add the Scheduler", ShadowToast.getTextOfLatestToast());

        pref.setSchedulername("Work");
        pref.setStartTime("07:05");
        pref.setStopTime("18:30");
        pref.setNumber(531);
        pref.setValueEntered(true);
        schedule = openSchedule();
        view = schedule.getWindow().getDecorView();
        assertEquals("Work", text(view, R.id.textview_schedulename));
        assertEquals("07:05", text(view, R.id.textview_starttime));
        assertEquals("18:30", text(view, R.id.textview_stoptime));
        // 531 is shown as mon,wed,fri.
        assertEquals("mon,wed,fri", text(view, R.id.textview_days));

        toggle = (ToggleButton) schedule.findViewById(R.id.togglebutton_scheduler);
        toggle.performClick();
        // Switching on saves the status and starts MyAlarmService; switching off clears it and
        // stops the service.
        assertTrue(pref.isSchedulestatus());
        assertEquals(MyAlarmService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        toggle.performClick();
        assertFalse(pref.isSchedulestatus());
        assertEquals(MyAlarmService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());

        schedule.findViewById(R.id.relative_layout_schedule).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete the Schedule?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Work", pref.getSchedulername());

        // Confirming deletes the saved values and resets the same labels in place, without
        // reopening the screen.
        schedule.findViewById(R.id.relative_layout_schedule).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(pref.getSchedulername());
        assertFalse(pref.isValueEntered());
        assertEquals("Scheduler Name", text(view, R.id.textview_schedulename));
        assertEquals("start time", text(view, R.id.textview_starttime));
        assertEquals("stop time", text(view, R.id.textview_stoptime));
        assertEquals("week days", text(view, R.id.textview_days));
    }

    @Test
    public void leavingTheScheduleScreenReleasesItsReceiver() {
        // Marks a schedule as entered so the toggle acts instead of showing the add toast.
        pref.setValueEntered(true);
        ActivityController<Add_Scheduler> screen = Robolectric.buildActivity(Add_Scheduler.class).setup();
        // Switched on and off again, then left by back.
        screen.get().findViewById(R.id.togglebutton_scheduler).performClick();
        screen.get().findViewById(R.id.togglebutton_scheduler).performClick();
        screen.pause().resume();
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        // No receiver for ACTION_MAIN may remain registered once the screen is destroyed.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_MAIN)).isEmpty());
    }

    @Test
    public void runningServiceTurnsWifiOnAtTheStartTime() throws Exception {
        // Waits past a minute boundary if one is near, so the start time written from now() still
        // matches while the service runs.
        if (Calendar.getInstance().get(Calendar.SECOND) > 55) {
            Thread.sleep(6000);
        }
        pref.setStartTime(now());
        // A stop time no clock reaches, so only the start can act.
        pref.setStopTime("99:99");
        // 9 is a digit no weekday uses, so the number holds only today's digit, for example 93 on
        // a Wednesday.
        pref.setNumber(Integer.parseInt("9" + today()));
        pref.setSchedulestatus(true);
        wifi.setWifiEnabled(false);
        // Started twice, as the boot alarm does, it still runs one timer and one receiver.
        ServiceController<MyAlarmService> service = Robolectric.buildService(MyAlarmService.class)
                .create().startCommand(0, 1).startCommand(0, 2);
        // Counts the receivers registered for the ACTION_MAIN tick.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_MAIN)).size());
        // Waits up to about 3 s (150 rounds of 20 ms) for the receiver to switch Wi-Fi on.
        for (int i = 0; i < 150 && !wifi.isWifiEnabled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        service.destroy();
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void bootSetsTheAlarmOnlyWhileSchedulingIsOn() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // With scheduling off, boot sets no alarm.
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());

        pref.setSchedulestatus(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // With scheduling on, boot sets a repeating alarm every 4000 ms that starts
        // MyAlarmService.
        assertEquals(4000, alarm.getIntervalMs());
        assertEquals(MyAlarmService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void daysPackingAndTheTimeAndDayMatch() throws Exception {
        Select_daytime entry = openEntry();
        // Picking a stop time gets the save past the same-time check.
        pick(entry, R.id.edittext_off, 23, 59);
        save(entry, "Weekend", R.id.relative_sunday, R.id.relative_tuesday);
        // Sunday 0 and Tuesday 2 are stored as 20.
        assertEquals(20, pref.getNumber());
        assertEquals("sun,tue", text(openSchedule().getWindow().getDecorView(), R.id.textview_days));

        // Keeps every now() call below within one minute.
        if (Calendar.getInstance().get(Calendar.SECOND) > 58) {
            Thread.sleep(2000);
        }
        Calendar cal = Calendar.getInstance();
        // One hour later at the same minute, which can never equal the current time.
        String otherTime = String.format("%02d:%02d", (cal.get(Calendar.HOUR_OF_DAY) + 1) % 24,
                cal.get(Calendar.MINUTE));
        int otherDay = (today() + 1) % 7;
        Intent tick = new Intent(Intent.ACTION_MAIN);
        // At the stop time on a chosen day Wi-Fi goes off.
        pref.setStartTime(otherTime);
        pref.setStopTime(now());
        pref.setNumber(Integer.parseInt("9" + today()));
        wifi.setWifiEnabled(true);
        // The receiver is called directly with the tick intent, so each case is checked at once.
        new MyReceiver().onReceive(app, tick);
        assertFalse(wifi.isWifiEnabled());
        // At the start time on a day that is not chosen, nothing changes.
        pref.setStartTime(now());
        pref.setStopTime(otherTime);
        pref.setNumber(Integer.parseInt("9" + otherDay));
        new MyReceiver().onReceive(app, tick);
        // Wi-Fi was left off by the first case, so it staying off means the start time on an
        // unchosen day did nothing.
        assertFalse(wifi.isWifiEnabled());
        // On a chosen day at another time, nothing changes.
        pref.setStartTime(otherTime);
        pref.setNumber(Integer.parseInt("9" + today()));
        new MyReceiver().onReceive(app, tick);
        assertFalse(wifi.isWifiEnabled());
        // With no times saved, nothing changes.
        pref.setStartTime(null);
        pref.setStopTime(null);
        new MyReceiver().onReceive(app, tick);
        // Null times must be ignored without changing Wi-Fi.
        assertFalse(wifi.isWifiEnabled());
    }
}
