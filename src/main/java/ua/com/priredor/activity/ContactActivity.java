/*
 * Hosts one ConteinerContactFragment in the single-fragment layout and passes it the container
 * type that callers put in the intent.
 */
package ua.com.priredor.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ua.com.priredor.R;
import ua.com.priredor.fragment.contact.ConteinerContactFragment;

/**
 * Phone host of the contacts or the feedback screen, chosen by the "contact_conteiner_type" extra.
 */
public class ContactActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);

        if (savedInstanceState == null) {
            // This is null if the extra is missing; the value goes to the fragment's factory as it
            // is.
            String containerType = getIntent().getStringExtra("contact_conteiner_type");
            // Runs only on first creation; after recreation the restored fragment keeps the
            // arguments it was given the first time.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_host, ConteinerContactFragment.newInstance(containerType, false))
                    .commit();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
