/*
 * Shows a list of Quotes in a spinner by contract name. The open list uses plain gray text rows,
 * while the closed spinner uses an ImageTextView that puts the constructor's image before the name
 * and a down arrow after it. Both views share the custom typeface and are built fresh on each
 * call.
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
import ua.com.priredor.data.model.Quotes;
import ua.com.priredor.view.ImageTextView;

public class DialogSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private int drawable;
    private Context mContext;
    private Typeface mCustomFont;
    private ArrayList<Quotes> mQuotes;

    public DialogSpinnerAdapter(Context mContext, ArrayList<Quotes> listData, Typeface mCustomFont, int drawable) {
        this.mQuotes = listData;
        this.mContext = mContext;
        this.mCustomFont = mCustomFont;
        // This value is handed to addImage as the image for the "[ic-dot]" marker.
        this.drawable = drawable;
    }

    @Override
    public int getCount() {
        return mQuotes.size();
    }

    @Override
    public Object getItem(int i) {
        return mQuotes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        final TextView txtView = new TextView(mContext);
        // Padding is in pixels and text size in scaled pixels, so the 15 below means 15sp.
        txtView.setPadding(16, 16, 16, 16);
        txtView.setTextSize(15);
        txtView.setText(mQuotes.get(position).getContractName());
        txtView.setTypeface(mCustomFont);
        txtView.setTextColor(Color.parseColor("#8c8c8c"));

        return txtView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ImageTextView txtView = new ImageTextView(mContext);
        txtView.setPadding(20, 10, 10, 10);
        txtView.setTextSize(11);
        txtView.setGravity(Gravity.CENTER_VERTICAL);
        txtView.setTypeface(mCustomFont);
        // The arrow goes in the right slot, and the zeros leave the other three sides empty.
        txtView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0);
        txtView.setTextColor(Color.parseColor("#8c8c8c"));
        // The text starts with the same "[ic-dot]" literal that is passed to addImage on the next
        // line, followed by a tab before the contract name.
        txtView.setText("[ic-dot]\t" + mQuotes.get(position).getContractName());
        txtView.addImage("[ic-dot]", drawable, 32, 32);

        return txtView;
    }
}
