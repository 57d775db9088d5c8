/*
 * Lists CustomQuarter forecasts in a RecyclerView. Each row shows a quarter-and-year title and
 * minimum, middle and maximum prices as whole dollars. Binding takes the title pattern from string
 * resources, then parses each price string and rounds it with "#0". Tapping a row opens
 * ForecastBankDialog for that row's culture through the activity's fragment manager. That means
 * the context given to the constructor must be an AppCompatActivity.
 */
package ua.com.priredor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.List;

import ua.com.priredor.R;
import ua.com.priredor.data.model.CustomQuarter;
import ua.com.priredor.fragment.dialog.ForecastBankDialog;

public class QuarterAdapter extends RecyclerView.Adapter<QuarterAdapter.ViewHolder> {

    private List<CustomQuarter> mQuarterPrices;
    /**
     * Rounds to whole numbers with DecimalFormat's default half-even mode: 7.8 gives "8", 12.5
     * gives "12" and 13.5 gives "14".
     */
    private DecimalFormat df = new DecimalFormat("#0");

    private Context mContext;
    private String mCultureType;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView quarter_text;
        public TextView min_price_text;
        public TextView mid_price_text;
        public TextView max_price_text;

        public ViewHolder(View itemView, Context context) {
            super(itemView);

            quarter_text = itemView.findViewById( R.id.quarter_text );
            min_price_text = itemView.findViewById( R.id.min_price_text );
            mid_price_text = itemView.findViewById(R.id.mid_price_text);
            max_price_text = itemView.findViewById(R.id.max_price_text);

            // The holder handles clicks on the whole row, not on any single text view.
            itemView.setOnClickListener( this );
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition picks the item at the row's latest laid-out position. The cast
            // throws ClassCastException if the adapter was built with a context that is not an
            // AppCompatActivity.
            ForecastBankDialog.newInstance( mQuarterPrices.get(getLayoutPosition()).getCulture() )
                    .show(((AppCompatActivity) mContext).getFragmentManager(), "ForecastBankDialog");
        }
    }

    public QuarterAdapter( List<CustomQuarter> quarterPrices, Context context, String cultureType  ){
        mQuarterPrices = quarterPrices;
        mContext = context;
        mCultureType = cultureType;
    }

    @Override
    public QuarterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_market_forecast, parent, false);
        return new QuarterAdapter.ViewHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(QuarterAdapter.ViewHolder holder, int position) {
        final CustomQuarter quarter = mQuarterPrices.get(position);
        // The pattern receives two arguments: the quarter number already turned into a string,
        // then the year. The resource must use them in that order.
        String quarterFormat = mContext.getResources().getString(R.string.custom_quartal_title);

        String quarterText = String.format( quarterFormat, quarter.getQuarter() + "" , quarter.getYear()  );

        holder.quarter_text.setText(quarterText);

        // A null price throws NullPointerException here; the empty string clears the field, so a
        // recycled view keeps no price of another quarter.
        if (!quarter.getMin().equals("")){
            // For example, a min of "12.7" shows as "$13".
            holder.min_price_text.setText("$"+ df.format(Double.parseDouble(quarter.getMin())));
        } else {
            holder.min_price_text.setText("");
        }

        if (!quarter.getCon().equals("")){
            // The con value fills the middle price column.
            holder.mid_price_text.setText("$"+ df.format(Double.parseDouble(quarter.getCon())));
        } else {
            holder.mid_price_text.setText("");
        }

        if (!quarter.getMax().equals("")){
            holder.max_price_text.setText("$"+ df.format(Double.parseDouble(quarter.getMax())));
        } else {
            holder.max_price_text.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mQuarterPrices.size();
    }
}
