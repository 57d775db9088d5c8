/*
 * Shows a price forecast as three buttons holding its minimum, middle and maximum values.
 * `setValue` formats the three numbers into string fields, and `setupView` writes them onto the
 * buttons found in `init`. `setValue` must therefore be called after construction before any
 * values appear.
 */
package ua.com.priredor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import java.text.DecimalFormat;

import ua.com.priredor.R;
import ua.com.priredor.data.model.PriceForecast;

public class CalculationOfferView extends LinearLayout {

    private String mMin;
    private String mMid;
    private String mMax;
    private Button mMinPred;
    private Button mMidPred;
    private Button mMaxPred;

    public CalculationOfferView(Context context) {
        super(context);
        init();
    }

    public CalculationOfferView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CalculationOfferView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // Инициализация Views
    private void init() {
        inflate(getContext(), R.layout.view_custom_calculation_offer, this);

        mMinPred = findViewById(R.id.min_prediction_button);
        mMidPred = findViewById(R.id.prediction_button);
        mMaxPred = findViewById(R.id.max_prediction_button);
    }

    public void setValue(PriceForecast priceForecast) {

        // Pattern "#0.00" keeps at least one integer digit and exactly two decimals. For example,
        // 7.5 becomes "7.50" and 0.123 becomes "0.12". The decimal separator follows the default
        // locale.
        DecimalFormat df = new DecimalFormat("#0.00");
        mMin = df.format(priceForecast.getMin());
        mMid = df.format(priceForecast.getMid());
        mMax = df.format(priceForecast.getMax());

        setupView();
    }

    private void setupView () {
        // The buttons only display values, so they are taken out of focus navigation.
        mMinPred.setFocusable(false);
        mMidPred.setFocusable(false);
        mMaxPred.setFocusable(false);

        if (!mMin.equals("")) {
            mMinPred.setText(mMin);
        }

        if (!mMin.equals("")) {
            mMidPred.setText(mMid);
        }

        if (!mMin.equals("")) {
            mMaxPred.setText(mMax);
        }
    }
}
