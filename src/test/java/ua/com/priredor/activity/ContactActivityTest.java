/*
 * Drives ContactActivity through the two container types that open() selects with the
 * contact_conteiner_type extra. For the contact type, touchMap() taps the region map to filter the
 * list that rows() reads, and the reset button restores the full list. A contact opens a detail
 * panel whose phone and email start dial and mail intents. For the feedback type there is no map,
 * and a topic spinner sits beside two contact cards. Each helper that changes the UI drains the
 * main looper afterwards.
 */
package ua.com.priredor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ua.com.priredor.BackendRule;
import ua.com.priredor.R;
import ua.com.priredor.view.ContactView;
import ua.com.priredor.view.map.MapContactView;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Set by open(), which every test calls first because all the helpers read views from it.
     */
    private ContactActivity activity;

    private void open(int containerType) {
        // The extra holds the resolved text of the given string resource, not the resource id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class)
                .putExtra("contact_conteiner_type", RuntimeEnvironment.getApplication().getString(containerType));
        activity = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches the map at a pixel of its image, as a finger does. */
    private void touchMap(float x, float y) {
        MapContactView map = activity.findViewById(R.id.map_view);
        float[] point = {x, y};
        ((ImageView) activity.findViewById(R.id.iv_map)).getImageMatrix().mapPoints(point);
        // A down and then an up at the same spot make a tap. Both events use time 0 and meta state
        // 0.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, point[0], point[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Text of each row the list shows: the header's title, then each contact's name. */
    private List<String> rows() {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        // Only the children the RecyclerView has laid out are counted, so the result reflects the
        // rows on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.text_view_contact_name);
            // A row without a contact-name view is taken to be the header, and its title text is
            // used instead. A row with neither view would throw NullPointerException.
            rows.add(((TextView) (name != null ? name : row.findViewById(R.id.title_text_view))).getText().toString());
        }
        return rows;
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void aRegionPickedOnTheMapListsItsContacts() {
        open(R.string.contact_container_contact);
        String header = activity.getString(R.string.region_office);
        // Before any pick, the list holds the header and all four contacts.
        assertEquals(Arrays.asList(header, "Олександр Петренко", "Ірина Коваленко", "Андрій Шевчук", "Наталія Бондар"), rows());

        touchMap(60, 40); // the purple region, union 5
        assertEquals(Arrays.asList(header, "Ірина Коваленко"), rows());
        // After a pick the reset button appears, and for this region the disclaimer image stays
        // hidden.
        assertEquals(View.VISIBLE, visibility(R.id.btn_all_contacts));
        assertEquals(View.GONE, visibility(R.id.img_disclaimer));

        touchMap(180, 40); // the blue region, union 1: Kyiv's manager and the one with Zhytomyr
        assertEquals(Arrays.asList(header, "Олександр Петренко", "Андрій Шевчук"), rows());
        // Picking union 1 shows the disclaimer image, which the purple region left hidden.
        assertEquals(View.VISIBLE, visibility(R.id.img_disclaimer));

        activity.findViewById(R.id.btn_all_contacts).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The header plus four contacts are back, and the reset button hides once the full list
        // returns.
        assertEquals(5, rows().size());
        assertEquals(View.GONE, visibility(R.id.btn_all_contacts));
    }

    @Test
    public void theMapPicksTheRegionOfTheColourUnderTheFingerOrNearIt() {
        open(R.string.contact_container_contact);
        touchMap(121, 120); // in the gap between two regions: the nearest one, orange (union 3), is taken
        assertEquals(Arrays.asList(activity.getString(R.string.region_office), "Наталія Бондар"), rows());

        touchMap(2, 2); // outside every region: no pick, the list and its reset button stay
        assertEquals(2, rows().size());
        assertEquals(View.VISIBLE, visibility(R.id.btn_all_contacts));
    }

    @Test
    public void aContactOpensItsDetailPanelWithDialAndMailIntents() {
        open(R.string.contact_container_contact);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Child 3 is the fourth row, because index 0 is the header and the contacts follow in list
        // order.
        list.getChildAt(3).performClick(); // Andrii Shevchuk: provinces of unions 1 and 4

        assertEquals(View.VISIBLE, visibility(R.id.contact_view));
        assertEquals(View.GONE, visibility(R.id.recycler_view));
        assertEquals(View.GONE, visibility(R.id.map_view));
        assertEquals("Андрій Шевчук", ((TextView) activity.findViewById(R.id.contact_name_text_view)).getText().toString());
        View panel = activity.findViewById(R.id.contact_view);
        assertEquals("Житомирська", ((TextView) panel.findViewById(R.id.text_view_regions_1)).getText().toString());
        // Zhytomyr in the first view belongs to union 1 (see the map test), so the second view
        // holds the union 4 provinces.
        assertEquals("Вінницька, Одеська області", ((TextView) panel.findViewById(R.id.text_view_regions_2)).getText().toString());

        activity.findViewById(R.id.contact_phone_text_view).performClick();
        // getNextStartedActivity pops the started intent, so each click's intent is read right
        // after that click.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+380633334455", dial.getDataString());
        activity.findViewById(R.id.contact_email_text_view).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:a.shevchuk@example.com", mail.getDataString());

        // Back closes the panel first, then leaves the screen
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.GONE, visibility(R.id.contact_view));
        assertEquals(View.VISIBLE, visibility(R.id.recycler_view));
        assertEquals(false, activity.isFinishing());
        // The second back press finds the panel already closed and finishes the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void theFeedbackTypeShowsTheContactCardsAndTheTopicSpinner() {
        open(R.string.contact_container_feedback);
        // The feedback layout has no map view at all, so findViewById returns null rather than a
        // hidden view.
        assertNull(activity.findViewById(R.id.map_view));

        Spinner topics = activity.findViewById(R.id.spinner_feedback_topic);
        assertEquals(4, topics.getAdapter().getCount());
        assertEquals("Агророзписки", topics.getAdapter().getItem(2));

        List<ContactView> cards = new ArrayList<>();
        // The contact cards are collected as ContactView siblings of the spinner inside its parent
        // form, in layout order.
        ViewGroup form = (ViewGroup) topics.getParent();
        for (int i = 0; i < form.getChildCount(); i++) {
            if (form.getChildAt(i) instanceof ContactView) cards.add((ContactView) form.getChildAt(i));
        }
        assertEquals(2, cards.size());
        TextView phone = cards.get(1).findViewById(R.id.text_view_contact_phone);
        assertEquals(activity.getString(R.string.feedback_support_name),
                ((TextView) cards.get(1).findViewById(R.id.text_view_contact_name)).getText().toString());
        assertEquals(View.GONE, cards.get(1).findViewById(R.id.text_view_contact_regions).getVisibility());

        phone.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Here the phone click starts a chooser that wraps the dial intent in EXTRA_INTENT, unlike
        // the panel's direct dial. The dialled number must equal the phone text shown on the card.
        Intent dial = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("tel:" + phone.getText(), dial.getDataString());
    }
}
