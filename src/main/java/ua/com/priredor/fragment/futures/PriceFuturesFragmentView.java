/*
 * Callbacks for the two price-futures results, each carrying the list and the currency sent by the
 * server.
 */
package ua.com.priredor.fragment.futures;

import java.util.ArrayList;

import ua.com.priredor.common.mvp.MvpView;
import ua.com.priredor.data.model.FuturesHistory;
import ua.com.priredor.data.model.PriceFutures;

public interface PriceFuturesFragmentView extends MvpView {

    void showFuturesFullPrice(ArrayList<PriceFutures> futures, String currency);

    void showFuturesGraphHistory(ArrayList<FuturesHistory> futures, String currency);

}
