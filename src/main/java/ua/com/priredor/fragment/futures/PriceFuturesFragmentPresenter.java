/*
 * Two requests for one contract id, full prices or diagram history, each answered through the
 * view.
 */
package ua.com.priredor.fragment.futures;

import ua.com.priredor.common.mvp.MvpPresenter;

public interface PriceFuturesFragmentPresenter extends MvpPresenter<PriceFuturesFragmentView> {

    void provideFullFuturesHistory(String id);

    void provideGraphFuturesHistory(String id);
}
