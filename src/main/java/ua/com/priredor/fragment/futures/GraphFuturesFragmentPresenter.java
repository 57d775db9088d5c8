package ua.com.priredor.fragment.futures;

import ua.com.priredor.common.mvp.MvpPresenter;

/**
 * Presenter for the futures history chart.
 */
public interface GraphFuturesFragmentPresenter extends MvpPresenter<GraphFuturesFragmentView>{

    /**
     * id is the culture; only company enters the request and its signed salt.
     */
    void provideFuturesHistory(String id, String company);
}
