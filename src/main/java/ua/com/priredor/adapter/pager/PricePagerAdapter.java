/*
 * Pages price fragments in a ViewPager, one page for each entry in the symbol-month list. Each
 * page is built by PriceFragment.newInstance from the contract data at the same index, plus the
 * shared Adama prices, culture symbol and currency type. Page titles are the symbol-month strings
 * drawn in a font loaded from the app assets. instantiateItem and destroyItem keep a map from
 * position to each live page.
 */
package ua.com.priredor.adapter.pager;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;

import java.util.ArrayList;

import ua.com.priredor.data.model.AdamaPrice;
import ua.com.priredor.data.model.data.ContractData;
import ua.com.priredor.fragment.price.PriceFragment;

public class PricePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Holds only pages that currently exist. An entry is added when a page is instantiated and
     * removed when it is destroyed.
     */
    private SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    private ArrayList<String> mSymbolMonths;
    private ArrayList<ContractData> mContractData;
    private ArrayList<AdamaPrice> mAdamaPrices;
    private FragmentManager mFragMan;
    private Context mContext;
    private String mCultureSymbol;
    private String mCurrencyType;

    public PricePagerAdapter(FragmentManager fm, ArrayList<String> symbolMonths, ArrayList<ContractData> contractData, ArrayList<AdamaPrice> adamaPrices, Context context, String mCultureSymbol, String mCurrencyType ){
        super( fm );

        mSymbolMonths = symbolMonths;
        mContractData = contractData;
        mContext = context;
        this.mCultureSymbol = mCultureSymbol;
        this.mCurrencyType = mCurrencyType;
        mAdamaPrices = adamaPrices;
        mFragMan = fm;
    }

    @Override
    public int getCount() {
        // The count comes from symbolMonths but getItem indexes contractData. So contractData
        // needs at least as many entries, or a page throws IndexOutOfBoundsException.
        return mSymbolMonths.size();
    }
    
    @Override
    public Fragment getItem(int position) {
        // Every page gets the same Adama price list and the same culture and currency. Only the
        // contract data, month, year and position differ per page.
        return PriceFragment.newInstance( mContractData.get(position).getData(), mContractData.get(position).getSymbolMonth(), mAdamaPrices, mContractData.get(position).getSymbolYear(), position, mCultureSymbol, mCurrencyType );
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns the existing fragment or makes one through getItem. Storing it
        // here lets the live page at a position be looked up.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before the superclass tears the page down, so the map never holds a
        // destroyed page.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        String title = mSymbolMonths.get(position);
        // With no context the title is empty, since the font cannot be loaded from assets.
        if (mContext != null) {
            CalligraphyTypefaceSpan typefaceSpan = new CalligraphyTypefaceSpan(TypefaceUtils.load(mContext.getAssets(),
                    "fonts/Manrope-Regular.ttf"));
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(title);
            // The span covers the whole title. Being exclusive at both ends, it does not spread to
            // text inserted at its edges.
            builder.setSpan(typefaceSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return SpannableString.valueOf(builder);
        }else{
            return "";
        }
    }



}
