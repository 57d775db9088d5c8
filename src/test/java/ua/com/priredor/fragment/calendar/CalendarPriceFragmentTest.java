package ua.com.priredor.fragment.calendar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ua.com.priredor.R;
import ua.com.priredor.activity.CalendarPriceActivity;
import ua.com.priredor.adapter.table.TableFixHeaders;
import ua.com.priredor.data.model.CustomQuarter;
import ua.com.priredor.data.model.SinapiForecast;
import ua.com.priredor.data.model.SinapiForecastMinMax;
import ua.com.priredor.fragment.dialog.ForecastBankDialog;

@RunWith(RobolectricTestRunner.class)
public class CalendarPriceFragmentTest {

    /** Opens the forecast screen of a culture and taps its first quarter. */
    static TableFixHeaders openForecastTable(String culture) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarPriceActivity.class)
                .putExtra("culture_type", culture);
        CalendarPriceActivity activity = Robolectric.buildActivity(CalendarPriceActivity.class, intent).setup().get();
        RecyclerView quarters = activity.findViewById(R.id.recycler_view);
        quarters.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ForecastBankDialog dialog = (ForecastBankDialog) activity.getFragmentManager().findFragmentByTag("ForecastBankDialog");
        return dialog.getDialog().findViewById(R.id.table);
    }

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
    public void forecastTableWithoutConsensusRowShowsEveryRow() {
        new CustomQuarter("150", "170", "160", "2026", "W", "", 1, "", "").save();
        SinapiForecast bank = new SinapiForecast("Банк А", "190", "188", "194", "197", "203", "206", "210", "212");
        new SinapiForecast(bank, 0, "W").save();
        for (int column = 0; column < 8; column++) {
            new SinapiForecastMinMax("188", "212", "", 0, "W").save();
        }

        List<String> cells = texts(openForecastTable("W"));

        assertTrue(cells.toString(), cells.contains("Банк А"));
        assertTrue(cells.toString(), cells.contains("190"));
        // Without a consensus row the futures row is still the last one, with its empty cells.
        assertTrue(cells.contains("Поточні ціни ф'ючерсів"));
        assertTrue(cells.contains("_ _"));
    }
}
