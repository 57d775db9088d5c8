/*
 * Checks the programme calendar screen. The test fetches the ADAMA prices and builds
 * CalendarProgrammActivity. cells() reads the text of every cell in its CalendarView grid, and the
 * rows are compared with the expected month columns and programme prices, before and after the tax
 * checkbox is ticked.
 */
package ua.com.priredor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ua.com.priredor.BackendRule;
import ua.com.priredor.R;
import ua.com.priredor.data.rest.PrireDorClient;
import ua.com.priredor.view.calendar.CalendarCellView;
import ua.com.priredor.view.calendar.CalendarView;

@RunWith(RobolectricTestRunner.class)
public class CalendarProgrammActivityTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    /** The texts of the grid's cells, row by row (dividers have no cells). */
    private static List<List<String>> cells(CalendarView grid) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Only ViewGroup children are rows. Any other child is a divider and is skipped, so
            // list index 0 is the first real row.
            if (!(grid.getChildAt(i) instanceof ViewGroup)) continue;
            ViewGroup row = (ViewGroup) grid.getChildAt(i);
            List<String> texts = new ArrayList<>();
            // Every cell of a row is cast to CalendarCellView, so a row holding any other view
            // type throws ClassCastException.
            for (int j = 0; j < row.getChildCount(); j++) texts.add(((CalendarCellView) row.getChildAt(j)).getText());
            rows.add(texts);
        }
        return rows;
    }

    @Test
    public void theGridShowsEachProgrammesPricesInTheirMonths() {
        PrireDorClient.getAdamaPrice(); // the prices MainActivity stores on resume
        CalendarProgrammActivity activity = Robolectric.buildActivity(CalendarProgrammActivity.class).setup().get();
        // Runs the tasks queued on the main looper so the grid is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        CalendarView grid = activity.findViewById(R.id.calendar_view);

        List<List<String>> rows = cells(grid);
        // Row 0 is the header: an empty corner cell, then one column per month.
        assertEquals(Arrays.asList("", "Гру. 26", "Бер. 27", "Тра. 27", "Лип. 27", "Вер. 27"), rows.get(0));
        // An empty cell means the programme has no price in that month's column.
        assertEquals(Arrays.asList("ADAMA ПОСІВНА\nКукурудза", "168.0$", "172.0$", "175.0$", "", ""), rows.get(1));
        assertEquals(Arrays.asList("ADAMA ПОСІВНА\nПшениця", "194.0$", "198.0$", "", "203.0$", ""), rows.get(2));
        assertEquals(Arrays.asList("ADAMA ЖНИВА\nКукурудза", "", "", "", "179.0$", "181.0$"), rows.get(3));
        assertEquals(Arrays.asList("ADAMA ЖНИВА\nСоя", "", "", "389.0$", "392.0$", ""), rows.get(4));

        activity.findViewById(R.id.cb_with_tax).performClick();
        // Ticking the tax box scales each price by 1.2, for example 389.0 × 1.2 = 466.8 and 392.0
        // × 1.2 = 470.4, while empty cells stay empty.
        assertEquals(Arrays.asList("ADAMA ЖНИВА\nСоя", "", "", "466.8$", "470.4$", ""), cells(grid).get(4));
    }
}
