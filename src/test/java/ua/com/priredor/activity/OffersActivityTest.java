/*
 * Robolectric tests that drive OffersActivity through its offer entries and check which fragment
 * ends up in R.id.offers_container, using the shared helpers top, idle, frame, touch and dragLeft.
 * Most tests build the activity, click a view, run the main looper so the posted fragment
 * transaction commits, then inspect the top fragment. The chart tests send raw MotionEvents
 * straight to onTouchEvent and read getScrollX. The image strip test advances looper time and
 * draws a frame so that smooth scrolls land before the arrow states are read.
 */
package ua.com.priredor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

import ua.com.priredor.BackendRule;
import ua.com.priredor.R;
import ua.com.priredor.fragment.offers.OffersDetailsFragment;
import ua.com.priredor.fragment.offers.OffersFragment;
import ua.com.priredor.fragment.offers.banks.BanksRequirementsFragment;
import ua.com.priredor.fragment.offers.best_products.BestProductsFragment;
import ua.com.priredor.fragment.offers.details.GrantRapeProductsFragment;
import ua.com.priredor.fragment.offers.details.HarvestMyBenefitsFragment;
import ua.com.priredor.fragment.offers.details.ProfiPricesFragment;
import ua.com.priredor.fragment.offers.details.SADProductsFragment;
import ua.com.priredor.fragment.profi_calc.edit.ProfiCalculatorFragment;
import ua.com.priredor.view.HarvestBenefitsView;

@RunWith(RobolectricTestRunner.class)
public class OffersActivityTest {

    /**
     * JUnit applies this rule around every test method, and it requires the field to be public.
     */
    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void eachOfferEntryOpensItsScreen() {
        OffersActivity activity = Robolectric.buildActivity(OffersActivity.class).setup().get();
        Fragment list = top(activity);
        assertEquals(OffersFragment.class, list.getClass());

        // Each row holds the id of an entry in the list, the fragment class that a click must put
        // on top, and the title expected on that fragment, or null where the title is not checked.
        Object[][] entries = {
                {R.id.offer_harvest, OffersDetailsFragment.class, "ADAMA ЖНИВА"},
                {R.id.offer_elevator, OffersDetailsFragment.class, "ADAMA ЕЛЕВАТОР"},
                {R.id.offer_sowing, OffersDetailsFragment.class, "ADAMA ПОСІВНА"},
                {R.id.offer_profi_prices, ProfiPricesFragment.class, "Профі ціни"},
                {R.id.offer_harvest_benefits, HarvestMyBenefitsFragment.class, null},
                {R.id.offer_grant_rape_products, GrantRapeProductsFragment.class, "Грант: продукти для ріпаку"},
                {R.id.offer_sad_products, SADProductsFragment.class, "Продукти SAD"},
                {R.id.offer_best_products, BestProductsFragment.class, "Передові продукти"},
                {R.id.offer_banks_requirements, BanksRequirementsFragment.class, "Вимоги банків"},
                {R.id.offer_calculator, ProfiCalculatorFragment.class, null},
        };
        for (Object[] entry : entries) {
            // The view is looked up in the list's view again on each pass. This works because back
            // returns the very same list instance, which the assertSame at the end of the loop
            // proves.
            list.requireView().findViewById((int) entry[0]).performClick();
            // Clicks post their fragment transactions, so the looper must run before top can see
            // the new fragment.
            idle();
            Fragment opened = top(activity);
            assertEquals(entry[1], opened.getClass());
            if (entry[2] != null) {
                // Fragments that are OffersFragment instances carry their title in offers_title,
                // and all others carry it in toolbar_title.
                int titleId = opened instanceof OffersFragment ? R.id.offers_title : R.id.toolbar_title;
                assertEquals(entry[2], ((TextView) opened.requireView().findViewById(titleId)).getText().toString());
            }
            // Back must pop only the one screen the click added. assertSame shows the original
            // list instance is on top again, not a recreated one.
            activity.onBackPressed();
            idle();
            assertSame(list, top(activity));
        }

        // Contacts is checked last because it starts an activity instead of adding a fragment.
        // Robolectric records the intent instead of launching it, so getNextStartedActivity reads
        // it back.
        list.requireView().findViewById(R.id.offer_contacts).performClick();
        Intent contacts = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), contacts.getComponent().getClassName());
        assertEquals(activity.getString(R.string.contact_container_contact), contacts.getStringExtra("contact_conteiner_type"));
    }

    @Test
    public void recreatedActivityKeepsItsScreensOnce() {
        // The controller is kept because recreate has to be called on it, not on the activity.
        ActivityController<OffersActivity> controller = Robolectric.buildActivity(OffersActivity.class).setup();
        top(controller.get()).requireView().findViewById(R.id.offer_profi_prices).performClick();
        idle();
        // recreate saves state, destroys the activity and creates a new one, and the fragments
        // come back from the saved state.
        OffersActivity activity = controller.recreate().get();
        // Two fragments means the list plus the restored prices screen. A third would mean the new
        // activity added its list again on top of the restored ones.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
        assertEquals(ProfiPricesFragment.class, top(activity).getClass());
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void contactsOpenInPlaceOnATablet() {
        OffersActivity activity = Robolectric.buildActivity(OffersActivity.class).setup().get();
        top(activity).requireView().findViewById(R.id.offer_contacts).performClick();
        idle();
        assertNotNull(top(activity).requireView().findViewById(R.id.contact_list_container));
    }

    @Test
    public void harvesterTypeOpensThatProgrammesDetails() {
        // With this extra, the activity opens straight onto the details fragment for that
        // programme instead of onto the list.
        Intent intent = new Intent().putExtra("offer_harvester_type", "ADAMA ЕЛЕВАТОР");
        OffersActivity activity = Robolectric.buildActivity(OffersActivity.class, intent).setup().get();

        Fragment details = top(activity);
        assertEquals(OffersDetailsFragment.class, details.getClass());
        View view = details.requireView();
        assertEquals("ADAMA ЕЛЕВАТОР", ((TextView) view.findViewById(R.id.offers_title)).getText().toString());
        // The details screen shows the banks entry but hides the harvest benefits entry and its
        // own programme's entry.
        assertEquals(View.VISIBLE, view.findViewById(R.id.offer_banks_requirements).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.offer_harvest_benefits).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.offer_elevator).getVisibility());

        view.findViewById(R.id.offer_calculator).performClick();
        idle();
        assertEquals(ProfiCalculatorFragment.class, top(activity).getClass());
    }

    @Test
    public void harvestBenefitsChartsHoldTheirPoints() {
        OffersActivity activity = Robolectric.buildActivity(OffersActivity.class).setup().get();
        top(activity).requireView().findViewById(R.id.offer_harvest_benefits).performClick();
        idle();

        View view = top(activity).requireView();
        int[] charts = {R.id.crop_first_chart, R.id.crop_second_chart, R.id.corn_first_chart,
                R.id.corn_second_chart, R.id.oil_first_chart, R.id.oil_second_chart};
        // These counts pair with charts index by index: 5, 5, 3, 3, 5, 5 points.
        int[] points = {5, 5, 3, 3, 5, 5};
        for (int i = 0; i < charts.length; i++) {
            HarvestBenefitsView chart = view.findViewById(charts[i]);
            assertEquals(points[i], chart.getChartData().size());
        }
        HarvestBenefitsView.BonusChartData first = ((HarvestBenefitsView) view.findViewById(R.id.oil_first_chart)).getChartData().get(0);
        assertEquals(1250, first.getBonus());
        assertEquals("липень", first.getMonth());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void harvestChartScrollsToItsRightEnd() {
        OffersActivity activity = Robolectric.buildActivity(OffersActivity.class).setup().get();
        top(activity).requireView().findViewById(R.id.offer_harvest_benefits).performClick();
        idle();
        HarvestBenefitsView chart = top(activity).requireView().findViewById(R.id.crop_first_chart);
        // Every event shares this one timestamp.
        long t = SystemClock.uptimeMillis();

        // A long drag left stops at the end; 1.5 px back ten times and 1 px on twenty times
        // again end there.
        int end = dragLeft(chart, t, 1000);
        // Moving from 1000 to 1015 in 1.5 px steps drags 15 px right on half-pixel positions.
        // Moving back 1 px at a time to 995 then drags 20 px left, which is past the starting
        // point. If fractions were lost on each step, the scroll would not land exactly on end.
        for (int i = 1; i <= 10; i++) touch(chart, t, MotionEvent.ACTION_MOVE, 1000 + 1.5f * i);
        for (int i = 1; i <= 20; i++) touch(chart, t, MotionEvent.ACTION_MOVE, 1015 - i);
        assertEquals(end, chart.getScrollX());
        // This move is 2000 px to the right of the last touch, more than the whole scroll range,
        // so the scroll clamps at 0.
        touch(chart, t, MotionEvent.ACTION_MOVE, 3000);
        assertEquals(0, chart.getScrollX());

        // A quick swipe left flings it to the end.
        touch(chart, t, MotionEvent.ACTION_DOWN, 300);
        // Each move covers 20 px in 5 ms, a leftward speed of 4000 px/s, which is fast enough to
        // fling.
        touch(chart, t + 5, MotionEvent.ACTION_MOVE, 280);
        touch(chart, t + 10, MotionEvent.ACTION_MOVE, 260);
        touch(chart, t + 15, MotionEvent.ACTION_UP, 240);
        // Two seconds of looper time let the fling's animation run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The chart's scroll is read only after it is drawn, so the finished fling has been
        // applied.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(end, chart.getScrollX());

        // A month label wider than a cell widens the cells, and the end moves out at once.
        chart.setChartData(List.of(new HarvestBenefitsView.BonusChartData(100, "листопад і грудень")));
        // frame lays the chart out with the new single wide label before the drag measures its
        // end.
        frame(activity);
        // A 5000 px drag is past any end, so it returns the new end after the cells widen.
        int widened = dragLeft(chart, t, 5000);
        // After a further layout pass the end must be unchanged, which shows the widened end
        // already applied on the first drag.
        chart.requestLayout();
        frame(activity);
        assertEquals(widened, dragLeft(chart, t, 5000));
    }

    @Test
    public void imageStripArrowsFollowItsEnds() {
        OffersActivity activity = Robolectric.buildActivity(OffersActivity.class).setup().get();
        top(activity).requireView().findViewById(R.id.offer_banks_requirements).performClick();
        idle();
        View view = top(activity).requireView();
        // setPadding takes pixels. At Robolectric's default density 16 px equals the 16dp in the
        // comment below.
        view.findViewById(R.id.image_scroller).setPadding(16, 0, 16, 0);
        // The looper runs so the strip relays out and updates its arrows for the new padding.
        idle();
        View left = view.findViewById(R.id.button_left);
        View right = view.findViewById(R.id.button_right);
        assertFalse(left.isEnabled());
        assertTrue(right.isEnabled());

        // 800dp of images in a 320dp wide strip with 16dp padding each side, paged by its 200dp
        // height: 200, 400, then the end at 512.
        for (int step = 1; step <= 3; step++) {
            // Each right click pages forward. The end is 800 - (320 - 2 * 16) = 512, so the right
            // arrow turns off only on the third step.
            right.performClick();
            frame(activity);
            assertTrue(left.isEnabled());
            assertEquals(step < 3, right.isEnabled());
        }
        for (int step = 1; step <= 3; step++) {
            // Paging back the same three steps re-enables right at once and disables left only on
            // the third step, at the start.
            left.performClick();
            frame(activity);
            assertTrue(right.isEnabled());
            assertEquals(step < 3, left.isEnabled());
        }
    }

    /** Starts a touch and drags it left by the distance; returns the chart's scroll then. */
    private static int dragLeft(View chart, long time, float distance) {
        // The touch goes down at 1000 + distance and moves to 1000 at the same timestamp, so the
        // drag is distance px to the left.
        touch(chart, time, MotionEvent.ACTION_DOWN, 1000 + distance);
        touch(chart, time, MotionEvent.ACTION_MOVE, 1000);
        return chart.getScrollX();
    }

    private static void touch(View view, long time, int action, float x) {
        // The arguments are downTime, eventTime, action, x, y and meta state. y is fixed at 10 px,
        // inside the chart.
        view.onTouchEvent(MotionEvent.obtain(time, time, action, x, 10, 0));
    }

    private static Fragment top(OffersActivity activity) {
        // Returns whichever fragment currently occupies offers_container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.offers_container);
    }

    private static void idle() {
        // Runs only the tasks already due, without advancing the clock. frame uses idleFor to move
        // time forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the strip's smooth scroll run out and draws a frame, which applies it. */
    private static void frame(OffersActivity activity) {
        // 300 ms of looper time lets a smooth scroll finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View decor = activity.getWindow().getDecorView();
        // The whole decor view is drawn into a bitmap of its own size, so every child in the
        // window gets a frame.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
