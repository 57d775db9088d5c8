package ua.com.priredor.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ua.com.priredor.R;
import ua.com.priredor.fragment.price.ContainerPriceFragment;

/**
 * Phone host of the prices and trends screen. ContainerPriceFragment sets its toolbar as this
 * activity's action bar (the theme has none of its own).
 */
public class PriceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);

        // Fresh start only; after recreation the fragment and its toolbar setup are restored.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_host, new ContainerPriceFragment())
                    .commit();
        }
    }

    /**
     * The screen is the root here, with nothing under it on the back stack, so Up closes it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up arrow of the toolbar the fragment installed.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wraps the context so its interceptors apply to inflated views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
