/*
 * Exercises the profit calculator hosted in ContainerActivity, whose R.id.container starts with
 * ProfiCalculatorFragment. The helpers pick a culture in its spinner, type into its number fields
 * and press calculate. The tests then check either the field errors or the
 * ProfiCalculatorDetailsFragment that replaces the calculator. Expected numbers are fetched from
 * PrireDorClient with blockingGet and compared with the parsed text of the details views. Every
 * helper that changes a view drains the main looper so posted updates land before the assertions.
 */
package ua.com.priredor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import ua.com.priredor.BackendRule;
import ua.com.priredor.R;
import ua.com.priredor.data.model.profi_calc.CalculateProfiRequestModel;
import ua.com.priredor.data.model.profi_calc.CalculationResultModel;
import ua.com.priredor.data.model.profi_calc.CultureModel;
import ua.com.priredor.data.rest.PrireDorClient;
import ua.com.priredor.fragment.dialog.CustomAlertDialog;
import ua.com.priredor.fragment.dialog.GraphPriceJsonDialog;
import ua.com.priredor.fragment.profi_calc.details.ProfiCalculatorDetailsFragment;
import ua.com.priredor.fragment.profi_calc.edit.ProfiCalculatorFragment;
import ua.com.priredor.view.textinput.TextInputView;
import ua.com.priredor.view.textinput.TextInputWithImage;

@RunWith(RobolectricTestRunner.class)
public class ContainerActivityTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    private ContainerActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ContainerActivity.class).setup().get();
        idle();
    }

    @Test
    public void pickingACultureFillsItsStartPriceAndItsChartOpens() {
        Spinner cultures = activity.findViewById(R.id.spinner);
        // The spinner offers three cultures, and position 1 is the one the details screen later
        // names Пшениця.
        assertEquals(3, cultures.getAdapter().getCount());

        pickCulture(1);
        CultureModel wheat = (CultureModel) cultures.getSelectedItem();
        // The begin price is requested for the chosen culture's id at the current time in Unix
        // seconds. The start-price field must show it to within 0.001.
        double beginPrice = PrireDorClient.getBeginPrice(wheat.getId(), System.currentTimeMillis() / 1000).blockingGet();
        assertEquals(beginPrice, this.<TextInputWithImage>view(R.id.start_price).getDoubleNumberOrDefault(-1), 0.001);

        // Child 2 of a TextInputWithImage is the chart image and child 1 is its EditText, which
        // typeInto and the layout test also rely on.
        this.<TextInputWithImage>view(R.id.start_price).getChildAt(2).performClick();
        idle();
        // The chart opens as a dialog in the top fragment's child manager under the tag
        // GraphPriceJsonDialog, not in the activity's manager.
        assertTrue(top().getChildFragmentManager().findFragmentByTag("GraphPriceJsonDialog") instanceof GraphPriceJsonDialog);
    }

    @Test
    public void calculationOpensTheStandInsResult() {
        pickCulture(1);
        type(R.id.sell_value, "200000");
        type(R.id.agropacket_value, "20000");
        typeInto(view(R.id.end_price), "170");
        // The start price is read back from the field that picking the culture filled, so the
        // expectations use exactly the value shown.
        double startPrice = this.<TextInputWithImage>view(R.id.start_price).getDoubleNumberOrDefault(-1);
        view(R.id.button_calculate).performClick();
        idle();

        Fragment details = top();
        assertEquals(ProfiCalculatorDetailsFragment.class, details.getClass());
        // The arguments repeat the typed sales, agropacket and end price around the start price.
        // The 2 is the id that the currency test below gives to Пшениця.
        CalculationResultModel expected = PrireDorClient.calculate(
                new CalculateProfiRequestModel(200000, 20000, 2, startPrice, 170, 0, 0)).blockingGet();
        assertEquals("Пшениця", text(details, R.id.culture_value));
        assertEquals("30.09.2027", text(details, R.id.end_date_value));
        // the tonnes that the sales buy at the start price, and under the USD label their value at the end price
        double tonnes = 200000 / (startPrice * expected.getCrossCourse());
        assertEquals(tonnes, number(details, R.id.equivalent_value), 0.01);
        assertEquals("Обсяг Профі, USD", text(details, R.id.capacity_label));
        assertEquals(tonnes * 170 * expected.getCrossCourse(), number(details, R.id.capacity_value), 0.01);
        assertEquals(expected.getProductPriceChange(), number(details, R.id.price_diff_value), 0.001);
        assertEquals(expected.getDiscountWithVatUsd(), number(details, R.id.price_discount_currency_value), 0.001);
        assertEquals(expected.getCrossCourse(), number(details, R.id.exchange_rate_value), 0.001);

        // The screenshot button saves an image, reports it in a Snackbar, then starts a chooser
        // around an ACTION_SEND intent that carries the image stream.
        details.requireView().findViewById(R.id.button_make_screenshot).performClick();
        idle();
        assertEquals("Image successfully saved in gallery",
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        details.requireView().findViewById(R.id.button_send_request).performClick();
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(activity.getString(R.string.contact_container_feedback), feedback.getStringExtra("contact_conteiner_type"));
    }

    @Test
    public void invalidFieldsShowTheirErrorsAndSendNothing() {
        view(R.id.button_calculate).performClick();
        idle();
        // With every field empty, the sales and end-price fields ask for a value, the agropacket
        // field states its lower bound, and the screen stays on the calculator.
        assertEquals("Enter value", fieldOf(R.id.sell_value).getError());
        assertEquals("> 10 000", fieldOf(R.id.agropacket_value).getError());
        assertEquals("Enter value", ((EditText) this.<TextInputWithImage>view(R.id.end_price).getChildAt(1)).getError());
        assertEquals(ProfiCalculatorFragment.class, top().getClass());

        type(R.id.sell_value, "15000");
        type(R.id.agropacket_value, "20000");
        typeInto(view(R.id.end_price), "170");
        view(R.id.button_calculate).performClick();
        idle();
        // Sales of 15000 against an agropacket of 20000 are marked wrong and a CUSTOM_DIALOG alert
        // appears. There is no navigation and no started activity.
        assertEquals("Помилкове значення", fieldOf(R.id.sell_value).getError());
        assertTrue(top().getChildFragmentManager().findFragmentByTag("CUSTOM_DIALOG") instanceof CustomAlertDialog);
        assertEquals(ProfiCalculatorFragment.class, top().getClass());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void detailsOfACultureInAnotherCurrencyShowTheUsdRate() {
        CalculationResultModel result = PrireDorClient.calculate(new CalculateProfiRequestModel(200000, 20000, 2, 200, 170, 0, 0)).blockingGet();
        // navigateToResult is called directly with a hand-built culture, and the exchange-rate
        // field then shows getCourseUsd instead of getCrossCourse.
        activity.navigateToResult(result, new CultureModel(2, "Пшениця", "W", "W2CPTUA", 5, "EBM", "2027-09-30"));
        idle();
        assertEquals(result.getCourseUsd(), number(top(), R.id.exchange_rate_value), 0.001);
    }

    @Test
    public void numberFieldsKeepWhatIsTyped() {
        // With a comma-grouping format, one more digit after 1,234 makes 12,345.
        TextInputView sell = view(R.id.sell_value);
        sell.setDecimalFormat(new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.US)));
        type(R.id.sell_value, "1234");
        // getText() returns the formatted text, so the text set here is 1,2345, which the field
        // must regroup to 12,345 rather than keep or reject.
        type(R.id.sell_value, sell.getText() + "5");
        assertEquals("12,345", sell.getText());
        // Both number getters parse through the grouping commas.
        assertEquals(12345, sell.getDoubleNumberOrDefault(-1), 0);
        assertEquals(12345, sell.getIntNumberOrDefault(-1));

        // The end price takes a zero after its decimal point on the way to 170.05.
        TextInputWithImage endPrice = view(R.id.end_price);
        EditText endPriceText = (EditText) endPrice.getChildAt(1);
        // Each string is an intermediate state while typing, so formatting must keep a trailing
        // point and a trailing zero.
        for (String typed : new String[]{"170.", "170.0", "170.05"}) {
            typeInto(endPrice, typed);
            assertEquals(typed, endPriceText.getText().toString());
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void priceTextStopsShortOfItsChartImage() {
        TextInputWithImage startPrice = view(R.id.start_price);
        View text = startPrice.getChildAt(1);
        // Under xhdpi a dp is two pixels, so the sizes are scaled. The text's right edge minus its
        // right padding must not pass the image's left edge.
        assertTrue(text.getRight() - text.getPaddingRight() <= startPrice.getChildAt(2).getLeft());
    }

    private void pickCulture(int position) {
        this.<Spinner>view(R.id.spinner).setSelection(position);
        idle();
    }

    private void type(int inputId, String text) {
        fieldOf(inputId).setText(text);
        idle();
    }

    private EditText fieldOf(int inputId) {
        return ((View) view(inputId)).findViewById(R.id.edit_text);
    }

    private void typeInto(TextInputWithImage input, String text) {
        ((EditText) input.getChildAt(1)).setText(text);
        idle();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // The cast is unchecked, so a wrong target type fails only where the caller uses the
        // result, with ClassCastException.
        return (T) top().requireView().findViewById(id);
    }

    private Fragment top() {
        // Returns whatever fragment currently occupies R.id.container, so after navigation it is
        // the new screen.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    private static double number(Fragment fragment, int id) {
        // Spaces are removed before parsing because shown numbers may group digits with them, for
        // example "12 345.5" parses as 12345.5.
        return Double.parseDouble(text(fragment, id).replace(" ", ""));
    }

    private static void idle() {
        // Drains the tasks queued on the main looper so posted UI work finishes before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
