/*
 * Pages calculation results, one CalculationResultFragment for each GraphResData entry, with the
 * GraphResData date as the page title. Between instantiateItem and destroyItem, each live page is
 * kept in registeredFragments under its position.
 */
package ua.com.priredor.adapter.pager;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import ua.com.priredor.data.model.GraphResData;
import ua.com.priredor.fragment.calculation.CalculationResultFragment;

public class ResultCalcOfferAdapter extends FragmentStatePagerAdapter {

    private SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    private ArrayList<GraphResData> mGraphResData;
    private FragmentManager mFragMan;
    private View.OnClickListener mOnClickListener;

    public ResultCalcOfferAdapter( FragmentManager fm, ArrayList<GraphResData> graphResData, View.OnClickListener onClickListener ){
        super( fm );

        mGraphResData = graphResData;
        mFragMan = fm;
        mOnClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return mGraphResData.size();
    }
    
    @Override
    public Fragment getItem(int position) {
        // Every page gets the same click listener, so the listener cannot tell which page a click
        // came from by identity alone.
        return CalculationResultFragment.newInstance( mGraphResData.get(position), mOnClickListener );
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The page is recorded so the live fragment at a position can be found later.
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the superclass destroys the page, so the map never keeps a destroyed
        // fragment.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // The date string is used as stored, with no formatting.
        return mGraphResData.get(position).getDate();
    }
}
