/*
 * Robolectric tests of two price-graph dialogs, each shown in a bare AppCompatActivity through the
 * platform fragment manager, whose chart is filled by an HTTP answer that arrives after the dialog
 * is on screen. Each test builds one page of contracts, creates a dialog, and opens it with
 * show(), which drains the main looper before it looks up the chart. The test then polls with
 * BackendRule.await until the chart holds data. A BackendRule is held as a JUnit rule for every
 * test. One test points ServiceGenerator's base-URL system property at a failing path and then
 * restores it.
 */
package ua.com.priredor.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ua.com.priredor.BackendRule.await;
import static ua.com.priredor.fragment.dialog.CbotPriceContainerDialogTest.page;
import static ua.com.priredor.fragment.dialog.CbotPriceContainerDialogTest.root;

import android.app.DialogFragment;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ua.com.priredor.BackendRule;
import ua.com.priredor.R;
import ua.com.priredor.data.model.Contract;
import ua.com.priredor.data.rest.ServiceGenerator;

@RunWith(RobolectricTestRunner.class)
public class GraphPriceDialogTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Idling the main looper runs the pending show transaction and the dialog's view creation, so
     * getDialog() and the chart exist when the lookup runs; without it getDialog() could still be
     * null.
     */
    private LineChart show(DialogFragment dialog) {
        dialog.show(activity.getFragmentManager(), "graph");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getDialog().findViewById(R.id.chart1);
    }

    @Test
    public void contractRowComparesItsHistoryWithTheMainMarket() throws Exception {
        ArrayList<Contract> contracts = page("C", 1);
        LineChart chart = show(GraphPriceDialog.newInstance("Z", "26", contracts, root(contracts, "KH"), "C", "3"));
        // The chart is filled asynchronously, so the test polls until both lines are present
        // instead of asserting right after show.
        await(() -> chart.getData() != null && chart.getData().getDataSets().size() == 2);

        // The order of the data sets is not asserted, so each line's expected last price is chosen
        // by its colour.
        for (ILineDataSet line : chart.getData().getDataSets()) {
            float last = line.getEntryForIndex(line.getEntryCount() - 1).getY();
            // Green: CBOT US (CTON) of December 26; blue: the chosen KH contract.
            assertEquals(line.getColor() == activity.getColor(R.color.colorLineCBOT) ? 173.1f : 209f, last, 0.001f);
            assertEquals(12, line.getEntryCount());
        }
    }

    @Test
    public void errorAnswersLeaveTheChartEmpty() throws Exception {
        ArrayList<Contract> contracts = page("C", 1);
        String api = System.getProperty(ServiceGenerator.BASE_URL_PROPERTY);
        System.setProperty(ServiceGenerator.BASE_URL_PROPERTY, api + "gone/"); // the stand-in answers 404 there
        LineChart failed = show(GraphPriceDialog.newInstance("Z", "26", contracts, root(contracts, "KH"), "C", "3"));
        // The base URL is restored right after the first dialog is shown, so only the second
        // dialog is created against the working path.
        System.setProperty(ServiceGenerator.BASE_URL_PROPERTY, api);
        LineChart chart = show(GraphPriceDialog.newInstance("Z", "26", contracts, root(contracts, "KH"), "C", "3"));
        await(() -> chart.getData() != null && chart.getData().getDataSets().size() == 2); // answered after the errors

        // A null getData() is the chart's state before any data is set, so this shows that the
        // error answers set nothing on the first chart.
        assertNull(failed.getData());
    }

    @Test
    public void futuresMonthRowShowsThatContractsHistory() throws Exception {
        ArrayList<Contract> contracts = page("C", 1);
        // A dialog closed before its answer arrives is left alone by that answer.
        GraphPriceCustomDialog closed = GraphPriceCustomDialog.newInstance("H", "27", contracts, root(contracts, "CTON"), "C",
                "symboltypefutures", "3");
        closed.show(activity.getFragmentManager(), "closed");
        // executePendingTransactions commits the show at once, so the dismiss that follows acts on
        // a dialog that has really been added.
        activity.getFragmentManager().executePendingTransactions();
        closed.dismiss();
        // The dismissal is committed before the second dialog is shown, so the closed dialog is
        // gone while its answer may still be pending.
        activity.getFragmentManager().executePendingTransactions();

        LineChart chart = show(GraphPriceCustomDialog.newInstance("H", "27", contracts, root(contracts, "CTON"), "C",
                "symboltypefutures", "3"));
        await(() -> chart.getData() != null);

        ILineDataSet line = chart.getData().getDataSets().get(0);
        assertEquals(12, line.getEntryCount());
        assertEquals(177.9f, line.getEntryForIndex(11).getY(), 0.001f); // CTON March 27's price
    }
}
