/*
 * Shows a two-tab futures view, a price table and a graph, for one contract root inside a
 * full-width dialog, and retitles it with a currency sign when the currency changes. newInstance
 * stores every input in the arguments bundle, and onCreate reads them back into fields.
 * onCreateView passes those fields to the two child fragments through a TabAdapter. The dialog
 * registers with the Otto bus in onStart and unregisters in onStop, so onCurrencyEvent runs only
 * while the dialog is started.
 */
package ua.com.priredor.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import timber.log.Timber;

import ua.com.priredor.R;
import ua.com.priredor.adapter.pager.TabAdapter;
import ua.com.priredor.data.model.Contract;
import ua.com.priredor.eventbus.BusProvider;
import ua.com.priredor.eventbus.event.CurrencyEvent;
import ua.com.priredor.fragment.futures.GraphFuturesFragment;
import ua.com.priredor.fragment.futures.PriceFuturesFragment;
import ua.com.priredor.util.Utils;

public class CbotPriceContainerDialog extends DialogFragment {

  /**
   * Bundle key for the contract passed in as opositContract.
   */
  private static final String EXTRA_CBOT_PRICE_DIALOG_OPOSIT_CONTRACT =
      "extra_cbot_price_dialog_oposit_contract";
  @BindView(R.id.text_title) TextView mTextTitle;
  @BindView(R.id.dialog_dismiss_button) ImageButton mDialogDismissButton;
  @BindView(R.id.tabs) TabLayout mTabs;
  @BindView(R.id.viewpager) ViewPager mViewpager;
  @BindView(R.id.button_close) Button mButtonClose;
  private TabAdapter mTabAdapter;
  private String mCultureName;
  private String mSymbolMonth;
  private String mSymbolYear;
  private String mSymbolRoot;
  private String mCurrency;

  /**
   * Read back from the arguments and handed unchanged to PriceFuturesFragment.
   */
  private ArrayList<Contract> mContracts;

  private Contract mOpositContract;

  /**
   * Inputs go into the arguments Bundle rather than straight into fields, so they are still
   * available when the system recreates the fragment. Each key here must match the one read in
   * onCreate.
   */
  public static CbotPriceContainerDialog newInstance(String cultureName, String symbolRoot,
      ArrayList<Contract> contracts, Contract opositContract, String symbolMonth, String symbolYear,
      String currency) {
    CbotPriceContainerDialog dialog = new CbotPriceContainerDialog();
    Bundle args = new Bundle();
    args.putString("culture_symbol_dialog", cultureName);
    args.putString("extra_price_dialog_month", symbolMonth);
    args.putString("extra_price_dialog_year", symbolYear);
    args.putString("extra_cbot_dialog_symbol_root", symbolRoot);
    args.putString("extra_currency_contract", currency);
    args.putParcelable(EXTRA_CBOT_PRICE_DIALOG_OPOSIT_CONTRACT, opositContract);
    args.putParcelableArrayList("key_cbot_priced_dialog_company", contracts);
    Timber.v(cultureName);
    dialog.setArguments(args);
    return dialog;
  }

  @Override public void onStart() {
    super.onStart();
    BusProvider.getInstance().register(this);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      mCultureName = args.getString("culture_symbol_dialog");
      mContracts = args.getParcelableArrayList("key_cbot_priced_dialog_company");
      mSymbolMonth = args.getString("extra_price_dialog_month");
      mSymbolYear = args.getString("extra_price_dialog_year");
      mSymbolRoot = args.getString("extra_cbot_dialog_symbol_root");
      mOpositContract = args.getParcelable(EXTRA_CBOT_PRICE_DIALOG_OPOSIT_CONTRACT);
      // Defaults to "" when the key is absent, while the other strings stay null.
      mCurrency = args.getString("extra_currency_contract", "");
    }
  }

  @Override public void onResume() {
    // Done before super.onResume so the window is already full width, and only as tall as its
    // content, when it appears.
    ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
    super.onResume();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The no-title feature has to be requested before the dialog's content is attached, which is
    // why it happens here before the view is returned.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    View view = inflater.inflate(R.layout.dialog_cbot_price, null, false);
    ButterKnife.bind(this, view);
    // The child fragment manager ties the tab fragments' lifecycle to this dialog rather than to
    // the host activity.
    mTabAdapter = new TabAdapter(getChildFragmentManager());

    mTabAdapter.addFragment(PriceFuturesFragment.newInstance(mCultureName, mSymbolRoot,
        mContracts, mOpositContract, mSymbolMonth, mSymbolYear, mCurrency),
        getString(R.string.futures_tab_title));
    mTabAdapter.addFragment(
        GraphFuturesFragment.newInstance(mCultureName, mSymbolRoot, mCurrency),
        getString(R.string.futures_graph_tab_title));
    mViewpager.setAdapter(mTabAdapter);
    // setupWithViewPager creates one tab per adapter page, using the titles given to addFragment
    // in order: price first, graph second.
    mTabs.setupWithViewPager(mViewpager);
    Utils.changeTabsFont(mTabs, getContext(), "fonts/Manrope-Regular.ttf");
    mButtonClose.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        getDialog().dismiss();
      }
    });
    mDialogDismissButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        getDialog().dismiss();
      }
    });
    return view;
  }

  @Override public void onStop() {
    BusProvider.getInstance().unregister(this);
    super.onStop();
  }

  /**
   * The title is set only here, so until a CurrencyEvent arrives it shows whatever the layout
   * holds. Codes "2", "3" and "4" map to the hryvnia, dollar and euro signs, and any other code
   * leaves the sign empty. For example, code "3" gives the contract name followed by " $", while
   * code "5" gives the name followed by a single space. Nothing happens when no symbol root was
   * passed.
   */
  @Subscribe public void onCurrencyEvent(CurrencyEvent currencyEvent) {
    if (mSymbolRoot != null) {
      String currencySign = "";
      switch (currencyEvent.currency) {
        case "2":
          currencySign = "₴";
          break;
        case "3":
          currencySign = "$";
          break;
        case "4":
          currencySign = "€";
          break;
      }
      mTextTitle.setText(Utils.getContractNameByCode(mSymbolRoot) + " " + currencySign);
    }
  }
}
