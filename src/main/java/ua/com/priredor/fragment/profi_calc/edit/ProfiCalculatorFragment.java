/*
 * Shows the profit calculator form, feeds the user's choices into a ProfiCalculatorEngine it owns
 * and renders that engine's LiveData. Choosing a culture in the spinner selects it in the engine.
 * That updates the currency labels, bounds the end-date picker and, together with the current time
 * set in onViewCreated, fetches a start price that fills the start-price field. The sell amount
 * decides whether the end date can move: at or above SUM_CAN_CHANGE_DATE the picker is enabled and
 * ranges from today to the culture's end date, and below it the date is pinned to that end date.
 * The button validates every field, then asks the engine to calculate and hands a result to the
 * host's navigation or shows an error snackbar.
 */
package ua.com.priredor.fragment.profi_calc.edit;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ua.com.priredor.R;
import ua.com.priredor.data.model.Currency;
import ua.com.priredor.data.model.profi_calc.CalculationResultModel;
import ua.com.priredor.data.model.profi_calc.CultureModel;
import ua.com.priredor.fragment.dialog.CustomAlertDialog;
import ua.com.priredor.fragment.dialog.GraphPriceJsonDialog;
import ua.com.priredor.navigation.ProfiCaclculatorNavigation;
import ua.com.priredor.util.DateUtils;
import ua.com.priredor.view.textinput.TextInputCalendar;
import ua.com.priredor.view.textinput.TextInputSpinner;
import ua.com.priredor.view.textinput.TextInputView;
import ua.com.priredor.view.textinput.TextInputWithImage;

public class ProfiCalculatorFragment extends Fragment {

    /**
     * Sell amount from which the end date may be chosen; for example, 250000 enables the picker
     * and 249999 keeps it fixed.
     */
    private static final int SUM_CAN_CHANGE_DATE = 250000;

    /**
     * Created with the fragment, not its view, so its state and pending requests outlive view
     * recreation until onDestroy.
     */
    private final ProfiCalculatorEngine engine = new ProfiCalculatorEngine();

    private Button button;
    private TextInputSpinner cultureSpinner;
    private TextInputView sellProductInput;
    private TextInputView agropacketValueInput;
    private TextInputCalendar endDateView;
    private TextInputWithImage startPriceView;
    private TextInputWithImage endPriceView;
    private View progressBackgroundView;
    private ProgressBar progressBar;
    private Toolbar toolbar;

    /**
     * Set only when the host activity implements the navigation interface; otherwise results are
     * dropped in navigateToDetails.
     */
    private ProfiCaclculatorNavigation navigation = null;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if(context instanceof ProfiCaclculatorNavigation) {
            navigation = (ProfiCaclculatorNavigation) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.fagment_calculator_profi, container, false);
        initializeUiElements(contentView);
        return contentView;
    }

    private void initializeUiElements(View view) {
        cultureSpinner = view.findViewById(R.id.culture_spinner);
        sellProductInput = view.findViewById(R.id.sell_value);
        agropacketValueInput = view.findViewById(R.id.agropacket_value);
        endDateView = view.findViewById(R.id.end_date);
        startPriceView = view.findViewById(R.id.start_price);
        endPriceView = view.findViewById(R.id.end_price);
        button = view.findViewById(R.id.button_calculate);
        progressBackgroundView = view.findViewById(R.id.progress_shadow);
        progressBar = view.findViewById(R.id.progress);
        toolbar = view.findViewById(R.id.toolbar);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The host activity must be an AppCompatActivity for the toolbar casts below.
        super.onViewCreated(view, savedInstanceState);

        // Set our custom toolbar as the activity's app bar
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        // Enable the Up button
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);


        // Groups by threes with a space and uses a dot for decimals, up to three fraction digits,
        // so 1234567.5 formats as 1 234 567.5.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.UK);
        symbols.setGroupingSeparator(' ');
        symbols.setDecimalSeparator('.');
        final DecimalFormat decimalFormat = new DecimalFormat("###.###", symbols);
        decimalFormat.setGroupingSize(3);
        decimalFormat.setGroupingUsed(true);

        // The end date starts locked and is unlocked only by a sell amount at or above the
        // threshold.
        endDateView.silentSetEnabled(false);

        sellProductInput.setDecimalFormat(decimalFormat);
        agropacketValueInput.setDecimalFormat(decimalFormat);
        startPriceView.setDecimalFormat(decimalFormat);
        endPriceView.setDecimalFormat(decimalFormat);

        startPriceView.setOnImageClickListener(imageView -> showPriceDialog());
        endPriceView.setOnImageClickListener(imageView -> showPriceDialog());
        // Every edit of the sell amount re-applies the date bounds and the picker's enabled state.
        sellProductInput.setOnTextChangedListener(this::onSellProductValueChanged);

        button.setOnClickListener(view1 -> sendRequest());
        observeLiveData();
        // The start price is asked for the picked culture at this moment, in seconds as sendRequest
        // sends the time.
        engine.setCurrentTime(new Date().getTime() / 1000);
    }

    /**
     * The date bounds are recomputed before the empty check, so clearing the field still re-pins
     * the date, while the enabled state keeps its last value on empty or unparsable text.
     */
    private void onSellProductValueChanged(String newValue) {
        onCultureChanged(engine.selectedCultureLiveData.getValue());
        if(newValue == null || TextUtils.isEmpty(newValue)) {
            return;
        }
        try {
            // Commas become dots and grouping spaces are dropped, so "1 250 000" parses to
            // 1250000, which is at least 250000 and enables the picker.
            double sum = Double.parseDouble(newValue.replace(",", ".").replace(" ", ""));
            endDateView.silentSetEnabled(sum >= SUM_CAN_CHANGE_DATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Without a selected culture there is no price graph to show, so the tap is ignored.
     */
    private void showPriceDialog() {
        CultureModel cultureModel = engine.selectedCultureLiveData.getValue();
        if(cultureModel == null) {
            return;
        }
        GraphPriceJsonDialog.newInstance(cultureModel).show(getChildFragmentManager(), "GraphPriceJsonDialog");
    }

    /**
     * Observers are tied to the view lifecycle; a recreated view re-observes the same engine and
     * receives each LiveData's latest value again.
     */
    private void observeLiveData() {
        engine.cultureModelsLiveData.observe(getViewLifecycleOwner(), this::setupCulturesSpinner);
        engine.selectedCurrencyLiveData.observe(getViewLifecycleOwner(), this::onCurrencyChanged);
        engine.selectedCultureLiveData.observe(getViewLifecycleOwner(), this::onCultureChanged);
        // The price is written as Double.toString, so 1500 shows as "1500.0" before the field's
        // own formatting applies.
        engine.beginPriceLiveData.observe(getViewLifecycleOwner(), price ->
                startPriceView.setText(price.toString())
        );
        engine.isLoadingLiveData.observe(getViewLifecycleOwner(), this::onLoadingStateChanged);
    }

    /**
     * A null flag, which is never set by the engine, counts as not loading.
     */
    private void onLoadingStateChanged(Boolean isLoading) {
        if(isLoading != null && isLoading) {
            progressBar.setVisibility(View.VISIBLE);
            progressBackgroundView.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            progressBackgroundView.setVisibility(View.GONE);
        }
    }

    private void onCurrencyChanged(Currency newValue) {
        if(newValue == null) {
            return;
        }
        changeUiLabels(newValue);
    }

    /**
     * Bounds the end-date picker by the culture's end date; an unparsable end date leaves the
     * picker as it was.
     */
    private void onCultureChanged(CultureModel newValue) {
        if (newValue == null) {
            return;
        }
        final Date now = new Date();
        Date endDate = DateUtils.convertFromString(newValue.getEndDate());
        if(endDate != null) {
            // A missing sell amount reads as -1 and therefore takes the pinned-date path.
            int sellProduct = sellProductInput.getIntNumberOrDefault(-1);
            // The minimum is set to the end date first so that, below the threshold, minimum,
            // maximum and value are all that one date.
            endDateView.setMinDate(endDate.getTime());
            if(sellProduct >= SUM_CAN_CHANGE_DATE) {
                // At or above the threshold the minimum moves back to now, giving a range from now
                // to the culture's end date, starting at now.
                endDateView.setTime(now.getTime());
                endDateView.setMinDate(now.getTime());
            } else {
                endDateView.setTime(endDate.getTime());
            }
            endDateView.setMaxDate(endDate.getTime());
        }
    }

    /**
     * The sell and agreement titles always use Currency.USD, while only the two price hints follow
     * the selected currency.
     */
    private void changeUiLabels(Currency newCurrency) {
        sellProductInput.setTitle(getString(R.string.profi_calculator_sell_products_label, Currency.USD));
        agropacketValueInput.setTitle(getString(R.string.profi_calculator_agropacket_value_label, Currency.USD));
        startPriceView.setHint(getString(R.string.profi_calculator_start_price_label, newCurrency));
        endPriceView.setHint(getString(R.string.profi_calculator_end_price_label, newCurrency));
    }

    /**
     * Each emission of the list builds a new adapter; the context check avoids building one after
     * the fragment has detached.
     */
    private void setupCulturesSpinner(List<CultureModel> cultureModels) {
        if(getContext() == null) {
            return;
        }

        ArrayAdapter<CultureModel> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, cultureModels);
        final TextInputSpinner savedSpinner = cultureSpinner;
        if(savedSpinner == null) {
            return;
        }
        savedSpinner.setAdapter(arrayAdapter);
        savedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    CultureModel selectedCulture = (CultureModel) adapterView.getAdapter().getItem(position);
                    // Passing true also switches the currency to the culture's own, which relabels
                    // the price hints through the currency observer.
                    engine.selectCulture(selectedCulture, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Every check runs even after one fails, so all faulty fields are marked in one press; -1 from
     * the readers means an empty field.
     */
    private void sendRequest() {
        boolean error = false;
        CultureModel cultureModel = engine.selectedCultureLiveData.getValue();
        int sellProductsValue = sellProductInput.getIntNumberOrDefault(-1);
        int agreementValue = agropacketValueInput.getIntNumberOrDefault(-1);

        long nowInLocalTimeZone = new Date().getTime() / 1000;

        // The picker time is in milliseconds and the server gets seconds, so 90 500 ms becomes 90
        // s; a result of 0 counts as no date.
        long endDateInSeconds = endDateView.getTime() / 1000;

        double startPrice = startPriceView.getDoubleNumberOrDefault(-1);
        double endPrice = endPriceView.getDoubleNumberOrDefault(-1);

        if(cultureModel == null) {
            cultureSpinner.setError(true);
            error = true;
        }
        if(sellProductsValue == -1) {
            sellProductInput.setError("Enter value");
            error = true;
        }
        if(agreementValue == -1) {
            agropacketValueInput.setError("Enter value");
            error = true;
        }
        if(endDateInSeconds == 0) {
            endDateView.setError("Enter date");
            error = true;
        }
        if(startPrice == -1) {
            startPriceView.setError("Enter value");
            error = true;
        }
        if(endPrice == -1) {
            endPriceView.setError("Enter value");
            error = true;
        }
        // Also catches an empty sell amount (-1) next to a filled agreement amount, besides an
        // agreement larger than the sales.
        if(sellProductsValue < agreementValue) {
            sellProductInput.setError("Помилкове значення");
            agropacketValueInput.setError("Помилкове значення");

            // The dialog listener is Parcelable with nothing written, and its only action is to
            // dismiss the dialog.
            CustomAlertDialog.newInstance(
                    "Помилка",
                    "Сума заявки не може бути більшою за суму продажів",
                    new CustomAlertDialog.DialogActionListener() {
                        @Override
                        public void onConfirmClicked(DialogFragment fragment) {
                            fragment.dismiss();
                        }

                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        @Override
                        public void writeToParcel(Parcel parcel, int flags) {

                        }
                    }
            ).show(getChildFragmentManager(), "CUSTOM_DIALOG");
            error = true;
        }

        // An empty agreement amount (-1) fails this check too, so its field ends with this minimum
        // message instead of "Enter value".
        if(agreementValue < 10000) {
            agropacketValueInput.setError("> 10 000");
            error = true;
        }

        if(error) {
            return;
        }

        // Reaching here means no check failed, so the culture is non-null; it is captured now and
        // passed with the result even if the selection changes meanwhile.
        engine.calculate(cultureModel.getId(), sellProductsValue,
                agreementValue, startPrice, endPrice,
                nowInLocalTimeZone, endDateInSeconds,
                new ProfiCalculatorEngine.CalculationListener() {
            @Override
            public void onSuccess(CalculationResultModel calculationResultModel) {
                navigateToDetails(calculationResultModel, cultureModel);
            }

            @Override
            public void onError(Throwable error) {
                showSnackBar(error.getMessage());
            }
        });
    }

    private void navigateToDetails(CalculationResultModel resultModel, CultureModel cultureModel) {
        if(navigation == null) {
            return;
        }
        navigation.navigateToResult(resultModel, cultureModel);
    }

    /**
     * After the view is destroyed there is nowhere to anchor the snackbar, so the message is
     * dropped.
     */
    private void showSnackBar(String message) {
        final View view = getView();
        if(view == null) {
            return;
        }
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The engine is owned by the fragment rather than its view, so its BaseLoader cleanup runs
     * only when the fragment itself is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        engine.dispose();
        engine.clear();
    }
}
