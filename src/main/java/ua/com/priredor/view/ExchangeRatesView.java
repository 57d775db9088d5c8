/*
 * Compound view that inflates a fixed layout of exchange-rate labels into itself and fills them
 * from HTML-formatted strings. Callers pass all five rates at once through setValue, which stores
 * them and renders each non-empty one. The title and the visibility of the NBU block are set
 * separately.
 */
package ua.com.priredor.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ua.com.priredor.R;

public class ExchangeRatesView extends LinearLayout {

    private String mDollarUAH;
    private String mEuroUAH;
    private String mDollarNBU;
    private String mEuroNBU;
    private String mEuroDollar;
    private TextView mEuroDollarText;
    private TextView mDollarUAHText;
    private TextView mEuroUAHText;
    private TextView mDollarNBUText;
    private TextView mEuroNBUTEXT;
    private TextView mExchangeRateTitle;
    private View layout_nbu;
    private View separator2;

    public ExchangeRatesView(Context context) {
        super(context);
        init();
    }

    public ExchangeRatesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExchangeRatesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout, which is why the findViewById lookups below find them.
        inflate(getContext(), R.layout.view_exchange_rates, this);
        mExchangeRateTitle = findViewById(R.id.exchage_rate_title);
        layout_nbu = findViewById(R.id.layout_nbu);
        separator2 = findViewById(R.id.separator2);
        mEuroDollarText = findViewById(R.id.dolar_euro_text);
        mDollarUAHText = findViewById(R.id.dollar_uah_text);
        mEuroUAHText = findViewById(R.id.uah_euro_text);
        mDollarNBUText = findViewById(R.id.dolar_nbu_text);
        mEuroNBUTEXT = findViewById(R.id.euro_nbu_text);
    }

    /**
     * All five arguments must be non-null, because setupView calls equals on each of them.
     */
    public void setValue(String euroDollar, String dollarUAH, String euroUAH, String dollarNBU, String euroNBU) {
        mEuroDollar = euroDollar;
        mDollarUAH = dollarUAH;
        mEuroUAH = euroUAH;
        mDollarNBU = dollarNBU;
        mEuroNBU = euroNBU;
        setupView();
    }

    public void setExchangeRateTitle(String title){
        // An empty title keeps whatever text the layout already has, and title must be non-null.
        if(!title.equals("")){
            mExchangeRateTitle.setText(title);
        }
    }

    private void setupView() {
        // An empty string leaves that label's previous text in place, so passing "" updates only
        // the other rates. Html.fromHtml turns the markup into styled text.
        if (!mEuroDollar.equals("")) {
            mEuroDollarText.setText(Html.fromHtml(mEuroDollar));
        }
        if (!mDollarUAH.equals("")) {
            mDollarUAHText.setText(Html.fromHtml(mDollarUAH));
        }
        if (!mEuroUAH.equals("")) {
            mEuroUAHText.setText(Html.fromHtml(mEuroUAH));
        }
        if (!mDollarNBU.equals("")) {
            mDollarNBUText.setText(Html.fromHtml(mDollarNBU));
        }
        if (!mEuroNBU.equals("")) {
            mEuroNBUTEXT.setText(Html.fromHtml(mEuroNBU));
        }
    }

    public void setNBUInvisible() {
        // GONE is used rather than INVISIBLE, so the hidden NBU row and its separator take up no
        // space in the layout.
        separator2.setVisibility(GONE);
        layout_nbu.setVisibility(GONE);
    }

    public void setNBUVisible() {
        separator2.setVisibility(VISIBLE);
        layout_nbu.setVisibility(VISIBLE);
    }
}
