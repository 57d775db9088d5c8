/*
 * Tests MainActivity on a phone-sized screen by default, and in its two-pane tablet layout under
 * the w1024dp-h768dp-land qualifier. On a phone each menu tile starts its own activity. On a
 * tablet, tap() clicks a view, drains the main looper and returns the right-pane fragment, which
 * the tests check by class. Other tests check what start stores: forecasts in SQLite tables, the
 * update date and timestamp in default SharedPreferences, and tutorial flags that a changed build
 * version resets. The first-start tour is found with findText and driven by touches sent through
 * the window.
 */
package ua.com.priredor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ua.com.priredor.BackendRule;
import ua.com.priredor.R;
import ua.com.priredor.data.model.CustomQuarter;
import ua.com.priredor.data.model.SinapiForecast;
import ua.com.priredor.data.model.SinapiForecast_Table;
import ua.com.priredor.fragment.MainFragment;
import ua.com.priredor.fragment.agrorozpiski.AgroRozpiskiFragment;
import ua.com.priredor.fragment.agrorozpiski.calculator.AgroChooseCalculatorFragment;
import ua.com.priredor.fragment.calendar.CalendarProgrammFragment;
import ua.com.priredor.fragment.contact.ConteinerContactFragment;
import ua.com.priredor.fragment.dialog.AgreementDialog;
import ua.com.priredor.fragment.elevators.ElevatorsContainerFragment;
import ua.com.priredor.fragment.info.AgreementFragment;
import ua.com.priredor.fragment.info.InfoFragment;
import ua.com.priredor.fragment.offers.OffersDetailsFragment;
import ua.com.priredor.fragment.offers.OffersFragment;
import ua.com.priredor.fragment.price.ContainerPriceFragment;
import ua.com.priredor.fragment.profi_calc.details.ProfiCalculatorDetailsFragment;
import ua.com.priredor.fragment.profi_calc.edit.ProfiCalculatorFragment;
import ua.com.priredor.fragment.tutorial.TutorialFragment;
import ua.com.priredor.util.Utils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainActivityTest {

    /**
     * Tile ids in menu order. The label list and the opened and shown arrays are indexed in the
     * same order, so reordering one means reordering all of them.
     */
    private static final int[] TILES = {R.id.menu_button_price_and_tends, R.id.menu_button_agropackets,
            R.id.menu_button_contacts, R.id.menu_button_credit, R.id.menu_button_elevators,
            R.id.menu_button_calendar, R.id.menu_button_profit_calc, R.id.menu_button_instruction};
    /**
     * The tour tooltip's exact text including its line break, which findText must match whole.
     */
    private static final String TOUR = "Почніть свою роботу\n з ADAMA Fin";
    private static final String TYPE = "contact_conteiner_type";
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86400000.
     */
    private static final long DAY = 86400000L;

    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * The application's default preferences, where the assertions read back the keys the activity
     * writes.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void startShowsTheMenuAndStoresTheForecasts() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MainFragment);
        List<String> tiles = new ArrayList<>();
        for (int id : TILES) {
            View tile = activity.findViewById(id);
            // isShown needs the tile and every ancestor to be visible, which the phone-size
            // qualifier must allow for all eight tiles.
            assertTrue(tile.isShown());
            tiles.add(((TextView) tile.findViewById(R.id.button_text)).getText().toString());
        }
        assertEquals(Arrays.asList("Ціни та тренди", "Агропакети", "Контакти", "Агророзписки", "Елеватори",
                "Календар програм", "Калькулятор прибутку", "Інструкція"), tiles);
        for (String culture : new String[]{"C", "S", "W"}) {
            // Start must have stored at least one forecast row for each of the three culture
            // codes.
            assertFalse(SQLite.select().from(SinapiForecast.class)
                    .where(SinapiForecast_Table.culture.is(culture)).queryList().isEmpty());
        }
        assertFalse(SQLite.select().from(CustomQuarter.class).queryList().isEmpty());
        // The update date is stored as the string Utils.getCurrentDate returns.
        assertEquals(Utils.getCurrentDate(), prefs.getString(MainActivity.UPDATE_DATE, null));
    }

    @Test
    public void eachTileOpensItsActivityOnAPhone() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        Class<?>[] opened = {PriceActivity.class, OffersActivity.class, ContactActivity.class,
                AgroRozpiskiActivity.class, ElevatorsActivity.class, CalendarProgrammActivity.class,
                ContainerActivity.class, TutorialActivity.class};
        for (int i = 0; i < TILES.length; i++) {
            activity.findViewById(TILES[i]).performClick();
            // Each click's intent is popped in turn, so the click order has to match the order of
            // opened.
            assertEquals(opened[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }

        activity.findViewById(R.id.info_image).performClick();
        // The info icon opens InfoActivity, and the question icon opens ContactActivity with the
        // feedback type in its contact_conteiner_type extra.
        assertEquals(InfoActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.question_image).performClick();
        Intent feedback = shadow.getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(activity.getString(R.string.contact_container_feedback), feedback.getStringExtra(TYPE));
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    public void eachTileShowsItsSectionInTheRightPaneOnATablet() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.left_fragment_container) instanceof MainFragment);
        // Before any tap, the right pane already holds the offers section.
        assertTrue(rightPane(activity) instanceof OffersFragment);
        Class<?>[] shown = {ContainerPriceFragment.class, OffersFragment.class, ConteinerContactFragment.class,
                AgroRozpiskiFragment.class, ElevatorsContainerFragment.class, CalendarProgrammFragment.class,
                ProfiCalculatorFragment.class, TutorialFragment.class};
        for (int i = 0; i < TILES.length; i++) {
            Fragment section = tap(activity, TILES[i]);
            assertEquals(shown[i], section.getClass());
            // Tapping the same tile again keeps the same fragment instance in the right pane
            // instead of replacing it.
            assertSame(section, tap(activity, TILES[i]));
        }
        assertTrue(tap(activity, R.id.info_image) instanceof InfoFragment);

        // the feedback form stands neither for the offers nor for the contacts
        Fragment feedback = tap(activity, R.id.question_image);
        // The feedback form is a contact container that differs from the contacts section only by
        // its arguments.
        assertEquals(activity.getString(R.string.contact_container_feedback), feedback.getArguments().getString(TYPE));
        assertTrue(tap(activity, R.id.menu_button_agropackets) instanceof OffersFragment);
        tap(activity, R.id.question_image);
        // Tapping contacts after the feedback form must bring a fresh section carrying the contact
        // type, not the feedback one.
        Fragment contacts = tap(activity, R.id.menu_button_contacts);
        assertEquals(activity.getString(R.string.contact_container_contact), contacts.getArguments().getString(TYPE));
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    public void theSectionsOpenTheirNextScreensInTheRightPaneOnATablet() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tap() also accepts a view inside the right pane, so nested buttons are checked to open
        // their next screen in that same pane.
        Fragment details = tap(activity, rightPane(activity).requireView().findViewById(R.id.offer_harvest));
        assertTrue(details instanceof OffersDetailsFragment);
        assertEquals(OffersDetailsFragment.HARVEST, ((TextView) details.requireView().findViewById(R.id.offers_title)).getText().toString());

        // The agropackets section's calculator entry opens the profit calculator in the right
        // pane, and its view is then filled as in the phone calculator test.
        View calculator = tap(activity, tap(activity, R.id.menu_button_agropackets).requireView().findViewById(R.id.offer_calculator)).requireView();
        ((Spinner) calculator.findViewById(R.id.spinner)).setSelection(1);
        // Draining after the culture pick lets the start price fill before the other fields are
        // typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) calculator.findViewById(R.id.sell_value).findViewById(R.id.edit_text)).setText("200000");
        ((EditText) calculator.findViewById(R.id.agropacket_value).findViewById(R.id.edit_text)).setText("20000");
        ((EditText) ((ViewGroup) calculator.findViewById(R.id.end_price)).getChildAt(1)).setText("170");
        assertTrue(tap(activity, calculator.findViewById(R.id.button_calculate)) instanceof ProfiCalculatorDetailsFragment);

        View receipts = tap(activity, R.id.menu_button_credit).requireView();
        // The credit section's floating button opens the calculator chooser in the right pane.
        assertTrue(tap(activity, receipts.findViewById(R.id.fab_to_calc)) instanceof AgroChooseCalculatorFragment);
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    public void thePricesAskForTheAgreementWhichItsLinkShowsAndOkAccepts() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(activity, R.id.menu_button_price_and_tends);
        // On a tablet the prices tile first raises an AgreementDialog. Clicking the first
        // clickable span of its description shows AgreementFragment and dismisses the dialog
        // without accepting, since the next tap raises the dialog again.
        TextView text = agreementDialog(activity).getDialog().findViewById(R.id.description_text);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rightPane(activity) instanceof AgreementFragment);
        assertNull(agreementDialog(activity));

        tap(activity, R.id.menu_button_price_and_tends);
        agreementDialog(activity).getDialog().findViewById(R.id.ok_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(agreementDialog(activity));
        // The OK button both dismisses the dialog and records the acceptance that
        // Utils.isAgreementAccepted reads.
        assertTrue(Utils.isAgreementAccepted(activity));
    }

    @Test
    public void tourShowsOnFirstStartUntilTheInstructionTileIsTapped() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        // findText returns null when the text is absent, so this line also proves the tour exists.
        View tooltip = findText(window, TOUR);
        assertTrue(tooltip.isShown());

        // the dimmed screen keeps other tiles from taps; the hole lets the instruction tile through
        touch(window, activity.findViewById(R.id.menu_button_price_and_tends));
        assertNull(shadowOf(activity).getNextStartedActivity());
        touch(window, activity.findViewById(R.id.menu_button_instruction));
        assertEquals(TutorialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(findText(window, TOUR));

        // A fresh activity built afterwards must not show the tour again.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(findText((ViewGroup) later.getWindow().getDecorView(), TOUR));
    }

    @Test
    public void forecastsAreFetchedAtStartOnceADayAndOnEveryResume() {
        long hourAgo = System.currentTimeMillis() - DAY / 24;
        // A timestamp one hour old (3600000 ms) is within a day, so create() alone must leave it
        // unchanged.
        prefs.edit().putLong("lastUpdateTime_", hourAgo).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        assertEquals(hourAgo, prefs.getLong("lastUpdateTime_", 0));
        controller.start().resume();
        // Start and resume fetch anyway, which moves the timestamp forward.
        assertTrue(prefs.getLong("lastUpdateTime_", 0) > hourAgo);

        // One day and one second old is past the daily limit, so create() alone refreshes the
        // timestamp.
        long dayAgo = System.currentTimeMillis() - DAY - 1000;
        prefs.edit().putLong("lastUpdateTime_", dayAgo).commit();
        Robolectric.buildActivity(MainActivity.class).create();
        assertTrue(prefs.getLong("lastUpdateTime_", 0) > dayAgo);
    }

    @Test
    public void aNewVersionNumberResetsTheTutorials() {
        // The stored 184 differs from the 185 that start writes back. That difference resets both
        // tutorial flags and sets the elevators guide counter to 0.
        prefs.edit().putInt("BUILD_VERSION", 184).putBoolean("TUTORIAL_KEY", true)
                .putBoolean("ELEVATORS_GUIDE_SHOWN", true).putInt("ELEVATORS_GUIDE_OPEN_COUNT", 3).commit();
        MainActivity updated = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(prefs.getBoolean("TUTORIAL_KEY", true));
        assertFalse(prefs.getBoolean("ELEVATORS_GUIDE_SHOWN", true));
        assertEquals(0, prefs.getInt("ELEVATORS_GUIDE_OPEN_COUNT", -1));
        assertEquals(185, prefs.getInt("BUILD_VERSION", 0));
        // With TUTORIAL_KEY cleared, the tour shows again.
        assertTrue(findText((ViewGroup) updated.getWindow().getDecorView(), TOUR).isShown());

        prefs.edit().putBoolean("TUTORIAL_KEY", true).commit();
        MainActivity same = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the version now unchanged, the flag set to true survives and no tour appears.
        assertTrue(prefs.getBoolean("TUTORIAL_KEY", false));
        assertNull(findText((ViewGroup) same.getWindow().getDecorView(), TOUR));
    }

    private static AgreementDialog agreementDialog(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first AgreementDialog among the manager's fragments. Null means none is
            // attached, which the tests treat as dismissed.
            if (fragment instanceof AgreementDialog) {
                return (AgreementDialog) fragment;
            }
        }
        return null;
    }

    private static Fragment rightPane(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.right_fragment_container);
    }

    private static Fragment tap(MainActivity activity, int id) {
        return tap(activity, activity.findViewById(id));
    }

    private static Fragment tap(MainActivity activity, View view) {
        // Clicks, then drains the main looper so fragment transactions commit before the right
        // pane is read.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return rightPane(activity);
    }

    /** A finger down and up at the view's centre, sent to the window as the screen sends it. */
    private static void touch(ViewGroup window, View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Centre in window coordinates, for example a 100 × 40 view at (20, 300) is touched at
        // (70, 320).
        float x = location[0] + view.getWidth() / 2f;
        float y = location[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, making a short tap.
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // contentEquals compares the characters of any CharSequence, so styled or spanned text
            // still matches.
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return child;
            }
            // Searches depth-first: a child group is searched before later siblings, and the first
            // match found is returned.
            View found = child instanceof ViewGroup ? findText((ViewGroup) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
