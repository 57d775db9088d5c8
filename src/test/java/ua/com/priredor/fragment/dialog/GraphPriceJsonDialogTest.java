/*
 * Robolectric test that the culture price dialog, shown for a corn CultureModel through the
 * support fragment manager, titles itself with the culture's name and draws twelve monthly points.
 * Moving its year spinner must redraw the same chart with another year's twelve points, checked by
 * the first point's price and date.
 */
package ua.com.priredor.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ua.com.priredor.R;
import ua.com.priredor.data.model.profi_calc.CultureModel;

@RunWith(RobolectricTestRunner.class)
public class GraphPriceJsonDialogTest {

    @Test
    public void yearSpinnerDrawsThatYearOfTheCulturesBundledPrices() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CultureModel corn = new CultureModel(1, "кукурудзу", "C", "", 3, "", "");
        GraphPriceJsonDialog.newInstance(corn).show(activity.getSupportFragmentManager(), "GraphPriceJsonDialog");
        // Idling the main looper commits the show, so findFragmentByTag and getDialog() find the
        // dialog and its views.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((GraphPriceJsonDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("GraphPriceJsonDialog")).getDialog();
        LineChart chart = dialog.findViewById(R.id.chart1);

        // The heading embeds the model's name argument between fixed words.
        assertEquals("Цини на кукурудзу в $", ((TextView) dialog.findViewById(R.id.forecast_text_dialog)).getText().toString());
        ILineDataSet line = chart.getData().getDataSets().get(0);
        assertEquals(12, line.getEntryCount());
        assertEquals(170.61f, line.getEntryForIndex(0).getY(), 0.001f);

        ((Spinner) dialog.findViewById(R.id.year_spinner)).setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();

        line = chart.getData().getDataSets().get(0);
        assertEquals(12, line.getEntryCount());
        assertEquals(155.61f, line.getEntryForIndex(0).getY(), 0.001f);
        // The expected x is the parsed date in epoch milliseconds narrowed to float, as the entry
        // holds it, so the exact zero-delta comparison sees the same rounding on both sides.
        float january2016 = new SimpleDateFormat("dd/MM/yyyy", Locale.CANADA).parse("15/01/2016").getTime();
        assertEquals(january2016, line.getEntryForIndex(0).getX(), 0f);
    }
}
