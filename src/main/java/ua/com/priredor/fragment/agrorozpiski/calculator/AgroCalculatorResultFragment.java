/*
 * Shows the result of an agro calculation, using the request DTO, the response DTO, a culture name
 * and an avance flag from the fragment arguments. onCreateView inflates the layout and caches the
 * views, and it builds the number formatter. onViewCreated then reads the arguments, wires the
 * listeners and does the first binding. bindUI picks one of three layouts. The avance flag wins,
 * then the "far" flag, then the "tar" flag. The currency spinner stores the chosen code and
 * rebinds everything, and each money value is divided by the response's exchange rate when USD is
 * chosen. The download icon fetches a PDF through the loader, saves it, registers it with the
 * system DownloadManager and opens it.
 */
package ua.com.priredor.fragment.agrorozpiski.calculator;

import android.app.DownloadManager;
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

public class AgroCalculatorResultFragment extends Fragment {

    /**
     * Set only in onAttach, when the host context implements the interface; otherwise it stays
     * null.
     */
    private AgroReceiptNavigationInterface agroReceiptNavigationInterface;
    /**
     * Gives day.month.year text for the two date rows, value8 and value9, using the device's
     * default locale.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

    private Toolbar toolbar;
    private Button recalculateButton;
    private TextView areaLabel;
    private TextView areaValue;
    private ImageView cultureDesc;
    private TextView label1;
    private TextView value1;
    private TextView label2;
    private TextView value2;
    private TextView label3;
    private TextView value3;
    private TextView label4;
    private TextView value4;
    private TextView label5;
    private TextView value5;
    private TextView label6;
    private TextView value6;
    private TextView label7;
    private TextView value7;
    private TextView label8;
    private TextView value8;
    private TextView label9;
    private TextView value9;
    private TextView smallLabel;
    /**
     * Built in onCreateView, so formatDecimal can only run after the view has been created.
     */
    private DecimalFormat decimalFormat;

    private TextView cultureValue;
    private Button sendRequestButton;
    private ImageView downloadButton;
    private Spinner currencySpinner;
    /**
     * Used two ways: as the currency name inserted into the money labels, and as the switch that
     * makes the bind methods use the response rate ("USD", ignoring case) or 1.0 (anything else).
     * The default "UAH" means the first binding shows the values as the response gives them.
     */
    private String selectedCurrency = "UAH";

    /**
     * Stays null until onViewCreated, and initialize returns early while it is null.
     */
    private Arguments arguments = null;

    private AgroRozpiskiLoader loader = new AgroRozpiskiLoader();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast is guarded, so a host that does not implement the interface attaches without
        // error.
        if (context instanceof AgroReceiptNavigationInterface) {
            this.agroReceiptNavigationInterface = (AgroReceiptNavigationInterface) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Together with the flag set in onCreate, this removes any menu items that the host
        // activity or other fragments added while this screen is shown.
        menu.clear();
        // clear all menu options
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agro_calculate_result, container, false);

        // The symbols come from the default locale, with only the grouping separator replaced by a
        // space. Example with a locale that uses a point for decimals: 1234567.5 becomes "1 234
        // 567.5", and 12.0 becomes "12". The pattern keeps at most three fraction digits and drops
        // trailing zeros.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        decimalFormat = new DecimalFormat("###,###.###", symbols);
        decimalFormat.setGroupingSize(3);

        toolbar = view.findViewById(R.id.toolbar);
        recalculateButton = view.findViewById(R.id.button_recalculate);
        areaLabel = view.findViewById(R.id.area_label);
        areaValue = view.findViewById(R.id.area_value);
        cultureDesc = view.findViewById(R.id.culture_desc_1);
        label1 = view.findViewById(R.id.label1);
        value1 = view.findViewById(R.id.value1);
        label2 = view.findViewById(R.id.label2);
        value2 = view.findViewById(R.id.value2);
        label3 = view.findViewById(R.id.label3);
        value3 = view.findViewById(R.id.value3);
        label4 = view.findViewById(R.id.label4);
        value4 = view.findViewById(R.id.value4);
        label5 = view.findViewById(R.id.label5);
        value5 = view.findViewById(R.id.value5);
        label6 = view.findViewById(R.id.label6);
        value6 = view.findViewById(R.id.value6);
        label7 = view.findViewById(R.id.label7);
        value7 = view.findViewById(R.id.value7);
        label8 = view.findViewById(R.id.label8);
        value8 = view.findViewById(R.id.value8);
        label9 = view.findViewById(R.id.label9);
        value9 = view.findViewById(R.id.value9);
        smallLabel = view.findViewById(R.id.small_label);

        cultureValue = view.findViewById(R.id.culture_text_view);
        sendRequestButton = view.findViewById(R.id.button_send_request);
        downloadButton = view.findViewById(R.id.button_download);
        currencySpinner = view.findViewById(R.id.currency_spinner);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // If the bundle is missing, the culture name and both DTOs are null and avance is false.
        arguments = new Arguments(getArguments());

        // The order of this list must match the switch below: position 0 is UAH and position 1 is
        // USD.
        List<String> currencies = new ArrayList<>();
        currencies.add("UAH");
        currencies.add("USD");

        CurrencySpinnerAdapter adapter = new CurrencySpinnerAdapter(getContext(), currencies);

        currencySpinner.setAdapter(adapter);
        currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any other position leaves the previous currency in place, but the views are
                // still rebound.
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
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // The area and potential cut are read from the response and passed as separate starting
        // values, next to the full DTOs and the avance flag.
        recalculateButton.setOnClickListener(view1 -> {
            agroReceiptNavigationInterface.openRecalculation(new AgroRecalculateFragment.Arguments(
                    this.arguments.calculateDTO,
                    this.arguments.calculatorResponseDTO,
                    this.arguments.cultureName,
                    this.arguments.calculatorResponseDTO.getPotentialCut(),
                    this.arguments.calculatorResponseDTO.getArea(),
                    this.arguments.avance
            ));
        });

        toolbar.setNavigationOnClickListener(view1 -> {
            getActivity().onBackPressed();
        });

        sendRequestButton.setOnClickListener(view1 -> {
            onSendClicked();
        });

        // First binding, with the default currency. Later bindings come from the spinner listener,
        // and binding again only rewrites the same views and listener.
        recalculateForRate(this.selectedCurrency);
    }

    /**
     * The currency argument is not used. Binding reads selectedCurrency directly.
     */
    private void recalculateForRate(String currency) {

        // Each currency change goes through initialize, which sets the download listener again and
        // rebinds every row.
        initialize();
    }

    private void onSendClicked() {
        agroReceiptNavigationInterface.toContacts();
    }

    private void initialize() {
        if (arguments == null) {
            return;
        }

        // The URL is read from the response at click time. The file name is the current time in
        // milliseconds plus a fixed suffix, so each download gets a new name, for example
        // "<millis>-adama-fin.pdf".
        downloadButton.setOnClickListener(view1 -> {
            loader.downloadFile(arguments.calculatorResponseDTO.getUrlToPDFFile(),
                    new FileSubscriber(System.currentTimeMillis() + "-adama-fin.pdf"));
        });

        bindUI(this.arguments);
    }

    private void bindUI(Arguments arguments) {
        // The checks run in order: avance comes first, then far, then tar. If none of them
        // matches, every view keeps the text it already had.
        if (arguments.avance) {
            bindAvanceTarUI(arguments);
            return;
        }

        if (arguments.calculateDTO.isFar()) {
            bindZzrFarUI(arguments);
            return;
        }

        if (arguments.calculateDTO.isTar()) {
            bindZzrTarUI(arguments);
            return;
        }
    }

    /**
     * Fills the avance layout. In USD mode the money values are divided by the response rate; for
     * example, a total of 410000 with a rate of 41 shows as "10 000". Productivity is shown with
     * String.valueOf rather than the grouped format. The area, the coverage ratio and the rate
     * itself are never converted.
     */
    private void bindAvanceTarUI(Arguments arguments) {
        double exchangeRate = 1.0;
        if (this.selectedCurrency != null && this.selectedCurrency.equalsIgnoreCase("USD")) {
            exchangeRate = arguments.calculatorResponseDTO.getExchangeRate();
        }

        // The response times are in seconds, so they are multiplied by 1000 to get the
        // milliseconds that Date expects. The long literal keeps the multiplication in long
        // arithmetic.
        Date moneyDate = new Date(arguments.calculatorResponseDTO.getMoneyDate() * 1000L);
        Date calculationDate = new Date(arguments.calculatorResponseDTO.getCalculationDate() * 1000L);

        cultureValue.setText(arguments.cultureName);

        areaLabel.setText(R.string.agro_calculator_area_for_avance);
        areaValue.setText(formatDecimal(arguments.calculatorResponseDTO.getArea()));

        cultureDesc.setImageResource(R.drawable.culture_desc_avance);
        label1.setText(R.string.agro_calculator_planned_productivity);
        value1.setText(String.valueOf(arguments.calculateDTO.getProductivity()));
        label2.setText(R.string.agro_calculator_items_count);
        value2.setText(formatDecimal(arguments.calculatorResponseDTO.getTotalHarvest()));
        label3.setText(getString(R.string.agro_calculator_total_sum_pdv, this.selectedCurrency));

        // With the elevator flag set, the total uses the EXW sum; otherwise it uses the DAP sum.
        if (arguments.calculateDTO.isElevator()) {
            value3.setText(formatDecimal(arguments.calculatorResponseDTO.getPreliminaryPriceOfGoodsEXW_SUM() / exchangeRate));
        } else {
            value3.setText(formatDecimal(arguments.calculatorResponseDTO.getPreliminaryPriceOfGoodsDAP_SUM() / exchangeRate));
        }

        label4.setText(getString(R.string.agro_calculator_potential_cut_pdv, this.selectedCurrency));
        value4.setText(formatDecimal(arguments.calculatorResponseDTO.getPotentialCut() / exchangeRate));
        label5.setText(R.string.agro_calculator_cover_coefficient);
        value5.setText(formatDecimal(arguments.calculatorResponseDTO.getCollateralRatio()));
        label6.setText(getString(R.string.agro_calculator_give_money_pdv, this.selectedCurrency));
        value6.setText(formatDecimal(arguments.calculatorResponseDTO.getTotalCostOfFutureHarvest() / exchangeRate));
        label7.setText(R.string.agro_calculator_exchange_rate);
        value7.setText(formatDecimal(arguments.calculatorResponseDTO.getExchangeRate()));
        label8.setText(R.string.agro_calculator_avance_date);
        label9.setText(R.string.agro_calculator_payback_date);

        // If formatting fails, the stack trace is logged and the date rows that were not set keep
        // their earlier text.
        try {
            value8.setText(simpleDateFormat.format(moneyDate));
            value9.setText(simpleDateFormat.format(calculationDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the tar layout. The rows follow bindAvanceTarUI, but row four uses the ZZR amount
     * label, the coverage ratio gets an asterisk, row eight uses the ZZR date label, and a
     * footnote is written that explains the asterisk.
     */
    private void bindZzrTarUI(Arguments arguments) {
        double exchangeRate = 1.0;
        if (this.selectedCurrency != null && this.selectedCurrency.equalsIgnoreCase("USD")) {
            exchangeRate = arguments.calculatorResponseDTO.getExchangeRate();
        }

        Date moneyDate = new Date(arguments.calculatorResponseDTO.getMoneyDate() * 1000L);
        Date calculationDate = new Date(arguments.calculatorResponseDTO.getCalculationDate() * 1000L);

        cultureValue.setText(arguments.cultureName);

        areaLabel.setText(R.string.agro_calculator_area_for_avance);
        areaValue.setText(formatDecimal(arguments.calculatorResponseDTO.getArea()));

        cultureDesc.setImageResource(R.drawable.culture_desc_zzr);

        label1.setText(R.string.agro_calculator_planned_productivity);
        value1.setText(String.valueOf(arguments.calculateDTO.getProductivity()));
        label2.setText(R.string.agro_calculator_items_count);
        value2.setText(formatDecimal(arguments.calculatorResponseDTO.getTotalHarvest()));
        label3.setText(getString(R.string.agro_calculator_total_sum_pdv, this.selectedCurrency));

        if (arguments.calculateDTO.isElevator()) {
            value3.setText(formatDecimal(arguments.calculatorResponseDTO.getPreliminaryPriceOfGoodsEXW_SUM() / exchangeRate));
        } else {
            value3.setText(formatDecimal(arguments.calculatorResponseDTO.getPreliminaryPriceOfGoodsDAP_SUM() / exchangeRate));
        }

        label4.setText(getString(R.string.agro_calculator_summa_zzr, this.selectedCurrency));
        value4.setText(formatDecimal(arguments.calculatorResponseDTO.getPotentialCut() / exchangeRate));
        label5.setText(R.string.agro_calculator_cover_coefficient);
        value5.setText(formatDecimal(arguments.calculatorResponseDTO.getCollateralRatio()) + "*");
        label6.setText(getString(R.string.agro_calculator_give_money_pdv, this.selectedCurrency));
        value6.setText(formatDecimal(arguments.calculatorResponseDTO.getTotalCostOfFutureHarvest() / exchangeRate));
        label7.setText(R.string.agro_calculator_exchange_rate);
        value7.setText(formatDecimal(arguments.calculatorResponseDTO.getExchangeRate()));
        label8.setText(R.string.agro_calculator_zzr_date);
        label9.setText(R.string.agro_calculator_payback_date);

        smallLabel.setText("*  1.1 — для постійних клієнтів;  1.2 — для нових клієнтів");

        try {
            value8.setText(simpleDateFormat.format(moneyDate));
            value9.setText(simpleDateFormat.format(calculationDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the far layout, which is the tar layout with two changes. The total always uses the
     * EXW sum whatever the elevator flag is, and the payback row uses the "far" label.
     */
    private void bindZzrFarUI(Arguments arguments) {
        double exchangeRate = 1.0;
        if (this.selectedCurrency != null && this.selectedCurrency.equalsIgnoreCase("USD")) {
            exchangeRate = arguments.calculatorResponseDTO.getExchangeRate();
        }

        Date moneyDate = new Date(arguments.calculatorResponseDTO.getMoneyDate() * 1000L);
        Date calculationDate = new Date(arguments.calculatorResponseDTO.getCalculationDate() * 1000L);

        cultureValue.setText(arguments.cultureName);

        areaLabel.setText(R.string.agro_calculator_area_for_avance);
        areaValue.setText(formatDecimal(arguments.calculatorResponseDTO.getArea()));

        cultureDesc.setImageResource(R.drawable.culture_desc_zzr);
        label1.setText(R.string.agro_calculator_planned_productivity);
        value1.setText(String.valueOf(arguments.calculateDTO.getProductivity()));
        label2.setText(R.string.agro_calculator_items_count);
        value2.setText(formatDecimal(arguments.calculatorResponseDTO.getTotalHarvest()));
        label3.setText(getString(R.string.agro_calculator_total_sum_pdv, this.selectedCurrency));
        value3.setText(formatDecimal(arguments.calculatorResponseDTO.getPreliminaryPriceOfGoodsEXW_SUM() / exchangeRate));
        label4.setText(getString(R.string.agro_calculator_summa_zzr, this.selectedCurrency));
        value4.setText(formatDecimal(arguments.calculatorResponseDTO.getPotentialCut() / exchangeRate));
        label5.setText(R.string.agro_calculator_cover_coefficient);
        value5.setText(formatDecimal(arguments.calculatorResponseDTO.getCollateralRatio()) + "*");
        label6.setText(getString(R.string.agro_calculator_give_money_pdv, this.selectedCurrency));
        value6.setText(formatDecimal(arguments.calculatorResponseDTO.getTotalCostOfFutureHarvest() / exchangeRate));
        label7.setText(R.string.agro_calculator_exchange_rate);
        value7.setText(formatDecimal(arguments.calculatorResponseDTO.getExchangeRate()));
        label8.setText(R.string.agro_calculator_zzr_date);
        label9.setText(R.string.agro_calculator_payback_date_far);
        smallLabel.setText("*  1.1 — для постійних клієнтів;  1.2 — для нових клієнтів");

        try {
            value8.setText(simpleDateFormat.format(moneyDate));
            value9.setText(simpleDateFormat.format(calculationDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats with the grouped pattern built in onCreateView.
     */
    private String formatDecimal(double number) {
        return decimalFormat.format(number);
    }

    /**
     * Carries the screen's four inputs through a Bundle. toBundle and the Bundle constructor use
     * the same four keys, so a round trip restores every field, and both DTOs must be Parcelable.
     * The other constructor lets a caller build the values directly before calling toBundle.
     */
    public static class Arguments {
        private static final String ARGUMENT_CALCULATE_DTO = "argument-calculate-dto";
        private static final String ARGUMENT_CALCULATION_RESPONSE = "argument-calc-response";
        private static final String ARGUMENT_CULTURE_NAME = "argument-culture-name";
        private static final String ARGUMENT_AVANCE = "argument-avance";

        private CalculateDTO calculateDTO;
        private CalculatorResponseDTO calculatorResponseDTO;
        private String cultureName;
        private boolean avance;

        public Arguments(String cultureName, CalculateDTO calculateDTO, CalculatorResponseDTO calculatorResponseDTO, boolean avance) {
            this.cultureName = cultureName;
            this.calculateDTO = calculateDTO;
            this.calculatorResponseDTO = calculatorResponseDTO;
            this.avance = avance;
        }

        /**
         * With a null bundle the fields keep their defaults: null references and avance set to
         * false.
         */
        public Arguments(Bundle bundle) {
            if (bundle == null) {
                return;
            }

            this.cultureName = bundle.getString(ARGUMENT_CULTURE_NAME);
            this.calculateDTO = bundle.getParcelable(ARGUMENT_CALCULATE_DTO);
            this.calculatorResponseDTO = bundle.getParcelable(ARGUMENT_CALCULATION_RESPONSE);
            this.avance = bundle.getBoolean(ARGUMENT_AVANCE);
        }

        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putParcelable(ARGUMENT_CALCULATION_RESPONSE, calculatorResponseDTO);
            bundle.putString(ARGUMENT_CULTURE_NAME, cultureName);
            bundle.putParcelable(ARGUMENT_CALCULATE_DTO, this.calculateDTO);
            bundle.putBoolean(ARGUMENT_AVANCE, this.avance);
            return bundle;
        }
    }

    /**
     * Receives the PDF body from the loader. It saves the body to disk and, only when the write
     * succeeds, registers the file as a finished download and opens it in a PDF viewer. A failed
     * write ends silently.
     */
    private class FileSubscriber extends DisposableSingleObserver<ResponseBody> {
        private String fileName;

        public FileSubscriber(String fileName) {
            this.fileName = fileName;
        }

        @Override
        public void onSuccess(ResponseBody body) {
            Context context = getContext();

            // A fragment that is no longer attached has no context, so the result is dropped
            // without writing anything.
            if (context == null) {
                return;
            }

            boolean isSuccess = FileUtils.writeResponseBodyToDisk(context, fileName, body);
            // This file is the one passed to the viewer. The file registered with DownloadManager
            // below is built separately from the app's external files directory.
            File file = FileUtils.getExternalFile(context, fileName);

            if (isSuccess) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }

                DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                File fileToAdd = new File(getContext().getExternalFilesDir(null) + File.separator + fileName);
                // The file name is used as both title and description. The last argument asks the
                // system to show a notification for the completed download.
                downloadManager.addCompletedDownload(fileToAdd.getName(), fileToAdd.getName(), true,
                        "application/pdf", fileToAdd.getAbsolutePath(),
                        fileToAdd.length(), true);

                FileUtils.openFileWith(activity, file, "application/pdf");
            }
        }

        @Override
        public void onError(Throwable e) {
            // Download errors are logged, and the message is shown in a short toast only while the
            // fragment is still attached.
            e.printStackTrace();
            Context context = getContext();
            if (context != null) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
