/*
 * Lets the user pick between the avance calculator and the ZZR calculator. The host activity does
 * the actual navigation through a navigation interface. The screen also sets the toolbar as the
 * action bar, colours the status bar each time it resumes, and makes the up arrow pop a contact
 * screen before it falls back to the activity's own back handling.
 */
package ua.com.priredor.fragment.agrorozpiski.calculator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ua.com.priredor.R;
import ua.com.priredor.fragment.contact.ConteinerContactFragment;
import ua.com.priredor.navigation.AgroReceiptNavigationInterface;

public class AgroChooseCalculatorFragment extends Fragment {

    /**
     * Stays null when the host does not implement the interface, and the click handlers check for
     * that.
     */
    private AgroReceiptNavigationInterface navigationInterface;

    private Toolbar toolbar;
    private Button buttonAvanceCalculator;
    private Button buttonZzrCalculator;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof AgroReceiptNavigationInterface) {
            navigationInterface = (AgroReceiptNavigationInterface) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The colour is applied on every resume, so it comes back after another screen has changed
        // the status bar.
        setStyleColor(Color.parseColor("#752157"));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agro_choose_calculator, container, false);

        toolbar = view.findViewById(R.id.toolbar);
        buttonAvanceCalculator = view.findViewById(R.id.button_avance_calculator);
        buttonZzrCalculator = view.findViewById(R.id.button_zzr_calculator);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(v -> {
            // When a contact container sits in the details container, the up arrow only pops the
            // back stack. Otherwise the activity handles back as usual.
            if (!onBackPressed()) {
                getActivity().onBackPressed();
            }
        });

        return view;
    }

    private Boolean onBackPressed() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager.findFragmentById(R.id.fl_offers_details_container) instanceof ConteinerContactFragment) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }

    @SuppressLint("NewApi")
    private void setStyleColor(int colour) {
        // A colour of zero is skipped. The status bar is only coloured on Lollipop and later, and
        // that check is why the lint warning is suppressed.
        if (colour != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.getActivity().getWindow().setStatusBarColor(colour);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        buttonZzrCalculator.setOnClickListener(v -> {
            onZzrButtonClicked();
        });

        buttonAvanceCalculator.setOnClickListener(v -> {
            onAvanceButtonClicked();
        });
    }

    private void onZzrButtonClicked() {
        // A missing navigation interface makes the button do nothing.
        if (this.navigationInterface != null) {
            this.navigationInterface.openZzrCalculator();
        }
    }

    private void onAvanceButtonClicked() {
        if (this.navigationInterface != null) {
            this.navigationInterface.openAvanceCalculator();
        }
    }
}
