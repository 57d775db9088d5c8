package ua.com.priredor.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ua.com.priredor.R;
import ua.com.priredor.fragment.elevators.ElevatorsContainerFragment;

/**
 * Phone host of the elevators section: holds the container, which navigates between its screens.
 */
public class ElevatorsActivity extends AppCompatActivity {

    private ElevatorsContainerFragment mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elevators);

        if (savedInstanceState == null) {
            mContainer = new ElevatorsContainerFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.elevators_activity_container, mContainer)
                    .commit();
        } else {
            // After recreation the container is restored by the fragment manager; looking it up
            // keeps mContainer set for onBackPressed.
            mContainer = (ElevatorsContainerFragment) getSupportFragmentManager().findFragmentById(R.id.elevators_activity_container);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Back goes to the container's previous screen; on its first screen it leaves the section.
     */
    @Override
    public void onBackPressed() {
        // The container returns true when it consumed Back by going to its previous screen.
        if (!mContainer.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
