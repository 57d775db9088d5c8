/*
 * Opens CbotPriceContainerDialog in a bare AppCompatActivity, using contracts fetched from the
 * backend's price page, and checks its rows, title and chart once loading completes. open waits
 * through BackendRule.await until the list has rows and the chart has data, because the dialog
 * fills both from asynchronous requests. The roots CTON and KH show different layouts: the first
 * lists open, change and close, while the second lists current, week-ago and month-ago prices with
 * the futures layout hidden. The last test points the base URL at a failing path to show that
 * error answers leave both dialogs empty.
 */
package ua.com.priredor.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ua.com.priredor.BackendRule;
import ua.com.priredor.R;
import ua.com.priredor.data.model.Contract;
import ua.com.priredor.data.model.data.ContractData;
import ua.com.priredor.data.rest.ForecastService;
import ua.com.priredor.data.rest.ServiceGenerator;
import ua.com.priredor.util.Utils;

import static ua.com.priredor.BackendRule.await;

@RunWith(RobolectricTestRunner.class)
public class CbotPriceContainerDialogTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    /** The contracts of a culture's page, as the price screen gets them. */
    static ArrayList<Contract> page(String culture, int page) throws Exception {
        // Fetches all pages synchronously with Retrofit and returns the contracts of one page by
        // index.
        ArrayList<ContractData> pages = ServiceGenerator.createService(ForecastService.class)
                .getCurrent(culture, Utils.salt("method=getcurrent&culture=" + culture)).execute().body();
        return pages.get(page).getData();
    }

    static Contract root(ArrayList<Contract> contracts, String root) {
        // get() on the Optional throws if the page has no contract with that root, which fails the
        // test early.
        return contracts.stream().filter(c -> c.getSymbolRoot().equals(root)).findFirst().get();
    }

    /** Opens the dialog of a root of December 26's corn page, as its row does. */
    private static Dialog open(String root) throws Exception {
        ArrayList<Contract> contracts = page("C", 1);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // newInstance receives the page's contracts, the chosen root's contract, and the month and
        // year codes Z and 26.
        CbotPriceContainerDialog.newInstance("C", root, contracts, root(contracts, root), "Z", "26", "3")
                .show(activity.getSupportFragmentManager(), "cbot");
        // show commits the fragment asynchronously, so the looper is idled before the fragment is
        // found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((CbotPriceContainerDialog) activity.getSupportFragmentManager().findFragmentByTag("cbot")).getDialog();
        RecyclerView rows = dialog.findViewById(R.id.recycler_view);
        LineChart chart = dialog.findViewById(R.id.chart);
        // await polls until both conditions hold. Without it, the assertions would read an empty
        // list and a null chart.
        await(() -> rows.getChildCount() > 0 && chart.getData() != null);
        return dialog;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void futuresDialogListsTheRootsMonthsAndChartsThreeLines() throws Exception {
        Dialog dialog = open("CTON");
        RecyclerView rows = dialog.findViewById(R.id.recycler_view);
        LineChart chart = dialog.findViewById(R.id.chart);

        // The first month's last session: open 171.60, close 173.10 (the page's price), a rise of 1.50.
        assertEquals("Гру. 26", text(rows.getChildAt(0), R.id.text_date));
        assertEquals("171.60", text(rows.getChildAt(0), R.id.text_price_open));
        assertEquals("1.50", text(rows.getChildAt(0), R.id.text_price_change));
        assertEquals("173.10", text(rows.getChildAt(0), R.id.text_price_close));
        // The answer's currency reaches the title through the bus.
        assertEquals("CBOT US $", ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());

        // Month-ago, week-ago and current lines, one point per contract month.
        LineData lines = chart.getData();
        assertEquals(3, lines.getDataSets().size());
        // The current line has one entry per list row, and its first point is the first row's
        // close, 173.10. The week-ago line starts at 171.60, the same value as the row's open.
        assertEquals(rows.getAdapter().getItemCount(), lines.getDataSets().get(2).getEntryCount());
        assertEquals(173.1f, lines.getDataSets().get(2).getEntryForIndex(0).getY(), 0.001f);
        assertEquals(171.6f, lines.getDataSets().get(1).getEntryForIndex(0).getY(), 0.001f);
    }

    @Test
    public void otherRootsListTheirCurrentWeekAndMonthAgoPrices() throws Exception {
        Dialog dialog = open("KH");
        View row = ((RecyclerView) dialog.findViewById(R.id.recycler_view)).getChildAt(0);

        // For KH the futures block is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.layout_futures).getVisibility());
        // The four texts are the month label, the current price, then the week-ago and month-ago
        // prices.
        assertEquals(List.of("Гру. 26", "209.0", "212.7", "202.8"), List.of(text(row, R.id.text_date),
                text(row, R.id.text_price_open), text(row, R.id.text_price_week), text(row, R.id.text_price_month)));
        // The title is read through the window's decor view, which reaches the same text_title.
        assertEquals("CBOT FOB Чорне море $", text(dialog.getWindow().getDecorView(), R.id.text_title));
    }

    @Test
    public void errorAnswersLeaveBothPagesEmpty() throws Exception {
        ArrayList<Contract> contracts = page("C", 1);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The base URL is read from a system property, so changing it before show makes both
        // dialogs request the failing path.
        String api = System.getProperty(ServiceGenerator.BASE_URL_PROPERTY);
        System.setProperty(ServiceGenerator.BASE_URL_PROPERTY, api + "gone/"); // the stand-in answers 404 there
        for (String root : List.of("CTON", "KH")) { // full prices and diagram rows, each beside the chart
            CbotPriceContainerDialog.newInstance("C", root, contracts, root(contracts, root), "Z", "26", "3")
                    .show(activity.getSupportFragmentManager(), root);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The property is restored before another dialog opens so that one loads normally. Its
        // await also gives the earlier failed requests time to settle.
        System.setProperty(ServiceGenerator.BASE_URL_PROPERTY, api);
        open("KH"); // answered after the errors

        for (String root : List.of("CTON", "KH")) {
            Dialog dialog = ((CbotPriceContainerDialog) activity.getSupportFragmentManager().findFragmentByTag(root)).getDialog();
            // Each failed dialog has no rows and no chart data, so an error leaves the list and
            // the chart unset rather than partly filled.
            assertEquals(0, ((RecyclerView) dialog.findViewById(R.id.recycler_view)).getChildCount());
            assertNull(((LineChart) dialog.findViewById(R.id.chart)).getData());
        }
    }
}
