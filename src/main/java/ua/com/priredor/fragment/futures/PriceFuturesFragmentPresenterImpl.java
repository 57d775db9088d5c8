/*
 * Runs one of two Retrofit requests for a contract id and passes a non-empty result, with the
 * response currency, to the attached view. Each request is signed by Utils.salt over
 * "method=<name>&contract=<id>", where the name matches the service method called. detachView
 * cancels a pending full-price call; the diagram callback still checks getView before using it.
 */
package ua.com.priredor.fragment.futures;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

import ua.com.priredor.common.mvp.MvpPresenterImpl;
import ua.com.priredor.data.model.FuturesHistory;
import ua.com.priredor.data.model.PriceFutures;
import ua.com.priredor.data.model.data.FuturesHistoryData;
import ua.com.priredor.data.model.data.PriceFuturesData;
import ua.com.priredor.data.rest.ForecastService;
import ua.com.priredor.data.rest.ServiceGenerator;
import ua.com.priredor.util.Utils;

public class PriceFuturesFragmentPresenterImpl
        extends MvpPresenterImpl<PriceFuturesFragmentView>
        implements PriceFuturesFragmentPresenter {

    /**
     * One call per request kind; each new request replaces the earlier reference.
     */
    private Call<PriceFuturesData> mFuturesCall;
    private Call<FuturesHistoryData> mListCall;

    @Override
    public void provideFullFuturesHistory(String id) {

        final String method = "getFullPrices";
        // For id "WTON" the signed string is "method=getFullPrices&contract=WTON".
        String salt = Utils.salt("method="+method+"&contract="+id);

        mFuturesCall = ServiceGenerator.createService(ForecastService.class)
                .getFullPrices(id, salt);

        mFuturesCall.enqueue(new Callback<PriceFuturesData>() {

            @Override
            public void onResponse(Call<PriceFuturesData> call, Response<PriceFuturesData> response) {
                // A null body (an HTTP error) and null or empty data are dropped without telling
                // the view.
                ArrayList<PriceFutures> futures = response.body() == null ? null : response.body().getData();
                int size = futures == null ? 0 : futures.size();
                if (futures != null && size != 0) {
                    // Skips delivery when the view detached before the response came back.
                    if (getView() != null) {
                        getView().showFuturesFullPrice(futures, response.body().getCurrency());
                    }
                }
            }

            @Override
            public void onFailure(Call<PriceFuturesData> call, Throwable t) {
                // Failures, including a cancelled call, are only logged and the view is not told.
                Timber.v(t.getMessage());
            }
        });
    }

    @Override
    public void provideGraphFuturesHistory(String id) {

        final String method = "getDiagram";
        // Signed the same way as the full-price request, with getDiagram as the method name.
        String salt = Utils.salt("method="+method+"&contract="+id);

        mListCall = ServiceGenerator.createService(ForecastService.class).getDiagram(id, salt);

        mListCall.enqueue(new Callback<FuturesHistoryData>() {

            @Override
            public void onResponse(Call<FuturesHistoryData> call, Response<FuturesHistoryData> response) {
                // Same handling as the full-price response: a null body and empty data are
                // ignored.
                ArrayList<FuturesHistory> futures = response.body() == null ? null : response.body().getData();
                int size = futures == null ? 0 : futures.size();
                if (futures != null && size != 0) {
                    if (getView() != null) {
                        // Delivered to the view's graph-history method rather than the full-price
                        // one.
                        getView().showFuturesGraphHistory(futures, response.body().getCurrency());
                    }
                }
            }

            @Override
            public void onFailure(Call<FuturesHistoryData> call, Throwable t) {
                // Failures are only logged.
                Timber.v(t.getMessage());
            }
        });
    }

    @Override
    public void detachView() {
        // Only mFuturesCall is cancelled here, before the base class detaches the view.
        if (mFuturesCall != null && !mFuturesCall.isCanceled()) {
            mFuturesCall.cancel();
        }
        super.detachView();
    }
}
