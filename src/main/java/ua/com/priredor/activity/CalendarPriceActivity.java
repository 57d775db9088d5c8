/*
 * Hosts one CalendarPriceFragment in the single-fragment layout and adds it only on first
 * creation, because the fragment manager restores it after recreation.
 */
package ua.com.priredor.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ua.com.priredor.R;
import ua.com.priredor.fragment.calendar.CalendarPriceFragment;

/**
 * Phone host of the forecast screen; the extras ("culture_type") become the fragment's arguments.
 */
public class CalendarPriceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);

        if (savedInstanceState == null) {
            CalendarPriceFragment fragment = new CalendarPriceFragment();
            // The whole extras Bundle is passed on, so whatever the caller put there reaches the
            // fragment; it is null when the intent has no extras.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_host, fragment)
                    .commit();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapped here, before any view is inflated, so ViewPump's interceptors apply.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
