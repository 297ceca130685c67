/*
 * Home screen that wires five buttons to one click handler. onCreate looks each button up in
 * activity_main and registers this activity as its listener, and onClick compares the tapped view
 * with the stored fields to start the matching screen.
 */
package wifi.manager.jude;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * The home screen: one button for each of the app's screens, each of which returns here on Back.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Kept as fields so onClick can compare the tapped view with them by identity.
     */
    Button bt_available, bt_radar, bt_speed, bt_trackip, bt_scheduler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bt_available = (Button) findViewById(R.id.button_available);
        bt_radar = (Button) findViewById(R.id.button_radar);
        bt_speed = (Button) findViewById(R.id.button_speed);
        bt_trackip = (Button) findViewById(R.id.button_trackip);
        bt_scheduler = (Button) findViewById(R.id.button_scheduler);
        bt_available.setOnClickListener(this);
        bt_radar.setOnClickListener(this);
        bt_speed.setOnClickListener(this);
        bt_trackip.setOnClickListener(this);
        bt_scheduler.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Separate ifs rather than else-if: a view equals at most one field, so one screen starts
        // per tap, and a view that is none of them starts nothing.
        if (v == bt_available) {
            startActivity(new Intent(this, Available_networks.class));
        }
        if (v == bt_radar) {
            startActivity(new Intent(this, Radar.class));
        }
        if (v == bt_speed) {
            startActivity(new Intent(this, CheckSpeed.class));
        }
        if (v == bt_trackip) {
            startActivity(new Intent(this, Track_ip.class));
        }
        if (v == bt_scheduler) {
            startActivity(new Intent(this, Add_Scheduler.class));
        }
    }
}
