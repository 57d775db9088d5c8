/*
 * Lists feedback type strings in a spinner using the given typeface. Open-list rows are 18sp gray
 * text with 16px padding, while the closed spinner shows the selected string at 16sp, centered,
 * with a down arrow on the right. Each view is created anew on each call, and the position serves
 * as the item id.
 */
package ua.com.priredor.adapter.spinner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ua.com.priredor.R;

public class FeedbackSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private final Context mContext;
    private Typeface mCustomFont;
    private ArrayList<String> mTypes;

    public FeedbackSpinnerAdapter(Context mContext, ArrayList<String> types, Typeface mCustomFont) {
        this.mTypes = types;
        this.mContext = mContext;
        this.mCustomFont = mCustomFont;
    }

    @Override
    public int getCount() {
        return mTypes.size();
    }

    @Override
    public Object getItem(int i) {
        return mTypes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        final TextView txtView = new TextView(mContext);
        txtView.setPadding(16, 16, 16, 16);
        txtView.setTextSize(18);
        txtView.setText(mTypes.get(position));
        txtView.setTypeface(mCustomFont);
        txtView.setTextColor(Color.parseColor("#8c8c8c"));

        return txtView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No text color is set on this view, so the closed spinner keeps the default TextView
        // color rather than the gray used in the list.
        final TextView txtView = new TextView(mContext);
        txtView.setPadding(16, 16, 16, 16);
        txtView.setTextSize(16);
        txtView.setGravity(Gravity.CENTER);
        txtView.setTypeface(mCustomFont);
        txtView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0);
        txtView.setText(mTypes.get(position));

        return txtView;
    }
}
