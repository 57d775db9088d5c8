/*
 * Robolectric tests that drive AgroRozpiskiActivity as a user would: the info sections, the
 * advance and ZZR calculators, the result, recalculation, adding a culture, sending a request and
 * downloading the PDF. The server from BackendRule answers the requests, and the expected figures
 * are fetched again through PrireDorClient and compared with the shown text, formatted the way the
 * screens show it. The helpers find views inside the fragment in fl_offers_details_container and
 * idle the main looper after each action, so that queued work and answers land before the asserts.
 */
package ua.com.priredor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import ua.com.priredor.BackendRule;
import ua.com.priredor.R;
import ua.com.priredor.data.model.CalculateDTO;
import ua.com.priredor.data.model.CalculatorResponseDTO;
import ua.com.priredor.data.rest.PrireDorClient;
import ua.com.priredor.fragment.agrorozpiski.calculator.AgroAvanceCalculatorFragment;
import ua.com.priredor.fragment.agrorozpiski.calculator.AgroCalculatorResultFragment;
import ua.com.priredor.fragment.agrorozpiski.calculator.AgroMultiCultureResultFragment;
import ua.com.priredor.fragment.agrorozpiski.calculator.AgroZzrCalculatorFragment;
import ua.com.priredor.view.textinput.TextInputCalendar;
import ua.com.priredor.view.textinput.TextInputSpinner;
import ua.com.priredor.view.textinput.TextInputView;

@RunWith(RobolectricTestRunner.class)
public class AgroRozpiskiActivityTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    private AgroRozpiskiActivity activity;

    @Before
    public void setUp() throws Exception {
        // FileProvider caches the storage paths it first saw, and each test has its own storage
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so it is reached by reflection; clearing it before the
        // activity is built makes the download test resolve files under this test's storage.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // setup takes the activity through create, start, resume and visible; idle then lets its
        // first loads answer.
        activity = Robolectric.buildActivity(AgroRozpiskiActivity.class).setup().get();
        idle();
    }

    @Test
    public void infoSectionsOpenAndClose() {
        // Opening one section leaves another closed, and a second click on the same header closes
        // it again.
        click(R.id.sv_agro_2);
        assertEquals(View.VISIBLE, view(R.id.sv_agro_2_content).getVisibility());
        assertEquals(View.GONE, view(R.id.sv_agro_1_content).getVisibility());
        click(R.id.sv_agro_2);
        assertEquals(View.GONE, view(R.id.sv_agro_2_content).getVisibility());
    }

    @Test
    public void advanceCalculatorShowsTheServersFiguresForAnElevator() {
        click(R.id.fab_to_calc);
        click(R.id.button_avance_calculator);
        assertTrue(top() instanceof AgroAvanceCalculatorFragment);

        type(R.id.amount_input_view, "10000");
        type(R.id.productivity_input_view, "8.5");
        // The pay day is 10 days ahead and the payback day 100 days ahead, both picked through the
        // date dialogs.
        pickDate(R.id.date_money_input_view, 10);
        pickDate(R.id.data_payback_input_view, 100);
        click(R.id.radio_button_exw_elevator);
        select(R.id.district_input_spinner, 1); // the view holding the regions: Миколаївська
        select(R.id.region_input_spinner, 1); // its districts: Вознесенський
        assertEquals("Вознесенський КХП", selected(R.id.elevator_input_spinner));
        // This is the request the form should send, rebuilt by hand with the picked times in
        // seconds.
        CalculateDTO request = new CalculateDTO("", 10000, 8.5, 1, 2, 22, 4, time(R.id.date_money_input_view),
                time(R.id.data_payback_input_view), false, true, false, false, true);
        click(R.id.btn_calculate);

        assertTrue(top() instanceof AgroCalculatorResultFragment);
        // blockingGet returns here because BackendRule runs Rx on the calling thread; sending the
        // same request gives the figures the screen should show.
        CalculatorResponseDTO expected = PrireDorClient.calculate(request, true).blockingGet().getResult();
        assertEquals("Кукурудза", text(R.id.culture_text_view));
        assertEquals(format(expected.getArea()), text(R.id.area_value));
        assertEquals(format(expected.getTotalHarvest()), text(R.id.value2));
        assertEquals(format(expected.getPreliminaryPriceOfGoodsEXW_SUM()), text(R.id.value3));
        // value4 is the entered 10000 times the exchange rate, not a field of the response; at a
        // rate of 40 it shows as 400 000.
        assertEquals(format(10000 * expected.getExchangeRate()), text(R.id.value4));
        assertEquals(format(expected.getTotalCostOfFutureHarvest()), text(R.id.value6));
        // The dates shown come from the request's timestamps in seconds, written as dd.MM.yyyy.
        assertEquals(date(request.getPayDay()), text(R.id.value8));
        assertEquals(date(request.getPaybackDay()), text(R.id.value9));

        activity.onBackPressed(); // each field comes back empty or with its own text, never another's
        idle();
        assertTrue(top() instanceof AgroAvanceCalculatorFragment);
        // The regex alternation accepts an empty field or exactly the typed value.
        assertTrue(((TextInputView) view(R.id.amount_input_view)).getText().matches("|10000"));
        assertTrue(((TextInputView) view(R.id.productivity_input_view)).getText().matches("|8\\.5"));
    }

    @Test
    public void zzrCalculatorShowsTheServersFiguresForFar() {
        // text_to_calc is a second way to reach the chooser, used here instead of fab_to_calc.
        click(R.id.text_to_calc);
        click(R.id.button_zzr_calculator);
        assertTrue(top() instanceof AgroZzrCalculatorFragment);

        // Choosing FAR changes the payback field's title, which is read from the field's inner
        // title_text_view.
        click(R.id.radio_button_far);
        assertEquals(activity.getString(R.string.agro_far_payback_input_text),
                ((TextView) view(R.id.data_payback_input_view).findViewById(R.id.title_text_view)).getText().toString());
        select(R.id.culture_input_spinner, 2);
        type(R.id.amount_input_view, "5000");
        type(R.id.productivity_input_view, "3");
        pickDate(R.id.date_money_input_view, 5);
        pickDate(R.id.data_payback_input_view, 150);
        CalculateDTO request = new CalculateDTO("", 5000, 3, 3, time(R.id.date_money_input_view),
                time(R.id.data_payback_input_view), true, false, false, false, false);
        click(R.id.btn_calculate);

        // false asks for the ZZR calculation, where the advance test passes true.
        CalculatorResponseDTO expected = PrireDorClient.calculate(request, false).blockingGet().getResult();
        assertEquals("Соя", text(R.id.culture_text_view));
        assertEquals(format(expected.getArea()), text(R.id.area_value));
        assertEquals(format(expected.getPreliminaryPriceOfGoodsEXW_SUM()), text(R.id.value3));
        assertEquals(format(5000 * expected.getExchangeRate()), text(R.id.value4));
        // Under FAR the label of the ninth row changes to the FAR payback wording.
        assertEquals(activity.getString(R.string.agro_calculator_payback_date_far), text(R.id.label9));
        assertEquals(date(request.getPaybackDay()), text(R.id.value9));
    }

    @Test
    public void zzrMarksTheMissingFieldsAndSendsNothing() {
        backend.server.stop(); // nothing loads: no culture, region or district to choose
        click(R.id.fab_to_calc);
        click(R.id.button_zzr_calculator);
        // Only productivity is filled in, so amount and culture stay missing.
        type(R.id.productivity_input_view, "3");
        click(R.id.btn_calculate);

        assertTrue(top() instanceof AgroZzrCalculatorFragment);
        // A hidden progress view shows that no request was started.
        assertEquals(View.GONE, view(R.id.progress).getVisibility());
        // The amount field's error is set on its inner EditText.
        assertEquals("Помилкові дані!", ((EditText) view(R.id.amount_input_view).findViewById(R.id.edit_text)).getError().toString());
        assertTrue(spinnerError(R.id.culture_input_spinner));

        // With the elevator option chosen, the next attempt also flags the location fields and the
        // elevator.
        click(R.id.radio_button_exw_elevator);
        click(R.id.btn_calculate);
        assertTrue(top() instanceof AgroZzrCalculatorFragment);
        assertTrue(spinnerError(R.id.region_input_spinner)); // holds the districts
        assertFalse(spinnerError(R.id.district_input_spinner)); // holds the regions
        assertTrue(spinnerError(R.id.elevator_input_spinner));
    }

    @Test
    public void resultSwitchesBetweenUahAndUsd() {
        // An advance result for 20000, so in USD value4 shows the amount as entered.
        CalculatorResponseDTO response = openResult(true);
        select(R.id.currency_spinner, 1);
        assertEquals(activity.getString(R.string.agro_calculator_potential_cut_pdv, "USD"), text(R.id.label4));
        // "20 000" is the request's 20000 in the space-grouped format.
        assertEquals("20 000", text(R.id.value4));
        // In USD, value3 is the UAH DAP sum divided by the exchange rate.
        assertEquals(format(response.getPreliminaryPriceOfGoodsDAP_SUM() / response.getExchangeRate()), text(R.id.value3));
        select(R.id.currency_spinner, 0);
        // Switching back to UAH shows the response's potential cut again.
        assertEquals(format(response.getPotentialCut()), text(R.id.value4));
    }

    @Test
    public void sendingTheRequestOpensTheContacts() {
        openResult(true);
        click(R.id.button_send_request);
        // getNextStartedActivity returns the intent the click started, as Robolectric recorded it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), intent.getComponent().getClassName());
        // The contact container extra carries the text of the contact string resource.
        assertEquals(activity.getString(R.string.contact_container_contact), intent.getStringExtra("contact_conteiner_type"));
    }

    @Test
    public void downloadSavesThePdfAndOpensItInAViewer() throws Exception {
        openResult(true);
        click(R.id.button_download);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/pdf", intent.getType());
        // The authority is the package name plus .fileprovider, as FileUtils.openFileWith builds
        // it.
        assertEquals("ua.com.priredor.fileprovider", intent.getData().getAuthority());
        // The PDF is looked up by the Uri's last segment in the app's external files dir.
        File pdf = new File(activity.getExternalFilesDir(null), intent.getData().getLastPathSegment());
        assertTrue(pdf.getName().endsWith("-adama-fin.pdf"));
        // ISO-8859-1 maps each byte to one char, so any binary content decodes and the %PDF magic
        // can be checked.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    @Test
    public void recalculatingTheAreaOrTheSumShowsTheNewResult() {
        CalculatorResponseDTO response = openResult(true);
        click(R.id.button_recalculate);
        // On the recalculation screen area_value is an EditText, unlike the TextView with the same
        // id on the result screen.
        EditText area = (EditText) view(R.id.area_value);
        area.setText(String.valueOf(response.getArea()));
        click(R.id.calculate_button);
        // Entering the current area itself is rejected with a "must be less than" error, so the
        // new area has to be smaller.
        assertTrue(area.getError().toString().startsWith("Має бути менше за"));

        // 10 is accepted, and the result is compared with PrireDorClient.changeArea for the same
        // id and area.
        area.setText("10");
        click(R.id.calculate_button);
        assertTrue(top() instanceof AgroCalculatorResultFragment);
        assertEquals("10", text(R.id.area_value));
        CalculatorResponseDTO changed = PrireDorClient.changeArea(response.getId(), 10).blockingGet().getResult();
        assertEquals(format(changed.getPotentialCut()), text(R.id.value4));

        click(R.id.button_recalculate);
        // The price option recalculates from a total sum; 30000 entered in USD shows in value4 as
        // 30000 times the rate.
        click(R.id.radio_button_price);
        select(R.id.currency_spinner, 1);
        ((EditText) view(R.id.price_total_value)).setText("30000");
        click(R.id.calculate_button);
        assertTrue(top() instanceof AgroCalculatorResultFragment);
        assertEquals(format(30000 * response.getExchangeRate()), text(R.id.value4));
    }

    @Test
    public void addingACultureOpensTheTwoCultureResultOfZzr() {
        // A ZZR result, because adding a culture is tested on that path.
        CalculatorResponseDTO response = openResult(false);
        click(R.id.button_recalculate);
        ((EditText) view(R.id.area_value)).setText("10");
        click(R.id.add_culture_switch);
        select(R.id.culture_input_spinner, 1);
        click(R.id.calculate_button); // no productivity yet: nothing is sent, so no progress stays shown
        assertEquals(View.GONE, view(R.id.progress).getVisibility());
        // With productivity set and a delivery date 120 days ahead, the second culture can be
        // sent.
        type(R.id.productivity_input_view, "6");
        pickDate(R.id.postavka_date_input, 120);
        click(R.id.calculate_button);

        assertTrue(top() instanceof AgroMultiCultureResultFragment);
        // The first culture's part is the area change to 10, fetched again for its expected DAP
        // sum.
        CalculatorResponseDTO first = PrireDorClient.changeArea(response.getId(), 10).blockingGet().getResult();
        assertEquals("10", text(R.id.value1));
        assertEquals(format(first.getPreliminaryPriceOfGoodsDAP_SUM()), text(R.id.value4));
        assertEquals("6", text(R.id.value2_2));
        // The space-free value8 is compared with the original potential cut within 0.02, which
        // allows for rounding in the shown parts.
        assertEquals(response.getPotentialCut(), Double.parseDouble(text(R.id.value8).replace(" ", "")), 0.02); // the parts add up
        assertEquals(date(response.getMoneyDate()), text(R.id.value11));
        select(R.id.currency_spinner, 1);
        // In USD the combined total is the original 20000.
        assertEquals("20 000", text(R.id.value8));
        click(R.id.first_culture_spoiler_2);
        // Clicking the spoiler collapses the first culture's second content block.
        assertEquals(View.GONE, view(R.id.first_culture_content_container_2).getVisibility());

        click(R.id.button_download); // one PDF per culture, each copied to Downloads and opened
        // Each getNextStartedActivity call takes one intent, so two calls confirm that two viewers
        // were started.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void addingACultureBeforeTheCulturesLoadMarksTheCulture() {
        openResult(false);
        backend.server.stop(); // the cultures do not load, so none is selected
        click(R.id.button_recalculate);
        ((EditText) view(R.id.area_value)).setText("10");
        click(R.id.add_culture_switch);
        click(R.id.calculate_button);
        // With no culture selected, the attempt marks the culture spinner with the error
        // background.
        assertTrue(spinnerError(R.id.culture_input_spinner));
    }

    @Test
    public void leavingTheRecalculationDropsItsAnswer() {
        openResult(true);
        // The back stack depth on the result screen, to compare with after leaving the
        // recalculation.
        int screens = activity.getSupportFragmentManager().getBackStackEntryCount();
        TestScheduler io = new TestScheduler(); // requests wait until triggered
        // This replaces BackendRule's trampoline for io only, so the recalculation request stays
        // pending; after() resets the plugins.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        click(R.id.button_recalculate);
        click(R.id.radio_button_price);
        ((EditText) view(R.id.price_total_value)).setText("30000");
        click(R.id.calculate_button);
        // Back is pressed while the answer is pending, and triggerActions then delivers it; the
        // back stack must be as it was, so the late answer opens no result.
        activity.onBackPressed();
        idle();
        io.triggerActions();
        idle();
        assertEquals(screens, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    /** An advance (or ZZR under TAR) of 20000 USD for corn delivered to Odessa, as the calculators show it. */
    private CalculatorResponseDTO openResult(boolean avance) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 10);
        // The pay day is ten days ahead in seconds, and payback is 120 days later: 120 × 86400 =
        // 10 368 000 seconds.
        long payDay = day.getTimeInMillis() / 1000;
        CalculateDTO request = new CalculateDTO("", 20000, 7, 1, 0, 0, 0, payDay, payDay + 120 * 86400L,
                false, true, true, false, false);
        // avance chooses between the advance and ZZR calculations in PrireDorClient.calculate.
        CalculatorResponseDTO response = PrireDorClient.calculate(request, avance).blockingGet().getResult();
        // Opens the result directly through the activity's navigation, without going through the
        // calculator forms.
        activity.openResult(new AgroCalculatorResultFragment.Arguments("Кукурудза", request, response, avance));
        idle();
        return response;
    }

    private static void idle() {
        // Runs main-looper work due within the next second of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Fragment top() {
        // The fragment in fl_offers_details_container, which is the screen each step acts on.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_offers_details_container);
    }

    private View view(int id) {
        return top().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private void type(int id, String text) {
        ((EditText) ((TextInputView) view(id)).findViewById(R.id.edit_text)).setText(text);
    }

    private Spinner spinner(int id) {
        View view = view(id);
        // Some ids name the Spinner itself, others a wrapper that holds one with the id spinner.
        return view instanceof Spinner ? (Spinner) view : view.findViewById(R.id.spinner);
    }

    private void select(int id, int position) {
        spinner(id).setSelection(position);
        idle();
    }

    private String selected(int id) {
        return String.valueOf(spinner(id).getSelectedItem());
    }

    private boolean spinnerError(int id) {
        // An error shows as the spinner's background being created from
        // background_input_view_error, which Robolectric's drawable shadow records.
        return shadowOf(spinner(id).getBackground()).getCreatedFromResId() == R.drawable.background_input_view_error;
    }

    /** Picks the day so many days from now in the field's date dialog, within the dates it allows. */
    private void pickDate(int id, int daysFromNow) {
        ((TextInputCalendar) view(id)).findViewById(R.id.calendar_container).performClick();
        // The click opens a DatePickerDialog, and Robolectric keeps the latest dialog shown.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromNow);
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Setting the date and pressing the positive button confirms it as a user would.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private long time(int id) {
        // The field's time in milliseconds, cut to seconds, which is how the request holds it.
        return ((TextInputCalendar) view(id)).getTime() / 1000;
    }

    private static String format(double value) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        // Up to three decimals with space grouping and the default locale's decimal separator;
        // 1234567.5 gives "1 234 567.5" with a dot separator.
        return new DecimalFormat("###,###.###", symbols).format(value);
    }

    private static String date(long seconds) {
        // Seconds are turned back into milliseconds and written as dd.MM.yyyy in the default time
        // zone.
        return new SimpleDateFormat("dd.MM.yyyy").format(new Date(seconds * 1000));
    }
}
