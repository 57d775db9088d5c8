/*
 * Lists futures prices for one company in a RecyclerView, using one of two requests chosen by the
 * company code. onViewCreated asks the presenter either for full prices or for diagram history and
 * hides the layout of the other kind. When a result arrives, the matching show method stores the
 * list and the response currency, posts a CurrencyEvent on the bus and sets up a fresh adapter
 * whose clicks come back here. A tapped row opens GraphPriceCustomDialog with that row's symbol
 * month and year, plus the contracts, the opposite contract, the culture name and the currency.
 */
package ua.com.priredor.fragment.futures;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.squareup.otto.Produce;

import java.util.ArrayList;

import ua.com.priredor.R;
import ua.com.priredor.adapter.PriceFuturesAdapter;
import ua.com.priredor.adapter.PriceGraphFuturesAdapter;
import ua.com.priredor.common.mvp.MvpFragment;
import ua.com.priredor.data.model.Contract;
import ua.com.priredor.data.model.FuturesHistory;
import ua.com.priredor.data.model.PriceFutures;
import ua.com.priredor.eventbus.BusProvider;
import ua.com.priredor.eventbus.event.CurrencyEvent;
import ua.com.priredor.fragment.dialog.GraphPriceCustomDialog;

public class PriceFuturesFragment
        extends MvpFragment<PriceFuturesFragmentView, PriceFuturesFragmentPresenter>
        implements PriceFuturesFragmentView,
        PriceFuturesAdapter.OnItemClickListener,
        PriceGraphFuturesAdapter.OnItemGraphClickListener {

    private static final String EXTRA_KEY_COMPANY = "extra_key_company";
    private static final String EXTRA_KEY_SYMOL_MONTH = "extra_price_dialog_month";
    private static final String EXTRA_KEY_SYMOL_YEAR = "extra_price_futures_month";
    private static final String EXTRA_PRICE_DIALOG_PRICED_CONTRACT = "extra_cbot_priced_dialog_company";
    private static final String EXTRA_PRICE_PRICE_SYMBOL_OPOSIT_CONTRACT = "extra_price_symbol_oposit_contract";
    private static final String EXTRA_KEY_CURRENCY_NAME = "extra_price_contracts_currency";
    private static final String EXTRA_CULTURE_NAME = "culture_p_symbol_dialog";

    /**
     * mCultureName has no fallback and stays null when its key is absent; the other strings fall
     * back to an empty string.
     */
    private String mCompany;
    private String mSymbolMonth;
    private String mSymbolYear;
    private String mCurrency;
    private String mCultureName;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.layout_futures)
    LinearLayout mLayoutFutures;

    @BindView(R.id.layout_futures_graph)
    LinearLayout mLayoutFuturesGraph;

    private PriceFuturesAdapter mPriceFuturesAdapter;
    private PriceGraphFuturesAdapter mPriceGraphFuturesAdapter;
    private LinearLayoutManager mLayoutManager;

    /**
     * Only the list for the branch chosen in onViewCreated gets filled, and each click handler
     * reads only its own list.
     */
    private ArrayList<PriceFutures> mPriceFutures;
    private ArrayList<FuturesHistory> mFuturesHistories;
    private ArrayList<Contract> mContracts;
    private Contract mOpositContract;

    public PriceFuturesFragment() {
    }

    /**
     * contracts and oppositContract go into the arguments as parcelables and are passed on to the
     * dialog opened by a click.
     */
    public static PriceFuturesFragment newInstance(String cultureName, String company, ArrayList<Contract> contracts,
                                                   Contract oppositContract,  String symbolMonth, String symbolYear, String currency) {
        PriceFuturesFragment fragment = new PriceFuturesFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_CULTURE_NAME, cultureName);
        args.putString(EXTRA_KEY_COMPANY, company);
        args.putString(EXTRA_KEY_SYMOL_MONTH, symbolMonth);
        args.putString(EXTRA_KEY_SYMOL_YEAR, symbolYear);
        args.putParcelable(EXTRA_PRICE_PRICE_SYMBOL_OPOSIT_CONTRACT, oppositContract);
        args.putParcelableArrayList(EXTRA_PRICE_DIALOG_PRICED_CONTRACT, contracts);
        args.putString(EXTRA_KEY_CURRENCY_NAME, currency);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            mCultureName = getArguments().getString(EXTRA_CULTURE_NAME);
            mCompany = getArguments().getString(EXTRA_KEY_COMPANY, "");
            mSymbolMonth = getArguments().getString(EXTRA_KEY_SYMOL_MONTH, "");
            mSymbolYear = getArguments().getString(EXTRA_KEY_SYMOL_YEAR, "");
            mContracts = getArguments().getParcelableArrayList(EXTRA_PRICE_DIALOG_PRICED_CONTRACT);
            mOpositContract = getArguments().getParcelable(EXTRA_PRICE_PRICE_SYMBOL_OPOSIT_CONTRACT);
            mCurrency =  getArguments().getString(EXTRA_KEY_CURRENCY_NAME, "");

        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_price_futures;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These codes use the full-price request and hide the graph layout; any other code uses
        // the diagram request and hides the futures layout. The layout is hidden at once, while
        // the list appears only when the response comes back.
        if (mCompany.equals("WTON") || mCompany.equals("CTON") || mCompany.equals("STON") || mCompany.equals("RTON") ||
                mCompany.equals("EBM") || mCompany.equals("EMA") || mCompany.equals("ECO") || mCompany.equals("EBM")) {
            presenter.provideFullFuturesHistory(mCompany);
            mLayoutFuturesGraph.setVisibility(View.GONE);
        } else {
            presenter.provideGraphFuturesHistory(mCompany);
            mLayoutFutures.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected PriceFuturesFragmentPresenter createPresenter() {
        return new PriceFuturesFragmentPresenterImpl();
    }

    /**
     * The currency from the response replaces the argument currency before it is posted and later
     * passed to the dialog. A new layout manager and adapter are created on each call, and the
     * click listener is attached to the new adapter.
     */
    @Override
    public void showFuturesFullPrice(ArrayList<PriceFutures> priceFutures, String currency) {
        mCurrency = currency;
        mPriceFutures = priceFutures;

        BusProvider.getInstance().post(produceCurrencyEvent(mCurrency));

        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mPriceFuturesAdapter = new PriceFuturesAdapter(mPriceFutures, mCompany, getContext());
        mRecyclerView.setAdapter(mPriceFuturesAdapter);
        mPriceFuturesAdapter.SetOnClickListener(this);
    }

    /**
     * Same steps as showFuturesFullPrice, but for the diagram list; its rows report clicks through
     * onItemGraphClick.
     */
    @Override
    public void showFuturesGraphHistory(ArrayList<FuturesHistory> futuresHistories, String currency) {
        mCurrency = currency;
        mFuturesHistories = futuresHistories;

        BusProvider.getInstance().post(produceCurrencyEvent(mCurrency));

        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mPriceGraphFuturesAdapter = new PriceGraphFuturesAdapter(mFuturesHistories, mCompany, getContext());
        mRecyclerView.setAdapter(mPriceGraphFuturesAdapter);
        mPriceGraphFuturesAdapter.SetOnGraphClickListener(this);
    }

    /**
     * position indexes mPriceFutures, which only showFuturesFullPrice sets. The dialog gets the
     * row's month and year symbols and the fixed type string "symboltypefutures".
     */
    @Override
    public void onItemClick(int position) {
        DialogFragment dg = GraphPriceCustomDialog.newInstance(
                mPriceFutures.get(position).getSymbolMonth(),
                mPriceFutures.get(position).getSymbolYear(),
                mContracts, mOpositContract, mCultureName, "symboltypefutures", mCurrency);
        // The dialog is a framework DialogFragment, so it is shown through the activity's
        // framework fragment manager and tagged with the simple name "DialogFragment".
        dg.show(getActivity().getFragmentManager(), DialogFragment.class.getSimpleName());
    }

    @Override
    public void onItemGraphClick(int position) {
        // Same as onItemClick, but position indexes mFuturesHistories, which only
        // showFuturesGraphHistory sets.
        DialogFragment dg = GraphPriceCustomDialog.newInstance(
                mFuturesHistories.get(position).getSymbolMonth(),
                mFuturesHistories.get(position).getSymbolYear(),
                mContracts, mOpositContract, mCultureName, "symboltypefutures", mCurrency);
        dg.show(getActivity().getFragmentManager(), DialogFragment.class.getSimpleName());
    }

    @Produce
    public static CurrencyEvent produceCurrencyEvent(String currency){
        return new CurrencyEvent(currency);
    }
}
