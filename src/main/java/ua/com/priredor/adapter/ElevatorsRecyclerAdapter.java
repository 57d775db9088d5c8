/*
 * Lists elevators with a radio button for choosing one and, when a quantity and a price are given,
 * the distance and transport cost to each. The current choice lives in static fields, so other
 * code can read lastCheckedId without a reference to the adapter. Binding checks the row at
 * lastChecked, and a check change moves the choice to the tapped row and redraws the old one. Row
 * taps and the calculate button report the holder's adapter position to separate listeners, which
 * may be set after construction.
 */
package ua.com.priredor.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

import ua.com.priredor.R;
import ua.com.priredor.data.model.elevators.ElevatorWithDirection;
import ua.com.priredor.fragment.elevators.ElevatorsContainerFragment;

public class ElevatorsRecyclerAdapter extends RecyclerView.Adapter<ElevatorsRecyclerAdapter.ElevatorViewHolder> {

    /**
     * Two decimal places with grouping. The constructor fixes the separators to comma and dot, so
     * the output does not depend on the device locale before setDistance swaps them.
     */
    private DecimalFormat df = new DecimalFormat("#,##0.00");
    private List<ElevatorWithDirection> items;
    /**
     * Static, so the selection is shared by every instance of this adapter; each new adapter starts
     * on its first item.
     */
    public static int lastChecked, lastCheckedId;
    private OnClickListener onClickListener;
    private OnCalculateClickListener onCalculateClickListener;
    /**
     * The two factors multiplied into each row's cost, the same for every row; cost is passed to
     * setDistance as its price argument.
     */
    private Float quantity;
    private Float cost;

    public ElevatorsRecyclerAdapter(List<ElevatorWithDirection> items, Float quantity, Float cost) {
        this.items = items;
        this.quantity = quantity;
        this.cost = cost;
        // Defaults the selection to the first item; an empty list throws here.
        lastChecked = 0;
        lastCheckedId = items.get(0).getId();
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setGroupingSeparator(',');
        decimalFormatSymbols.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(decimalFormatSymbols);
    }

    @NonNull
    @Override
    public ElevatorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_elevators_list, parent, false);
        return new ElevatorViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ElevatorViewHolder holder, int position) {
        final ElevatorWithDirection item = items.get(position);
        // The radio button is made visible only when the containing fragment's static mCheckable
        // flag is true.
        if (ElevatorsContainerFragment.mCheckable) {
            holder.check.setVisibility(View.VISIBLE);
        }
        holder.setName(item.getName());
        holder.setRegion(item.getArea().trim());
        holder.setType(item.getElevatorType());
        holder.setDistance(item, quantity, cost);
        // The listener is detached before setChecked, so restoring a recycled holder's checked
        // state does not fire the previous row's listener and move the selection.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(position == lastChecked);
        holder.check.setOnCheckedChangeListener((buttonView, isChecked) -> {
            int oldChecked = lastChecked;
            // The new position is stored before oldChecked is redrawn, so the old row rebinds
            // unchecked while the tapped row already shows its checked state.
            lastChecked = holder.getAdapterPosition();
            lastCheckedId = item.getId();
            notifyItemChanged(oldChecked);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    public void setOnCalculateClickListener(OnCalculateClickListener listener) {
        onCalculateClickListener = listener;
    }

    public interface OnClickListener {
        void onClick(int position);
    }

    public interface OnCalculateClickListener {
        void onClick(int position);
    }

    public class ElevatorViewHolder extends RecyclerView.ViewHolder {

        private TextView name, region, type, distance, cost;
        private Button calculate;
        private RadioButton check;

        public ElevatorViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.text_view_elevators_item_name);
            region = itemView.findViewById(R.id.text_view_elevators_item_region);
            type = itemView.findViewById(R.id.text_view_elevators_item_type);
            distance = itemView.findViewById(R.id.text_view_elevators_item_distance);
            cost = itemView.findViewById(R.id.text_view_elevators_item_cost);
            calculate = itemView.findViewById(R.id.button_elevators_item_calculate);
            check = itemView.findViewById(R.id.rb_elevators_item);
            itemView.setOnClickListener(v -> {
                // getAdapterPosition can be RecyclerView.NO_POSITION while the holder is being
                // removed, and both listeners receive that value unchanged.
                if (onClickListener != null) onClickListener.onClick(getAdapterPosition());
            });
            calculate.setOnClickListener(v -> {
                if (onCalculateClickListener != null) {
                    onCalculateClickListener.onClick(getAdapterPosition());
                }
            });
        }

        public void setName(String nameString) {
            name.setText(nameString);
        }

        /**
         * Distance is in metres, so it is divided by 1000 for kilometres. The logistics part is
         * hidden when the distance is missing or either factor is zero. A null quantity or price would
         * throw on unboxing.
         */
        public void setDistance(@NonNull ElevatorWithDirection item, Float quantity, Float price) {
            if (item.getDistance() != null && quantity != 0.0f && price != 0.0f) {
                itemView.findViewById(R.id.ll_elevators_item_logistic).setVisibility(View.VISIBLE);
                SpannableString distanceText = new SpannableString(
                        itemView.getContext().getString(R.string.elevators_item_distance, item.getDistance() / 1000.0f));
                // Text from the colon to the end turns black. The string resource must contain a
                // colon, because an indexOf result of -1 makes setSpan throw.
                distanceText.setSpan(new ForegroundColorSpan(Color.BLACK), distanceText.toString().indexOf(":"), distanceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                distance.setText(distanceText);
                // Cost is kilometres times price times quantity, truncated to an int. For example,
                // 12500 m, price 2.0 and quantity 100 give 12.5 × 2.0 × 100 = 2500, which is
                // formatted as 2,500.00 and shown as 2 500,00. Commas are replaced before dots;
                // otherwise the new decimal comma would also become a space.
                int result = (int) ((item.getDistance() / 1000.0f) * price * quantity);
                // Space as thousands separator, comma as decimal separator
                SpannableString costText = new SpannableString(
                        itemView.getContext().getString(R.string.elevators_item_cost,
                                df.format(result).replaceAll(",", " ").replaceAll("\\.", ",")));
                costText.setSpan(new ForegroundColorSpan(Color.BLACK), costText.toString().indexOf(":"), costText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                cost.setText(costText);
            } else {
                itemView.findViewById(R.id.ll_elevators_item_logistic).setVisibility(View.GONE);
            }
        }

        public void setRegion(String regionString) {
            region.setText(regionString);
        }

        public void setType(String typeString) {
            // The label up to the colon is bold, so this resource, like those in setDistance, must
            // contain a colon.
            SpannableString spannableString = new SpannableString(itemView.getContext().getString(R.string.elevators_item_type, typeString));
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.toString().indexOf(':'), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            type.setText(spannableString);
        }
    }
}
