package ua.com.priredor.fragment.offers.details;

import ua.com.priredor.R;

/**
 * Offer screen of the grant rape products.
 */
public class GrantRapeProductsFragment extends ProfiPricesFragment {

    /**
     * Only the title differs; layout and toolbar come from ProfiPricesFragment.
     */
    public GrantRapeProductsFragment() {}

    @Override
    protected int getTitle() {
        return R.string.offers_grant_rape_products;
    }
}
