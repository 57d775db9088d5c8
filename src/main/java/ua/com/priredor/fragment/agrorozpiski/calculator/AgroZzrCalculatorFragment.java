/*
 * Collects the inputs for a plant-protection calculation and sends them to the server, then opens
 * the result screen. Reference lists for cultures, districts and regions are requested when the
 * view is created, and each arrives at its own RxJava subscriber, which fills a spinner. Choosing
 * a region filters the cached districts and loads elevators; choosing a district filters the
 * cached elevators. Once both a culture and a money date are set, a delivery-date request bounds
 * the payback calendar. The calculate button validates the form, builds a CalculateDTO and hands
 * the server's answer to the host activity's navigation interface.
 */
package ua.com.priredor.fragment.agrorozpiski.calculator;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

import ua.com.priredor.R;
import ua.com.priredor.data.model.CalculateDTO;
import ua.com.priredor.data.model.CalculatorResponseDTO;
import ua.com.priredor.data.model.CultureDTO;
import ua.com.priredor.data.model.DateDTO;
import ua.com.priredor.data.model.DistrictDTO;
import ua.com.priredor.data.model.ElevatorDTO;
import ua.com.priredor.data.model.RegionDTO;
import ua.com.priredor.data.model.ResponseModel;
import ua.com.priredor.fragment.agrorozpiski.AgroRozpiskiFragment;
import ua.com.priredor.fragment.agrorozpiski.AgroRozpiskiLoader;
import ua.com.priredor.navigation.AgroReceiptNavigationInterface;
import ua.com.priredor.util.ListUtils;
import ua.com.priredor.util.Utils;
import ua.com.priredor.view.textinput.TextInputCalendar;
import ua.com.priredor.view.textinput.TextInputSpinner;
import ua.com.priredor.view.textinput.TextInputView;

public class AgroZzrCalculatorFragment extends Fragment {

    /**
     * One loader serves every request in this fragment and is cleared in onDestroy.
     */
    private AgroRozpiskiLoader loader = new AgroRozpiskiLoader();
    /**
     * Full district list from the server, kept so each region choice can be filtered locally
     * without a new request.
     */
    private List<DistrictDTO> cachedDistrictDTOS = new ArrayList<>();
    /**
     * Elevators last loaded for the chosen region, kept unfiltered so each district choice filters
     * from the whole set.
     */
    private List<ElevatorDTO> cachedElevatorDTOS = new ArrayList<>();

    private RegionDTO selectedRegionDTO = null;
    private ElevatorDTO selectedElevatorDTO = null;
    private DistrictDTO districtDTO = null;
    private CultureDTO selectedCulture = null;
    /**
     * Money date in milliseconds, or -1 while none has been chosen; onCultureSelected checks this
     * sentinel.
     */
    private long moneyDate = -1;

    private TextInputView amountInputView;
    private TextInputView productivityInputView;
    private TextInputCalendar moneyInputCalendar;
    private TextInputCalendar paybackInputCalendar;
    private TextInputSpinner cultureInputSpinner;
    private TextInputSpinner regionInputSpinner;
    private TextInputSpinner elevatorInputSpinner;
    private TextInputSpinner districtInputSpinner;


    private RadioButton buttonFar;
    private RadioButton buttonTar;
    private RadioButton buttonExwElevator;
    private RadioButton buttonDarMykolaiv;
    private RadioButton buttonDarOdessa;
    private Button buttonCalculate;
    private AgroReceiptNavigationInterface agroReceiptNavigationInterface;

    private LinearLayout tarContainer;
    private LinearLayout regionContainer;
    private TextView elevatorHint;
    private TextView placeContainerLabel;
    private ProgressBar progressBar;

    private Toolbar toolbar;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stays null if the host does not implement the interface; CalculateSubscriber uses it to
        // open the result screen.
        if (context instanceof AgroReceiptNavigationInterface) {
            agroReceiptNavigationInterface = ((AgroReceiptNavigationInterface) context);
        }
    }

    public  AgroZzrCalculatorFragment() {


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called, which clears both menus.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =
                inflater.inflate(R.layout.fragment_agro_zzr_calculator, container, false);

        amountInputView = view.findViewById(R.id.amount_input_view);
        productivityInputView = view.findViewById(R.id.productivity_input_view);
        moneyInputCalendar = view.findViewById(R.id.date_money_input_view);
        paybackInputCalendar = view.findViewById(R.id.data_payback_input_view);
        cultureInputSpinner = view.findViewById(R.id.culture_input_spinner);
        regionInputSpinner = view.findViewById(R.id.district_input_spinner);
        districtInputSpinner = view.findViewById(R.id.region_input_spinner);
        elevatorInputSpinner = view.findViewById(R.id.elevator_input_spinner);
        buttonFar = view.findViewById(R.id.radio_button_far);
        buttonTar = view.findViewById(R.id.radio_button_tar);
        buttonCalculate = view.findViewById(R.id.btn_calculate);
        tarContainer = view.findViewById(R.id.tar_container_view);
        regionContainer = view.findViewById(R.id.region_container_view);
        buttonDarOdessa = view.findViewById(R.id.radio_button_dat_odessa);
        buttonDarMykolaiv = view.findViewById(R.id.radio_button_dat_mykolaiv);
        buttonExwElevator = view.findViewById(R.id.radio_button_exw_elevator);
        toolbar = view.findViewById(R.id.toolbar);
        progressBar = view.findViewById(R.id.progress);
        placeContainerLabel = view.findViewById(R.id.place_container_text);
        elevatorHint = view.findViewById(R.id.elevator_hint);

        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        // setStyleColor uses the toolbar, so it must run after the toolbar is looked up above.
        setStyleColor(Color.parseColor("#752157"));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        moneyInputCalendar.setOnDateChooseCallback((long time, String text) -> {
            onMoneyDateChanged(time, text);
        });

        // The payback calendar stays disabled until a culture and a money date are both chosen,
        // because its bounds come from the delivery-date request.
        paybackInputCalendar.setEnabled(false);

        // The three lists load independently, so their results may arrive in any order;
        // DistrictSubscriber and onRegionSelected both handle districts that arrive before or
        // after a region.
        loader.loadCultures(new CulturesSubscriber());
        loader.loadDistricts(new DistrictSubscriber());
        loader.loadRegions(new RegionsSubscriber());

        // The FAR and TAR handlers each react only when their own button becomes checked, so the
        // checked button alone sets the layout.
        buttonFar.setOnCheckedChangeListener((button, isChecked) -> {
            onButtonFarChecked(isChecked);
        });


        buttonTar.setOnCheckedChangeListener((button, isChecked) -> {
            onButtonTarChecked(isChecked);
        });

        buttonExwElevator.setOnCheckedChangeListener((button, isChecked) -> {
            onButtonExwElevatorChecked(isChecked);
        });

        toolbar.setNavigationOnClickListener(v -> {
            getActivity().onBackPressed();
        });

        buttonCalculate.setOnClickListener(v -> {
            onCalculateClicked();
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Both the fragment menu and the toolbar menu are emptied, so the toolbar shows only the
        // navigation button.
        menu.clear();
        toolbar.getMenu().clear();
    }

    private void onButtonFarChecked(boolean isChecked) {
        // The unchecked event is ignored; the handler of the newly checked button applies its own
        // layout.
        if (!isChecked) {
            return;
        }

        // FAR mode hides the TAR delivery options and the elevator hint, and switches the calendar
        // titles and place label to their FAR texts.
        tarContainer.setVisibility(View.GONE);
        elevatorHint.setVisibility(View.GONE);
        moneyInputCalendar.setTitle(R.string.agro_far_money_input_text);
        paybackInputCalendar.setTitle(R.string.agro_far_payback_input_text);
        placeContainerLabel.setText(R.string.agro_far_place_container_text);
    }

    private void onButtonTarChecked(boolean isChecked) {
        if (!isChecked) {
            return;
        }

        tarContainer.setVisibility(View.VISIBLE);
        elevatorHint.setVisibility(View.VISIBLE);
        moneyInputCalendar.setTitle(R.string.agro_tar_money_input_text);
        paybackInputCalendar.setTitle(R.string.agro_tar_payback_input_text);
        placeContainerLabel.setText(R.string.agro_tar_place_container_text);
    }

    private void onButtonExwElevatorChecked(boolean isChecked) {
        // The region block is shown only while the elevator delivery option is checked, matching
        // the only case in which district and elevator are required.
        if (isChecked) {
            regionContainer.setVisibility(View.VISIBLE);
        } else {
            regionContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Validates the form, builds a request and starts the calculation. Amount and productivity are
     * always checked, and so is the culture. District and elevator are required only when the
     * elevator delivery option is checked together with the TAR option. Every failing field is
     * marked before returning, so the user sees all errors at once.
     */
    private void onCalculateClicked() {
        boolean isFar = false;
        boolean isTar = false;
        boolean datOdessaTar = false;
        boolean datMikolaivTar = false;
        boolean exwElevatorTar = false;
        // true when any input has an error
        boolean hasError = false;

        Pair<Integer, Boolean> totalPriceResult = validateTotalPrice();
        Pair<Double, Boolean> productivityResult = validateProductivity();
        isFar = buttonFar.isChecked();
        isTar = buttonTar.isChecked();
        // Each delivery flag is ANDed with the TAR button, so under FAR all three are sent as
        // false even if one of those radio buttons is still checked.
        datOdessaTar = buttonDarOdessa.isChecked() && buttonTar.isChecked();
        datMikolaivTar = buttonDarMykolaiv.isChecked() && buttonTar.isChecked();
        exwElevatorTar = buttonExwElevator.isChecked() && buttonTar.isChecked();



        if (!totalPriceResult.second) {
            amountInputView.setError("Помилкові дані!");
            // If both text fields fail, productivity requests focus last and ends up focused.
            amountInputView.requestFocus();
            hasError = true;
        } else {
            amountInputView.setError(null);
        }

        if (!productivityResult.second) {
            productivityInputView.setError("Помилкові дані!");
            productivityInputView.requestFocus();
            hasError = true;
        } else {
            productivityInputView.setError(null);
        }

        if (selectedCulture == null) {
            // The culture error is only set here; onCultureSelected clears it when a culture is
            // picked.
            cultureInputSpinner.setError(true);
            hasError = true;
        }

        if (districtDTO == null) {
            if (exwElevatorTar) {
                districtInputSpinner.setError(true);
                hasError = true;
            }
        }


        if (selectedElevatorDTO == null) {
            if (exwElevatorTar) {
                elevatorInputSpinner.setError(true);
                hasError = true;
            }
        }


        if (hasError) {
            return;
        }

        // Stays 0 if the culture id is not numeric; the exception is only logged and the request
        // is still sent.
        long cultureId = 0;

        try {
            cultureId = Long.parseLong(selectedCulture.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        progressBar.setVisibility(View.VISIBLE);

        // -1 is sent as the region id when no region has been chosen.
        long regionId = selectedRegionDTO != null ? selectedRegionDTO.getId() : -1;

        CalculateDTO calculateDTO = null;

        // Only the elevator variant carries region, district and elevator ids; both are non-null
        // here because validation returned earlier otherwise.
        if (exwElevatorTar) {
            calculateDTO = new CalculateDTO("",
                    totalPriceResult.first,
                    productivityResult.first,
                    cultureId,
                    regionId,
                    districtDTO.getId(),
                    selectedElevatorDTO.getId(),
                    moneyInputCalendar.getTime() / 1000L,
                    paybackInputCalendar.getTime() / 1000L,
                    isFar,
                    isTar,
                    datOdessaTar,
                    datMikolaivTar,
                    exwElevatorTar);
        } else {
            calculateDTO = new CalculateDTO("",
                    totalPriceResult.first,
                    productivityResult.first,
                    cultureId,
                    moneyInputCalendar.getTime() / 1000L,
                    paybackInputCalendar.getTime() / 1000L,
                    isFar,
                    isTar,
                    datOdessaTar,
                    datMikolaivTar,
                    exwElevatorTar);
        }
        
        // The culture name and request object are passed along so the result screen can show them
        // beside the server's answer; the progress bar shown above is hidden in both subscriber
        // callbacks.
        loader.calculate(false, calculateDTO, new CalculateSubscriber(selectedCulture.getName(), calculateDTO, false));
    }

    private Pair<Integer, Boolean> validateTotalPrice() {
        // Returns (-1, false) for a missing view, empty text, non-integer text or a negative
        // number, and (value, true) otherwise; zero is accepted.
        if (amountInputView == null) {
            return new Pair<>(-1, false);
        }

        String amountText = amountInputView.getText();
        if (TextUtils.isEmpty(amountText)) {
            return new Pair<>(-1, false);
        }

        int totalPrice = -1;

        try {
            // Decimal text such as "12.5" and values beyond int range such as "2147483648" throw
            // here and count as invalid.
            totalPrice = Integer.parseInt(amountText);
        } catch (NumberFormatException e) {
            return new Pair<>(-1, false);
        }

        if (totalPrice < 0) {
            return new Pair<>(-1,  false);
        }

        return new Pair<>(totalPrice,  true);
    }

    private Pair<Double, Boolean> validateProductivity() {
        if (productivityInputView == null) {
            return new Pair<>(-1d, false);
        }

        String productivityText = productivityInputView.getText();
        if (TextUtils.isEmpty(productivityText)) {
            return new Pair<>(-1d, false);
        }

        // Unlike the amount, productivity is parsed as a double, so "12.5" is valid; empty,
        // unparsable or negative text gives (-1, false).
        double productivity = -1;

        try {
            productivity = Double.parseDouble(productivityText);
        } catch (NumberFormatException e) {
            return new Pair<>(-1d, false);
        }

        if (productivity < 0) {
            return new Pair<>(-1d, false);
        }

        return new Pair<>(productivity, true);
    }

    private void setStyleColor(int styleColor) {
        // A color of 0 skips all styling.
        if (styleColor != 0) {

            // The status bar color can only be set from API 21 (Lollipop) upward; older devices
            // get only the toolbar color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getActivity().getWindow().setStatusBarColor(styleColor);
            }

            toolbar.setBackgroundColor(styleColor);
        }
    }

    private void createCultureAdapter(List<CultureDTO> cultureDTOList) {

        Context context = getContext();
        // The result may arrive after the fragment has been detached, when there is no context, so
        // the adapter is not built.
        if (context == null) {
            return;
        }

        ArrayAdapter<CultureDTO> adapter = new ArrayAdapter<CultureDTO>(context,
                android.R.layout.simple_list_item_1, cultureDTOList);


        if (cultureInputSpinner != null) {


            cultureInputSpinner.setAdapter(adapter);
            cultureInputSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The selected item is read back from the adapter, so the cast matches the
                    // list passed in.
                    onCultureSelected((CultureDTO) parent.getAdapter().getItem(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

    }

    private void createDistrictsAdapter(List<DistrictDTO> districtDTOS, RegionDTO regionDTO) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // With no region the whole list is shown; with one, only districts whose region id equals
        // that region's id.
        List<DistrictDTO> adapterList = districtDTOS;

        if (regionDTO != null) {
            adapterList = filterByRegion(districtDTOS, regionDTO);
        }




        ArrayAdapter<DistrictDTO> adapter = new ArrayAdapter<DistrictDTO>(context,
                android.R.layout.simple_list_item_1, adapterList);


        // The district adapter is attached to districtInputSpinner, and selections from it go to
        // onDistrictSelected.
        if (districtInputSpinner != null) {

            districtInputSpinner.setAdapter(adapter);
            districtInputSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    onDistrictSelected((DistrictDTO) parent.getAdapter().getItem(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    private void createRegionsAdapter(List<RegionDTO> regionDTOS) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        ArrayAdapter<RegionDTO> adapter = new ArrayAdapter<RegionDTO>(context,
                android.R.layout.simple_list_item_1, regionDTOS);


        // The region adapter is attached to regionInputSpinner, and selections from it go to
        // onRegionSelected.
        if (regionInputSpinner != null) {

            regionInputSpinner.setAdapter(adapter);
            regionInputSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    onRegionSelected((RegionDTO) parent.getAdapter().getItem(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    private void createElevatorsAdapter(List<ElevatorDTO> elevatorDTOS) {
        Context context = getContext();

        if (context == null) {
            return;
        }

        ArrayAdapter<ElevatorDTO> adapter = new ArrayAdapter<ElevatorDTO>(context,
                android.R.layout.simple_list_item_1, elevatorDTOS);


        if (elevatorInputSpinner != null) {

            elevatorInputSpinner.setAdapter(adapter);
            elevatorInputSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    onElevatorSelected((ElevatorDTO) parent.getAdapter().getItem(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    private void onCultureSelected(CultureDTO cultureDTO) {
        // A null item is ignored, leaving the previous culture selected.
        if (cultureDTO == null) {
            return;
        }

        selectedCulture = cultureDTO;

        cultureInputSpinner.setError(false);

        // If the money date was chosen before the culture, this is where the delivery-date request
        // is finally made; otherwise onMoneyDateChanged makes it.
        if (moneyDate != -1) {
            paybackInputCalendar.setEnabled(true);
            try {
                // The type is always ZZR_TYPE in this class. A non-numeric culture id skips the
                // request, but the payback calendar has already been enabled.
                loader.getDeliveryDate(Long.parseLong(selectedCulture.getId()), moneyDate, AgroRozpiskiFragment.ZZR_TYPE, new DeliveryDateSubscriber());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

    }

    private void onDistrictSelected(DistrictDTO districtDTO) {
        if (districtDTO == null) {
            return;
        }

        // The field is assigned before the lambda below runs, but the lambda reads the parameter,
        // which has the same value.
        this.districtDTO = districtDTO;

        districtInputSpinner.setError(false);



        if (cachedElevatorDTOS != null) {
            // Filters from the full cached list rather than the previous result, so picking
            // another district restores elevators hidden by the last choice; a district with no
            // matches gives an empty spinner.
            List<ElevatorDTO> filteredElevators = ListUtils.filterList(cachedElevatorDTOS, elevatorDTO -> {
                return elevatorDTO.getRegionId() == districtDTO.getId();
            });
            createElevatorsAdapter(filteredElevators);
        }

    }

    private void onRegionSelected(RegionDTO regionDTO) {
        if (regionDTO == null) {
            return;
        }

        selectedRegionDTO = regionDTO;


        regionInputSpinner.setError(false);
        // If districts have not arrived yet the cache is empty and this builds an empty adapter;
        // DistrictSubscriber rebuilds it later because selectedRegionDTO is now set.
        createDistrictsAdapter(cachedDistrictDTOS, selectedRegionDTO);
        // The elevator response replaces cachedElevatorDTOS, so later district filters work on
        // this region's elevators.
        loader.loadElevatorsByRegionId(selectedRegionDTO.getId(), new ElevatorSubscriber());
    }

    private void onElevatorSelected(ElevatorDTO elevatorDTO) {
        if (elevatorDTO == null) {
            return;
        }

        selectedElevatorDTO = elevatorDTO;

        elevatorInputSpinner.setError(false);
    }

    private void onMoneyDateChanged(long time, String text) {
        moneyDate = time;

        // Any earlier payback date is cleared because its allowed range depends on the money date
        // that just changed.
        paybackInputCalendar.clear();

        // Without a culture the calendar stays disabled; onCultureSelected enables it and requests
        // dates once a culture is picked.
        if (selectedCulture == null) {
            return;
        }

        paybackInputCalendar.setEnabled(true);

        try {
            loader.getDeliveryDate(Long.parseLong(selectedCulture.getId()), moneyDate, AgroRozpiskiFragment.ZZR_TYPE, new DeliveryDateSubscriber());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new list in the original order, empty when no district belongs to the region; the
     * input list is not changed.
     */
    private List<DistrictDTO> filterByRegion(List<DistrictDTO> districts, RegionDTO regionDTO) {
        List<DistrictDTO> districtsOfRegion = new ArrayList<DistrictDTO>();
        for (DistrictDTO districtDTO: districts) {
            if (districtDTO.getRegionId() == regionDTO.getId()) {
                districtsOfRegion.add(districtDTO);
            }
        }
        return districtsOfRegion;
    }


    @Override
    public void onDestroy() {
        // The loader is cleared before the superclass call, as all its subscribers write to this
        // fragment's views.
        loader.clear();
        super.onDestroy();
    }


    /**
     * Receives the allowed payback range for the chosen culture and money date.
     */
    private class DeliveryDateSubscriber extends DisposableSingleObserver<ResponseModel<DateDTO>> {

        @Override
        public void onSuccess(ResponseModel<DateDTO> dateDTOResponseModel) {
            // A null result leaves the payback calendar without new bounds.
            if (dateDTOResponseModel.getResult() != null) {
                // The server sends seconds and the calendar takes milliseconds, e.g. 1700000000
                // becomes 1700000000000.
                paybackInputCalendar.setMaxDate(dateDTOResponseModel.getResult().getMaxDate() * 1000L);
                paybackInputCalendar.setMinDate(dateDTOResponseModel.getResult().getMinDate() * 1000L);

                Utils.getDayMonthFrom(dateDTOResponseModel.getResult().getMaxDate() * 1000L);

            }
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }
    }

    private class ElevatorSubscriber extends DisposableSingleObserver<List<ElevatorDTO>> {

        @Override
        public void onSuccess(List<ElevatorDTO> elevatorDTOS) {
            // The unfiltered list is both cached for district filtering and shown as-is until a
            // district is chosen.
            cachedElevatorDTOS = elevatorDTOS;
            createElevatorsAdapter(elevatorDTOS);
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }
    }

    private class RegionsSubscriber extends DisposableSingleObserver<List<RegionDTO>> {

        @Override
        public void onSuccess(List<RegionDTO> regionDTOS) {
            // Regions are not cached; a new list only replaces the spinner adapter.
            createRegionsAdapter(regionDTOS);
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }
    }

    private class DistrictSubscriber extends DisposableSingleObserver<List<DistrictDTO>> {

        @Override
        public void onSuccess(List<DistrictDTO> districtDTOS) {
            // The cache is always updated, but the spinner is built only once a region is chosen;
            // until then onRegionSelected builds it from this cache.
            cachedDistrictDTOS = districtDTOS;

            if (selectedRegionDTO != null) {
                createDistrictsAdapter(districtDTOS, selectedRegionDTO);
            }
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }
    }
    private class CulturesSubscriber extends DisposableSingleObserver<List<CultureDTO>> {

        @Override
        public void onSuccess(List<CultureDTO> cultureDTOList) {
            createCultureAdapter(cultureDTOList);
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries the request context into the asynchronous callback so the result screen gets the
     * inputs together with the server's answer.
     */
    private class CalculateSubscriber extends DisposableSingleObserver<ResponseModel<CalculatorResponseDTO>> {

        private String cultureName;
        private CalculateDTO calculateDTO;
        /**
         * Forwarded unchanged into the result arguments; this fragment always passes false.
         */
        private boolean avance;

        public CalculateSubscriber(String cultureName, CalculateDTO calculateDTO, boolean avance) {
            this.cultureName = cultureName;
            this.calculateDTO = calculateDTO;
            this.avance = avance;
        }

        @Override
        public void onSuccess(ResponseModel<CalculatorResponseDTO> calculatorResponseDTO) {
            // The progress bar is hidden on both success and error, so it never stays visible
            // after a response.
            progressBar.setVisibility(View.GONE);
            agroReceiptNavigationInterface.openResult(new AgroCalculatorResultFragment.Arguments(cultureName, calculateDTO, calculatorResponseDTO.getResult(), avance));
        }

        @Override
        public void onError(Throwable e) {
            // A failed calculation is only logged; no message is shown and the form keeps its
            // values for another try.
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }
}
