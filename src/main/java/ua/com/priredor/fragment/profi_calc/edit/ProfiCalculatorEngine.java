/*
 * Holds the calculator's state as LiveData and runs its requests through BaseLoader.call. The
 * culture list is requested once on construction. The chosen culture and the current time together
 * drive a start-price request, and calculate sends the filled form and reports back through a
 * CalculationListener. The begin-price mediator listens to both the culture source and the time
 * source and asks for a price only once both are set, so they can arrive in either order. The
 * loading flag is raised for the culture list and for calculate and lowered when each finishes
 * either way; price requests never touch it.
 */
package ua.com.priredor.fragment.profi_calc.edit;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

import ua.com.priredor.data.base.BaseLoader;
import ua.com.priredor.data.model.Currency;
import ua.com.priredor.data.model.profi_calc.CalculateProfiRequestModel;
import ua.com.priredor.data.model.profi_calc.CalculationResultModel;
import ua.com.priredor.data.model.profi_calc.CultureModel;
import ua.com.priredor.data.rest.PrireDorClient;

public class ProfiCalculatorEngine extends BaseLoader {

    private final MutableLiveData<List<CultureModel>> mCultureModelsLiveData = new MutableLiveData<>();
    private final MutableLiveData<CultureModel> mSelectedCultureLiveData = new MutableLiveData<>();
    private final MutableLiveData<Currency> mSelectedCurrencyLiveData = new MutableLiveData<>();
    private final MutableLiveData<Long> mCurrentTimeLiveData = new MutableLiveData<>();
    private final MediatorLiveData<Double> mBeginPriceLiveData = new MediatorLiveData<>();
    private final MutableLiveData<Boolean> mLoadingLiveData = new MutableLiveData<>();


    /**
     * Disposable of the latest start-price request, kept so the next culture or time change can
     * dispose it before starting another, leaving one price request tracked at a time.
     */
    private Disposable priceDisposable = null;

    /**
     * Read-only views of the mutable fields, visible to the package for the fragment; the current
     * time has no exposed view.
     */
    final LiveData<List<CultureModel>> cultureModelsLiveData = mCultureModelsLiveData;
    final LiveData<CultureModel> selectedCultureLiveData = mSelectedCultureLiveData;
    final LiveData<Currency> selectedCurrencyLiveData = mSelectedCurrencyLiveData;
    final LiveData<Double> beginPriceLiveData = mBeginPriceLiveData;
    final LiveData<Boolean> isLoadingLiveData = mLoadingLiveData;

    /**
     * The constructor already calls LiveData.setValue through loadCultures, and setValue must run
     * on the main thread, so the engine has to be built there.
     */
    public ProfiCalculatorEngine() {
        initialize();
    }

    /**
     * When changeCurrency is true the culture must be non-null, since its currency is read to
     * update the selected currency.
     */
    public void selectCulture(final CultureModel cultureModel, final boolean changeCurrency) {
        mSelectedCultureLiveData.setValue(cultureModel);
        if(changeCurrency) {
            setCurrency(cultureModel.getCurrency());
        }
    }

    public void setCurrency(final Currency newCurrency) {
        mSelectedCurrencyLiveData.setValue(newCurrency);
    }

    /**
     * An id that Currency.getCurrencyOrNull cannot resolve leaves the current currency unchanged
     * instead of clearing it.
     */
    public void setCurrency(final int currencyId) {
        final Currency currency = Currency.getCurrencyOrNull(currencyId);
        if (currency == null) {
            return;
        }
        mSelectedCurrencyLiveData.setValue(currency);
    }

    public void setCurrentTime(long nowInLocalTimeZone) {
        mCurrentTimeLiveData.setValue(nowInLocalTimeZone);
    }

    /**
     * Both times are expected in seconds; the result and any failure go only to the given
     * listener, not to any LiveData.
     */
    public void calculate(final int cultureId, final int sellProductValue, final int agreementValue,
                          final double startPrice, final double endPrice,
                          final long currentDateInSeconds,
                          final long endDateInSeconds,
                          CalculationListener calculatorListener) {
        mLoadingLiveData.setValue(true);
        // The request model takes the values in its own order: sell value, agreement value,
        // culture id, start and end price, then the current and end time.
        CalculateProfiRequestModel calculateProfiRequestModel = new CalculateProfiRequestModel(sellProductValue, agreementValue, cultureId, startPrice, endPrice, currentDateInSeconds, endDateInSeconds);
        call(PrireDorClient.calculate(calculateProfiRequestModel), new CalculateSubscriber(calculatorListener));
    }

    private void initialize() {
        // MediatorLiveData watches its sources only while it has an active observer, so these
        // price loads run only while something observes beginPriceLiveData.
        mBeginPriceLiveData.addSource(mSelectedCultureLiveData, this::loadBeginPriceOnCultureChanged);
        mBeginPriceLiveData.addSource(mCurrentTimeLiveData, this::loadBeginPriceOnTimeChanged);
        loadCultures();
    }

    private void loadCultures() {
        mLoadingLiveData.setValue(true);
        call(PrireDorClient.getProfiCultures(), new CultureSubscriber());
    }

    /**
     * Reacts to a new time; without a selected culture there is nothing to price, and the later
     * culture change will use this stored time.
     */
    private void loadBeginPriceOnTimeChanged(long nowInLocalTimeZone) {
        CultureModel cultureModel = selectedCultureLiveData.getValue();
        if(cultureModel == null) {
            return;
        }
        if(priceDisposable != null && !priceDisposable.isDisposed()) {
            priceDisposable.dispose();
        }
        priceDisposable = call(PrireDorClient.getBeginPrice(cultureModel.getId(), nowInLocalTimeZone), new BeginPriceSubscriber());
    }

    /**
     * Reacts to a new culture; without a stored time it waits, and the later time change will pick
     * up this culture.
     */
    private void loadBeginPriceOnCultureChanged(CultureModel cultureModel) {
        Long currentTime = mCurrentTimeLiveData.getValue();
        if(currentTime == null) {
            return;
        }
        if(priceDisposable != null && !priceDisposable.isDisposed()) {
            priceDisposable.dispose();
        }
        priceDisposable = call(PrireDorClient.getBeginPrice(cultureModel.getId(), currentTime), new BeginPriceSubscriber());
    }

    /**
     * Lowers the loading flag on success and on failure alike; on failure the culture list stays
     * unset and the error is only printed.
     */
    private class CultureSubscriber extends DisposableSingleObserver<List<CultureModel>> {

        @Override
        public void onSuccess(List<CultureModel> cultureModels) {
            mCultureModelsLiveData.setValue(cultureModels);
            mLoadingLiveData.setValue(false);
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            mLoadingLiveData.setValue(false);
        }
    }

    /**
     * A failed price request leaves the previously shown start price in place.
     */
    private class BeginPriceSubscriber extends DisposableSingleObserver<Double> {

        @Override
        public void onSuccess(Double price) {
            mBeginPriceLiveData.setValue(price);
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The loading flag is lowered before the listener runs, so the progress overlay is hidden even
     * when the listener navigates away.
     */
    private class CalculateSubscriber extends DisposableSingleObserver<CalculationResultModel> {

        private final CalculationListener listener;

        public CalculateSubscriber(CalculationListener calculationListener) {
            listener = calculationListener;
        }

        @Override
        public void onSuccess(CalculationResultModel calculationResultModel) {
            mLoadingLiveData.setValue(false);
            listener.onSuccess(calculationResultModel);
        }

        @Override
        public void onError(Throwable throwable) {
            mLoadingLiveData.setValue(false);
            listener.onError(throwable);
        }
    }

    /**
     * Callback for calculate; exactly one of the two methods is called per request.
     */
    interface CalculationListener {
        void onSuccess(final CalculationResultModel calculationResultModel);
        void onError(Throwable error);
    }
}
