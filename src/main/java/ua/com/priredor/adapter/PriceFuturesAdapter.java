/*
 * Shows one list row per PriceFutures entry: the contract month and year, then the open, change,
 * close, low and high prices, each to two decimals. onBindViewHolder fills a holder whose fields
 * ViewHolder binds by id from the row layout. A tap on a row's graph area passes that row's
 * position to the listener set through SetOnClickListener.
 */
package ua.com.priredor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.DecimalFormat;
import java.util.List;

import ua.com.priredor.R;
import ua.com.priredor.data.model.PriceFutures;
import ua.com.priredor.util.Utils;

public class PriceFuturesAdapter extends RecyclerView.Adapter<PriceFuturesAdapter.ViewHolder> {

    /**
     * Pattern "#0.00" always gives at least one integer digit and exactly two decimals, e.g. 0.5
     * gives "0.50" and 1234.567 gives "1234.57"; the decimal separator follows the default locale.
     */
    private DecimalFormat df = new DecimalFormat("#0.00");

    /**
     * Held by reference, so getItemCount and each bind see the caller's list as it is at that
     * moment.
     */
    private List<PriceFutures> mFuturesList;
    private String mCompany;

    private Context mContext;

    private OnItemClickListener mOnClickListener;

    public PriceFuturesAdapter(List<PriceFutures> futuresList, String company, Context context) {
        mFuturesList = futuresList;
        mContext = context;
        mCompany = company;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the layout's parameters apply and
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_futures, parent, false);
        return new ViewHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final PriceFutures futures = mFuturesList.get(position);

        // Utils turns the month code into a short month name, which is followed by a space and the
        // contract's year.
        holder.mTextDate.setText(Utils.getMonthShortFromCode(futures.getSymbolMonth())
                + " " + futures.getSymbolYear());

        // Fields are compared with "" before parsing, so a null field throws NPE and a non-numeric
        // one throws NumberFormatException.
        // An empty field clears its view, so a recycled holder shows nothing of its last item.
        if(!futures.getOpen().equals("")){
            holder.mTextPriceOpen.setText("" + df.format(Double.parseDouble(futures.getOpen())));
        } else {
            holder.mTextPriceOpen.setText("");
        }
        if(!futures.getOpen().equals("") && !futures.getClose().equals("")){
            // The change is close minus open. Example: open 10.50 and close 11.00 give 0.50; a
            // fall is shown red.
            double priceChange = Double.parseDouble(futures.getClose())
                    - Double.parseDouble(futures.getOpen());
            holder.mTextPriceChange.setText("" + df.format(Double.parseDouble(futures.getClose())
                    - Double.parseDouble(futures.getOpen())));
            // The color is set for both signs, so a recycled holder does not keep red on a rise.
            if(priceChange < 0){
                holder.mTextPriceChange.setTextColor(Color.parseColor("#cd0f45"));
            } else {
                holder.mTextPriceChange.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextColumn));
            }
        } else {
            holder.mTextPriceChange.setText("");
        }
        if(!futures.getClose().equals("")) {
            holder.mTextPriceClose.setText("" + df.format(Double.parseDouble(futures.getClose())));
        } else {
            holder.mTextPriceClose.setText("");
        }

        if(!futures.getLov().equals("")) {
            holder.mTextPriceLov.setText("" + df.format(Double.parseDouble(futures.getLov())));
        } else {
            holder.mTextPriceLov.setText("");
        }
        if(!futures.getHigh().equals("")) {
            holder.mTextPriceHigh.setText("" + df.format(Double.parseDouble(futures.getHigh())));
        } else {
            holder.mTextPriceHigh.setText("");
        }

        // A new listener is set on each bind and keeps the position bound here; the listener field
        // is read at click time, so a listener set after binding still receives the clicks.
        holder.mLayoutGraph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnClickListener) {
                    mOnClickListener.onItemClick(position);
                }
            }
        });
    }

    @SuppressWarnings("WeakerAccess")
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_date) TextView mTextDate;
        @BindView(R.id.text_price_open) TextView mTextPriceOpen;
        @BindView(R.id.text_price_change) TextView mTextPriceChange;
        @BindView(R.id.text_price_close) TextView mTextPriceClose;
        @BindView(R.id.text_price_lov) TextView mTextPriceLov;
        @BindView(R.id.text_price_high) TextView mTextPriceHigh;
        @BindView(R.id.layout_graph) LinearLayout mLayoutGraph;
        @BindView(R.id.image_graph) ImageView mImageGraph;

        public ViewHolder(View v, Context context) {
            super(v);
            // Fills the @BindView fields from the row view; they stay null until this runs.
            ButterKnife.bind(this, v);
        }
    }

    @Override
    public int getItemCount() {
        return mFuturesList.size();
    }

    /**
     * Passing null stops click reports, since each click checks the field before calling it.
     */
    public void SetOnClickListener(OnItemClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
