/*
 * Robolectric test that BottomBarView.setInitButtom gives the chosen culture's button the
 * light-gray selected background and reports that culture to the touch listener. It is checked for
 * each of the five culture codes, each on a fresh bar.
 */
package ua.com.priredor.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ua.com.priredor.R;

@RunWith(RobolectricTestRunner.class)
public class BottomBarViewTest {

    @Test
    public void eachCultureSelectedFirstKeepsItsSelectedColour() {
        Context context = RuntimeEnvironment.getApplication();
        int selected = ContextCompat.getColor(context, R.color.colorLightGray);
        String[] cultures = {"C", "W", "S", "F", "R"};
        int[] buttons = {R.id.button_corn, R.id.button_wheat, R.id.button_soya, R.id.button_sunflower, R.id.button_rapes};
        for (int i = 0; i < cultures.length; i++) {
            // A new bar for each culture, so no earlier selection can affect the button's colour.
            BottomBarView bar = new BottomBarView(context);
            List<String> picked = new ArrayList<>();
            bar.setOnCultureButtonTouchListener(picked::add);

            bar.setInitButtom(cultures[i]);

            assertEquals(cultures[i], selected, ((ColorDrawable) bar.findViewById(buttons[i]).getBackground()).getColor());
            // The listener must get exactly one call, carrying this culture's code.
            assertEquals(List.of(cultures[i]), picked);
        }
    }
}
