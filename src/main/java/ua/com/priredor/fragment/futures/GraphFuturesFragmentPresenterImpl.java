/*
 * Fetches a contract's diagram history with Retrofit and passes a non-empty result, with its
 * currency, to the attached view. The request is signed by Utils.salt over
 * "method=getDiagram&contract=<company>". detachView cancels a call that is still pending.
 */
package ua.com.priredor.fragment.futures;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

import ua.com.priredor.common.mvp.MvpPresenterImpl;
import ua.com.priredor.data.model.FuturesHistory;
import ua.com.priredor.data.model.data.FuturesHistoryData;
import ua.com.priredor.data.rest.ForecastService;
import ua.com.priredor.data.rest.ServiceGenerator;
import ua.com.priredor.util.Utils;

public class GraphFuturesFragmentPresenterImpl
        extends MvpPresenterImpl<GraphFuturesFragmentView>
        implements GraphFuturesFragmentPresenter {

    /**
     * Holds the latest call so detachView can cancel it; a new request replaces the reference.
     */
    private Call<FuturesHistoryData> mDataCall;

    @Override
    public void provideFuturesHistory(String culture, String company) {

        final String method = "getDiagram";
        final String valueSalt = "method="+ method + "&contract=" + company;
        String salt = Utils.salt(valueSalt);
        Timber.v(valueSalt);

        mDataCall = ServiceGenerator.createService(ForecastService.class)
                .getDiagram(company, salt);


        mDataCall.enqueue(new Callback<FuturesHistoryData>() {

            @Override
            public void onResponse(Call<FuturesHistoryData> call, Response<FuturesHistoryData> response) {
                // A null body, for example on an HTTP error, and a null or empty data list are
                // ignored silently.
                ArrayList<FuturesHistory> futuresHistories = response.body() == null ? null : response.body().getData();
                int size = futuresHistories == null ? 0 : futuresHistories.size();
                if (futuresHistories != null && size != 0) {
                    // The view may have detached before the response arrived, and in that case the
                    // result is dropped.
                    if (getView() != null) {
                        getView().showFuturesGraph(futuresHistories, response.body().getCurrency());
                    }
                }
            }

            @Override
            public void onFailure(Call<FuturesHistoryData> call, Throwable t) {
                // Failures, including a call cancelled by detachView, are only logged.
                Timber.v(t.getMessage());
            }
        });
    }

    @Override
    public void detachView() {
        // Cancelling first keeps a still-pending call from delivering its response after the view
        // is gone.
        if (mDataCall != null && !mDataCall.isCanceled()) {
            mDataCall.cancel();
        }
        super.detachView();
    }
}
