/*
 * Collects an amount, a planned productivity, an advance date, a payback date, a culture and a
 * logistics option, then sends them for calculation and hands the result to the hosting activity.
 * Reference lists load asynchronously through the loader, and their subscribers fill the spinners.
 * Choosing a region loads elevators and re-filters the cached districts. Choosing a district
 * re-filters the cached elevators. Once both an advance date and a culture are known, the loader
 * is asked for the allowed payback-date bounds. The selected* fields and the two caches are the
 * state these callbacks share; the calculate handler reads them.
 */
package ua.com.priredor.fragment.agrorozpiski.calculator;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import ua.com.priredor.util.Validator;
import ua.com.priredor.view.textinput.TextInputCalendar;
import ua.com.priredor.view.textinput.TextInputSpinner;
import ua.com.priredor.view.textinput.TextInputView;

public class AgroAvanceCalculatorFragment extends Fragment {
    private TextInputSpinner cultureSpinner;
    private TextInputSpinner regionSpinner;
    private TextInputSpinner districtSpinner;
    private TextInputSpinner elevatorSpinner;

    private TextInputCalendar paybackDateInput;
    private TextInputCalendar avanceDateInput;

    private TextInputView moneyInput;
    private TextInputView plannedProductivityInput;

    private RadioGroup logisticRadioGroup;

    /**
     * The one loader behind every request here; it is cleared in onDestroy.
     */
    private AgroRozpiskiLoader loader = new AgroRozpiskiLoader();

    /**
     * Stays null unless the hosting context implements the navigation interface;
     * CalculateSubscriber calls it to show the result.
     */
    private AgroReceiptNavigationInterface navigationInterface = null;

    //selected values
    private CultureDTO selectedCulture = null;
    /**
     * Set only by the spinner callbacks, so each stays null until the user or the district
     * auto-pick below makes a choice.
     */
    private RegionDTO selectedRegion = null;
    private DistrictDTO selectedDistrict = null;
    private ElevatorDTO selectedElevator = null;
    /**
     * Epoch seconds of the chosen advance date, as the calendar's callback reports it; -1 means no
     * date has been picked yet, which onCultureChoose checks before asking for delivery bounds.
     */
    private long moneyDate = -1;

    //cache
    private List<DistrictDTO> cachedDistrictDTOList = null;
    /**
     * Full lists kept so that later region or district choices can be filtered locally. The
     * elevator cache holds the last per-region response, not every elevator.
     */
    private List<ElevatorDTO> cachedElevatorDTOList = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof AgroReceiptNavigationInterface) {
            navigationInterface = (AgroReceiptNavigationInterface) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so the toolbar's home-as-up button, set up in onCreateView, reaches this
        // fragment's menu handling.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_agro_avance_calculator, container, false);

        moneyInput = v.findViewById(R.id.amount_input_view);
        plannedProductivityInput = v.findViewById(R.id.productivity_input_view);
        avanceDateInput = v.findViewById(R.id.date_money_input_view);
        paybackDateInput = v.findViewById(R.id.data_payback_input_view);

        cultureSpinner = v.findViewById(R.id.culture_input_spinner);
        regionSpinner = v.findViewById(R.id.district_input_spinner);
        districtSpinner = v.findViewById(R.id.region_input_spinner);
        elevatorSpinner = v.findViewById(R.id.elevator_input_spinner);

        logisticRadioGroup = v.findViewById(R.id.radioGroup);
        regionContainer = v.findViewById(R.id.region_container_view);
        buttonExwElevator = v.findViewById(R.id.radio_button_exw_elevator);

        buttonCalculate = v.findViewById(R.id.btn_calculate);

        toolbar = v.findViewById(R.id.toolbar);
        progress = v.findViewById(R.id.progress);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The toolbar's up arrow acts like the system back button.
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());

        // The payback date stays disabled until a culture and an advance date both exist, because
        // only then can its bounds be requested.
        paybackDateInput.setEnabled(false);

        // The three requests run independently and may finish in any order. The district
        // subscriber and onRegionChoose each check whether the other's data has arrived yet.
        loader.loadCultures(new CultureSubscriber());
        loader.loadRegions(new RegionSubscriber());
        loader.loadDistricts(new DistrictSubscriber());

        // The callback's date is what gets stored in moneyDate and later sent as the advance date,
        // so its unit (seconds) must match what CalculateDTO expects.
        avanceDateInput.setOnDateChooseCallback((date, text) -> onAvanceDateConfirmed(date, text));

        buttonCalculate.setOnClickListener(v -> onCalculateClicked());

        // Only the EXW-elevator option shows the region, district and elevator pickers; the other
        // options hide them.
        buttonExwElevator.setOnCheckedChangeListener((view1, isChecked) -> onButtonExwElevatorChecked(isChecked));
    }

    /**
     * Validates every field before returning, so all invalid inputs are marked at once. Each
     * failing text or date field requests focus, so the last failing one in this order keeps it.
     * For example, if both the amount and the payback date fail, focus ends on the payback date.
     */
    private void onCalculateClicked() {
        Integer money = Validator.getSignedNumberOrNull(moneyInput.getText());
        Double productivity = Validator.getDecimalNumberOrNull(plannedProductivityInput.getText());
        long avanceDate = avanceDateInput.getTime();
        long deliveryDate = paybackDateInput.getTime();

        boolean isDatOdessa = false;
        boolean isDatMykolaiv = false;
        boolean isExwElevator = false;

        // At most one flag becomes true. If no radio button is checked, all three stay false and
        // neither district nor elevator is required.
        switch (logisticRadioGroup.getCheckedRadioButtonId()) {
            case R.id.radio_button_dat_odessa:
                isDatOdessa = true;
                break;
            case R.id.radio_button_dat_mykolaiv:
                isDatMykolaiv = true;
                break;
            case R.id.radio_button_exw_elevator:
                isExwElevator = true;
                break;
        }

        boolean fail = false;

        if (money == null) {
            moneyInput.setError("Invalid field");
            moneyInput.requestFocus();
            fail = true;
        }

        if (productivity == null) {
            plannedProductivityInput.setError("Invalid field");
            plannedProductivityInput.requestFocus();
            fail = true;
        }

        // A time of 0 from the calendar inputs is treated as "not chosen".
        if (avanceDate == 0) {
            avanceDateInput.setError("Invalid field");
            avanceDateInput.requestFocus();
            fail = true;
        }

        if (deliveryDate == 0) {
            paybackDateInput.setError("Invalid field");
            paybackDateInput.requestFocus();
            fail = true;
        }

        if (selectedCulture == null) {
            cultureSpinner.setError(true);
            fail = true;
        }

        // District and elevator are required only for EXW-elevator, since only that option shows
        // their pickers.
        if (isExwElevator && selectedElevator == null) {
            elevatorSpinner.setError(true);
            fail = true;
        }

        if (isExwElevator && selectedDistrict == null) {
            districtSpinner.setError(true);
            fail = true;
        }

        if (fail) {
            return;
        }

        long cultureId;

        // The culture id arrives as a string. If it is not a valid long, calculation stops
        // silently after the trace is printed, and the progress bar is never shown.
        try {
            cultureId = Long.parseLong(selectedCulture.getId());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }

        progress.setVisibility(View.VISIBLE);
        progress.requestFocus();

        // The region is optional and sent as 0 when none has been picked. District and elevator
        // likewise become 0 for the port-delivery options, whatever was selected earlier.
        long regionId = selectedRegion != null ? selectedRegion.getId() : 0;
        long districtId;
        long elevatorId;

        if (isExwElevator) {
            districtId = selectedDistrict.getId();
            elevatorId = selectedElevator.getId();
        } else {
            districtId = 0;
            elevatorId = 0;
        }

        // The advance date is already in seconds (from the calendar's callback), while the payback
        // date's millis are divided into seconds, e.g. 86400000 ms becomes 86400.
        CalculateDTO calculateDTO = new CalculateDTO("", money, productivity, cultureId, regionId, districtId, elevatorId, moneyDate, paybackDateInput.getTime() / 1000, false, true, isDatOdessa, isDatMykolaiv, isExwElevator);

        // The culture name and request are kept in the subscriber so the result screen can show
        // them with the response. The true flag marks this as the advance calculation.
        loader.calculate(true, calculateDTO, new CalculateSubscriber(selectedCulture.getName(), calculateDTO, true));
    }

    private LinearLayout regionContainer;
    private RadioButton buttonExwElevator;
    private Button buttonCalculate;

    private Toolbar toolbar;
    private ProgressBar progress;

    /**
     * GONE rather than INVISIBLE, so the hidden pickers take no layout space.
     */
    private void onButtonExwElevatorChecked(boolean isChecked) {
        if (isChecked) {
            regionContainer.setVisibility(View.VISIBLE);
        } else {
            regionContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The payback date is cleared on every new advance date, because its allowed range depends on
     * the advance date.
     */
    private void onAvanceDateConfirmed(long time, String formattedDate) {
        moneyDate = time;

        paybackDateInput.clear();

        // Without a culture no bounds can be requested. onCultureChoose will make the request
        // later, since moneyDate is now set.
        if (selectedCulture == null) {
            return;
        }

        paybackDateInput.setEnabled(true);

        try {
            loader.getDeliveryDate(Long.parseLong(selectedCulture.getId()), moneyDate, AgroRozpiskiFragment.AVANCE_TYPE, new DeliveryDateSubscriber());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void setupCultureSpinnerAdapter(List<CultureDTO> cultures) {
        Context context = getContext();

        if (context == null) {
            return;
        }

        ArrayAdapter<CultureDTO> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, cultures);

        // The adapter is built before the view check, so a fragment whose view is gone drops the
        // list here.
        if (cultureSpinner == null) {
            return;
        }

        cultureSpinner.setAdapter(adapter);

        // A spinner reports its initial item as a selection after the adapter is set, so the first
        // culture becomes selectedCulture without any user action.
        cultureSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    CultureDTO culture = (CultureDTO) parent.getAdapter().getItem(position);

                    onCultureChoose(culture);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setupRegionSpinnerAdapter(List<RegionDTO> regions) {
        Context context = getContext();

        if (context == null) {
            return;
        }

        ArrayAdapter<RegionDTO> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, regions);

        if (regionSpinner == null) {
            return;
        }

        regionSpinner.setAdapter(adapter);

        regionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    RegionDTO region = (RegionDTO) parent.getAdapter().getItem(position);

                    onRegionChoose(region);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Rebuilds the district list for one region and auto-picks its first entry, so
     * selectedDistrict never points at a district from a previous region.
     */
    private void setupDistrictSpinnerAdapter(List<DistrictDTO> districts, RegionDTO region) {
        Context context = getContext();

        if (context == null) {
            return;
        }

        if (districtSpinner == null) {
            return;
        }

        // For example, with districts of region ids 1, 2 and 1 and region 1 chosen, the spinner
        // shows the first and third.
        List<DistrictDTO> filteredDistricts = filterDistrictsByRegionId(districts, region.getId());

        ArrayAdapter<DistrictDTO> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, filteredDistricts);

        districtSpinner.setAdapter(adapter);

        // On an empty filtered list, getItem(0) throws IndexOutOfBoundsException. It is caught
        // here, so selectedDistrict keeps its previous value.
        try {
            DistrictDTO district = adapter.getItem(0);

            onDistrictChoose(district);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener is attached after the manual pick, so it handles later user changes; the
        // spinner may also report its first item again.
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    DistrictDTO district = (DistrictDTO) parent.getAdapter().getItem(position);

                    onDistrictChoose(district);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Replaces the elevator spinner's contents, both with a fresh region response and with a
     * district-filtered subset.
     */
    private void setupElevatorSpinnerAdapter(List<ElevatorDTO> elevators) {
        Context context = getContext();

        if (context == null) {
            return;
        }

        if (elevatorSpinner == null) {
            return;
        }

        ArrayAdapter<ElevatorDTO> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, elevators);

        elevatorSpinner.setAdapter(adapter);

        elevatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    ElevatorDTO elevatorDTO = (ElevatorDTO) adapterView.getAdapter().getItem(position);

                    onElevatorChoose(elevatorDTO);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void onCultureChoose(CultureDTO culture) {
        selectedCulture = culture;

        paybackDateInput.clear();

        // -1 means no advance date yet, so the payback field stays disabled until
        // onAvanceDateConfirmed runs.
        if (moneyDate != -1) {
            paybackDateInput.setEnabled(true);

            try {
                loader.getDeliveryDate(Long.parseLong(culture.getId()), moneyDate, AgroRozpiskiFragment.AVANCE_TYPE, new DeliveryDateSubscriber());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each region change starts a new elevator request. If districts are already cached, it
     * re-filters them immediately; otherwise DistrictSubscriber does it when they arrive.
     */
    private void onRegionChoose(RegionDTO region) {
        selectedRegion = region;

        loader.loadElevatorsByRegionId(region.getId(), new ElevatorSubscriber());

        if (cachedDistrictDTOList != null) {
            setupDistrictSpinnerAdapter(cachedDistrictDTOList, selectedRegion);
        }
    }

    /**
     * Until the region's elevators arrive there is nothing to filter. ElevatorSubscriber then
     * shows the whole unfiltered response.
     */
    private void onDistrictChoose(DistrictDTO district) {
        selectedDistrict = district;

        if (cachedElevatorDTOList == null) {
            return;
        }

        // Keeps elevators whose getRegionId equals the chosen district's id, and builds a new list
        // rather than changing the cache.
        List<ElevatorDTO> filteredElevators = ListUtils.filterList(cachedElevatorDTOList, item -> item.getRegionId() == district.getId());

        setupElevatorSpinnerAdapter(filteredElevators);
    }

    private void onElevatorChoose(ElevatorDTO elevator) {
        selectedElevator = elevator;
    }

    /**
     * Linear scan that keeps the input order. An empty input or no match gives an empty list,
     * never null.
     */
    private List<DistrictDTO> filterDistrictsByRegionId(List<DistrictDTO> districts, long regionId) {
        List<DistrictDTO> output = new ArrayList<>();

        for (DistrictDTO district : districts) {
            if (district.getRegionId() == regionId) {
                output.add(district);
            }
        }

        return output;
    }

    @Override
    public void onDestroy() {
        // The loader is cleared before super.onDestroy, while the subscribers that update this
        // fragment's views are still its callbacks.
        loader.clear();

        super.onDestroy();
    }

    private class CultureSubscriber extends DisposableSingleObserver<List<CultureDTO>> {
        @Override
        public void onSuccess(List<CultureDTO> cultures) {
            // A null list leaves the spinner empty, so selectedCulture stays null and calculation
            // keeps failing validation.
            if (cultures == null) {
                return;
            }

            setupCultureSpinnerAdapter(cultures);
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }
    }

    private class RegionSubscriber extends DisposableSingleObserver<List<RegionDTO>> {
        @Override
        public void onSuccess(List<RegionDTO> regions) {
            if (regions == null) {
                return;
            }

            setupRegionSpinnerAdapter(regions);
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }
    }

    private class DistrictSubscriber extends DisposableSingleObserver<List<DistrictDTO>> {
        @Override
        public void onSuccess(List<DistrictDTO> districts) {

            // The cache is stored even without a selected region, so the first onRegionChoose can
            // filter it without another request.
            cachedDistrictDTOList = districts;

            if (selectedRegion != null) {
                setupDistrictSpinnerAdapter(cachedDistrictDTOList, selectedRegion);
            }
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }
    }

    private class ElevatorSubscriber extends DisposableSingleObserver<List<ElevatorDTO>> {
        @Override
        public void onSuccess(List<ElevatorDTO> elevators) {
            if (elevators == null) {
                return;
            }

            // The cache holds only this region's elevators, and a later region choice replaces it.
            cachedElevatorDTOList = elevators;

            setupElevatorSpinnerAdapter(elevators);
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }
    }

    private class DeliveryDateSubscriber extends DisposableSingleObserver<ResponseModel<DateDTO>> {
        @Override
        public void onSuccess(ResponseModel<DateDTO> response) {
            DateDTO result = response.getResult();

            if (result != null) {
                // The server's bounds are in seconds and the calendar takes milliseconds; 1000L
                // keeps the product long, so 86400 becomes 86400000.
                paybackDateInput.setMaxDate(response.getResult().getMaxDate() * 1000L);
                paybackDateInput.setMinDate(response.getResult().getMinDate() * 1000L);
            }
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }
    }

    private class CalculateSubscriber extends DisposableSingleObserver<ResponseModel<CalculatorResponseDTO>> {
        private String cultureName;
        private CalculateDTO calculateDTO;
        private boolean avance;

        /**
         * cultureName and calculateDTO are captured at request time, so edits the user makes while
         * the request is running do not change what the result screen shows.
         */
        public CalculateSubscriber(String cultureName, CalculateDTO calculateDTO, boolean avance) {
            this.cultureName = cultureName;
            this.calculateDTO = calculateDTO;
            this.avance = avance;
        }

        @Override
        public void onSuccess(ResponseModel<CalculatorResponseDTO> response) {
            // The progress bar hides on both success and error, so it never stays up after a
            // completed request.
            progress.setVisibility(View.GONE);

            navigationInterface.openResult(new AgroCalculatorResultFragment.Arguments(cultureName, calculateDTO, response.getResult(), avance));
        }

        @Override
        public void onError(Throwable e) {
            // On error nothing is shown apart from hiding the progress bar; the form stays filled
            // so the user can try again.
            progress.setVisibility(View.GONE);

            e.printStackTrace();
        }
    }
}
