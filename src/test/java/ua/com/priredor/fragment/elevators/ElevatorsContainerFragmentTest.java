/*
 * Robolectric tests of the elevators screen, where ElevatorsActivity hosts
 * ElevatorsContainerFragment, which swaps list, filter, details and logistics fragments in its
 * child container. The tests drive these fragments by clicks and typed text. open() builds a fresh
 * activity and container. shown() drains the main looper before returning the current child, so
 * each assertion sees committed transactions. rows() forces a layout pass so the RecyclerView's
 * rows exist. The static ElevatorsContainerFragment.filter outlives a test and is reset in
 * tearDown, and the Elevator rows that openings store in the DBFlow database are read again by
 * later openings and by the adapter test.
 */
package ua.com.priredor.fragment.elevators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import ua.com.priredor.BackendRule;
import ua.com.priredor.R;
import ua.com.priredor.activity.ElevatorsActivity;
import ua.com.priredor.adapter.ElevatorsRecyclerAdapter;
import ua.com.priredor.data.model.elevators.Elevator;
import ua.com.priredor.data.model.elevators.ElevatorWithDirection;
import ua.com.priredor.data.model.elevators.Elevator_Table;
import ua.com.priredor.data.model.elevators.ElevatorsVersion;
import ua.com.priredor.fragment.elevators.logistic.ElevatorsDirectionCostFragment;
import ua.com.priredor.fragment.elevators.logistic.ElevatorsDirectionDetailsFragment;

@RunWith(RobolectricTestRunner.class)
public class ElevatorsContainerFragmentTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Kept so that a test can drive the activity through pause, stop and destroy.
     */
    private ActivityController<ElevatorsActivity> controller;
    private ElevatorsActivity activity;
    private ElevatorsContainerFragment container;

    @Before
    public void setUp() {
        // the Elevator table is empty, so the container loads the stand-in's seven elevators
        open();
    }

    @After
    public void tearDown() {
        // filter is a static map, so a choice put there by one test would otherwise narrow the
        // next test's list.
        ElevatorsContainerFragment.filter = new HashMap<>();
    }

    @Test
    public void filterNarrowsTheListAndACardOpensItsDetails() {
        // Seven rows are the whole list with no filter; rows() lays the list out 5000 px tall so
        // that all of them are bound as children.
        assertEquals(7, rows().getChildCount());
        assertEquals("Березівський елеватор", text(rows().getChildAt(0), R.id.text_view_elevators_item_name));

        activity.findViewById(R.id.button_elevators_filter).performClick();
        View filter = shown().getView();
        select(filter.findViewById(R.id.spinner_elevators_filter_area), "Вінницька");
        select(filter.findViewById(R.id.spinner_elevators_filter_type), "Фермерський");
        // The search returns to the list, which rows() reads from the child container again.
        filter.findViewById(R.id.button_elevators_filter_search).performClick();

        RecyclerView rows = rows();
        // Only two of the seven elevators match both the chosen area and the chosen type.
        assertEquals(2, rows.getChildCount());
        assertEquals("Гайсинський елеватор", text(rows.getChildAt(0), R.id.text_view_elevators_item_name));
        assertEquals("Тип: Фермерський", text(rows.getChildAt(1), R.id.text_view_elevators_item_type));

        // A click on the row's view opens ElevatorsDetailsFragment for that row, so the second row
        // leads to the second elevator's details.
        rows.getChildAt(1).performClick();
        assertTrue(shown() instanceof ElevatorsDetailsFragment);
        assertEquals("Теплицький елеватор", text(shown().getView(), R.id.text_view_elevator_name));
        assertEquals("Адреса: смт Теплик, вул. Польова, 2", text(shown().getView(), R.id.text_view_elevator_adress));
    }

    @Test
    public void nearestElevatorsShowDistanceAndCostAfterTheFormIsFilled() {
        // Setting where the goods are shows the cost form rather than the list, which is why
        // shown() is a form here.
        container.setGoodsLocation(new LatLng(46.6, 30.8), "Одеса");
        View form = shown().getView();
        ((EditText) form.findViewById(R.id.et_quantity)).setText("10");
        form.findViewById(R.id.button_elevators_cost_calculate).performClick();
        // the empty rate is refused: the form stays
        assertTrue(shown() instanceof ElevatorsDirectionCostFragment);

        ((EditText) form.findViewById(R.id.et_logistics_cost)).setText("2");
        form.findViewById(R.id.button_elevators_cost_calculate).performClick();

        // great-circle metres from the stand-in's getdirections: 14321.94 and 100053.42; cost = km × 2 × 10 t
        RecyclerView rows = rows();
        // After a valid calculation the list again holds all seven elevators, now with distance
        // and cost lines.
        assertEquals(7, rows.getChildCount());
        assertEquals("Елеватор Південний", text(rows.getChildAt(0), R.id.text_view_elevators_item_name));
        assertEquals("Відстань: 14.3 км", text(rows.getChildAt(0), R.id.text_view_elevators_item_distance));
        // The costs match km × 2 × 10 t rounded to whole hryvnias: 14.32194 × 20 = 286.44 is shown
        // as 286,00, and 100.05342 × 20 = 2001.07 as 2 001,00.
        assertEquals("Вартість доставки: 286,00 грн", text(rows.getChildAt(0), R.id.text_view_elevators_item_cost));
        // the straight line the list starts from would give 100.3 km here
        assertEquals("Миколаїв Зерно", text(rows.getChildAt(2), R.id.text_view_elevators_item_name));
        // The distance is shown to one decimal: 100053.42 m gives 100.05342 km, shown as 100.1.
        assertEquals("Відстань: 100.1 км", text(rows.getChildAt(2), R.id.text_view_elevators_item_distance));
        assertEquals("Вартість доставки: 2 001,00 грн", text(rows.getChildAt(2), R.id.text_view_elevators_item_cost));

        // It is the row's own calculate button, not a click on the row, that opens the logistics
        // details and changes the toolbar title.
        rows.getChildAt(0).findViewById(R.id.button_elevators_item_calculate).performClick();
        assertTrue(shown() instanceof ElevatorsDirectionDetailsFragment);
        assertEquals("Розрахунок логістики", text(container.getView(), R.id.toolbar_title));
    }

    @Test
    public void resultShowsLandedPriceAndEffectOfTheInputs() {
        // 5 km at a rate of 2 per t·km: 10 per t, 10 t
        container.setFragment(ElevatorsDirectionDetailsFragment.newInstance(5f, 10f, 10f, 2f));
        View form = shown().getView();
        ((EditText) form.findViewById(R.id.et_price_in)).setText("500");
        ((EditText) form.findViewById(R.id.et_price_out)).setText("600");
        ((EditText) form.findViewById(R.id.et_tarif)).setText("3");
        ((EditText) form.findViewById(R.id.et_additional)).setText("20");
        form.findViewById(R.id.button_elevators_logistic_details_calculate).performClick();

        View result = shown().getView();
        assertEquals("12,00", text(result, R.id.tv_logistic_details_additional_transportation)); // 0.2 % of 10 t × 600
        assertEquals("30,00", text(result, R.id.tv_logistic_details_entry_price));              // 3 × 10 t
        assertEquals("100,00", text(result, R.id.tv_logistic_details_transportation));          // 10 × 10 t
        assertEquals("162,00грн", text(result, R.id.tv_logistic_details_total));                // 30 + 20 + 12 + 100
        assertEquals("516,20", text(result, R.id.tv_logistic_details_price_on_elevator));       // 500 + 162 / 10
        TextView effect = result.findViewById(R.id.tv_logistic_details_effect);
        // The effect is the sale price less the price at the elevator: 600 − 516.20 = 83.80,
        // positive, so it takes the colorLineCBOT colour.
        assertEquals("83,80", effect.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.colorLineCBOT), effect.getCurrentTextColor());

        // Back returns to the form with the other typed values kept, so only the sale price needs
        // changing.
        activity.onBackPressed();
        form = shown().getView();
        ((EditText) form.findViewById(R.id.et_price_out)).setText("510");
        form.findViewById(R.id.button_elevators_logistic_details_calculate).performClick();
        effect = shown().getView().findViewById(R.id.tv_logistic_details_effect);
        assertEquals("-6,02", effect.getText().toString()); // 510 − (500 + 160.2 / 10)
        // A negative effect is drawn in red.
        assertEquals(Color.RED, effect.getCurrentTextColor());
    }

    @Test
    public void openingReloadsTheElevatorsOnlyWhenTheStoredVersionIsOlder() {
        // setUp's opening stored the stand-in's elevators with their version, 2
        Elevator stale = SQLite.select().from(Elevator.class).where(Elevator_Table.id.is(2)).querySingle();
        // Renaming the stored row shows whether the next opening reads the table or reloads it;
        // with the versions equal, the old name stays first.
        stale.setName("Березівський (старий)");
        stale.save();
        assertEquals("Березівський (старий)", firstNameOnOpening());

        ElevatorsVersion stored = SQLite.select().from(ElevatorsVersion.class).where().querySingle();
        // With the stored version set below the loaded one, the next opening must reload, which
        // brings back the loaded name and writes the newer version.
        stored.setVersion("1");
        stored.save();
        assertEquals("Березівський елеватор", firstNameOnOpening());
        assertEquals("2", SQLite.select().from(ElevatorsVersion.class).where().querySingle().getVersion());
    }

    @Test
    public void screensLeftBeforeTheirQueryAnswersDropIt() {
        // Routing io-scheduled work to a TestScheduler keeps every query pending until
        // triggerActions, so the screens can be left before they get an answer.
        TestScheduler pending = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> pending);
        activity.findViewById(R.id.button_elevators_filter).performClick();
        // the spinners are still empty: the search waits for them
        shown().getView().findViewById(R.id.button_elevators_filter_search).performClick();
        // Search does nothing while the spinners have no items, so the filter screen stays.
        assertTrue(shown() instanceof ElevatorsFilterFragment);

        // a filter chosen earlier: the list compares its labels again when the answer comes
        ElevatorsContainerFragment.filter.put(ElevatorsFilterFragment.KEY_FILTER_AREA, "Вінницька");
        activity.onBackPressed();
        assertTrue(shown() instanceof ElevatorsListFragment);
        // The activity is destroyed before the answers come; nothing is asserted after
        // triggerActions, so the test fails only if delivering the late answers throws.
        controller.pause().stop().destroy();
        // the filter's and the list's queries answer after their screens are gone
        pending.triggerActions();
    }

    @Test
    public void aRecycledRowShowsNoCostForAnElevatorWithoutDistance() {
        List<ElevatorWithDirection> items = new ArrayList<>();
        // Only the first two stored elevators are used; the first gets a distance of 5000 and the
        // second keeps none.
        for (Elevator elevator : SQLite.select().from(Elevator.class).queryList().subList(0, 2)) items.add(new ElevatorWithDirection(elevator));
        items.get(0).setDistance(5000f);
        ElevatorsRecyclerAdapter adapter = new ElevatorsRecyclerAdapter(items, 10f, 2f);
        // One holder is bound twice, as a recycled row would be, so the second bind has to hide
        // the cost block that the first bind showed.
        ElevatorsRecyclerAdapter.ElevatorViewHolder row = adapter.createViewHolder(rows(), 0);
        adapter.bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.ll_elevators_item_logistic).getVisibility());
        adapter.bindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.ll_elevators_item_logistic).getVisibility());
    }

    /**
     * Opens a new activity over the same database and reads the first row's name, so the test sees
     * what that opening loaded.
     */
    private String firstNameOnOpening() {
        open();
        return text(rows().getChildAt(0), R.id.text_view_elevators_item_name);
    }

    private void open() {
        controller = Robolectric.buildActivity(ElevatorsActivity.class).setup();
        activity = controller.get();
        container = (ElevatorsContainerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.elevators_activity_container);
    }

    private Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return container.getChildFragmentManager().findFragmentById(R.id.elevators_child_container);
    }

    /**
     * The list is measured and laid out at 1080 × 5000 px so that its rows are created and bound
     * before getChildAt reads them.
     */
    private RecyclerView rows() {
        RecyclerView rows = shown().getView().findViewById(R.id.recycler_view_elevators_list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 5000);
        return rows;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Selects the last position whose item equals the label. A label that is not in the adapter
     * leaves the selection as it was, and the items must be the label strings themselves for
     * equals to match.
     */
    private static void select(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(label)) spinner.setSelection(i);
        }
    }
}
