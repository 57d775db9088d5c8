/*
 * Shows the final cost breakdown for one shipment from the values given to newInstance. It derives
 * a 0.2 percent loading charge, elevator handling, transport cost, their total, the effective
 * price at the elevator and the margin against the outgoing price. All arithmetic is float and
 * done once in onViewCreated. Every figure is rendered through format, so the separators do not
 * depend on the device locale. The margin is coloured with colorLineCBOT when positive and red
 * otherwise, and the hint view opens a dialog about the loading percentage.
 */
package ua.com.priredor.fragment.elevators.logistic;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import ua.com.priredor.R;

public class ElevatorsDirectionDetailsResultFragment extends Fragment {
    /**
     * Two tariffs are kept apart: KEY_TARIF_LOG holds a float, and KEY_TARIF holds the elevator
     * tariff as raw text that onViewCreated parses.
     */
    private static String KEY_DISTANCE = "distance";
    private static String KEY_COST = "cost";
    private static String KEY_QUANTITY = "quantity";
    private static String KEY_TARIF_LOG = "tarif_log";
    private static String KEY_PRICE_IN = "price_in";
    private static String KEY_PRICE_OUT = "price_out";
    private static String KEY_TARIF = "tarif";
    private static String KEY_ADDITIONAL = "additional";

    /**
     * Grouping and two decimals with fixed separators, e.g. 12345.6 becomes "12,345.60" before
     * format() swaps them.
     */
    private DecimalFormat df = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * The boxed Float parameters are unboxed when passed to putFloat, so each must be non-null.
     */
    public static ElevatorsDirectionDetailsResultFragment newInstance(
            Float distance,
            Float quantity,
            Float cost,
            Float tariffLog,
            Float priceIn,
            Float priceOut,
            String elevatorTarif,
            String additional
    ) {
        final ElevatorsDirectionDetailsResultFragment fragment = new ElevatorsDirectionDetailsResultFragment();
        final Bundle args = new Bundle();
        args.putFloat(KEY_DISTANCE, distance);
        args.putFloat(KEY_COST, cost);
        args.putFloat(KEY_QUANTITY, quantity);
        args.putFloat(KEY_TARIF_LOG, tariffLog);
        args.putFloat(KEY_PRICE_IN, priceIn);
        args.putFloat(KEY_PRICE_OUT, priceOut);
        args.putString(KEY_TARIF, elevatorTarif);
        args.putString(KEY_ADDITIONAL, additional);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_elevators_logistic_details_result, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            TextView title = getParentFragment().getView().findViewById(R.id.toolbar_title);
            title.setText(R.string.elevators_logistic_details);
        } catch (Exception ignored) { }

        // Resolved once and used only to colour a positive margin.
        int colorLine = ContextCompat.getColor(getContext(), R.color.colorLineCBOT);
        TextView tvQuantity = view.findViewById(R.id.tv_logistic_details_count);
        TextView tvLogisticPrice = view.findViewById(R.id.tv_logistic_details_tarif);
        TextView tvDistance = view.findViewById(R.id.tv_logistic_details_distance);
        TextView tvCost = view.findViewById(R.id.tv_logistic_details_price);
        TextView tvPriceIn = view.findViewById(R.id.tv_logistic_details_price_in);
        TextView tvPriceOut = view.findViewById(R.id.tv_logistic_details_out);
        TextView tvElevatorTarif = view.findViewById(R.id.tv_logistic_details_tarif_elev);
        TextView tvAdditional = view.findViewById(R.id.tv_logistic_details_additional);
        TextView tvLoading = view.findViewById(R.id.tv_logistic_details_additional_transportation);
        TextView tvElevatorHandling = view.findViewById(R.id.tv_logistic_details_entry_price);
        TextView tvLogistic = view.findViewById(R.id.tv_logistic_details_transportation);
        TextView tvLogisticTotal = view.findViewById(R.id.tv_logistic_details_total);
        TextView tvRealPrice = view.findViewById(R.id.tv_logistic_details_price_on_elevator);
        TextView tvEffect = view.findViewById(R.id.tv_logistic_details_effect);

        view.findViewById(R.id.hint).setOnClickListener(v -> {
            // The message states the same 0.2 percent that the 0.002 factor in loading applies.
            final AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setMessage("0,2 % від ваги під час транспортування")
                .setCancelable(true)
                .create();
            alertDialog.show();

            // The message view is looked up after show(), once the dialog's content exists; the
            // bold font is loaded from assets on each tap.
            TextView messageText = alertDialog.findViewById(android.R.id.message);
            messageText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Manrope-Bold.ttf"));
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        });

        final float distance = getArguments().getFloat(KEY_DISTANCE);
        final float cost = getArguments().getFloat(KEY_COST);
        final float quantity = getArguments().getFloat(KEY_QUANTITY);
        final float tariffLog = getArguments().getFloat(KEY_TARIF_LOG);
        final float priceIn = getArguments().getFloat(KEY_PRICE_IN);
        final float priceOut = getArguments().getFloat(KEY_PRICE_OUT);
        // The "0" default applies only when the key is absent; an empty string stored by the
        // previous step is handled below.
        final String tarif = getArguments().getString(KEY_TARIF , "0");
        final String additional = getArguments().getString(KEY_ADDITIONAL , "0");

        // Empty text counts as zero, so both optional fields may be left blank.
        final float elevatorTarif = tarif.isEmpty() ? 0 : Float.parseFloat(tarif);
        final float additionalCost = additional.isEmpty() ? 0 : Float.parseFloat(additional);

        // Worked example: quantity 100, price in 4000, price out 5000, cost 300, elevator tariff
        // 50, additional 1000 gives loading 0.002*100*5000 = 1000, handling 5000, transport 30000
        // and a total of 37000.
        final float loading = 0.002f * quantity * priceOut;
        final float elevatorHandling = elevatorTarif * quantity;
        final float logisticCost = cost * quantity;
        final float logisticOverall = elevatorHandling + additionalCost + loading + logisticCost;
        // Spreads the total over each unit: 4000 + 37000/100 = 4370. Quantity must be nonzero,
        // because float division by zero gives Infinity or NaN instead of throwing.
        final float priceOnElevator = priceIn + logisticOverall / quantity;
        // Margin per unit; in the example 5000 - 4370 = 630.
        final float effect = priceOut - priceOnElevator;

        tvQuantity.setText(format(quantity));
        tvLogisticPrice.setText(format(tariffLog));
        tvDistance.setText(format(distance));
        tvCost.setText(format(cost));
        tvPriceIn.setText(format(priceIn));
        tvPriceOut.setText(format(priceOut));
        tvElevatorTarif.setText(format(elevatorTarif));
        tvAdditional.setText(format(additionalCost));
        tvLoading.setText(format(loading));
        tvElevatorHandling.setText(format(elevatorHandling));
        tvLogistic.setText(format(logisticCost));
        // Only the total carries the currency suffix.
        tvLogisticTotal.setText(format(logisticOverall) + "грн");
        tvRealPrice.setText(format(priceOnElevator));
        // A margin of exactly zero is not positive and is therefore shown in red.
        tvEffect.setTextColor(effect > 0 ? colorLine : Color.RED);
        tvEffect.setText(format(effect));
    }

    /**
     * Space as thousands separator, comma as decimal separator, whatever the locale: 12345.6
     * gives "12 345,60".
     */
    private String format(float price) {
        // The order matters: grouping commas become spaces before the point becomes a comma,
        // otherwise the new decimal comma would also turn into a space.
        return df.format(price).replaceAll(",", " ").replaceAll("\\.", ",");
    }
}
