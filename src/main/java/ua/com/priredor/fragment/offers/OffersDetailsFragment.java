/*
 * Reuses OffersFragment's layout and entry clicks, then titles the screen with the programme name.
 * It hides every entry that entriesOf does not list for that programme.
 */
package ua.com.priredor.fragment.offers;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;

import ua.com.priredor.R;

/**
 * One programme's details: the offers list narrowed to the entries of that programme, under its
 * name.
 */
public class OffersDetailsFragment extends OffersFragment {

    /**
     * These three names serve both as the titles shown and as the keys entriesOf switches on.
     */
    public static final String HARVEST = "ADAMA ЖНИВА";
    public static final String ELEVATOR = "ADAMA ЕЛЕВАТОР";
    public static final String SOWING = "ADAMA ПОСІВНА";

    private static final String TYPE_KEY = "offer_harvester_type";

    public static OffersDetailsFragment newInstance(String type) {
        OffersDetailsFragment fragment = new OffersDetailsFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_KEY, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The parent binds all entry clicks first, so hidden entries stay bound but cannot be
        // tapped.
        super.onViewCreated(view, savedInstanceState);

        String type = getArguments().getString(TYPE_KEY);
        ((TextView) view.findViewById(R.id.offers_title)).setText(type);

        List<Integer> entries = entriesOf(type);
        ViewGroup entriesView = view.findViewById(R.id.offers_entries);
        // Only direct children of offers_entries are checked. A child whose id is not listed is
        // hidden, including one without an id.
        for (int i = 0; i < entriesView.getChildCount(); i++) {
            View entry = entriesView.getChildAt(i);
            entry.setVisibility(entries.contains(entry.getId()) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * For example, ELEVATOR keeps profi prices, banks requirements, calculator and contacts and
     * hides the rest. SOWING and any unrecognised name fall to the default list.
     */
    private static List<Integer> entriesOf(String type) {
        switch (type) {
            case HARVEST:
                return Arrays.asList(R.id.offer_harvest_benefits, R.id.offer_profi_prices,
                        R.id.offer_calculator, R.id.offer_contacts);
            case ELEVATOR:
                return Arrays.asList(R.id.offer_profi_prices, R.id.offer_banks_requirements,
                        R.id.offer_calculator, R.id.offer_contacts);
            default:
                return Arrays.asList(R.id.offer_best_products, R.id.offer_grant_rape_products,
                        R.id.offer_sad_products, R.id.offer_banks_requirements, R.id.offer_contacts);
        }
    }
}
