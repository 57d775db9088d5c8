/*
 * Opens a culture's forecast screen in Robolectric, after loading forecasts from the backend or
 * saving them directly. It then taps the first quarter row to open the banks' forecast dialog and
 * reads every text under a view with a recursive helper. The helpers are used in order:
 * openQuarters, then tapFirstQuarter on its list, then texts on the rows or the table. One test
 * also drags the table with synthetic touch events and idles the main looper so the scrolled cells
 * are laid out.
 */
package ua.com.priredor.fragment.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ua.com.priredor.BackendRule;
import ua.com.priredor.R;
import ua.com.priredor.activity.CalendarPriceActivity;
import ua.com.priredor.adapter.table.TableFixHeaders;
import ua.com.priredor.data.model.CustomQuarter;
import ua.com.priredor.data.model.SinapiForecast;
import ua.com.priredor.data.model.SinapiForecastMinMax;
import ua.com.priredor.data.rest.PrireDorClient;
import ua.com.priredor.fragment.dialog.ForecastBankDialog;

@RunWith(RobolectricTestRunner.class)
public class CalendarPriceFragmentTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    /** Opens the forecast screen of a culture as PriceFragment does on a phone. */
    static RecyclerView openQuarters(String culture) {
        // The culture travels as the "culture_type" extra, and the activity is built with this
        // intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarPriceActivity.class)
                .putExtra("culture_type", culture);
        return Robolectric.buildActivity(CalendarPriceActivity.class, intent).setup().get().findViewById(R.id.recycler_view);
    }

    /** Taps the first quarter: the banks' forecast table. */
    static TableFixHeaders tapFirstQuarter(RecyclerView quarters) {
        // The click's work runs on the main looper, so the looper is idled before the dialog is
        // looked up by its tag.
        quarters.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found through getFragmentManager, not the support fragment manager.
        ForecastBankDialog dialog = (ForecastBankDialog) ((CalendarPriceActivity) quarters.getContext())
                .getFragmentManager().findFragmentByTag("ForecastBankDialog");
        return dialog.getDialog().findViewById(R.id.table);
    }

    /**
     * Collects the text of every TextView in depth-first child order. A view that is neither a
     * TextView nor a group adds nothing, so an empty list means there is no text below.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void quarterRowOpensTheBanksForecastsOfTheCulture() {
        // As MainActivity loads the forecasts at start.
        PrireDorClient.getSinapiForecast("C");
        PrireDorClient.getSinapiForecastCustom("C");

        RecyclerView quarters = openQuarters("C");
        // The labels are built from the current year, so the expected strings are too. The Q
        // labels use its last two digits through year % 100; for example, 2026 gives 26.
        int year = java.time.LocalDate.now().getYear();
        // After the quarter title come the lowest, consensus and highest of that quarter's bank
        // forecasts, taken from the values 155, 158 and 160.
        assertEquals(List.of("1 квартал " + year, "$155", "$158", "$160"), texts(quarters.getChildAt(0)));

        TableFixHeaders table = tapFirstQuarter(quarters);
        List<String> cells = texts(table);
        assertTrue(cells.toString(), cells.containsAll(List.of("Q1_" + year % 100, "Банк А", "Банк Г", "Консенсус", "158", "160")));
        // The lowest forecast of the quarter is marked red.
        for (int i = 0; i < table.getChildCount(); i++) {
            if (texts(table.getChildAt(i)).equals(List.of("155"))) {
                assertEquals(Color.parseColor("#e72121"), ((TextView) table.getChildAt(i)).getCurrentTextColor());
            }
        }

        // A drag to the left brings next year's last quarter into sight.
        assertFalse(texts(table).contains("Q4_" + (year + 1) % 100));
        // All three events share one time. The finger goes down at x 500, moves to x 100 and
        // lifts, a 400-pixel leftward drag at y 50.
        long time = SystemClock.uptimeMillis();
        for (int[] event : new int[][]{{MotionEvent.ACTION_DOWN, 500}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            table.dispatchTouchEvent(MotionEvent.obtain(time, time, event[0], event[1], 50, 0));
        }
        // Idling for 100 ms lets the scroll settle before the new cells are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(texts(table).contains("Q4_" + (year + 1) % 100));
    }

    @Test
    public void forecastTableWithoutConsensusRowShowsEveryRow() {
        // For W, one quarter, one bank row and no Consensus row are saved, plus eight min-max
        // rows, one per quarter column.
        new CustomQuarter("150", "170", "160", "2026", "W", "", 1, "", "").save();
        SinapiForecast bank = new SinapiForecast("Банк А", "190", "188", "194", "197", "203", "206", "210", "212");
        new SinapiForecast(bank, 0, "W").save();
        for (int column = 0; column < 8; column++) {
            new SinapiForecastMinMax("188", "212", "", 0, "W").save();
        }

        List<String> cells = texts(tapFirstQuarter(openQuarters("W")));

        assertTrue(cells.toString(), cells.contains("Банк А"));
        // "190" is the bank's first-quarter value.
        assertTrue(cells.toString(), cells.contains("190"));
        // Without a consensus row the futures row is still the last one, with its empty cells.
        assertTrue(cells.contains("Поточні ціни ф'ючерсів"));
        assertTrue(cells.contains("_ _"));
    }
}
