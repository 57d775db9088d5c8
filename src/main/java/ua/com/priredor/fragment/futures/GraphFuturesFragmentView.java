/*
 * Callback the graph presenter uses to hand the fragment a history list and the response currency.
 */
package ua.com.priredor.fragment.futures;

import java.util.ArrayList;

import ua.com.priredor.common.mvp.MvpView;
import ua.com.priredor.data.model.FuturesHistory;

public interface GraphFuturesFragmentView extends MvpView {

    void showFuturesGraph(ArrayList<FuturesHistory> futures, String currency);
}
