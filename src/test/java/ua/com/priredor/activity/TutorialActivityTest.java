/*
 * Drives the tutorial and info screens in Robolectric and checks what they show and which screens
 * their buttons start. Each test builds its activity with setup(), which runs create, start and
 * resume so the views exist before findViewById is called. Intents started by clicks are then read
 * back from the activity's shadow in the order the clicks fired them.
 */
package ua.com.priredor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ua.com.priredor.R;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    @Test
    public void theInstructionLeadsToTheFeedbackFormAndBackToTheMenu() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        String text = ((TextView) activity.findViewById(R.id.info_text)).getText().toString();
        assertTrue(text.startsWith("Інструкція"));

        // Each click queues one started intent, and getNextStartedActivity takes it off the queue,
        // so the later read gets the menu intent and not the feedback one again.
        activity.findViewById(R.id.feedback_button).performClick();
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(activity.getString(R.string.contact_container_feedback), feedback.getStringExtra("contact_conteiner_type"));

        activity.findViewById(R.id.main_menu_button).performClick();
        Intent menu = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
        // Masking with FLAG_ACTIVITY_CLEAR_TOP checks only that bit, so any other flags on the
        // intent don't affect the assertion.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreatedTutorialHoldsOneScreen() {
        // recreate() destroys and rebuilds the activity as a configuration change would. A count
        // of one shows the fragment is not added a second time on top of the restored one.
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().recreate().get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void infoShowsTheTextAboutTheApp() {
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.info_text)).getText().toString().startsWith("Про додаток"));
    }
}
