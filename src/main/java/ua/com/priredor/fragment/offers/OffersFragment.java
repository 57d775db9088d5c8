/*
 * onAttach keeps the host activity as the navigator if it implements OffersNavigationInterface.
 * onViewCreated binds each entry's view id to one navigator call. bindEntry checks for a navigator
 * at click time. OffersDetailsFragment inherits all of this and only hides entries.
 */
package ua.com.priredor.fragment.offers;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ua.com.priredor.R;
import ua.com.priredor.navigation.OffersNavigationInterface;

/**
 * List of the offers: the three programmes and the screens about them. Each entry is handed on to
 * the host through OffersNavigationInterface; a host without it leaves the entries inert.
 */
public class OffersFragment extends Fragment {

    /**
     * Null when the host does not implement the interface; every click checks it.
     */
    private OffersNavigationInterface navigationInterface;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment after a
     * configuration change or process restore.
     */
    public OffersFragment() {}

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only the attaching context, the activity, is checked; a parent fragment that implements
        // the interface is not found.
        if (context instanceof OffersNavigationInterface) {
            navigationInterface = (OffersNavigationInterface) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offers, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The programme entries pass the programme name, which OffersDetailsFragment uses as both
        // title and entry filter.
        bindEntry(view, R.id.offer_harvest, () -> navigationInterface.openDetails(OffersDetailsFragment.HARVEST));
        bindEntry(view, R.id.offer_elevator, () -> navigationInterface.openDetails(OffersDetailsFragment.ELEVATOR));
        bindEntry(view, R.id.offer_sowing, () -> navigationInterface.openDetails(OffersDetailsFragment.SOWING));
        bindEntry(view, R.id.offer_profi_prices, () -> navigationInterface.openProfiPrices());
        bindEntry(view, R.id.offer_harvest_benefits, () -> navigationInterface.openMyHarvestBenefits());
        bindEntry(view, R.id.offer_grant_rape_products, () -> navigationInterface.openGrantRapeProducts());
        bindEntry(view, R.id.offer_sad_products, () -> navigationInterface.openSADProducts());
        bindEntry(view, R.id.offer_best_products, () -> navigationInterface.openBestProducts());
        bindEntry(view, R.id.offer_banks_requirements, () -> navigationInterface.openBanksRequirements());
        bindEntry(view, R.id.offer_calculator, () -> navigationInterface.navigateToCalculator());
        bindEntry(view, R.id.offer_contacts, () -> navigationInterface.openContacts());
    }

    /**
     * Each id bound here must exist in the inflated layout, or findViewById returns null and
     * setting the listener fails.
     */
    private void bindEntry(View view, int entryId, Runnable open) {
        view.findViewById(entryId).setOnClickListener(v -> {
            if (navigationInterface != null) {
                open.run();
            }
        });
    }
}
