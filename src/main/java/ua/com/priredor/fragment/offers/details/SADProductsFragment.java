package ua.com.priredor.fragment.offers.details;

import ua.com.priredor.R;

/**
 * Offer screen of the SAD products.
 */
public class SADProductsFragment extends ProfiPricesFragment {

    /**
     * Only the title differs; layout and toolbar come from ProfiPricesFragment.
     */
    public SADProductsFragment() {}

    @Override
    protected int getTitle() {
        return R.string.offers_sad_products;
    }
}
