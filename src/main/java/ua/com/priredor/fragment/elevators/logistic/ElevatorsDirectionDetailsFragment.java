/*
 * Second input step: it carries distance, cost, quantity and tariff in its arguments and collects
 * incoming and outgoing prices plus optional elevator tariff and extra costs. On calculate it asks
 * the parent ElevatorsContainerFragment to show an ElevatorsDirectionDetailsResultFragment built
 * from the stored arguments and the entered values. Only the two prices are parsed here. The
 * tariff and additional fields pass on as raw text, so an empty entry is allowed and is read as
 * zero on the result screen.
 */
package ua.com.priredor.fragment.elevators.logistic;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ua.com.priredor.R;
import ua.com.priredor.fragment.elevators.ElevatorsContainerFragment;

public class ElevatorsDirectionDetailsFragment extends Fragment {
    private static String KEY_DISTANCE = "distance";
    private static String KEY_COST = "cost";
    private static String KEY_QUANTITY = "quantity";
    private static String KEY_TARIF = "tarif";

    /**
     * Packs the four values into the arguments bundle, which the framework keeps across fragment
     * recreation; the click handler reads them back.
     */
    public static ElevatorsDirectionDetailsFragment newInstance(
            float distance,
            float cost,
            float quantity,
            float tarif
    ) {
        final ElevatorsDirectionDetailsFragment fragment = new ElevatorsDirectionDetailsFragment();
        final Bundle args = new Bundle();
        args.putFloat(KEY_DISTANCE, distance);
        args.putFloat(KEY_COST, cost);
        args.putFloat(KEY_QUANTITY, quantity);
        args.putFloat(KEY_TARIF, tarif);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Releasing back clears focus from the field and consumes the event; every other key event
     * returns false.
     */
    private View.OnKeyListener keyListener = (v, keyCode, event) -> {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            // clear focus on EditText
            v.clearFocus();
            return true;
        } else {
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_elevators_logistic_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sets the parent's toolbar title. If the parent, its view or the TextView is missing, the
        // exception is ignored and the title stays as it was.
        try {
            TextView title = getParentFragment().getView().findViewById(R.id.toolbar_title);
            title.setText(R.string.elevators_logistic_details);
        } catch (Exception ignored) {}

        EditText etPriceIn = view.findViewById(R.id.et_price_in);
        EditText etPriceOut = view.findViewById(R.id.et_price_out);
        EditText etElevatorTarif = view.findViewById(R.id.et_tarif);
        EditText etAdditional = view.findViewById(R.id.et_additional);

        etPriceIn.setOnKeyListener(keyListener);
        etPriceOut.setOnKeyListener(keyListener);
        etElevatorTarif.setOnKeyListener(keyListener);
        etAdditional.setOnKeyListener(keyListener);

        final View btnCalculate = view.findViewById(R.id.button_elevators_logistic_details_calculate);
        btnCalculate.setOnClickListener(v -> {
            try {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

                // Read at click time from the bundle set by newInstance; a missing key gives 0.
                final float distance = getArguments().getFloat(KEY_DISTANCE);
                final float cost = getArguments().getFloat(KEY_COST);
                final float quantity = getArguments().getFloat(KEY_QUANTITY);
                final float tarif = getArguments().getFloat(KEY_TARIF);

                // Empty or non-numeric price text throws NumberFormatException, which the catch
                // ignores, so the screen stays as it is.
                final float priceIn = Float.valueOf(etPriceIn.getText().toString());
                final float priceOut = Float.valueOf(etPriceOut.getText().toString());
                // Kept as strings so that an empty field can pass through; the result fragment
                // treats empty text as zero.
                final String elevatorTarif = etElevatorTarif.getText().toString();
                final String additional = etAdditional.getText().toString();

                // Both prices must be nonzero, e.g. price in 4000 with price out 0 stays on this
                // screen. The result factory takes quantity before cost. This step's tarif becomes
                // its logistics tariff, and the typed elevator tariff goes under its tarif key.
                if (priceIn != 0 && priceOut != 0) {
                    ((ElevatorsContainerFragment) getParentFragment())
                            .setFragment(ElevatorsDirectionDetailsResultFragment.newInstance(
                                    distance,
                                    quantity,
                                    cost,
                                    tarif,
                                    priceIn,
                                    priceOut,
                                    elevatorTarif,
                                    additional
                            ));
                }
            } catch (Exception ignored) { };
        });
    }
}
