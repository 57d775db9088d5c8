/*
 * Hosts one CalendarProgrammFragment in the single-fragment layout, with the base context wrapped
 * by ViewPump for inflation.
 */
package ua.com.priredor.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ua.com.priredor.R;
import ua.com.priredor.fragment.calendar.CalendarProgrammFragment;

/**
 * Phone host of the calendar of programmes.
 */
public class CalendarProgrammActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);

        // Skipped after recreation, when the fragment manager has already restored the fragment;
        // adding it again would stack two copies.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_host, new CalendarProgrammFragment())
                    .commit();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The ViewPump wrap must happen here, before the activity inflates any view.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
