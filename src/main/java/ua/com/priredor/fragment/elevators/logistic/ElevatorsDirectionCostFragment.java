/*
 * Collects the cargo quantity and per-unit logistics cost for an address passed in through the
 * arguments, and hands both with a route type to the parent ElevatorsContainerFragment.
 * newInstance stores the address in the arguments bundle. onViewCreated shows the address, binds
 * the two inputs and wires the calculate button, which parses both fields and calls setGoodsParams
 * only when both are nonzero. Back presses are handled in two places: a focused EditText just
 * drops its focus, while the root view, refocused in each onResume, forwards back to the parent's
 * onBackPressed.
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
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;

import ua.com.priredor.R;
import ua.com.priredor.fragment.elevators.ElevatorsContainerFragment;

public class ElevatorsDirectionCostFragment extends Fragment {
    /**
     * The same key must be used by newInstance and onViewCreated, or the address never arrives.
     */
    private static String KEY_ADDRESS = "address";
    private EditText etQuantity;
    private EditText etCost;

    public static ElevatorsDirectionCostFragment newInstance(String address) {
        final ElevatorsDirectionCostFragment fragment = new ElevatorsDirectionCostFragment();
        final Bundle args = new Bundle();
        args.putString(KEY_ADDRESS, address);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Shared by both inputs: releasing back clears focus and consumes the event, so the first back
     * only leaves the field; the down event and all other keys return false and are handled
     * normally.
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
        return inflater.inflate(R.layout.fragment_elevators_cost, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        etQuantity = view.findViewById(R.id.et_quantity);
        etCost = view.findViewById(R.id.et_logistics_cost);

        etQuantity.setOnKeyListener(keyListener);
        etCost.setOnKeyListener(keyListener);

        TextView tvAddress = view.findViewById(R.id.text_view_elevators_cost_location);
        AppCompatRadioButton rbType1 = view.findViewById(R.id.rb_logistic_type_1);
        // A missing key or null value yields an empty label rather than null.
        String address = getArguments().getString(KEY_ADDRESS , "");

        tvAddress.setText(address);

        View btnCalculate = view.findViewById(R.id.button_elevators_cost_calculate);
        btnCalculate.setOnClickListener(v -> {
            try {
                // The keyboard is hidden before parsing, so it closes even when the input below
                // turns out invalid.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

                // Float.valueOf throws NumberFormatException on empty or non-numeric text such as
                // "1,5"; the catch swallows it, so the button does nothing until both fields hold
                // numbers.
                final float quantity = Float.valueOf(etQuantity.getText().toString());
                final float logisticCost = Float.valueOf(etCost.getText().toString());

                // Any state other than the first radio button being checked, including none
                // checked, yields "elev_single".
                String type = "";
                if (rbType1.isChecked()) {
                    type = "elev_near";

                } else {
                    type = "elev_single";
                }

                // Zero in either field blocks the hand-off, e.g. quantity 0 with cost 120;
                // negative values still pass.
                if (quantity != 0 && logisticCost != 0) {
                    ((ElevatorsContainerFragment) getParentFragment()).setGoodsParams(quantity, logisticCost, type);
                }
            } catch (Exception ignored) { };
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() == null){
            return;
        }

        // The root view must be focusable and hold focus to receive key events, so focus is
        // requested again on every resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
            // Only the release of back is handled, matching the inputs' listener, so the down
            // event passes through.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                ((ElevatorsContainerFragment) getParentFragment()).onBackPressed();
                return true;
            }
            return false;
        });

    }
}
