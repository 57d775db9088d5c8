/*
 * Lets the user rework an existing calculation result, either by entering a new total price or by
 * giving a smaller area, with an optional second culture on the freed land. onViewCreated parses
 * the Arguments from the fragment bundle and starts loading cultures into the culture spinner. It
 * also sets up the currency spinner, whose choice re-renders the original price divided by the
 * exchange rate. The calculate button sends loader requests (changePrice, changeArea, addCulture),
 * and inner DisposableSingleObserver classes hide the progress bar and navigate on success or show
 * a toast on error. Shared state (selectedCurrency, secondCultureDTO, newCalculateDTO) is written
 * by listeners and read later by these callbacks.
 */
package ua.com.priredor.fragment.agrorozpiski.calculator;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import io.reactivex.observers.DisposableSingleObserver;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import ua.com.priredor.R;
import ua.com.priredor.adapter.spinner.CurrencySpinnerAdapter;
import ua.com.priredor.data.model.AddCultureResponseDTO;
import ua.com.priredor.data.model.CalculateDTO;
import ua.com.priredor.data.model.CalculatorResponseDTO;
import ua.com.priredor.data.model.CultureDTO;
import ua.com.priredor.data.model.DateDTO;
import ua.com.priredor.data.model.ResponseModel;
import ua.com.priredor.fragment.agrorozpiski.AgroRozpiskiFragment;
import ua.com.priredor.fragment.agrorozpiski.AgroRozpiskiLoader;
import ua.com.priredor.navigation.AgroReceiptNavigationInterface;
import ua.com.priredor.util.Utils;
import ua.com.priredor.view.textinput.TextInputCalendar;
import ua.com.priredor.view.textinput.TextInputSpinner;
import ua.com.priredor.view.textinput.TextInputView;

/**
 * Holds view references found in onCreateView plus request state shared between the listeners and
 * the asynchronous loader callbacks.
 */
public class AgroRecalculateFragment extends Fragment {

    private TextView cultureTextView;
    private Toolbar toolbar;
    private TextView productivityTextView;
    private TextView priceTextView;
    private RadioButton btnArea;
    private RadioButton btnPrice;
    private LinearLayout areaContainer;
    private LinearLayout priceContainer;
    private EditText areaEditText;
    private EditText priceEditText;
    private SwitchCompat addCultureSwitch;
    private TextInputSpinner cultureSpinner;
    private TextInputView productivityInputView;
    private TextInputCalendar postavkaDateView;
    private LinearLayout switchContentContainer;
    private LinearLayout addCultureContainer;
    private TextView endDateTextView;
    private Button buttonCalculate;
    private View divider;
    private ProgressBar progressBar;
    /**
     * Built in onViewCreated, so formatDecimal must not run before that.
     */
    private DecimalFormat decimalFormat;
    private Spinner currencySpinner;

    /**
     * Replaced in onViewCreated from the fragment bundle. Nearly every method reads it afterwards,
     * and its calculateDTO and calculatorResponseDTO are dereferenced without null checks.
     */
    private AgroRecalculateFragment.Arguments arguments = null;
    /**
     * One loader per fragment instance; onDestroy calls clear on it.
     */
    private AgroRozpiskiLoader loader = new AgroRozpiskiLoader();

    private TextView recalculateTypeLabel;
    private TextView priceLabel;
    private TextView priceCurrencyLabel;

    /**
     * Set only when the host activity implements the interface. The success subscribers call it
     * without a null check, so the host must implement it for results to open.
     */
    private AgroReceiptNavigationInterface agroReceiptNavigationInterface;

    /**
     * Null until the culture spinner reports a selection. calculateCulture and
     * recalculateAreaAndAddCulture treat null as no culture chosen.
     */
    private CultureDTO secondCultureDTO = null;

    /**
     * Built in calculateCulture just before addCulture is sent, and read by AddCultureSubscriber
     * as the request for the second culture.
     */
    private CalculateDTO newCalculateDTO = null;
    /**
     * The same object as arguments.calculateDTO, passed on as the request for the first culture.
     */
    private CalculateDTO oldCalculateDTO = null;
    /**
     * Defaults to "UAH", which matches position 0 of the currency spinner list. recalculatePrice
     * and the price labels read it.
     */
    private String selectedCurrency = "UAH";


    public AgroRecalculateFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that do not implement the interface leave the field null rather than failing here.
        if (context instanceof AgroReceiptNavigationInterface) {
            agroReceiptNavigationInterface = (AgroReceiptNavigationInterface) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called at all, where both menus are cleared.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View root = inflater.inflate(R.layout.fragment_agro_recalculate, container, false);
        toolbar = root.findViewById(R.id.toolbar);
        cultureTextView = root.findViewById(R.id.culture_text_view);
        productivityTextView = root.findViewById(R.id.productivity_value);
        priceTextView = root.findViewById(R.id.price_value);
        btnArea = root.findViewById(R.id.radio_button_area);
        btnPrice = root.findViewById(R.id.radio_button_price);
        areaContainer = root.findViewById(R.id.area_container);
        priceContainer = root.findViewById(R.id.price_container);
        areaEditText = root.findViewById(R.id.area_value);
        priceEditText = root.findViewById(R.id.price_total_value);
        addCultureSwitch = root.findViewById(R.id.add_culture_switch);
        cultureSpinner = root.findViewById(R.id.culture_input_spinner);
        productivityInputView = root.findViewById(R.id.productivity_input_view);
        postavkaDateView = root.findViewById(R.id.postavka_date_input);
        switchContentContainer = root.findViewById(R.id.switch_content);
        addCultureContainer = root.findViewById(R.id.add_culture_switch_container);
        endDateTextView = root.findViewById(R.id.end_date_label);
        buttonCalculate = root.findViewById(R.id.calculate_button);
        divider = root.findViewById(R.id.divider);
        progressBar = root.findViewById(R.id.progress);
        currencySpinner = root.findViewById(R.id.currency_spinner);
        priceLabel = root.findViewById(R.id.price_label);
        priceCurrencyLabel = root.findViewById(R.id.price_currency_label);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Parsed here, before anything reads it. An empty bundle leaves calculateDTO and
        // calculatorResponseDTO null, and initializeText and initialize then dereference them.
        arguments = new AgroRecalculateFragment.Arguments(getArguments());
        // Grouping uses a space and groups of three digits. The decimal separator follows the
        // default locale, and at most three fraction digits are printed. For example, 12500.5
        // becomes "12 500" plus the locale's decimal separator and "5", while 12500.0 prints "12
        // 500" with no fraction, because "#" fraction digits are optional.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        decimalFormat = new DecimalFormat("###,###.###", symbols);
        decimalFormat.setGroupingSize(3);

        // Asynchronous: the culture spinner has no adapter until CultureSubscriber succeeds, so
        // secondCultureDTO stays null until then.
        loader.loadCultures(new CultureSubscriber());

        // The list order fixes the positions that the listener below maps back to currency codes:
        // 0 is UAH and 1 is USD.
        List<String> values = new ArrayList<>();
        values.add("UAH");
        values.add("USD");
        CurrencySpinnerAdapter adapter = new CurrencySpinnerAdapter(getContext(), values);
        currencySpinner.setAdapter(adapter);
        // A Spinner normally also reports its initial selection after layout, so this listener can
        // run once with position 0 in addition to the explicit call at the end of onViewCreated.
        currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Any other position leaves selectedCurrency unchanged, but the price is still
                // re-rendered.
                switch (position) {
                    case 0:
                        selectedCurrency = "UAH";
                        break;
                    case 1:
                        selectedCurrency = "USD";
                        break;
                }
                recalculateForRate(selectedCurrency);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Captured here so the multi-culture result screen receives the request of the first
        // culture unchanged.
        oldCalculateDTO = arguments.calculateDTO;

        toolbar.setNavigationOnClickListener(cl -> getActivity().onBackPressed());

        // Depends on arguments having been parsed above, because it reads the avance flag and
        // calculateDTO.
        initializeText();

        // Each radio button reports its own checked state, and the two handlers mirror each other,
        // so whichever one is checked shows its container and hides the other.
        btnArea.setOnCheckedChangeListener((compoundButton, isClicked) -> handleAreaClick(isClicked));

        btnPrice.setOnCheckedChangeListener((compoundButton, isClicked) -> handlePriceClick(isClicked));

        addCultureSwitch.setOnCheckedChangeListener((compoundButton, isClicked) -> handleSwitchSwipe(isClicked));

        buttonCalculate.setOnClickListener(cl -> onRecalculateClicked());

        // First render of the price, with selectedCurrency still "UAH", so the exchange rate is 1.
        recalculateForRate(selectedCurrency);
    }

    /**
     * Refreshes both labels and the displayed price for the given currency. For example, "USD"
     * gives the currency label "USD з ПДВ".
     */
    private void recalculateForRate(String currency) {
        priceCurrencyLabel.setText(currency + " з ПДВ");
        initializeText();
        initialize(currency);
    }

    /**
     * The delivery date title depends on the receipt type: one text for advance or TAR receipts,
     * another for the rest.
     */
    private void initializeText() {
        priceLabel.setText(getString(R.string.agro_calculator_total_sum_pdv, selectedCurrency));
        if (arguments.avance || arguments.calculateDTO.isTar()) {
            postavkaDateView.setTitle("Термін поставки");
        } else {
            postavkaDateView.setTitle("Дата розрахунку за ФАР");
        }
    }

    /**
     * Shows the original price converted to the currency. For UAH the rate stays 1; for USD the
     * sum is divided by the response's exchange rate. For example, an EXW sum of 400000 at a rate
     * of 40 shows "40 000" divided down to "10 000".
     */
    private void initialize(String currency) {
        // The long literal widens to 1.0, so UAH sums are shown unchanged.
        double exchangeRate = 1L;
        if (currency != null && currency.equalsIgnoreCase("USD")) {
            exchangeRate = arguments.calculatorResponseDTO.getExchangeRate();
        }

        cultureTextView.setText(arguments.cultureName);
        // The productivity is shown with String.valueOf, so it does not get the grouping format
        // used for prices.
        productivityTextView.setText(String.valueOf(arguments.calculateDTO.getProductivity()));
        // Advance receipts and TAR receipts choose EXW for elevator delivery and DAP otherwise.
        // FAR receipts always use EXW.
        if (arguments.avance) {
            if (arguments.calculateDTO.isElevator()) {
                priceTextView.setText(formatDecimal(arguments.calculatorResponseDTO.getPreliminaryPriceOfGoodsEXW_SUM() / exchangeRate));
            } else {
                priceTextView.setText(formatDecimal(arguments.calculatorResponseDTO.getPreliminaryPriceOfGoodsDAP_SUM() / exchangeRate));
            }
        } else {
            //recalculating for ФАР or ТАР
            if (arguments.calculateDTO.isFar()) {
                priceTextView.setText(formatDecimal(arguments.calculatorResponseDTO.getPreliminaryPriceOfGoodsEXW_SUM() / exchangeRate));
            }

            // Checked after the FAR case, so when both flags are set, the TAR choice overwrites
            // the text. When neither flag is set on a non-advance receipt, the price text is left
            // as it was.
            if (arguments.calculateDTO.isTar()) {
                if (arguments.calculateDTO.isElevator()) {
                    priceTextView.setText(formatDecimal(arguments.calculatorResponseDTO.getPreliminaryPriceOfGoodsEXW_SUM() / exchangeRate));
                } else {
                    priceTextView.setText(formatDecimal(arguments.calculatorResponseDTO.getPreliminaryPriceOfGoodsDAP_SUM() / exchangeRate));
                }
            }
        }
    }

    /**
     * Output depends on the separators configured in onViewCreated.
     */
    private String formatDecimal(double value) {
        return decimalFormat.format(value);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears both the fragment menu and the toolbar's own menu, so no menu items are shown on
        // this screen.
        menu.clear();
        toolbar.getMenu().clear();
    }

    /**
     * In price mode only the new sum is sent. Otherwise the entered area must parse and be
     * strictly smaller than the current area; after that, a plain area change, or an area change
     * plus a new culture is chosen.
     */
    private void onRecalculateClicked() {
        if (btnPrice.isChecked()) {
            recalculatePrice();
            return;
        }

        double area;
        try {
            // Unlike the price field, spaces are not stripped here, so "12 500" fails to parse and
            // shows the error.
            area = Double.parseDouble(areaEditText.getText().toString());
            // Equal values are rejected too. For example, with a current area of 100, typing 100
            // shows the error and typing 60 continues.
            if (area >= arguments.calculatorResponseDTO.getArea()) {
                areaEditText.setError("Має бути менше за " + arguments.calculatorResponseDTO.getArea());
                return;
            }
        } catch (NumberFormatException e) {
            // Empty input also lands here, because parseDouble throws NumberFormatException for
            // "".
            areaEditText.setError("Not valid number");
            return;
        }

        if (btnPrice.isChecked()) {
            recalculatePrice();
        } else {
            // With the switch off, only the area is changed, and CalculateAreaSingleSubscriber
            // opens the single result.
            if (!addCultureSwitch.isChecked()) {
                recalculateArea(new CalculateAreaSingleSubscriber());
            } else {
                try {
                    if (area == arguments.calculatorResponseDTO.getArea()) {
                        calculateCulture(area, true);
                    } else {
                        // The area request goes first; the culture is added from its success
                        // callback.
                        recalculateAreaAndAddCulture(area);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The server receives price / exchangeRate. With UAH selected, the typed sum is divided by
     * the exchange rate. With USD it is sent as typed. Spaces are stripped first, so a grouped
     * value such as "12 500" parses.
     */
    private void recalculatePrice() {
        // Stays 1.0 when USD is selected, so the typed value is sent as it is.
        double exchangeRate = 1.0D;
        try {
            if (selectedCurrency.equalsIgnoreCase("UAH")) {
                exchangeRate = arguments.calculatorResponseDTO.getExchangeRate();
            }

            // For example, "1 200 000" typed with UAH selected at a rate of 40 sends 30000. An
            // empty or non-numeric field throws before the progress bar is shown and is only
            // logged.
            double price = Double.parseDouble(priceEditText.getText().toString().trim().replace(" ", "")) / exchangeRate;
            progressBar.setVisibility(View.VISIBLE);

            // The request is identified by the id of the existing calculation response;
            // CalculatePriceSubscriber handles the reply.
            loader.changePrice(arguments.calculatorResponseDTO.getId(), price, new CalculatePriceSubscriber());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the area field again itself, so callers must have validated it first. The progress bar
     * is shown only after parsing succeeds, and the subscriber passed in decides what happens
     * next.
     */
    private void recalculateArea(DisposableSingleObserver<ResponseModel<CalculatorResponseDTO>> subscriber) {
        try {
            double area = Double.parseDouble(areaEditText.getText().toString());
            progressBar.setVisibility(View.VISIBLE);
            loader.changeArea(arguments.calculatorResponseDTO.getId(), area, subscriber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the culture, productivity and the delivery date, builds newCalculateDTO from the
     * original request with the new culture, productivity and date, and then posts the new
     * culture. isOneInRequest is false when the area request has already shown the progress bar.
     */
    private void calculateCulture(double areaLeftForCalculatedArea, boolean isOneInRequest) {
        try {
            // secondCultureDTO is null until a culture has been selected (the list may still be
            // loading), so the culture spinner is marked and nothing is sent.
            if (secondCultureDTO == null) {
                cultureSpinner.setError(true);
                return;
            }
            // A non-numeric culture id throws NumberFormatException, which the outer catch logs;
            // nothing is then sent.
            long cultureId = Long.parseLong(secondCultureDTO.getId());
            // The pair holds the parsed productivity and whether it is valid; an invalid value
            // comes back as -1.0 with false.
            Pair<Double, Boolean> pair = validateProductivity();
            if (!pair.second) {
                productivityInputView.setError("Помилкові дані");
                productivityInputView.requestFocus();
                return;
            }

            // A time of 0 is treated as no date picked.
            if (postavkaDateView.getTime() == 0) {
                postavkaDateView.setError("Помилкові дані");
                postavkaDateView.requestFocus();
                return;
            }
            if (isOneInRequest) {
                progressBar.setVisibility(View.VISIBLE);
            }
            double productivity = pair.first;
            // The picker works in milliseconds and the server in seconds. For example, 86400000
            // becomes 86400, matching the factor of 1000 that DeliveryDateSubscriber applies in
            // the other direction.
            long deliveryDate = postavkaDateView.getTime() / 1000L;
            // Everything except the culture, productivity and delivery date is copied from the
            // original request, including the price, region, district, elevator, pay day and type
            // flags.
            newCalculateDTO = new CalculateDTO("", arguments.calculateDTO.getPrice(), productivity, cultureId, arguments.calculateDTO.getRegionId(),
                    arguments.calculateDTO.getDistrictId(), arguments.calculateDTO.getElevatorId(), arguments.calculateDTO.getPayDay(),
                    deliveryDate, arguments.calculateDTO.isFar(), arguments.calculateDTO.isTar(),
                    arguments.calculateDTO.isOdessa(), arguments.calculateDTO.isMykolaiv(), arguments.calculateDTO.isElevator());
            // The culture is attached to the existing calculation by its response id, and
            // AddCultureSubscriber opens the two-culture result.
            loader.addCulture(arguments.calculatorResponseDTO.getId(), cultureId, deliveryDate,
                    productivity, new AddCultureSubscriber());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The area is changed first. Only when that succeeds does CalculateAreaMultiSubscriber add the
     * second culture. A missing culture, productivity or date is caught before the area changes:
     * calculateCulture then marks it and sends nothing.
     */
    private void recalculateAreaAndAddCulture(double area) {
        // Repeats the checks of calculateCulture, so no area request is sent while the
        // second-culture data is incomplete.
        if (secondCultureDTO == null || !validateProductivity().second || postavkaDateView.getTime() == 0) {
            calculateCulture(area, true);
            return;
        }
        recalculateArea(new CalculateAreaMultiSubscriber(area));
    }

    /**
     * Returns the parsed productivity with true, or -1.0 with false for a missing view, empty
     * text, unparsable text or a negative value. Zero is accepted. For example, "35.5" gives
     * (35.5, true) and "-2" gives (-1.0, false).
     */
    private Pair<Double, Boolean> validateProductivity() {
        if (productivityInputView == null) {
            return new Pair<>(-1.0D, false);
        }

        String value = productivityInputView.getText();
        if (TextUtils.isEmpty(value)) {
            return new Pair<>(-1.0D, false);
        }

        try {
            double val = Double.parseDouble(value);
            if (val < 0) {
                return new Pair<>(-1.0D, false);
            }
            return new Pair<>(val, true);
        } catch (NumberFormatException e) {
            return new Pair<>(-1.0D, false);
        }
    }

    /**
     * Shows or hides the block with the second-culture inputs.
     */
    private void handleSwitchSwipe(boolean isChecked) {
        if (isChecked) {
            switchContentContainer.setVisibility(View.VISIBLE);
        } else {
            switchContentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Area mode shows the area inputs and hides the price inputs; handlePriceClick below does the
     * reverse.
     */
    private void handleAreaClick(boolean isClicked) {
        areaVisible(isClicked);
        priceVisible(!isClicked);
    }

    private void handlePriceClick(boolean isClicked) {
        areaVisible(!isClicked);
        priceVisible(isClicked);
    }

    /**
     * Also hides the add-culture switch row. When shown again, the switch content reappears only
     * if the switch is still on.
     */
    private void areaVisible(boolean isVisible) {
        int visibility;
        if (isVisible) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        areaContainer.setVisibility(visibility);
        addCultureContainer.setVisibility(visibility);
        handleSwitchSwipe(addCultureSwitch.isChecked() && isVisible);
    }

    /**
     * The divider is visible exactly when the price container is hidden.
     */
    private void priceVisible(boolean isVisible) {
        int visibility;
        if (isVisible) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        priceContainer.setVisibility(visibility);
        if (isVisible) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when the fragment is no longer attached, because getContext returns null then.
     */
    private void createCultureAdapter(List<CultureDTO> cultureDTOS) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // ArrayAdapter renders each CultureDTO through its toString.
        ArrayAdapter<CultureDTO> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, cultureDTOS);

        if (cultureSpinner != null) {
            cultureSpinner.setAdapter(adapter);
            cultureSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // Reads the item from the adapter at the selected position and passes it to
                    // onCultureSelected, which stores it as secondCultureDTO.
                    CultureDTO current = (CultureDTO) adapterView.getAdapter().getItem(position);
                    onCultureSelected(current);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    /**
     * Remembers the culture and asks for its allowed delivery window, bounded by the receipt's
     * money date. AVANCE_TYPE is used for advance receipts and ZZR_TYPE otherwise.
     */
    private void onCultureSelected(CultureDTO culture) {
        if (culture == null) {
            return;
        }
        this.secondCultureDTO = culture;

        // The money date of the existing response is passed as the finish bound of the delivery
        // window request.
        long finishDate = arguments.calculatorResponseDTO.getMoneyDate();
        try {
            // A non-numeric culture id is only logged, and no delivery window is requested;
            // secondCultureDTO is still kept.
            loader.getDeliveryDate(Long.parseLong(culture.getId()), finishDate, arguments.avance ? AgroRozpiskiFragment.AVANCE_TYPE : AgroRozpiskiFragment.ZZR_TYPE, new DeliveryDateSubscriber());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The loader is cleared before the framework teardown in super.onDestroy.
        loader.clear();

        super.onDestroy();
    }

    /**
     * On success, fills the culture spinner. On error, hides the progress bar and shows the error
     * message if the fragment is still attached.
     */
    private class CultureSubscriber extends DisposableSingleObserver<List<CultureDTO>> {

        @Override
        public void onSuccess(List<CultureDTO> cultureDTOS) {
            createCultureAdapter(cultureDTOS);
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            Context context = getContext();
            if (context != null) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Restricts the date picker to the window returned by the server. A null result leaves the
     * picker and the label unchanged.
     */
    private class DeliveryDateSubscriber extends DisposableSingleObserver<ResponseModel<DateDTO>> {
        @Override
        public void onSuccess(ResponseModel<DateDTO> dtoResponseModel) {
            final DateDTO dateDTO = dtoResponseModel.getResult();
            if (dateDTO != null) {
                // The server sends seconds, and the picker expects milliseconds.
                postavkaDateView.setMaxDate(dateDTO.getMaxDate() * 1000L);
                postavkaDateView.setMinDate(dateDTO.getMinDate() * 1000L);
                String endDateStr = Utils.getDayMonthFrom(dateDTO.getMaxDate() * 1000L);
                // When the day-month text cannot be built, the limits are still applied but the
                // end-date label keeps its previous text.
                if (endDateStr == null) {
                    return;
                }
                endDateTextView.setText(getString(R.string.agro_calcend_date, endDateStr));
            }
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the first two entries of the result list as the results for the original culture and
     * the new culture, in that order. It pairs them with oldCalculateDTO, newCalculateDTO and the
     * two culture names.
     */
    private class AddCultureSubscriber extends DisposableSingleObserver<AddCultureResponseDTO> {
        @Override
        public void onSuccess(AddCultureResponseDTO addCultureResponseDTO) {
            progressBar.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            agroReceiptNavigationInterface.openMultiResult(new AgroMultiCultureResultFragment.Arguments(oldCalculateDTO, newCalculateDTO,
                    addCultureResponseDTO.getResult().get(0), addCultureResponseDTO.getResult().get(1),
                    arguments.cultureName, secondCultureDTO.getName(), arguments.avance));
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            Context context = getContext();
            if (context != null) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the single-culture result with the original request and the updated response from the
     * area change.
     */
    private class CalculateAreaSingleSubscriber extends DisposableSingleObserver<ResponseModel<CalculatorResponseDTO>> {

        @Override
        public void onSuccess(ResponseModel<CalculatorResponseDTO> calculatorResponseDTOResponseModel) {
            progressBar.setVisibility(View.GONE);
            agroReceiptNavigationInterface.openResult(new AgroCalculatorResultFragment.Arguments(arguments.cultureName, arguments.calculateDTO, calculatorResponseDTOResponseModel.getResult(), arguments.avance));
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            Context context = getContext();
            if (context != null) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Chains the area change to the culture addition. The progress bar is left visible on success,
     * because calculateCulture is called with isOneInRequest false and AddCultureSubscriber hides
     * it.
     */
    private class CalculateAreaMultiSubscriber extends DisposableSingleObserver<ResponseModel<CalculatorResponseDTO>> {
        /**
         * Kept only to forward to calculateCulture; the area response itself is not read.
         */
        private double area;

        public CalculateAreaMultiSubscriber(double area) {
            this.area = area;
        }

        @Override
        public void onSuccess(ResponseModel<CalculatorResponseDTO> calculatorResponseDTOResponseModel) {
            calculateCulture(area, false);
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            Context context = getContext();
            if (context != null) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles the price change the same way as the single area change: it hides the progress bar
     * and opens the single result.
     */
    private class CalculatePriceSubscriber extends DisposableSingleObserver<ResponseModel<CalculatorResponseDTO>> {
        @Override
        public void onSuccess(ResponseModel<CalculatorResponseDTO> calculatorResponseDTOResponseModel) {
            progressBar.setVisibility(View.GONE);
            agroReceiptNavigationInterface.openResult(new AgroCalculatorResultFragment.Arguments(arguments.cultureName, arguments.calculateDTO, calculatorResponseDTOResponseModel.getResult(), arguments.avance));
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            Context context = getContext();
            if (context != null) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Carries the screen inputs through the fragment bundle. toBundle and the Bundle constructor
     * use the same keys, so writing and then reading gives back the same values.
     */
    public static class Arguments {
        private static final String ARGUMENT_CULTURE_NAME = "argument-culture-name";
        private static final String ARGUMENT_CALCULATE_DTO = "argument-calculate-dto";
        private static final String ARGUMENT_AVANCE_SUM = "argument-avance-sum";
        private static final String ARGUMENT_AREA = "argument-area";
        private static final String ARGUMENT_RESPONSE_DTO = "argument-response-dto";
        private static final String ARGUMENT_AVANCE = "argument-avance";


        private CalculateDTO calculateDTO;
        private String cultureName;
        private double avanceSum;
        private double area;
        private CalculatorResponseDTO calculatorResponseDTO;
        private boolean avance;

        /**
         * Builds the arguments directly from values; a caller then uses toBundle to turn them into
         * fragment arguments.
         */
        public Arguments(CalculateDTO calculateDTO, CalculatorResponseDTO calculatorResponseDTO, String cultureName, double avanceSum, double area, boolean avance) {
            this.calculateDTO = calculateDTO;
            this.calculatorResponseDTO = calculatorResponseDTO;
            this.cultureName = cultureName;
            this.avanceSum = avanceSum;
            this.area = area;
            this.avance = avance;
        }

        /**
         * A null bundle leaves every field at its default: null references, 0.0 and false.
         */
        public Arguments(Bundle bundle) {
            if (bundle == null) return;
            cultureName = bundle.getString(ARGUMENT_CULTURE_NAME);
            // Both DTOs travel as Parcelables under their own keys.
            calculateDTO = bundle.getParcelable(ARGUMENT_CALCULATE_DTO);
            avanceSum = bundle.getDouble(ARGUMENT_AVANCE_SUM);
            area = bundle.getDouble(ARGUMENT_AREA);
            calculatorResponseDTO = bundle.getParcelable(ARGUMENT_RESPONSE_DTO);
            avance = bundle.getBoolean(ARGUMENT_AVANCE);
        }

        /**
         * Writes every field, including null references, under the keys the Bundle constructor
         * reads.
         */
        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putString(ARGUMENT_CULTURE_NAME, cultureName);
            bundle.putParcelable(ARGUMENT_CALCULATE_DTO, calculateDTO);
            bundle.putDouble(ARGUMENT_AVANCE_SUM, avanceSum);
            bundle.putDouble(ARGUMENT_AREA, area);
            bundle.putParcelable(ARGUMENT_RESPONSE_DTO, calculatorResponseDTO);
            bundle.putBoolean(ARGUMENT_AVANCE, avance);
            return bundle;
        }
    }
}
