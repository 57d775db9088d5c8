/*
 * Shows commodity contract prices for one crop group as a tabbed pager, together with a currency
 * spinner and a panel of exchange rates. On the first open in a process, it downloads prices and
 * rates into the local database before building the screen. After that, the presenter is asked for
 * the contracts of a culture, and setupContractData receives them. That method fills price gaps
 * from later months, then sets up the spinner. Each spinner choice converts a copy of the
 * contracts and rebuilds the pager. Conversion reads NewExchangeRate rows by pair, month and year,
 * and falls back to stored ExchangeRate rows taken by fixed position. All Rx subscriptions share
 * one CompositeDisposable, which is cleared when the view is destroyed.
 */
package ua.com.priredor.fragment.price;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.tabs.TabLayout;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

import ua.com.priredor.PrireDorApp;
import ua.com.priredor.R;
import ua.com.priredor.adapter.pager.PricePagerAdapter;
import ua.com.priredor.adapter.spinner.CurrencySpinnerAdapter;
import ua.com.priredor.common.mvp.MvpFragment;
import ua.com.priredor.data.model.AdamaPrice;
import ua.com.priredor.data.model.AdamaPricesTemplateData;
import ua.com.priredor.data.model.Contract;
import ua.com.priredor.data.model.ExchangeRate;
import ua.com.priredor.data.model.NewExchangeRate;
import ua.com.priredor.data.model.NewExchangeRate_Table;
import ua.com.priredor.data.model.data.AdamaPriceData;
import ua.com.priredor.data.model.data.ContractData;
import ua.com.priredor.data.model.data.ExchangeData;
import ua.com.priredor.data.rest.PrireDorClient;
import ua.com.priredor.fragment.dialog.AgreementDialog;
import ua.com.priredor.fragment.dialog.ConnectionDialog;
import ua.com.priredor.fragment.dialog.ErrorDialog;
import ua.com.priredor.util.DateUtils;
import ua.com.priredor.util.Utils;
import ua.com.priredor.view.BottomBarView;
import ua.com.priredor.view.ExchangeRatesView;
import ua.com.priredor.view.ImageTextView;

/**
 * Acts both as the MVP view for its presenter and as the listener for the bottom bar's culture
 * buttons.
 */
public class ContainerPriceFragment extends MvpFragment<ContainerPriceFragmentView, ContainerPriceFragmentPresenter>
        implements ContainerPriceFragmentView, BottomBarView.OnCultureButtonSelectedListener {

    /**
     * Target currency codes. They appear in the spinner in the order USD, EUR, UAH, and
     * changePrice and getPriceByContract switch on them.
     */
    public static final String EUR = "EUR";
    public static final String UAH = "UAH";
    public static final String USD = "USD";
    /**
     * Values compared with Contract.getCurrency() to tell which currency a contract's price is
     * quoted in.
     */
    public static final String CURRENCY_USD = "3";
    public static final String CURRENCY_EUR = "4";
    public static final String CURRENCY_UAH = "2";

    /**
     * Static, so the download in onViewCreated runs once per process. Later instances and
     * recreated views skip it and build the UI straight from stored data.
     */
    private static boolean wasOpened;
    @BindView(R.id.tabs) TabLayout mTabLayout;
    @BindView(R.id.tabs_viewpager) ViewPager mViewPager;
    @BindView(R.id.toolbar_second) Toolbar mToolbar;
    @BindView(R.id.date_text) ImageTextView mUpdateDateText;
    @BindView(R.id.progress) ProgressWheel mProgress;
    @BindView(R.id.ic_action_reload) ImageView mReloadImage;
    @BindView(R.id.exchange_rates_view) ExchangeRatesView mRatesView;
    @BindView(R.id.bottom_bar) BottomBarView mBottomBarView;
    @BindView(R.id.spinner2) Spinner mSpinner;
    /**
     * dfUa groups thousands and drops decimals, and only UAH prices use it. df keeps two decimals
     * and is used for USD and EUR prices.
     */
    private DecimalFormat dfUa = new DecimalFormat("###,###");
    private DecimalFormat df = new DecimalFormat("#0.00");
    /**
     * Culture code that picks the root symbols in setFuturePricesInEmptyContract. setupOtherUi
     * resets it to "C", and onCultureSelected replaces it.
     */
    private String mCulture;
    private PricePagerAdapter mPagerAdapter;
    private Tracker mTracker;
    /**
     * Page that initViewPager reopens after a currency change. onPageSelected updates it, and a
     * culture change resets it to 0.
     */
    private int mPositionViewPager = 0;
    /**
     * Months of the current culture, where index 0 is the spot page.
     * setFuturePricesInEmptyContract appends contracts to these objects in place.
     */
    private ArrayList<ContractData> mContractDatas;
    /**
     * ExchangeRate rows read by initExchageRate. The panel and the fallback rates read them by
     * fixed positions 0 to 4, so the stored list is expected to hold at least five rows in that
     * order.
     */
    private List<ExchangeRate> mExchangeData;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static ContainerPriceFragment newInstance(){
        ContainerPriceFragment fragment = new ContainerPriceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Enables options-menu callbacks and takes the analytics tracker from the application. The
     * host activity's application must be a PrireDorApp, or the cast fails.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mTracker = ((PrireDorApp)getActivity().getApplication()).getDefaultTracker();
    }

    /**
     * Sends a screen-view hit on every resume. When there is no network, it shows the connection
     * dialog, which showNoConnectionDialog keeps to a single copy.
     */
    @Override public void onResume() {
        super.onResume();
        if(mTracker != null){
            mTracker.setScreenName("Screen ~ Ціни та тенденції");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        if (!PrireDorApp.hasNetwork()){
            showNoConnectionDialog();
        }
    }

    /**
     * The footer text is set on every view creation. After that, the screen is built either after
     * the first-open download or at once. savedInstanceState is passed on so that setupOtherUi can
     * skip the agreement dialog after a restore.
     */
    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setDateText();
        if (!wasOpened) {
            // The flag is set before the download starts, so a view recreated while it runs takes
            // the direct branch instead of starting a second download.
            wasOpened = true;
            mProgress.setVisibility(View.VISIBLE);

            // Each request falls back to an empty result on error, so the zip always succeeds and
            // the UI is built even when every call fails. The results themselves are not used
            // here. This waits for the requests to finish before the UI reads stored data. The
            // subscription is added to compositeDisposable, so a view destroyed first is not
            // touched.
            compositeDisposable.add(Single.zip(
                    PrireDorClient.getAdamaPrice()
                            .onErrorResumeNext(Single.just(new AdamaPriceData())),
                    PrireDorClient.getExchange()
                            .onErrorResumeNext(Single.just(new ExchangeData())),
                    PrireDorClient.getNewKurs()
                            .onErrorResumeNext(Single.just(new ArrayList<>())),
                    PrireDorClient.checkAdamaPricesVersion()
                            .onErrorResumeNext(Single.just(new AdamaPricesTemplateData())),
                    (adamaPriceData, exchangeData, newExchangeRate, pricesTemplateData) -> new Object()
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<Object>() {
                        // Builds the toolbar and the rest of the UI after the downloads have
                        // written their data, then hides the spinner wheel.
                        @Override public void onSuccess(Object o) {
                            setupToolbar();
                            setupOtherUi(savedInstanceState);
                            mProgress.setVisibility(View.GONE);
                        }

                        // Every source already resumes with an empty value, so this branch only
                        // sees errors raised outside them, such as from the zipper. It still
                        // builds the UI so the screen is never left blank.
                        @Override public void onError(Throwable e) {
                            Timber.e(e.getMessage());
                            setupToolbar();
                            setupOtherUi(savedInstanceState);
                            mProgress.setVisibility(View.GONE);
                        }
                    }));
        } else {
            setupToolbar();
            setupOtherUi(savedInstanceState);
        }
    }

    /**
     * Shows the agreement dialog only on a fresh start (null state) while it is not yet accepted.
     * This keeps a recreated view from adding another copy.
     */
    private void setupOtherUi(final Bundle savedInstanceState) {
        if (!Utils.isAgreementAccepted(getContext()) && savedInstanceState == null) {
            AgreementDialog agreementDialog = new AgreementDialog();
            agreementDialog.show(getFragmentManager(), null);
        }

        mBottomBarView.setOnCultureButtonTouchListener(this);
        // The bottom bar is initialised to this same culture, so the selected button and the
        // contracts requested later agree.
        mCulture = "C";
        // Fills the rates panel from stored data. If nothing is stored, this hides the panel and
        // starts refresh.
        initExchageRate();
        mBottomBarView.setInitButtom(mCulture);
        // The reload button checks connectivity first. Offline it only shows the dialog and starts
        // no request.
        mReloadImage.setOnClickListener(v -> {
            if (!PrireDorApp.hasNetwork()) {
                showNoConnectionDialog();
            } else {
                refresh();
            }
        });
    }

    /**
     * Re-downloads prices and exchange rates, then rebuilds the screen for the current culture.
     * The consumer runs on success and on error alike, so the screen is rebuilt even if the zip
     * fails.
     */
    private void refresh() {
        mProgress.setVisibility(View.VISIBLE);
        compositeDisposable.add(
                Single.zip(
                        PrireDorClient.getAdamaPrice()
                                .onErrorResumeNext(Single.just(new AdamaPriceData())),
                        PrireDorClient.getNewKurs()
                                .onErrorResumeNext(Single.just(Collections.emptyList())),
                        (adamaPriceData, newExchangeRate) -> new Object()
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((o, throwable) -> {
                            // Rates are requested before contracts, and the pager is hidden and
                            // emptied so that stale pages are not shown while the new contracts
                            // arrive.
                            presenter.provideExchangeRateData();
                            mViewPager.setVisibility(View.INVISIBLE);
                            mTabLayout.removeAllTabs();
                            mViewPager.removeAllViewsInLayout();
                            presenter.provideContractByCulture(mCulture);
                            mProgress.setVisibility(View.GONE);
                        })
        );
    }

    @Override protected ContainerPriceFragmentPresenter createPresenter() {
        return new ContainerPriceFragmentPresenterImpl();
    }

    /**
     * The toolbar's up arrow arrives as android.R.id.home. It pops the back stack immediately and
     * consumes the event.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            getActivity().getSupportFragmentManager ().popBackStackImmediate();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears the second toolbar's own menu after the default handling, so it shows no action
     * items.
     */
    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        mToolbar.getMenu().clear();
    }

    /**
     * Makes the second toolbar the action bar, with an up arrow and no title. This needs an
     * AppCompatActivity host, and the up arrow is handled in onOptionsItemSelected.
     */
    private void setupToolbar() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void showErrorDialog() {
        ErrorDialog formErrorDialog = new ErrorDialog();
        formErrorDialog.show(getFragmentManager(), null);
    }

    /**
     * Reads every ExchangeRate row. If any exist, the panel gets the interbank title, and only its
     * last two slots are filled; the first three are blank strings. If none exist, the panel is
     * hidden and refresh starts a download.
     */
    @Override
    public void initExchageRate() {
        mExchangeData = SQLite.select()
                .from(ExchangeRate.class)
                .queryList();
        int count = mExchangeData == null ? 0 : mExchangeData.size();
        DecimalFormat rateFormat = new DecimalFormat("#0.000");
        if (mExchangeData != null && count != 0){
            mRatesView.setVisibility(View.VISIBLE);
            // Rows 3 and 4 are shown under the USD and EUR labels. The "#0.000" format always
            // prints three decimals, so 27.4 becomes "27.400".
            String usd = getString(R.string.exchange_rate_usd) + rateFormat.format(Utils.round(mExchangeData.get(3).getBuy()));
            String eur = getString(R.string.exchange_rate_eur) + rateFormat.format(Utils.round(mExchangeData.get(4).getBuy()));
            mRatesView.setExchangeRateTitle(getString(R.string.interbank_exchange_rates));
            mRatesView.setValue("", "", "", usd, eur);
        } else {
            refresh();
            mRatesView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Keeps the contracts and builds one tab title per month. Index 0 is titled "Спот". Any other
     * month is its month text plus its year code, for example "Mar" and "22" give "Mar 22", unless
     * the year code is "0", in which case only the month is used. A null or empty list shows the
     * error dialog instead. The spinner wheel is hidden in both cases.
     */
    @Override
    public void setupContractData(String culture, ArrayList<ContractData> contractDatas) {
        mContractDatas = contractDatas;

        int count = mContractDatas == null ? 0 : mContractDatas.size();
        if (mContractDatas != null && count != 0){

            mViewPager.setVisibility(View.VISIBLE);
            ArrayList<String> month = new ArrayList<>();
            for (int i = 0; i < mContractDatas.size(); i++) {
                ContractData contractData = mContractDatas.get(i);
                if (i > 0) {
                    if (!contractData.getSymbolYear().equals("0")) {
                        month.add(contractData.getMonth() + " " + contractData.getSymbolYear());
                    } else {
                        month.add(contractData.getMonth());
                    }
                } else {
                    month.add("Спот");
                }
            }
            // Gaps are filled before the spinner is set up, so the conversions and pages see the
            // borrowed contracts.
            setFuturePricesInEmptyContract(culture, month);
            initExchangeRatesSpinner(mContractDatas, month, culture);

        } else {
            ErrorDialog formErrorDialog = new ErrorDialog();
            formErrorDialog.show(getFragmentManager(), null);
        }
        mProgress.setVisibility(View.GONE);
    }

    /**
     * For each month and each root symbol of the culture, checks whether the month has a contract
     * with a non-empty price. If not, it scans later months in order and appends a copy of the
     * first priced contract found, tagged with that later month's codes. An unknown culture gives
     * an empty root list and changes nothing. Months are filled in ascending order, so the later
     * months scanned have not been filled yet, and a borrowed contract always comes from data that
     * month originally had.
     */
    private void setFuturePricesInEmptyContract(String culture, ArrayList<String> month) {
        List<String> rootSymbols = new ArrayList<>();
        switch (culture) {
            case "C":
                rootSymbols.add("CTON");
                rootSymbols.add("EMA");
                rootSymbols.add("KH");
                break;
            case "S":
                rootSymbols.add("STON");
                rootSymbols.add("SFOBUA");
                rootSymbols.add("SCPTUA");
                rootSymbols.add("ZM");
                rootSymbols.add("ZL");
                break;
            case "W":
                rootSymbols.add("WTON");
                rootSymbols.add("EBM");
                rootSymbols.add("KF");
                break;
            case "R":
                rootSymbols.add("ECO");
                rootSymbols.add("RSCPTUA");
                rootSymbols.add("RE");
                rootSymbols.add("RO");
                break;
        }

        for (int i = 0; i < mContractDatas.size(); i++) {
            for(String symbolRoot : rootSymbols){
                boolean isContains = false;
                for(Contract contract : mContractDatas.get(i).getData()){
                    // A contract with an empty price counts as missing. It stays in the list, and
                    // a priced copy is added beside it. Root symbols and prices must be non-null
                    // for these equals calls.
                    if (contract.getSymbolRoot().equals(symbolRoot) && !contract.getPrice().equals("")){
                        isContains = true;
                        break;
                    }
                }

                // Borrow the price from the nearest later month that has one
                if (!isContains){
                    boolean isFinded = false;
                    for (int j = i + 1; j < mContractDatas.size(); j++) {
                        for (Contract mContract : mContractDatas.get(j).getData()) {
                            if (mContract.getSymbolRoot().equals(symbolRoot) && !mContract.getPrice().equals("")) {

                                // Example: if month 0 has no priced KH contract, month 1 has none
                                // either and month 2 has one, then both month 0 and month 1 get
                                // month 2's KH contract with month 2's month and year codes.
                                mContractDatas.get(i)
                                        .getData()
                                        .add(new Contract(mContract, 0,
                                                mContractDatas.get(j).getSymbolMonth(),
                                                mContractDatas.get(j).getSymbolYear()));
                                isFinded = true;
                                break;
                            }
                        }
                        if (isFinded)
                            break;
                    }
                }
            }
        }

    }

    private void deleteItemNotContainAllContract(ArrayList<String> month, List<String> commodityCodes) {
        boolean isAllcontract;
        List<Integer> indexesToDelete = new ArrayList<>();
        for (int i = 0; i < mContractDatas.size(); i++) {
            for(String code : commodityCodes){
                isAllcontract = false;
                for(Contract contract : mContractDatas.get(i).getData()){
                    if (contract.getSymbolRoot().equals(code)){
                        isAllcontract = true;
                        break;
                    }
                }
                if (!isAllcontract){
                    indexesToDelete.add(i);
                    break;
                }
            }
        }
        Collections.reverse(indexesToDelete);
        for (Integer ind : indexesToDelete) {
            mContractDatas.remove(mContractDatas.get(ind));
            month.remove((int) ind);
        }
    }

    /**
     * Reads all AdamaPrice rows and builds a fresh adapter on each call, using the child fragment
     * manager. The page listener keeps the rates panel in line with the page being shown.
     */
    private void initViewPager(ArrayList<String> month, final ArrayList<ContractData> contractDatas, String culture,
                                                                                             String currencySymbol) {

        List<AdamaPrice> adamaPrices = SQLite.select()
                .from(AdamaPrice.class)
                .queryList();
        mPagerAdapter = new PricePagerAdapter(getChildFragmentManager(), month, contractDatas,
                new ArrayList<>(adamaPrices), getActivity(), culture, currencySymbol);

        mViewPager.setAdapter(mPagerAdapter);
        // ViewPager calls onPageScrolled repeatedly while pages move, with position being the
        // leftmost visible page. The panel therefore switches as soon as that page changes.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only page 0 shows the national-bank rows. Returning to it re-reads the stored
                // rates through initExchageRate.
                if (position != 0){
                    mRatesView.setNBUInvisible();
                } else {
                    mRatesView.setNBUVisible();
                    initExchageRate();
                }
                NewExchangeRate newExchangeRateUSD;
                NewExchangeRate newExchangeRateEUR;
                NewExchangeRate newExchangeRateEURUSD;
                // Other pages look up rates by their contract's month and year codes, converted by
                // Utils.
                String month  = Utils.getNewMonthNumberFromCode(contractDatas.get(position).getSymbolMonth());
                String year = Utils.getFullYear(contractDatas.get(position).getSymbolYear());
                // The first page uses the fixed month "0" and the current year instead of its
                // contract codes when looking up rates.
                if (position == 0){
                    month = "0";
                    year = Utils.getFullYear("#");
                }
                // Each lookup matches the pair prefix with LIKE and "%", and the month and year
                // columns exactly. querySingle returns the first match or null.
                newExchangeRateUSD =  getNewExchangeRateCourses(month, year, "USDUAH%");
                newExchangeRateEUR = getNewExchangeRateCourses(month, year, "EURUAH%");
                newExchangeRateEURUSD = getNewExchangeRateCourses(month, year, "EURUSD%");
                DecimalFormat rateFormat = new DecimalFormat("#0.000");
                // Positions 3 and 4 fill the same two slots that initExchageRate fills on page 0.
                String usd = getString(R.string.exchange_rate_usd) + rateFormat.format(Utils.round(mExchangeData.get(3).getBuy()));
                String eur = getString(R.string.exchange_rate_eur) + rateFormat.format(Utils.round(mExchangeData.get(4).getBuy()));

                // Each of the three forward rates falls back in turn. It uses the row found for
                // this page; otherwise, on page 0, a stored rate by position; otherwise "-- --".
                // For example, page 2 with no EURUSD row shows the EUR/USD label followed by "--
                // --".
                String eur2;
                if(newExchangeRateEURUSD != null){
                    eur2 = getString(R.string.exchange_rate_eur_usd) + rateFormat.format(Utils.round(newExchangeRateEURUSD.getkClose()));
                } else if(position == 0) {
                    eur2 = getString(R.string.exchange_rate_eur_usd) + rateFormat.format(Utils.round(Utils.round(mExchangeData.get(2).getBuy())));
                } else {
                    eur2 = getString(R.string.exchange_rate_eur_usd) + "-- --";
                }

                String eur1;
                if(newExchangeRateEUR != null){
                    eur1 = getString(R.string.exchange_rate_eur) + rateFormat.format(Utils.round(newExchangeRateEUR.getkClose()));
                } else if(position == 0) {
                    eur1 = getString(R.string.exchange_rate_eur) + rateFormat.format(Utils.round(mExchangeData.get(1).getBuy()));
                } else {
                    eur1 = getString(R.string.exchange_rate_eur) + "-- --";
                }

                String usd1;
                if(newExchangeRateUSD != null){
                    usd1 = getString(R.string.exchange_rate_usd) + rateFormat.format(Utils.round(newExchangeRateUSD.getkClose()));
                } else if(position == 0) {
                    usd1 = getString(R.string.exchange_rate_usd) + rateFormat.format(Utils.round(Utils.round(mExchangeData.get(0).getBuy())));
                } else {
                    usd1 = getString(R.string.exchange_rate_usd) + "-- --";
                }

                // The argument order matches initExchageRate, where the first three slots are
                // blank.
                mRatesView.setValue(eur2, usd1, eur1, usd, eur);

                // Titles the panel: forward rates for later pages, interbank rates for the first
                // page.
                if (position != 0){
                    mRatesView.setExchangeRateTitle(getString(R.string.indicative_forwarding_courses_text));
                } else {
                    mRatesView.setExchangeRateTitle(getString(R.string.interbank_exchange_rates));
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Remembered so that a rebuild after a currency change reopens this page.
                mPositionViewPager = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Builds the tabs from the adapter's page titles. The saved page is restored only after
        // that, because setting the adapter shows page 0.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(mPositionViewPager);
        mPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the footer with the disclaimer text, two clickable ranges in the accent colour that
     * open web pages, and an image in place of the bracketed token.
     */
    private void setDateText() {
        final String dateUpdate = "Copyright © 2021. CBOT US market data at least 10 minute delayed" +
                " (for exchange delays and terms ot use see disclaimer [cme-group]). Euronext " +
                " market data displayed on the end of the day. All data provided by Barchart Solutions.";

        Spannable dateSpannable = Spannable.Factory.getInstance().newSpannable(dateUpdate);
        // The span offsets are fixed character positions in the literal above. Any change to the
        // text moves what they cover, so the offsets must be recalculated with it.
        dateSpannable.setSpan(
                new ClickableSpan() {
                    @Override public void onClick(View widget) {
                        Timber.v("market data");
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.barchartmarketdata.com/"));
                        startActivity(browserIntent);
                    }
                },
                26, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dateSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#C46F40")), 26, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        dateSpannable.setSpan(
                new ClickableSpan() {
                    @Override public void onClick(View widget) {
                        Timber.v("disclaimer");
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.barchartmarketdata.com/terms"));
                        startActivity(browserIntent);
                    }
                },
                107, 117, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dateSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#C46F40")), 107, 117, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mUpdateDateText.setText(dateSpannable);
        // ImageTextView swaps the bracketed token for the logo drawable at the given pixel size.
        mUpdateDateText.addImage("[cme-group]",
                R.drawable.cme_logo,
                getResources().getDimensionPixelOffset(R.dimen.dp_60),
                getResources().getDimensionPixelOffset(R.dimen.dp_10));
        // LinkMovementMethod is what lets the ClickableSpans receive taps.
        mUpdateDateText.setMovementMethod(LinkMovementMethod.getInstance());

	}

    /**
     * Sets up the currency spinner only when exchange rates are stored; otherwise the spinner is
     * hidden. A Spinner reports its initial selection once it is laid out, so the first pager
     * build happens through this listener with USD.
     */
    private void initExchangeRatesSpinner(final ArrayList<ContractData> data, final ArrayList<String> month,
                                                                                     final String culture) {
        final ArrayList<String> adapterData = new ArrayList<>();
        adapterData.add(USD);
        adapterData.add(EUR);
        adapterData.add(UAH);
        int countExchangeData = mExchangeData == null ? 0 : mExchangeData.size();
        if (mExchangeData != null && countExchangeData != 0){
            CurrencySpinnerAdapter adapter = new CurrencySpinnerAdapter(getContext(), adapterData);
            mSpinner.setAdapter(adapter);
            mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // A position outside 0 to 2 leaves the code empty. changePrice then matches no
                    // case and returns unchanged copies.
                    String currencySymbol = "";
                    switch (position){
                        case 0:
                            currencySymbol = USD;
                            break;
                        case 1:
                            currencySymbol = EUR;
                            break;
                        case 2:
                            currencySymbol = UAH;
                            break;
                    }
                    // Conversion always starts from the unconverted data captured here, not from
                    // the previous choice. This keeps switching currencies from compounding rates.
                    ArrayList<ContractData> newData = changePrice(data, currencySymbol);
                    initViewPager(month, newData, culture, currencySymbol);
                }

                @Override public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            mSpinner.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Copies each month with ContractData's copy constructor. It then replaces every contract
     * whose root Utils recognises with one priced in the chosen currency; unrecognised roots are
     * left unchanged. Converted prices are formatted with df (two decimals) for USD and EUR and
     * with dfUa (grouped integers) for UAH. The placeholders "-.--" and "" pass through as they
     * are.
     */
    private ArrayList<ContractData> changePrice(ArrayList<ContractData> data, String currencySymbol) {
        ArrayList<ContractData> newData = new ArrayList<>(data.size());
        for(ContractData item : data){
            newData.add(new ContractData(item));
        }
        String currentYear = String.valueOf(DateUtils.currentYearTwoDigits());
        for(int i = 0; i< newData.size(); i++) {
            for (int j = 0; j< newData.get(i).getData().size(); j++) {
                String rootSymbol = newData.get(i).getData().get(j).getSymbolRoot();
                Contract mContract = newData.get(i).getData().get(j);
                String price;
                switch (currencySymbol) {
                    case USD:
                        if (Utils.getContractNameByCode(rootSymbol) == null) break;
                        // Contracts borrowed from later months carry their own month and year.
                        // Other contracts have null codes and take the codes of the month they sit
                        // in.
                        String month = newData.get(i).getData().get(j).getSymbolMonth();
                        String year = newData.get(i).getData().get(j).getSymbolYear();
                        if (month == null || year == null){
                            month = newData.get(i).getSymbolMonth();
                            year = newData.get(i).getSymbolYear();
                        }
                        // The first page, the spot page, looks rates up with the current year
                        // instead of its own year.
                        String symbolYear = i == 0 ? currentYear : year;
                        price = getPriceByContract(USD, month, symbolYear, mContract);
                        // Only numeric results are parsed and formatted. Example: "4125.0" bound
                        // for UAH becomes "4,125" in an English locale, while "-.--" is stored as
                        // it is.
                        if (price.equals("-.--") || price.equals("")) {
                            newData.get(i).getData()
                                    .set(j, new Contract(mContract, "" + price));
                        } else {
                            newData.get(i).getData()
                                    .set(j, new Contract(mContract,
                                            "" + df.format(Utils.round(Double.parseDouble(price)))));
                        }
                        break;
                    case EUR:
                        if (Utils.getContractNameByCode(rootSymbol) == null) break;
                        String month1 = newData.get(i).getData().get(j).getSymbolMonth();
                        String year1 = newData.get(i).getData().get(j).getSymbolYear();
                        if (month1 == null || year1 == null){
                            month1 = newData.get(i).getSymbolMonth();
                            year1 = newData.get(i).getSymbolYear();
                        }
                        String symbolYear1 = i == 0 ? currentYear : year1;
                        price = getPriceByContract(EUR, month1, symbolYear1 , mContract);
                        if (price.equals("-.--") || price.equals("")) {
                            newData.get(i).getData()
                                    .set(j, new Contract(mContract, "" + price));
                        } else {
                            newData.get(i).getData()
                                    .set(j, new Contract(mContract,
                                            "" + df.format(Utils.round(Double.parseDouble(price)))));
                        }
                        break;
                    case UAH:
                        if (Utils.getContractNameByCode(rootSymbol) == null) break;
                        String month2 = newData.get(i).getData().get(j).getSymbolMonth();
                        String year2 = newData.get(i).getData().get(j).getSymbolYear();
                        if (month2 == null || year2 == null){
                            month2 = newData.get(i).getSymbolMonth();
                            year2 = newData.get(i).getSymbolYear();
                        }
                        String symbolYear2 = i == 0 ? currentYear : year2;
                        price = getPriceByContract(UAH, month2, symbolYear2 , mContract);
                        if (price.equals("-.--") || price.equals("")) {
                            newData.get(i).getData()
                                    .set(j, new Contract(mContract, "" + price));
                        } else {
                            newData.get(i).getData()
                                    .set(j, new Contract(mContract,
                                            "" + dfUa.format(Utils.round(Double.parseDouble(price)))));
                        }
                        break;
                }
            }
        }
        return newData;
    }

    /**
     * Converts one contract price along the contract currency × target currency matrix. When both
     * currencies match, no rate is set. Each cross case first tries the forward NewExchangeRate
     * for the pair, month and year, then falls back to a stored ExchangeRate row by position.
     * USD→EUR and UAH→USD/EUR divide; EUR→USD, USD→UAH and EUR→UAH multiply. Example: a EUR price
     * "200" shown in USD with a rounded rate of 1.1 gives "220.00000000000003", which changePrice
     * formats as "220.00".
     */
    private String getPriceByContract(String currencySymbol, String month, String year, Contract contract) {
        String price = "";
        double rate = 0;
        switch (contract.getCurrency()){
            case CURRENCY_USD:
                switch (currencySymbol){
                    case USD:
                        break;
                    case EUR:
                        NewExchangeRate eurUsd = getNewExchangeRate(month, year, "EURUSD");
                        if (eurUsd != null){
                            rate = eurUsd.getkClose();
                        } else {
                            rate = mExchangeData.get(2).getBuy();
                        }
                        price = getPriceCurrencyDiv(contract, rate);
                        break;
                    case UAH:
                        NewExchangeRate usdUah = getNewExchangeRate(month, year, "USDUAH");
                        if (usdUah != null){
                            rate = usdUah.getkClose();
                        } else {
                            rate = mExchangeData.get(0).getBuy();
                        }
                        price = getPriceCurrencyMul(contract, rate);
                        break;
                }
                break;
            case CURRENCY_EUR:
                switch (currencySymbol){
                    case USD:
                        NewExchangeRate eurUsd = getNewExchangeRate(month, year, "EURUSD");
                        if (eurUsd != null){
                            rate = eurUsd.getkClose();
                        } else {
                            rate = mExchangeData.get(2).getBuy();
                        }
                        price = getPriceCurrencyMul(contract, rate);
                        break;
                    case EUR:
                        break;
                    case UAH:
                        NewExchangeRate eurUah = getNewExchangeRate(month, year, "EURUAH");
                        if (eurUah != null){
                            rate = eurUah.getkClose();
                        } else {
                            rate = mExchangeData.get(1).getBuy();
                        }
                        price = getPriceCurrencyMul(contract, rate);
                        break;
                }
                break;
            case CURRENCY_UAH:
                switch (currencySymbol){
                    case USD:
                        NewExchangeRate usdUah = getNewExchangeRate(month, year, "USDUAH");
                        if (usdUah != null){
                            rate = usdUah.getkClose();
                        } else {
                            rate = mExchangeData.get(0).getBuy();
                        }
                        price = getPriceCurrencyDiv(contract, rate);
                        break;
                    case EUR:
                        NewExchangeRate eurUah = getNewExchangeRate(month, year, "EURUAH");
                        if (eurUah != null){
                            rate = eurUah.getkClose();
                        } else {
                            rate = mExchangeData.get(1).getBuy();
                        }
                        price = getPriceCurrencyDiv(contract, rate);
                        break;
                    case UAH:
                        break;
                }
                break;
        }
        // An empty or "0" price always becomes "-.--". When no rate was set (same currency, an
        // unknown currency code, or a stored rate of 0), the raw price is returned unconverted.
        if (!contract.getPrice().equals("") && !contract.getPrice().equals("0")) {
            if (rate == 0){
                price = "" + contract.getPrice();
            }
        } else {
            price = "-.--";
        }
        return price;
    }

    /**
     * Multiplies the price by the rate after Utils.round and returns Java's double text, such as
     * "4125.0". The price must parse as a number. An empty or "0" price gives "-.--", and a zero
     * rate returns the price as it is.
     */
    private String getPriceCurrencyMul(Contract mContract, double rate) {
        String price;
        if (!mContract.getPrice().equals("") && !mContract.getPrice().equals("0")) {
            if (rate != 0) {
                price = "" +
                        Double.valueOf(mContract.getPrice()) * Utils.round(rate);
            } else {
                price = "" + mContract.getPrice();
            }
        } else {
            price = "-.--";
        }
        return price;
    }

    /**
     * Same rules as getPriceCurrencyMul, but divides the price by the rounded rate, as used when
     * the contract's currency is the one in the pair's numerator.
     */
    private String getPriceCurrencyDiv(Contract mContract, double rate) {
        String price;
        if (!mContract.getPrice().equals("") && !mContract.getPrice().equals("0")) {
            if (rate != 0) {
                price = "" +
                        Double.valueOf(mContract.getPrice()) / Utils.round(rate);
            } else {
                price = "" + mContract.getPrice();
            }
        } else {
            price = "-.--";
        }
        return price;
    }

    /**
     * The pattern is the pair followed by month and year, with no wildcard. It therefore matches
     * like an equality test, apart from SQLite's case-insensitive ASCII matching and "_" matching
     * any one character. Returns null when no row matches.
     */
    private NewExchangeRate getNewExchangeRate(String month, String year, String currencyPair) {
        return SQLite.select().from(NewExchangeRate.class)
                .where(NewExchangeRate_Table.symbol.like( currencyPair + month + year))
                .querySingle();
    }

    /**
     * pairYear already ends in "%", so any symbol starting with the pair matches. Month and year
     * are compared exactly against their own columns.
     */
    private NewExchangeRate getNewExchangeRateCourses(String month, String year, String pairYear) {
        return SQLite.select().from(NewExchangeRate.class)
                .where(NewExchangeRate_Table.symbol.like( pairYear))
                .and(NewExchangeRate_Table.symbolYear.is(year))
                .and(NewExchangeRate_Table.symbolMonth.is(month))
                .querySingle();
    }

    /**
     * Switches the culture: stores it, resets to the first page, empties the pager and asks the
     * presenter for that culture's contracts. The connection dialog is shown when offline, but the
     * contracts are requested either way, from stored data.
     */
    @Override public void onCultureSelected(final String cultureSymbol) {
        mCulture = cultureSymbol;

        if (!PrireDorApp.hasNetwork()) {
            showNoConnectionDialog();
        } else {
            PrireDorClient.getAdamaPrice();
            PrireDorClient.getExchange();
            PrireDorClient.getNewKurs();
        }

        mViewPager.setVisibility(View.INVISIBLE);
        mTabLayout.removeAllTabs();
        mViewPager.removeAllViewsInLayout();
        mPositionViewPager = 0;
        presenter.provideContractByCulture(mCulture);
    }

    private void showNoConnectionDialog() {
        // Looks the dialog up by its tag, so repeated offline checks from onResume, reload and
        // culture changes never stack copies.
        if (getFragmentManager().findFragmentByTag(ConnectionDialog.class.getCanonicalName()) == null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ConnectionDialog dialog = new ConnectionDialog();
            dialog.show(ft, ConnectionDialog.class.getCanonicalName());
        }
    }

    @Override
    public void onDestroyView() {
        // clear() disposes the pending first download and refreshes, so their callbacks do not
        // touch the views after destruction; a new view builds the screen again.
        compositeDisposable.clear();
        super.onDestroyView();
    }

    /**
     * Empty override, so this fragment adds no behaviour of its own on back.
     */
    @Override
    public void onBackPressed() {
        return;
    }

    /**
     * Layout resource that holds the views bound by the BindView fields, including the tabs,
     * pager, toolbar, rates panel, bottom bar and spinner.
     */
    @Override
    public int getLayout() {
        return R.layout.fragment_container_price;
    }
}
