package ua.com.priredor.fragment.futures;

import ua.com.priredor.common.mvp.MvpPresenter;

/**
 * Presenter for the futures history chart.
 */
public interface GraphFuturesFragmentPresenter extends MvpPresenter<GraphFuturesFragmentView>{

    /**
     * Only company enters the request and its signed salt; the culture is not used.
     */
    void provideFuturesHistory(String culture, String company);
}
