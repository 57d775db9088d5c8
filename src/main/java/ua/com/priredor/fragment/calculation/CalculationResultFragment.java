/*
 * Shows one page of calculation results. newInstance stores the GraphResData in the fragment
 * arguments and keeps the click listener in a field. Once the view exists, onViewCreated reads the
 * data back and fills the date and five CalculationOfferViews through showForecast, and each of
 * those views gets the same listener.
 */
package ua.com.priredor.fragment.calculation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ua.com.priredor.R;
import ua.com.priredor.data.model.GraphResData;
import ua.com.priredor.data.model.PriceForecast;
import ua.com.priredor.view.CalculationOfferView;

/**
 * One page of calculation results: the entry's date and the min, mid and max of each of its five
 * forecasts. A tap on a forecast goes to the listener the pager hands in.
 */
public class CalculationResultFragment extends Fragment {

    private static final String DATA_KEY = "graph-res-data";

    /**
     * Set only by newInstance and not saved in the arguments, so a fragment the framework
     * recreates from its arguments has null here, and its offer views get no click listener.
     */
    private View.OnClickListener onClickListener;

    public static CalculationResultFragment newInstance(GraphResData data, View.OnClickListener listener) {
        CalculationResultFragment fragment = new CalculationResultFragment();
        Bundle args = new Bundle();
        // Kept in the arguments so the data survives when the framework recreates the fragment.
        args.putParcelable(DATA_KEY, data);
        fragment.setArguments(args);
        fragment.onClickListener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calculation_result, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments is non-null only for instances built through newInstance.
        GraphResData data = getArguments().getParcelable(DATA_KEY);
        ((TextView) view.findViewById(R.id.calculation_date)).setText(data.getDate());
        showForecast(view, R.id.calculation_price_forecast, data.getPriceForecast());
        showForecast(view, R.id.calculation_adama, data.getAdama());
        showForecast(view, R.id.calculation_storage_cost, data.getStorageCost());
        showForecast(view, R.id.calculation_profit, data.getProfit());
        showForecast(view, R.id.calculation_profit_adama, data.getProfitAdama());
    }

    /**
     * All five views share one listener, so the listener has to tell them apart by the clicked
     * view.
     */
    private void showForecast(View view, int viewId, PriceForecast forecast) {
        CalculationOfferView offerView = view.findViewById(viewId);
        offerView.setValue(forecast);
        offerView.setOnClickListener(onClickListener);
    }
}
