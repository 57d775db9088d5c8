/*
 * Fetches contract prices per culture and exchange rates from a web service, caches both in the
 * local database, and passes results to the attached view. Contract data always reaches the view
 * through showContractData, which reads the database. A non-empty response is first stored by
 * saveContractData, while offline, failed or empty responses show what is already cached. Exchange
 * rates replace the stored table, and then the view is told to reload them. Pending requests and
 * the Rx subscription are stopped in detachView.
 */
package ua.com.priredor.fragment.price;

import androidx.annotation.NonNull;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

import ua.com.priredor.PrireDorApp;
import ua.com.priredor.common.mvp.MvpPresenterImpl;
import ua.com.priredor.data.database.PrireDorDatabase;
import ua.com.priredor.data.model.Contract;
import ua.com.priredor.data.model.Contract_Table;
import ua.com.priredor.data.model.ExchangeRate;
import ua.com.priredor.data.model.data.ContractData;
import ua.com.priredor.data.model.data.ContractData_Table;
import ua.com.priredor.data.model.data.ExchangeData;
import ua.com.priredor.data.rest.ForecastService;
import ua.com.priredor.data.rest.ServiceGenerator;
import ua.com.priredor.util.Utils;

public class ContainerPriceFragmentPresenterImpl extends MvpPresenterImpl<ContainerPriceFragmentView> implements ContainerPriceFragmentPresenter {

    /**
     * Pending contract request, kept so that a new request for any culture, or detachView, can
     * cancel it.
     */
    private Call<ArrayList<ContractData>> mDataCall;
    private Call<ExchangeData> mExchangeDataCall;
    /**
     * Exchange-rate subscription, disposed in detachView.
     */
    private Disposable mExchangeDisposable;

    /**
     * Cancels any unfinished contract request before starting a new one, so at most one is in
     * flight.
     */
    @Override
    public void provideContractByCulture(final String culture) {

        if (mDataCall != null && !mDataCall.isCanceled()) {
            mDataCall.cancel();
        }

        // The salt is computed from a string holding the method name and the culture, so its value
        // changes with the culture.
        String salt = Utils.salt("method=getcurrent&culture=" + culture);

        // Without a network the request is skipped and the view gets whatever is cached for this
        // culture.
        if(PrireDorApp.hasNetwork()) {

            mDataCall = ServiceGenerator
                    .createService(ForecastService.class)
                    .getCurrent(culture, salt);
            mDataCall.enqueue(new Callback<ArrayList<ContractData>>() {
                @Override
                public void onResponse(@NonNull Call<ArrayList<ContractData>> call, @NonNull Response<ArrayList<ContractData>> response) {

                    if (response.isSuccessful()) {
                        ArrayList<ContractData> data = response.body();
                        int size = data == null ? 0 : data.size();
                        // A null body and an empty list are treated alike: nothing is saved, and
                        // the existing cache for this culture is shown.
                        if (data == null || size == 0) {
                            if (getView() != null) {
                                showContractData(culture);
                            }
                        } else {
                            // The view is refreshed from the database once saving finishes, not
                            // from this list directly.
                            saveContractData(data, culture);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ArrayList<ContractData>> call, @NonNull Throwable t) {
                    // Failures, including Retrofit's report of a cancelled call, fall back to the
                    // cached rows for this culture.
                    t.printStackTrace();
                    if (getView() != null) {
                        showContractData(culture);
                    }
                }
            });
        } else {
            showContractData(culture);
        }
    }

    /**
     * Deletes the culture's ContractData and Contract rows on the calling thread, then saves the
     * new list in an asynchronous transaction. LIKE without wildcards matches the culture text,
     * ignoring ASCII case in SQLite.
     */
    @Override
    public void saveContractData(ArrayList<ContractData> data, final String culture) {
        SQLite.delete()
                .from(ContractData.class)
                .where(ContractData_Table.сulture.like(culture))
                .execute();

        SQLite.delete()
                .from(Contract.class)
                .where(Contract_Table.сulture.like(culture))
                .execute();

        FlowManager.getDatabase(PrireDorDatabase.class)
                .beginTransactionAsync(new ProcessModelTransaction.Builder<>(
                        new ProcessModelTransaction.ProcessModel<ContractData>() {
                            @Override
                            public void processModel(ContractData model, DatabaseWrapper wrapper) {
                                // Stamping each model with the culture lets the culture-filtered
                                // delete and select find it later.
                                model.setCulture(culture);
                                model.save();
                            }
                        }).addAll(data).build())
                .success(new Transaction.Success() {
                    @Override
                    public void onSuccess(@NonNull Transaction transaction) {
                        // The view reloads only after every row of the transaction is written.
                        showContractData(culture);
                    }
                })
                .build()
                .execute();
    }

    /**
     * Reads the culture's cached contracts asynchronously, in ascending id order.
     */
    @Override
    public void showContractData(final String culture) {

        SQLite.select().from(ContractData.class)
                .where(ContractData_Table.сulture.like(culture))
                .orderBy(ContractData_Table.id, true)
                .async()
                .queryListResultCallback(new QueryTransaction.QueryResultListCallback<ContractData>() {
                    @Override
                    public void onListQueryResult(QueryTransaction transaction, @NonNull List<ContractData> tResult) {

                        if (getView() != null) {
                            // The rows are copied into a new ArrayList because the view method
                            // takes one, and the culture is passed along with them.
                            getView().setupContractData(culture, new ArrayList<>(tResult));
                        }
                    }
                }).execute();
    }

    /**
     * The request runs on an IO thread, and with no observeOn, onSuccess and its delete run there
     * too.
     */
    @Override
    public void provideExchangeRateData() {

        if (mExchangeDataCall != null && !mExchangeDataCall.isCanceled()) {
            mExchangeDataCall.cancel();
        }

        String salt = Utils.salt("method=getkurs");

        // The RxJava subscription is not kept in mExchangeDataCall, so the cancel above never stops
        // this request; it is kept in mExchangeDisposable, which detachView disposes.
        mExchangeDisposable = ServiceGenerator
                .createService(ForecastService.class)
                .getKurs(salt)
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableSingleObserver<ExchangeData>() {
                    @Override
                    public void onSuccess(ExchangeData data) {
                        ArrayList<ExchangeRate> rates = data.getData();
                        int size = rates == null ? 0 : rates.size();
                        // A null or empty rate list leaves the stored rates untouched, and the
                        // view is not notified.
                        if (rates == null || size == 0) {
                            return;
                        }

                        // An empty where() deletes every stored rate, so the new list replaces the
                        // old one rather than merging with it.
                        SQLite.delete()
                                .from(ExchangeRate.class)
                                .where()
                                .execute();

                        FlowManager.getDatabase(PrireDorDatabase.class)
                                .beginTransactionAsync(new ProcessModelTransaction.Builder<>(
                                        (ProcessModelTransaction.ProcessModel<ExchangeRate>) (model, wrapper) -> model.save())
                                        .addAll(rates).build())
                                .success(transaction -> {
                                    if (getView() != null) {
                                        getView().initExchageRate();
                                    }
                                })
                                .build()
                                .execute();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; stored rates stay as they were.
                        Timber.v("ERROR" + e.getMessage());
                    }
                });
    }

    /**
     * Stops network work before super.detachView, and callbacks that arrive later find getView()
     * null.
     */
    @Override
    public void detachView() {
        if (mDataCall != null && !mDataCall.isCanceled()) {
            mDataCall.cancel();
        }
        if (mExchangeDataCall != null && !mExchangeDataCall.isCanceled()) {
            mExchangeDataCall.cancel();
        }
        if (mExchangeDisposable != null) {
            mExchangeDisposable.dispose();
        }
        super.detachView();
    }
}
