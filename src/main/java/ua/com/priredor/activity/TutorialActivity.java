/*
 * Shows the tutorial in one container. TutorialFragment is added only on the first creation,
 * because a recreated activity gets it back from the fragment manager. Two exits are available:
 * the feedback form in ContactActivity and a return to MainActivity.
 */
package ua.com.priredor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ua.com.priredor.R;
import ua.com.priredor.fragment.tutorial.TutorialFragment;

@SuppressWarnings("ConstantConditions")
public class TutorialActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.tutorial_container, new TutorialFragment())
                    .commit();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void navigateToContacts() {
        // Opens ContactActivity on the feedback container, whereas the menu's contact button
        // passes the contacts container.
        Intent intent = new Intent(this, ContactActivity.class);
        intent.putExtra("contact_conteiner_type", getString(R.string.contact_container_feedback));
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    public void navigateToMainMenu() {
        Intent intent = new Intent(this, MainActivity.class);
        // back to the menu underneath, not a second one
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Finishing before the start removes the tutorial from the task, and the slide animation
        // applies to the switch to the menu.
        this.finish();
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }
}
