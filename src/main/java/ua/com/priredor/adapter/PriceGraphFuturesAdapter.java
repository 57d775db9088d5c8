/*
 * Shows FuturesHistory records in a RecyclerView, one row each, with a month-and-year label and
 * three prices formatted to one decimal place. onCreateViewHolder inflates the row, and the
 * ViewHolder binds its views through ButterKnife. onBindViewHolder then fills those views from the
 * record at that position. A tap on the graph area passes the row position to the listener set
 * through SetOnGraphClickListener, if one is set. The list is held by reference, so its size and
 * contents at bind time decide what is shown.
 */
package ua.com.priredor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.DecimalFormat;
import java.util.List;

import ua.com.priredor.R;
import ua.com.priredor.data.model.FuturesHistory;
import ua.com.priredor.util.Utils;

public class PriceGraphFuturesAdapter extends RecyclerView.Adapter<PriceGraphFuturesAdapter.ViewHolder> {
    /**
     * Keeps at least one integer digit and exactly one decimal, with no grouping. So 1234.567
     * becomes "1234.6" and 7 becomes "7.0". The decimal separator follows the default locale.
     */
    private DecimalFormat df = new DecimalFormat("#0.0");

    private List<FuturesHistory> mFuturesList;
    private Context mContext;
    private OnItemGraphClickListener mOnClickListener;
    private String mCompany;

    public PriceGraphFuturesAdapter( List<FuturesHistory> futuresList, String company, Context context ){
        mFuturesList = futuresList;
        mContext = context;
        mCompany = company;
    }

    @Override
    public PriceGraphFuturesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_graph_futures, parent, false);
        return new PriceGraphFuturesAdapter.ViewHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(PriceGraphFuturesAdapter.ViewHolder holder, int position) {
        final FuturesHistory futures = mFuturesList.get(position);

        // The label is the short month name for the contract's month code, a space, then the
        // contract year as stored.
        String date = Utils.getMonthShortFromCode(futures.getSymbolMonth()) + " " + futures.getSymbolYear();
        holder.mTextDate.setText(date);

        // Each cost is parsed only when non-null and non-empty; a non-numeric string still throws
        // NumberFormatException. Empty costs clear the view, which may come from a recycled row.
        if (futures.getCurrent_cost() != null && !futures.getCurrent_cost().equals("")) {
            holder.mTextPriceOpen.setText(""+df.format(Double.parseDouble(futures.getCurrent_cost())));
        } else {
            holder.mTextPriceOpen.setText("");
        }

        if (futures.getWeek_cost() != null && !futures.getWeek_cost().equals("")) {
            holder.mTextPriceWeek.setText(""+df.format(Double.parseDouble(futures.getWeek_cost())));
        } else {
            holder.mTextPriceWeek.setText("");
        }

        if (futures.getMonth_cost() != null && !futures.getMonth_cost().equals("")) {
            holder.mTextPriceMonth.setText(""+df.format(Double.parseDouble(futures.getMonth_cost())));
        } else {
            holder.mTextPriceMonth.setText("");
        }

        // Each bind sets a new listener, replacing the one on a recycled row. The position it
        // reports is the one captured at this bind, not the holder's current position.
        holder.mLayoutGraph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so one set after the rows are bound still gets
                // clicks. With no listener, taps do nothing.
                if( mOnClickListener != null ){
                    mOnClickListener.onItemGraphClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFuturesList.size();
    }

    /**
     * Replaces any earlier listener; passing null turns off click reporting.
     */
    public void SetOnGraphClickListener( OnItemGraphClickListener onClickListener ){
        this.mOnClickListener = onClickListener;
    }

    public interface OnItemGraphClickListener{
        void onItemGraphClick( int position );
    }

    /**
     * Inner class, so each holder keeps a reference to its adapter. Its annotated fields stay null
     * until ButterKnife.bind runs in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_graph)
        ImageView mImageGraph;

        @BindView(R.id.text_date)
        TextView mTextDate;

        @BindView(R.id.layout_graph)
        LinearLayout mLayoutGraph;

        @BindView(R.id.text_price_open)
        TextView mTextPriceOpen;

        @BindView(R.id.text_price_week)
        TextView mTextPriceWeek;

        @BindView(R.id.text_price_month)
        TextView mTextPriceMonth;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            // Assigns every annotated field from itemView. Without it, the first setText in
            // onBindViewHolder would throw NullPointerException.
            ButterKnife.bind( this, itemView );
        }
    }
}
