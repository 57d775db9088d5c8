/*
 * Feeds a spinner from a list of currency strings. The open list shows each string in a row
 * inflated from item_currency, while the closed spinner always shows the same dollar icon,
 * whatever item is selected. Items are read straight from the given list by position, and a view's
 * position doubles as its id.
 */
package ua.com.priredor.adapter.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.List;

import ua.com.priredor.R;

public class CurrencySpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private final List<String> mDataList;
    private final Context mContext;
    private final LayoutInflater inflater;

    public CurrencySpinnerAdapter(Context mContext, List<String> mDataList) {
        this.mDataList = mDataList;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is never reused.
        final View viewRoot = inflater.inflate(R.layout.item_currency, null);
        final TextView text = viewRoot.findViewById(R.id.textCurrency);
        text.setText(mDataList.get(position));
        return viewRoot;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imgview = new ImageView(mContext);
        imgview.setImageResource(R.drawable.ic_currency_dollar);

        return imgview;
    }
}
