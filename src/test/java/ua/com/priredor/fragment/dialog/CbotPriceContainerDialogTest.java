package ua.com.priredor.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import ua.com.priredor.R;
import ua.com.priredor.data.model.Contract;
import ua.com.priredor.data.model.data.ContractData;
import ua.com.priredor.data.rest.ForecastService;
import ua.com.priredor.data.rest.ServiceGenerator;
import ua.com.priredor.util.Utils;

import static ua.com.priredor.data.rest.Answers.await;

@RunWith(RobolectricTestRunner.class)
public class CbotPriceContainerDialogTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** The contracts of a culture's page, as the price screen gets them. */
    static ArrayList<Contract> page(String culture, int page) throws Exception {
        ArrayList<ContractData> pages = ServiceGenerator.createService(ForecastService.class)
                .getСurrent(culture, Utils.salt("method=getcurrent&culture=" + culture)).execute().body();
        return pages.get(page).getData();
    }

    static Contract root(ArrayList<Contract> contracts, String root) {
        return contracts.stream().filter(c -> c.getSymbolRoot().equals(root)).findFirst().get();
    }

    @Test
    public void futuresDialogListsTheRootsMonthsAndChartsThreeLines() throws Exception {
        ArrayList<Contract> contracts = page("C", 1);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CbotPriceContainerDialog.newInstance("C", "CTON", contracts, root(contracts, "CTON"), "Z", "26", "3")
                .show(activity.getSupportFragmentManager(), "cbot");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((CbotPriceContainerDialog) activity.getSupportFragmentManager().findFragmentByTag("cbot")).getDialog();
        RecyclerView rows = dialog.findViewById(R.id.recycler_view);
        LineChart chart = dialog.findViewById(R.id.chart);
        await(() -> rows.getChildCount() > 0 && chart.getData() != null);

        // The first month's last session: open 171.60, close 173.10 (the page's price).
        assertEquals("Гру. 26", ((TextView) rows.getChildAt(0).findViewById(R.id.text_date)).getText().toString());
        assertEquals("171.60", ((TextView) rows.getChildAt(0).findViewById(R.id.text_price_open)).getText().toString());
        assertEquals("-1.50", ((TextView) rows.getChildAt(0).findViewById(R.id.text_price_change)).getText().toString());
        assertEquals("173.10", ((TextView) rows.getChildAt(0).findViewById(R.id.text_price_close)).getText().toString());
        // The answer's currency reaches the title through the bus.
        assertEquals("CBOT US $", ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());

        // Month-ago, week-ago and current lines, one point per contract month.
        LineData lines = chart.getData();
        assertEquals(3, lines.getDataSets().size());
        assertEquals(rows.getAdapter().getItemCount(), lines.getDataSets().get(2).getEntryCount());
        assertEquals(173.1f, lines.getDataSets().get(2).getEntryForIndex(0).getY(), 0.001f);
        assertEquals(171.6f, lines.getDataSets().get(1).getEntryForIndex(0).getY(), 0.001f);
    }
}
