/*
 * Shows one culture's contracts for a chosen month and year as a list, plus extra price rows read
 * from the local database. newInstance packs the contracts, symbols, currency type and AdamaPrice
 * list into arguments; onCreate unpacks them and loads exchange rates. onCreateView builds the
 * list and starts setAdamaPrices, which queries rows off the main thread and adds a CompanyView
 * for each row whose contract list holds the current code. Each row's text comes from
 * findAdamaPriceByCode, which converts a matched price into mCurrencyType using rates picked by
 * position from mExchangeData. Taps open price dialogs, or a calendar or offers screen chosen by
 * whether the device is a tablet.
 */
package ua.com.priredor.fragment.price;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ua.com.priredor.R;
import ua.com.priredor.activity.CalendarPriceActivity;
import ua.com.priredor.activity.MainActivity;
import ua.com.priredor.activity.OffersActivity;
import ua.com.priredor.adapter.ContractPriceAdapter;
import ua.com.priredor.data.model.AdamaPrice;
import ua.com.priredor.data.model.AdamaPriceContractsData;
import ua.com.priredor.data.model.AdamaPriceContractsData_Table;
import ua.com.priredor.data.model.Contract;
import ua.com.priredor.data.model.ExchangeRate;
import ua.com.priredor.data.model.SinapiForecast;
import ua.com.priredor.data.model.SinapiForecast_Table;
import ua.com.priredor.fragment.calculation.CalculationFragment;
import ua.com.priredor.fragment.calendar.CalendarPriceFragment;
import ua.com.priredor.fragment.dialog.CbotPriceContainerDialog;
import ua.com.priredor.fragment.dialog.GraphPriceDialog;
import ua.com.priredor.fragment.offers.OffersDetailsFragment;
import ua.com.priredor.util.Utils;
import ua.com.priredor.view.CompanyView;

public class PriceFragment extends Fragment {

    /**
     * Read from a boolean resource in onCreate; decides between showing a fragment inside
     * MainActivity and starting a separate activity.
     */
    private boolean isTablet;
    /**
     * Always two decimals, e.g. 5 becomes "5.00"; the decimal separator follows the default
     * locale.
     */
    private DecimalFormat df = new DecimalFormat("#0.00");
    /**
     * Groups thousands and drops decimals with DecimalFormat's default half-even rounding, e.g.
     * 1234.6 becomes "1,235" in an English locale.
     */
    private DecimalFormat dfUa = new DecimalFormat("###,###");
    /**
     * Replaced in onCreateView by a deduplicated, sorted list, and the click listener's positions
     * index into that replacement.
     */
    private ArrayList<Contract> mContracts;
    private LinearLayout mAdamaLayout;
    private ContractPriceAdapter mPriceAdapter;
    private RecyclerView mRecyclerView;
    private String mSymbolYear, mSymbolMonth, mCultureSymbol, mCurrencyType;
    private List<AdamaPrice> mAdamaPrices;
    private Button mCalculationButton;
    private TextView mPriceCultureTitle;
    /**
     * Read by position 0 to 2 in findAdamaPriceByCode, so the conversion branches need at least
     * three rows.
     */
    private List<ExchangeRate> mExchangeData;

    /**
     * The keys written here must match those read in onCreate character for character, including
     * "price_symbol_moth".
     */
    public static PriceFragment newInstance(ArrayList<Contract> contracts,
                                            String monthSymbol,
                                            ArrayList<AdamaPrice> adamaPrices,
                                            String yearSymbol,
                                            int pagePosition,
                                            String culture,
                                            String currencyType) {

        PriceFragment fragment = new PriceFragment();
        Bundle args = new Bundle();
        args.putString("price_symbol_year", yearSymbol);
        args.putString("price_symbol_moth", monthSymbol);
        args.putString("culture_symbol", culture);
        args.putString("key_price_currency_type", currencyType);
        args.putParcelableArrayList("adama_prices", adamaPrices);
        args.putInt("price_prag_position", pagePosition);
        args.putParcelableArrayList("price_contract", contracts);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isTablet = getResources().getBoolean(R.bool.isTablet);

        // Without arguments every field stays null, and onCreateView then fails on mCultureSymbol.
        if (getArguments() != null) {
            mContracts = getArguments().getParcelableArrayList("price_contract");
            mSymbolYear = getArguments().getString("price_symbol_year");
            mSymbolMonth = getArguments().getString("price_symbol_moth");
            mCultureSymbol = getArguments().getString("culture_symbol");
            mCurrencyType = getArguments().getString("key_price_currency_type");
            mAdamaPrices = getArguments().getParcelableArrayList("adama_prices");
        }

        // Runs synchronously on the calling thread; the order the rows come back in decides which
        // rate each index in findAdamaPriceByCode gets.
        mExchangeData = SQLite.select().from(ExchangeRate.class).queryList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_price, container, false);

        mCalculationButton = view.findViewById(R.id.calculation_button);
        mPriceCultureTitle = view.findViewById(R.id.price_title_text);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mAdamaLayout = view.findViewById(R.id.ll_adama);

        // mCultureSymbol must be non-null here; the calculation button is hidden only for the "R"
        // and "F" codes.
        if(mCultureSymbol.equals("R") || mCultureSymbol.equals("F"))
                mCalculationButton.setVisibility(View.GONE);

        // Starts before the contract list is reworked; it only reads the culture, month and year
        // symbols, so the order does not matter to it.
        setAdamaPrices();
        mContracts = Utils.removeContractDuplicates(mContracts);
        mPriceCultureTitle.setText(Utils.getCultureByCode(mCultureSymbol));

        // Sorts ascending by the id Utils.getContractIdByCode gives each symbol root.
        Collections.sort(mContracts, (o1, o2) ->
                Utils.getContractIdByCode(o1.getSymbolRoot()) - Utils.getContractIdByCode(o2.getSymbolRoot()));

        mPriceAdapter = new ContractPriceAdapter(mContracts);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mPriceAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        // position indexes mContracts, the same list the adapter holds. COMPANY_CBOT opens a
        // container dialog through the child fragment manager; any other company opens
        // GraphPriceDialog through the activity's fragment manager.
        mPriceAdapter.SetOnClickListener((position, company) -> {

            String symbolRoot = mContracts.get(position).getSymbolRoot();
            String currency = mContracts.get(position).getCurrency();
            if (company.equals(ContractPriceAdapter.COMPANY_CBOT)) {
                CbotPriceContainerDialog.newInstance(
                        mCultureSymbol,
                        symbolRoot,
                        mContracts,
                        mContracts.get(position),
                        mSymbolMonth,
                        mSymbolYear,
                        currency)
                        .show(getChildFragmentManager(), DialogFragment.class.getSimpleName());
            } else {
                GraphPriceDialog.newInstance(
                        mSymbolMonth,
                        mSymbolYear,
                        mContracts,
                        mContracts.get(position),
                        mCultureSymbol,
                        currency)
                        .show(getActivity().getFragmentManager(), DialogFragment.class.getSimpleName());
            }
        });

        mCalculationButton.setOnClickListener(v -> {

        // Runs synchronously on the main thread at each click, keeping only forecasts of type 0
        // for the current culture.
        List<SinapiForecast> forecastList = SQLite.select()
                .from(SinapiForecast.class)
                .where(SinapiForecast_Table.type.is(0))
                .and(SinapiForecast_Table.culture.is(mCultureSymbol))
                .queryList();

            // With no matching forecast the click does nothing.
            if(forecastList.size() != 0) {

                Bundle bundle = new Bundle();
                bundle.putString("culture_type", mCultureSymbol);
                // The host must be MainActivity for this cast; the fragment is added under
                // CalculationFragment's simple name as its tag.
                if (isTablet) {
                    CalendarPriceFragment calendarPriceFragment = new CalendarPriceFragment();
                    calendarPriceFragment.setArguments(bundle);
                    ((MainActivity) getActivity())
                            .showFragment(
                                    calendarPriceFragment,
                                    false,
                                    true,
                                    CalculationFragment.class.getSimpleName());
                } else {
                    // On phones the same bundle travels as intent extras, and the slide animation
                    // replaces the default transition.
                    Intent intent = new Intent(getActivity(), CalendarPriceActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }
            }
        });

        return view;
    }

    private void setAdamaPrices() {
        String type;
        // Maps the culture code to the type value stored on AdamaPriceContractsData rows; any
        // other code falls to the default.
        switch (mCultureSymbol) {
            case "C":
                type = "corn";
                break;
            case "W":
                type = "weat";
                break;
            case "S":
                type = "soybean";
                break;
            case "R":
                type = "rapeseed";
                break;
            case "F":
                type = "sunflower";
                break;
            default:
                type = "";
                break;
        }

        // fromCallable delays the query until subscription; it then runs on the io scheduler, and
        // results come back on the main thread so addView runs on the UI thread.
        Single<List<AdamaPriceContractsData>> adamaPricesObservable = Single.fromCallable(() -> SQLite.select()
                .from(AdamaPriceContractsData.class)
                .where(AdamaPriceContractsData_Table.type.is(type))
                .queryList());
        adamaPricesObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<AdamaPriceContractsData>>() {
                    // The Disposable is not kept, so the query is not cancelled when the view goes
                    // away; onSuccess checks the context for that case.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<AdamaPriceContractsData> adamaPriceContracts) {
                        Context context = getContext();

                        if (context != null) {
                            if (adamaPriceContracts.size() == 0) return;
                            for (AdamaPriceContractsData priceContracts : adamaPriceContracts) {
                                // With month "#" the code is "#" alone; otherwise month plus year,
                                // e.g. "H" and "20" give "H20".
                                String contractCode = mSymbolMonth.equals("#") ? mSymbolMonth : mSymbolMonth + mSymbolYear;
                                // The row's contract field splits on commas and must hold the code
                                // as an exact token: "H20,K20" matches "K20", but "H20, K20" does
                                // not, because of the space.
                                if (Arrays.asList(priceContracts.getContract().split(",")).contains(contractCode)) {
                                    mAdamaLayout.addView(getAdamaCompanyView(priceContracts, context));
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the layout then stays without these rows.
                        e.printStackTrace();
                    }
                });

    }

    private CompanyView getAdamaCompanyView(AdamaPriceContractsData adamaPriceContractsData,
                                            Context context) {

        // The row text is the row's add symbol followed by the price string from
        // findAdamaPriceByCode.
        CompanyView companyView = new CompanyView(context);
        String adamaPrice;

        if (mSymbolMonth.equals("#")) {
            adamaPrice = adamaPriceContractsData.getAddSymbol() +
                    findAdamaPriceByCode(adamaPriceContractsData.getKey());
        } else {
            adamaPrice = adamaPriceContractsData.getAddSymbol() +
                    findAdamaPriceByCode(adamaPriceContractsData.getKey());
        }

        // The font is loaded from the assets for each row built.
        companyView.setCustomFont(Typeface.createFromAsset(
                getContext().getAssets(),
                "fonts/Manrope-Bold.ttf"));
        companyView.setGraphImage(R.drawable.icn_calculator_price_table);
        companyView.setTitle(adamaPriceContractsData.getName());
        companyView.setPrice(adamaPrice);

        // findAdamaPriceByCode returns "-.--" when no price has the row's key, and the row is then
        // hidden whatever symbol is added before it.
        if (adamaPrice.equals(adamaPriceContractsData.getAddSymbol() + "-.--")) companyView.setVisibility(View.GONE);

        // Programs 2, 3 and 4 attach a listener carrying their label; the graph image is hidden in
        // every branch, and the default branch attaches no listener.
        switch (adamaPriceContractsData.getAdamaProgram()) {
            case 2:
                companyView.setGraphImageVisible(false);
                companyView.setCompanyListener(getGraphListener("ADAMA ЖНИВА"));
                break;
            case 3:
                companyView.setGraphImageVisible(false);
                companyView.setCompanyListener(getGraphListener("ADAMA ЕЛЕВАТОР"));
                break;
            case 4:
                companyView.setGraphImageVisible(false);
                companyView.setCompanyListener(getGraphListener("ADAMA ПОСІВНА"));
                break;
            default:
                companyView.setGraphImageVisible(false);
                break;
        }

        return companyView;
    }

    /**
     * On tablets the label goes to OffersDetailsFragment.newInstance; on phones it goes to
     * OffersActivity as the "offer_harvester_type" extra.
     */
    private CompanyView.OnCompanyGraphListener getGraphListener(String harvesterType) {
        return () -> {
            if (isTablet) {
                ((MainActivity) getActivity()).showFragment(
                        OffersDetailsFragment.newInstance(harvesterType),
                        false,
                        true,
                        OffersDetailsFragment.class.getSimpleName());
            } else {
                Intent intent = new Intent(getActivity(), OffersActivity.class);
                intent.putExtra("offer_harvester_type", harvesterType);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        };
    }

    // Converts the matching price into the selected currency; a zero multiplier means no conversion.
    private String findAdamaPriceByCode(String code) {

        String price = "";
        // Stays 0 when no inner case matches; -1 marks a price that was formatted without a rate.
        double currencyMultiplier = 0;

        // The first entry with an equal code wins; entries with a null code are skipped, and if
        // none match, the method returns "-.--".
        for (AdamaPrice adamaPrice : mAdamaPrices) {
            if (adamaPrice.getCode() != null && adamaPrice.getCode().equals(code)) {

                // Switching on a null String throws, so mCurrencyType and each matched price's
                // currency must be non-null.
                switch (mCurrencyType) {
                    case "EUR":
                        switch (adamaPrice.getCurrency()) {
                            case "3":
                                currencyMultiplier = mExchangeData.get(2).getBuy();
                                // Divides by the rounded rate: price 1000 at rate 40.1234 uses
                                // 40.123 and gives "24.92".
                                price = getPriceDiv(currencyMultiplier,
                                        adamaPrice.getPrice(), df);
                                break;
                            case "2":
                                currencyMultiplier = mExchangeData.get(1).getBuy();
                                price = getPriceDiv(currencyMultiplier,
                                        adamaPrice.getPrice(), df);
                                break;
                        }
                        break;
                    case "USD":
                        switch (adamaPrice.getCurrency()) {
                            case "4":
                                currencyMultiplier = mExchangeData.get(2).getBuy();
                                price = getPriceMul(currencyMultiplier,
                                        adamaPrice.getPrice(), df);
                                break;
                            case "2":
                                currencyMultiplier = mExchangeData.get(0).getBuy();
                                price = getPriceDiv(currencyMultiplier,
                                        adamaPrice.getPrice(), df);
                                break;
                        }
                        break;
                    case "UAH":
                        switch (adamaPrice.getCurrency()) {
                            case "4":
                                currencyMultiplier = mExchangeData.get(1).getBuy();
                                // Results in the "UAH" branch use dfUa, so they have no decimals.
                                price = getPriceMul(currencyMultiplier,
                                        adamaPrice.getPrice(), dfUa);
                                break;
                            case "2":
                                // No rate is applied here: 8000 becomes "8,000" in an English
                                // locale.
                                price = dfUa.format(adamaPrice.getPrice());
                                currencyMultiplier = -1;
                                break;
                            case "3":
                                currencyMultiplier = mExchangeData.get(0).getBuy();
                                price = getPriceMul(currencyMultiplier,
                                        adamaPrice.getPrice(), dfUa);
                                break;
                        }
                        break;
                }

                // An unmatched pair, e.g. target "EUR" with currency "4", leaves the multiplier at
                // 0, so the raw price is shown with two decimals: 12.5 becomes "12.50".
                return currencyMultiplier == 0
                        ? df.format(adamaPrice.getPrice())
                        : price;
            }
        }
        return "-.--";
    }

    // The exchange rate is rounded to three decimals before use.
    private String getPriceMul(Double currencyMultiplier, Double price, DecimalFormat format) {
        // Price 100 at rate 27.12345 uses 27.123 and gives "2712.30" with df.
        return format.format(price * ((double) Math.round(currencyMultiplier * 1000) / 1000));
    }

    private String getPriceDiv(Double currencyMultiplier, Double price, DecimalFormat format) {
        // A rate below 0.0005 rounds to 0, so the quotient is infinite before formatting.
        return format.format(price / ((double) Math.round(currencyMultiplier * 1000) / 1000));
    }

    /**
     * Opens the same dialog as the click listener's non-CBOT branch, but with contracts and a
     * selection passed in by the caller.
     */
    private void showGraphPriceDialog(ArrayList<Contract> contracts, Contract selectedContract, String currency) {

        GraphPriceDialog.newInstance(
                mSymbolMonth,
                mSymbolYear,
                contracts,
                selectedContract,
                mCultureSymbol,
                currency)
                .show(getActivity().getFragmentManager(), DialogFragment.class.getSimpleName());
    }
}
