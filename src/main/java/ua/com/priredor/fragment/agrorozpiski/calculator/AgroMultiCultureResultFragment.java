/*
 * Shows a side-by-side result screen for two crop calculations that arrive as fragment arguments,
 * with per-culture sections that can be collapsed and a combined totals block. When the view is
 * created, the argument bundle is unpacked into Arguments and the number format is built, and then
 * initialize fills every label and value, dividing money figures by the first response's exchange
 * rate when USD is chosen in the spinner. bindUI picks one of three binding layouts from the
 * avance flag and the first request's isTar flag. The download icon fetches both responses' PDFs
 * through the loader, and each FileSubscriber saves its file, copies it to Downloads and opens it.
 */
package ua.com.priredor.fragment.agrorozpiski.calculator;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.observers.DisposableSingleObserver;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import ua.com.priredor.R;
import ua.com.priredor.adapter.spinner.CurrencySpinnerAdapter;
import ua.com.priredor.data.model.CalculateDTO;
import ua.com.priredor.data.model.CalculatorResponseDTO;
import ua.com.priredor.fragment.agrorozpiski.AgroRozpiskiLoader;
import ua.com.priredor.navigation.AgroReceiptNavigationInterface;
import ua.com.priredor.util.FileUtils;
import ua.com.priredor.view.SpoilerView;

public class AgroMultiCultureResultFragment extends Fragment {

    /**
     * Formats the calculation and money dates as day.month.year in the device locale; it is used
     * only from view code on the main thread.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * Stays null until onViewCreated builds it, so formatDecimal and initialize must not run
     * before that point.
     */
    private DecimalFormat decimalFormat;

    /**
     * Holds the unpacked fragment arguments; every binding method reads both cultures' requests
     * and responses from here.
     */
    private Arguments arguments = null;
    private SpoilerView firstCultureSpoiler;
    private SpoilerView secondCultureSpoiler;
    private LinearLayout containerCulture1;
    private LinearLayout containerCulture2;
    /**
     * Rows 1–7 belong to the first culture and the matching _2 views to the second; rows 8–12
     * exist only once and hold the combined totals and shared figures.
     */
    private TextView label1, label1_2, label2, label2_2, label3, label3_2, label4, label4_2, label5, label5_2, label6, label6_2, label7, label7_2, label8, label9, label10, label11, label12;
    private TextView value1, value1_2, value2, value2_2, value3, value3_2, value7, value7_2, value8, value9, value10, value11, value12, value4, value4_2, value5, value5_2, value6, value6_2;
    private Button buttonSend;
    private ImageView buttonDownloadPdf;
    private Spinner currencySpinner;
    /**
     * Starts as "UAH" to match spinner position 0, so the first binding shows unconverted amounts.
     */
    private String selectedCurrency = "UAH";
    /**
     * Stays null if the host activity does not implement the interface, and the send button relies
     * on it being set.
     */
    private AgroReceiptNavigationInterface agroReceiptNavigationInterface;

    private Toolbar toolbar;
    /**
     * Each fragment instance gets its own loader, and both PDF downloads go through it.
     */
    private AgroRozpiskiLoader loader = new AgroRozpiskiLoader();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only stores the host as the navigation target when it implements the interface; any
        // other host leaves the field untouched.
        if (context instanceof AgroReceiptNavigationInterface) {
            this.agroReceiptNavigationInterface = (AgroReceiptNavigationInterface) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu below is called, and that method then empties the
        // menu.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, as a fragment must, so the fragment manager
        // can add the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_multi_agro_calculate_result, container, false);

        firstCultureSpoiler = rootView.findViewById(R.id.first_culture_spoiler_1);
        // The second spoiler and its container use ids with a _2 suffix in the same layout; the
        // views are looked up here only, and the binding methods assume all of them were found.
        secondCultureSpoiler = rootView.findViewById(R.id.first_culture_spoiler_2);
        containerCulture1 = rootView.findViewById(R.id.first_culture_content_container_1);
        containerCulture2 = rootView.findViewById(R.id.first_culture_content_container_2);

        label1 = rootView.findViewById(R.id.label1);
        label2 = rootView.findViewById(R.id.label2);
        label3 = rootView.findViewById(R.id.label3);
        label4 = rootView.findViewById(R.id.label4);
        label5 = rootView.findViewById(R.id.label5);
        label6 = rootView.findViewById(R.id.label6);
        label7 = rootView.findViewById(R.id.label7);
        label1_2 = rootView.findViewById(R.id.label1_2);
        label2_2 = rootView.findViewById(R.id.label2_2);
        label3_2 = rootView.findViewById(R.id.label3_2);
        label4_2 = rootView.findViewById(R.id.label4_2);
        label5_2 = rootView.findViewById(R.id.label5_2);
        label6_2 = rootView.findViewById(R.id.label6_2);
        label7_2 = rootView.findViewById(R.id.label7_2);
        value1 = rootView.findViewById(R.id.value1);
        value2 = rootView.findViewById(R.id.value2);
        value3 = rootView.findViewById(R.id.value3);
        value4 = rootView.findViewById(R.id.value4);
        value5 = rootView.findViewById(R.id.value5);
        value6 = rootView.findViewById(R.id.value6);
        value7 = rootView.findViewById(R.id.value7);
        value1_2 = rootView.findViewById(R.id.value1_2);
        value2_2 = rootView.findViewById(R.id.value2_2);
        value3_2 = rootView.findViewById(R.id.value3_2);
        value4_2 = rootView.findViewById(R.id.value4_2);
        value5_2 = rootView.findViewById(R.id.value5_2);
        value6_2 = rootView.findViewById(R.id.value6_2);
        value7_2 = rootView.findViewById(R.id.value7_2);
        label8 = rootView.findViewById(R.id.label8);
        label9 = rootView.findViewById(R.id.label9);
        label10 = rootView.findViewById(R.id.label10);
        label11 = rootView.findViewById(R.id.label11);
        label12 = rootView.findViewById(R.id.label12);
        value8 = rootView.findViewById(R.id.value8);
        value9 = rootView.findViewById(R.id.value9);
        value10 = rootView.findViewById(R.id.value10);
        value11 = rootView.findViewById(R.id.value11);
        value12 = rootView.findViewById(R.id.value12);
        currencySpinner = rootView.findViewById(R.id.currency_spinner);
        buttonSend = rootView.findViewById(R.id.button_send_request);
        buttonDownloadPdf = rootView.findViewById(R.id.button_download);

        // The layout's own toolbar becomes the activity's action bar with an up arrow and no
        // title; the up arrow's click is wired in initialize.
        toolbar = rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments must be unpacked before any binding, since initialize dereferences its DTOs
        // straight away.
        arguments = new Arguments(getArguments());

        // DecimalFormatSymbols() takes the default locale for the decimal separator, while
        // grouping is forced to a space.
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setGroupingSeparator(' ');
        // With three optional fraction digits and space grouping, 1234567.8912 prints as 1 234
        // 567, then the locale's separator and 891; the integer part has no required digit, so
        // 0.25 prints without a leading zero.
        decimalFormat = new DecimalFormat("###,###.###", decimalFormatSymbols);
        decimalFormat.setGroupingSize(3);

        // The list order must stay in step with the switch in onItemSelected: position 0 maps to
        // UAH and position 1 to USD.
        List<String> currencies = new ArrayList<>();
        currencies.add("UAH");
        currencies.add("USD");
        CurrencySpinnerAdapter spinnerAdapter = new CurrencySpinnerAdapter(getContext(), currencies);
        currencySpinner.setAdapter(spinnerAdapter);
        // Spinner reports its initial selection once it is laid out, so initialize may run a
        // second time right after the explicit call below; that is harmless because it only resets
        // texts and listeners.
        currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions outside 0 and 1 leave the previous currency in place and still rebind
                // the screen.
                switch (position) {
                    case 0:
                        selectedCurrency = "UAH";
                        break;
                    case 1:
                        selectedCurrency = "USD";
                        break;
                }
                recalculateCurrency(selectedCurrency);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // Both sections start expanded, so the first tap on a spoiler closes it and hides its
        // content.
        firstCultureSpoiler.open();
        secondCultureSpoiler.open();

        // Binds the screen once with the default currency, so values show even before the spinner
        // reports a selection.
        recalculateCurrency(selectedCurrency);

        firstCultureSpoiler.setOnClickListener(getOnSpoilerClickListener(firstCultureSpoiler, containerCulture1));
        secondCultureSpoiler.setOnClickListener(getOnSpoilerClickListener(secondCultureSpoiler, containerCulture2));
        // Routes the user on to the contacts screen through the host activity.
        buttonSend.setOnClickListener(view1 -> agroReceiptNavigationInterface.toContacts());
    }

    private void recalculateCurrency(String currency) {
        // Rebinding goes through the field instead of the parameter; the two always hold the same
        // value when called from this class.
        initialize(selectedCurrency);
    }

    /**
     * Works out the divisor for all money figures, sets the spoiler headers and the download
     * action, and then hands off to bindUI with that divisor.
     */
    private void initialize(String currency) {
        // A rate of 1 leaves amounts in the unit the response gives them, which the UAH case uses.
        double exchangeRate = 1;
        if (currency != null && currency.equalsIgnoreCase("USD")) {
            // Both cultures are converted with the first response's rate; with a rate of 40, a
            // total of 1 200 000 shows as 30 000 in USD, and a rate of 0 would make every
            // converted figure infinite.
            exchangeRate = arguments.calculatorResponseDTO1.getExchangeRate();
        }

        // Set again on every rebind; the up arrow sends the activity's back action.
        toolbar.setNavigationOnClickListener(view -> getActivity().onBackPressed());
        // Each header joins the culture name, the response's area, the currency code and the
        // converted total cost into one line.
        firstCultureSpoiler.setText(arguments.culture1 + "  " + arguments.calculatorResponseDTO1.getArea() + " га\t " + currency + " " + decimalFormat.format(arguments.calculatorResponseDTO1.getTotalCostOfFutureHarvest() / exchangeRate) + " з ПВД");
        secondCultureSpoiler.setText(arguments.culture2 + "  " + arguments.calculatorResponseDTO2.getArea() + " га\t " + currency + " " + decimalFormat.format(arguments.calculatorResponseDTO2.getTotalCostOfFutureHarvest() / exchangeRate) + " з ПВД");

        // Replaced on each rebind, so one tap starts exactly two downloads, one for each culture's
        // PDF.
        buttonDownloadPdf.setOnClickListener(view -> {
            loader.downloadFile(arguments.calculatorResponseDTO1.getUrlToPDFFile(), new FileSubscriber((System.currentTimeMillis()) + "-adama-fin.pdf"));
            // Adding 1 to the timestamp gives the second file a different name even when both
            // names are built in the same millisecond, e.g. t and t+1 in front of the shared
            // suffix.
            loader.downloadFile(arguments.calculatorResponseDTO2.getUrlToPDFFile(), new FileSubscriber((System.currentTimeMillis() + 1) + "-adama-fin.pdf"));
        });
        bindUI(arguments, exchangeRate);
    }

    /**
     * The avance flag wins; only without it does the first request's isTar decide between the two
     * other layouts, e.g. avance false and isTar true binds through bindZzrTarUI.
     */
    private void bindUI(Arguments arguments, double exchangeRate) {
        if (arguments.avance) {
            bindAvanceUI(arguments, exchangeRate);
        } else {
            if (arguments.calculateDTO1.isTar()) {
                bindZzrTarUI(arguments, exchangeRate);
            } else {
                bindZzrFarUI(arguments, exchangeRate);
            }
        }
    }

    /**
     * Uses the shared format, so every number on the screen follows the same space-grouped,
     * three-decimal rule.
     */
    private String formatDecimal(double f) {
        return decimalFormat.format(f);
    }

    private void bindAvanceUI(Arguments arguments, double exchangeRate) {
        // The response dates are seconds, so they are multiplied by 1000 into milliseconds; e.g.
        // 86400 becomes 86 400 000, and the L suffix keeps the product in long arithmetic so large
        // values do not overflow an int.
        Date date1 = new Date(arguments.calculatorResponseDTO1.getCalculationDate() * 1000L);
        Date date2 = new Date(arguments.calculatorResponseDTO2.getCalculationDate() * 1000L);

        label1.setText("Площа земельних ділянок для оформлення Аграрної Розписки, га");
        value1.setText(formatDecimal(arguments.calculatorResponseDTO1.getArea()));
        label2.setText("Планова врожайність, т/га");
        value2.setText(formatDecimal(arguments.calculateDTO1.getProductivity()));
        label3.setText("Кількість Товару, що надається в забезпечення, т");
        value3.setText(formatDecimal(arguments.calculatorResponseDTO1.getTotalHarvest()));

        // The currency code is passed as the format argument of the string resource, so label
        // units follow the current spinner choice.
        label4.setText(getString(R.string.agro_calculator_total_sum_pdv, selectedCurrency));
        // The first request's elevator flag picks between the EXW and the DAP sum from the
        // response.
        if (arguments.calculateDTO1.isElevator()) {
            value4.setText(formatDecimal(arguments.calculatorResponseDTO1.getPreliminaryPriceOfGoodsEXW_SUM() / exchangeRate));
        } else {
            value4.setText(formatDecimal(arguments.calculatorResponseDTO1.getPreliminaryPriceOfGoodsDAP_SUM() / exchangeRate));
        }
        label5.setText(getString(R.string.agro_calculator_potential_cut_pdv, selectedCurrency));
        // Money values are divided by the exchange rate, while area, productivity and harvest
        // above are shown unconverted.
        value5.setText(formatDecimal(arguments.calculatorResponseDTO1.getPotentialCut() / exchangeRate));
        label6.setText(getString(R.string.agro_calculator_give_money_pdv, selectedCurrency));
        value6.setText(formatDecimal(arguments.calculatorResponseDTO1.getTotalCostOfFutureHarvest() / exchangeRate));
        label7.setText(R.string.agro_calculator_payback_date);

        label1_2.setText("Площа земельних ділянок для оформлення Аграрної Розписки, га");
        value1_2.setText(formatDecimal(arguments.calculatorResponseDTO2.getArea()));
        label2_2.setText("Планова врожайність, т/га");
        value2_2.setText(formatDecimal(arguments.calculateDTO2.getProductivity()));
        label3_2.setText("Кількість Товару, що надається в забезпечення, т");
        value3_2.setText(formatDecimal(arguments.calculatorResponseDTO2.getTotalHarvest()));

        label4_2.setText(getString(R.string.agro_calculator_total_sum_pdv, selectedCurrency));
        // The second culture's price row is chosen by the first request's elevator flag, so both
        // cultures use the same kind of sum.
        if (arguments.calculateDTO1.isElevator()) {
            value4_2.setText(formatDecimal(arguments.calculatorResponseDTO2.getPreliminaryPriceOfGoodsEXW_SUM() / exchangeRate));
        } else {
            value4_2.setText(formatDecimal(arguments.calculatorResponseDTO2.getPreliminaryPriceOfGoodsDAP_SUM() / exchangeRate));
        }
        label5_2.setText(getString(R.string.agro_calculator_potential_cut_pdv, selectedCurrency));
        value5_2.setText(formatDecimal(arguments.calculatorResponseDTO2.getPotentialCut() / exchangeRate));
        label6_2.setText(getString(R.string.agro_calculator_give_money_pdv, selectedCurrency));
        value6_2.setText(formatDecimal(arguments.calculatorResponseDTO2.getTotalCostOfFutureHarvest() / exchangeRate));
        label7_2.setText(R.string.agro_calculator_payback_date);

        // The combined rows sum the two cultures before converting; e.g. cuts of 100 000 and 50
        // 000 at a rate of 40 show 3 750.
        label8.setText(getString(R.string.agro_calculator_potential_cut_pdv, selectedCurrency));
        value8.setText(formatDecimal((arguments.calculatorResponseDTO1.getPotentialCut() + arguments.calculatorResponseDTO2.getPotentialCut()) / exchangeRate));
        label9.setText("Коефіцієнт покриття забезпеченням");
        // The coverage ratio and, below, the exchange rate come from the first response only and
        // are not divided by the rate.
        value9.setText(formatDecimal(arguments.calculatorResponseDTO1.getCollateralRatio()));
        label10.setText(getString(R.string.agro_calculator_give_money_pdv, selectedCurrency));
        value10.setText(formatDecimal((arguments.calculatorResponseDTO1.getTotalCostOfFutureHarvest() + arguments.calculatorResponseDTO2.getTotalCostOfFutureHarvest()) / exchangeRate));
        label11.setText("Дата отримання авансу");
        label12.setText("Поточний курс, USD/UAH");
        value12.setText(formatDecimal(arguments.calculatorResponseDTO1.getExchangeRate()));

        // Date formatting is guarded so that a failure here leaves the date fields unset while the
        // rest of the screen stays bound.
        try {
            value7.setText(simpleDateFormat.format(date1));
            value7_2.setText(simpleDateFormat.format(date2));
            value11.setText(simpleDateFormat.format(new Date(arguments.calculatorResponseDTO1.getMoneyDate() * 1000L)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares the avance layout except that rows 5 and 8 use the summa_zzr label and row 11 uses
     * the zzr date label; the values are bound the same way.
     */
    private void bindZzrTarUI(Arguments arguments, double exchangeRate) {
        Date date1 = new Date(arguments.calculatorResponseDTO1.getCalculationDate() * 1000L);
        Date date2 = new Date(arguments.calculatorResponseDTO2.getCalculationDate() * 1000L);

        label1.setText("Площа земельних ділянок для оформлення Аграрної Розписки, га");
        value1.setText(formatDecimal(arguments.calculatorResponseDTO1.getArea()));
        label2.setText("Планова врожайність, т/га");
        value2.setText(formatDecimal(arguments.calculateDTO1.getProductivity()));
        label3.setText("Кількість Товару, що надається в забезпечення, т");
        value3.setText(formatDecimal(arguments.calculatorResponseDTO1.getTotalHarvest()));

        label4.setText(getString(R.string.agro_calculator_total_sum_pdv, selectedCurrency));
        if (arguments.calculateDTO1.isElevator()) {
            value4.setText(formatDecimal(arguments.calculatorResponseDTO1.getPreliminaryPriceOfGoodsEXW_SUM() / exchangeRate));
        } else {
            value4.setText(formatDecimal(arguments.calculatorResponseDTO1.getPreliminaryPriceOfGoodsDAP_SUM() / exchangeRate));
        }

        label5.setText(getString(R.string.agro_calculator_summa_zzr, selectedCurrency));
        value5.setText(formatDecimal(arguments.calculatorResponseDTO1.getPotentialCut() / exchangeRate));
        label6.setText(getString(R.string.agro_calculator_give_money_pdv, selectedCurrency));
        value6.setText(formatDecimal(arguments.calculatorResponseDTO1.getTotalCostOfFutureHarvest() / exchangeRate));
        label7.setText(R.string.agro_calculator_payback_date);

        label1_2.setText("Площа земельних ділянок для оформлення Аграрної Розписки, га");
        value1_2.setText(formatDecimal(arguments.calculatorResponseDTO2.getArea()));
        label2_2.setText("Планова врожайність, т/га");
        value2_2.setText(formatDecimal(arguments.calculateDTO2.getProductivity()));
        label3_2.setText("Кількість Товару, що надається в забезпечення, т");
        value3_2.setText(formatDecimal(arguments.calculatorResponseDTO2.getTotalHarvest()));

        label4_2.setText(getString(R.string.agro_calculator_total_sum_pdv, selectedCurrency));
        if (arguments.calculateDTO1.isElevator()) {
            value4_2.setText(formatDecimal(arguments.calculatorResponseDTO2.getPreliminaryPriceOfGoodsEXW_SUM() / exchangeRate));
        } else {
            value4_2.setText(formatDecimal(arguments.calculatorResponseDTO2.getPreliminaryPriceOfGoodsDAP_SUM() / exchangeRate));
        }
        label5_2.setText(getString(R.string.agro_calculator_summa_zzr, selectedCurrency));
        value5_2.setText(formatDecimal(arguments.calculatorResponseDTO2.getPotentialCut() / exchangeRate));
        label6_2.setText(getString(R.string.agro_calculator_give_money_pdv, selectedCurrency));
        value6_2.setText(formatDecimal(arguments.calculatorResponseDTO2.getTotalCostOfFutureHarvest() / exchangeRate));
        label7_2.setText(R.string.agro_calculator_payback_date);

        label8.setText(getString(R.string.agro_calculator_summa_zzr, selectedCurrency));
        value8.setText(formatDecimal((arguments.calculatorResponseDTO1.getPotentialCut() + arguments.calculatorResponseDTO2.getPotentialCut()) / exchangeRate));
        label9.setText("Коефіцієнт покриття забезпеченням");
        value9.setText(formatDecimal(arguments.calculatorResponseDTO1.getCollateralRatio()));
        label10.setText(getString(R.string.agro_calculator_give_money_pdv, selectedCurrency));
        value10.setText(formatDecimal((arguments.calculatorResponseDTO1.getTotalCostOfFutureHarvest() + arguments.calculatorResponseDTO2.getTotalCostOfFutureHarvest()) / exchangeRate));
        label11.setText(R.string.agro_calculator_zzr_date);
        label12.setText("Поточний курс, USD/UAH");
        value12.setText(formatDecimal(arguments.calculatorResponseDTO1.getExchangeRate()));

        try {
            value7.setText(simpleDateFormat.format(date1));
            value7_2.setText(simpleDateFormat.format(date2));
            value11.setText(simpleDateFormat.format(new Date(arguments.calculatorResponseDTO1.getMoneyDate() * 1000L)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other two layouts, the price row always uses the EXW sum, with no elevator check,
     * and the first culture's row 7 gets a fixed text label.
     */
    private void bindZzrFarUI(Arguments arguments, double exchangeRate) {
        Date date1 = new Date(arguments.calculatorResponseDTO1.getCalculationDate() * 1000L);
        Date date2 = new Date(arguments.calculatorResponseDTO2.getCalculationDate() * 1000L);

        label1.setText("Площа земельних ділянок для оформлення Аграрної Розписки, га");
        value1.setText(formatDecimal(arguments.calculatorResponseDTO1.getArea()));
        label2.setText("Планова врожайність, т/га");
        value2.setText(formatDecimal(arguments.calculateDTO1.getProductivity()));
        label3.setText("Кількість Товару, що надається в забезпечення, т");
        value3.setText(formatDecimal(arguments.calculatorResponseDTO1.getTotalHarvest()));

        label4.setText(getString(R.string.agro_calculator_total_sum_pdv, selectedCurrency));
        value4.setText(formatDecimal(arguments.calculatorResponseDTO1.getPreliminaryPriceOfGoodsEXW_SUM() / exchangeRate));

        label5.setText(getString(R.string.agro_calculator_summa_zzr, selectedCurrency));
        value5.setText(formatDecimal(arguments.calculatorResponseDTO1.getPotentialCut() / exchangeRate));
        label6.setText(getString(R.string.agro_calculator_give_money_pdv, selectedCurrency));
        value6.setText(formatDecimal(arguments.calculatorResponseDTO1.getTotalCostOfFutureHarvest() / exchangeRate));
        label7.setText("Дата розрахунку за ФАР");

        label1_2.setText("Площа земельних ділянок для оформлення Аграрної Розписки, га");
        value1_2.setText(formatDecimal(arguments.calculatorResponseDTO2.getArea()));
        label2_2.setText("Планова врожайність, т/га");
        value2_2.setText(formatDecimal(arguments.calculateDTO2.getProductivity()));
        label3_2.setText("Кількість Товару, що надається в забезпечення, т");
        value3_2.setText(formatDecimal(arguments.calculatorResponseDTO2.getTotalHarvest()));

        label4_2.setText(getString(R.string.agro_calculator_total_sum_pdv, selectedCurrency));
        value4_2.setText(formatDecimal(arguments.calculatorResponseDTO2.getPreliminaryPriceOfGoodsEXW_SUM() / exchangeRate));
        label5_2.setText(getString(R.string.agro_calculator_summa_zzr, selectedCurrency));
        value5_2.setText(formatDecimal(arguments.calculatorResponseDTO2.getPotentialCut() / exchangeRate));
        label6_2.setText(getString(R.string.agro_calculator_give_money_pdv, selectedCurrency));
        value6_2.setText(formatDecimal(arguments.calculatorResponseDTO2.getTotalCostOfFutureHarvest() / exchangeRate));
        label7_2.setText(R.string.agro_calculator_payback_date);

        label8.setText(getString(R.string.agro_calculator_summa_zzr, selectedCurrency));
        value8.setText(formatDecimal((arguments.calculatorResponseDTO1.getPotentialCut() + arguments.calculatorResponseDTO2.getPotentialCut()) / exchangeRate));
        label9.setText("Коефіцієнт покриття забезпеченням");
        value9.setText(formatDecimal(arguments.calculatorResponseDTO1.getCollateralRatio()));
        label10.setText(getString(R.string.agro_calculator_give_money_pdv, selectedCurrency));
        value10.setText(formatDecimal((arguments.calculatorResponseDTO1.getTotalCostOfFutureHarvest() + arguments.calculatorResponseDTO2.getTotalCostOfFutureHarvest()) / exchangeRate));
        label11.setText("Дата розрахунку за ФАР ");
        label12.setText("Поточний курс, USD/UAH");
        value12.setText(formatDecimal(arguments.calculatorResponseDTO1.getExchangeRate()));

        try {
            value7.setText(simpleDateFormat.format(date1));
            value7_2.setText(simpleDateFormat.format(date2));
            // Row 11 shows the first response's calculation date here, where the other layouts
            // show its money date.
            value11.setText(simpleDateFormat.format(date1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clears both the activity menu and the toolbar's own menu, so this screen shows no menu
        // items.
        menu.clear();
        toolbar.getMenu().clear();
    }

    /**
     * Returns a listener that keeps a spoiler's state and its content's visibility in step: an
     * open spoiler closes and its container becomes GONE, and a closed one opens and its container
     * becomes VISIBLE.
     */
    private View.OnClickListener getOnSpoilerClickListener(SpoilerView spoilerView, View containerView) {
        return view -> {
            if (spoilerView.isOpened()) {
                spoilerView.close();
                containerView.setVisibility(View.GONE);
            } else {
                spoilerView.open();
                containerView.setVisibility(View.VISIBLE);
            }
        };
    }

    /**
     * Carries the two requests, the two responses, both culture names and the avance flag between
     * the caller and this fragment through the argument bundle.
     */
    public static class Arguments {
        private static final String ARGUMENT_CALCULATE_1 = "argument-calculate-1";
        private static final String ARGUMENT_CALCULATE_2 = "argument-calculate-2";
        private static final String ARGUMENT_RESPONSE_1 = "argument-response-1";
        private static final String ARGUMENT_RESPONSE_2 = "argument-response-2";
        private static final String ARGUMENT_CULTURE_1 = "argument-culture-1";
        private static final String ARGUMENT_CULTURE_2 = "argument-culture-2";
        private static final String ARGUMENT_AVANCE = "argument-avance";
        private CalculateDTO calculateDTO1;
        private CalculateDTO calculateDTO2;
        private CalculatorResponseDTO calculatorResponseDTO1;
        private CalculatorResponseDTO calculatorResponseDTO2;
        private boolean avance;
        private String culture1;
        private String culture2;

        /**
         * Used by callers to build the arguments in memory before turning them into a bundle with
         * toBundle.
         */
        public Arguments(CalculateDTO calculateDTO1, CalculateDTO calculateDTO2, CalculatorResponseDTO calculatorResponseDTO1, CalculatorResponseDTO calculatorResponseDTO2,
                         String culture1, String culture2, boolean avance) {
            this.calculateDTO1 = calculateDTO1;
            this.calculateDTO2 = calculateDTO2;
            this.calculatorResponseDTO1 = calculatorResponseDTO1;
            this.calculatorResponseDTO2 = calculatorResponseDTO2;
            this.culture1 = culture1;
            this.culture2 = culture2;
            this.avance = avance;
        }

        public Arguments(@Nullable Bundle arguments) {
            // A null bundle leaves every field null and avance false; initialize then fails on the
            // first DTO access, so callers must always supply the bundle.
            if (arguments == null) {
                return;
            }

            // The keys read here are the same ones toBundle writes, so a bundle made by toBundle
            // reads back into equal field values.
            this.calculateDTO1 = arguments.getParcelable(ARGUMENT_CALCULATE_1);
            this.calculateDTO2 = arguments.getParcelable(ARGUMENT_CALCULATE_2);
            this.calculatorResponseDTO1 = arguments.getParcelable(ARGUMENT_RESPONSE_1);
            this.calculatorResponseDTO2 = arguments.getParcelable(ARGUMENT_RESPONSE_2);
            this.culture1 = arguments.getString(ARGUMENT_CULTURE_1);
            this.culture2 = arguments.getString(ARGUMENT_CULTURE_2);
            // A missing avance key reads as false, which sends binding to one of the non-avance
            // layouts.
            this.avance = arguments.getBoolean(ARGUMENT_AVANCE);
        }

        /**
         * Builds the bundle a caller passes to setArguments, using the keys the bundle constructor
         * reads.
         */
        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putParcelable(ARGUMENT_CALCULATE_1, calculateDTO1);
            bundle.putParcelable(ARGUMENT_CALCULATE_2, calculateDTO2);
            bundle.putParcelable(ARGUMENT_RESPONSE_1, calculatorResponseDTO1);
            bundle.putParcelable(ARGUMENT_RESPONSE_2, calculatorResponseDTO2);
            bundle.putString(ARGUMENT_CULTURE_1, culture1);
            bundle.putString(ARGUMENT_CULTURE_2, culture2);
            bundle.putBoolean(ARGUMENT_AVANCE, avance);
            return bundle;
        }
    }


    /**
     * Receives one PDF response body and, while the fragment is still attached, writes it to a
     * file with the given name and then hands it to the user.
     */
    private class FileSubscriber extends DisposableSingleObserver<ResponseBody> {
        private static final String PDF_MIME_TYPE = "application/pdf";
        private String fileName;

        public FileSubscriber(String fileName) {
            this.fileName = fileName;
        }

        @Override
        public void onSuccess(ResponseBody responseBody) {
            // getContext returns null once the fragment is detached; the body is then dropped
            // without being written.
            Context context = getContext();
            if (context == null) {
                return;
            }

            // The file is looked up by the same name it was written under, so both calls must get
            // the same fileName.
            boolean writtenToDisk = FileUtils.writeResponseBodyToDisk(context, fileName, responseBody);
            File file = FileUtils.getExternalFile(context, fileName);
            // If the write fails, the file is neither copied nor opened.
            if (writtenToDisk) {
                FragmentActivity activity = getActivity();
                // The activity may be gone by the time the write finishes; in that case the
                // written file is neither copied nor opened.
                if (activity == null) {
                    return;
                }
                // Copying to Downloads comes before opening, and both steps use the PDF MIME type.
                FileUtils.copyFileToDownloadsFolder(activity, file, PDF_MIME_TYPE);
                FileUtils.openFileWith(activity, file, PDF_MIME_TYPE);
            }
        }

        @Override
        public void onError(Throwable e) {
            // The stack trace is always printed, and a short toast with the error message appears
            // only while the fragment still has a context.
            e.printStackTrace();
            Context context = getContext();
            if (context != null) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
