/*
 * Displays a company title and a price beside a graph image, and forwards taps on its areas to
 * optional listeners. The two-argument constructor reads title, price, font, graph visibility and
 * graph image from XML attributes. The font and image are applied at once, while title, price and
 * visibility wait until `onFinishInflate`. Three listener kinds are set independently. Each tap
 * first calls the matching graph listener, then the general `OnCompanyListener`, skipping any that
 * are null.
 */
package ua.com.priredor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ua.com.priredor.R;

public class CompanyView extends LinearLayout {

    /**
     * Used only inside the two-argument constructor, which recycles it at its end, so it must not
     * be read afterwards.
     */
    private TypedArray mTypedArray;

    private OnCompanyGraphListener mCompanyGraphListener;
    private OnCbotGraphListener mCbotGraphListener;
    private OnCompanyListener mCompanyListener;

    private LinearLayout mLayoutCompany;
    private View mLayoutCbot;
    private View mLayoutGraph;

    private TextView mCompanyText;
    private TextView mPriceText;
    private ImageView mGraphImage;
    private String mTitle;
    private String mPrice;
    private Drawable mDrawable;
    private boolean isGraphImage;

    public CompanyView(Context context) {
        super(context);
        init();
    }

    public CompanyView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CompanyView);
        mTitle = mTypedArray.getString(R.styleable.CompanyView_companyTitle);
        mPrice = mTypedArray.getString(R.styleable.CompanyView_companyPrice);
        String fontName = mTypedArray.getString(R.styleable.CompanyView_companyFont);
        // The graph image stays visible unless this attribute is explicitly false.
        isGraphImage = mTypedArray.getBoolean(R.styleable.CompanyView_companyGraphVisible, true);
        mDrawable = mTypedArray.getDrawable(R.styleable.CompanyView_companyGraphImage);
        // Without the font attribute fontName is null and selectTypeface gives null.
        Typeface customFont = selectTypeface(context, fontName);

        // `init` must run before `setCustomFont` and `setImageDrawable`, because it looks up the
        // text and image views they write to.
        init();
        setCustomFont(customFont);
        if (mDrawable != null) {
            mGraphImage.setImageDrawable(mDrawable);
        }
        mTypedArray.recycle();
    }

    public CompanyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setTitle(mTitle);
        setPrice(mPrice);
        // `INVISIBLE` keeps the image's space in the layout. With the one- and three-argument
        // constructors, `isGraphImage` stays false and `mTitle`/`mPrice` stay null. So if this
        // runs, the image is hidden, the title is empty and the price reads "-.--".
        if (!isGraphImage){
            mGraphImage.setVisibility(INVISIBLE);
        }
    }



    private void init() {
        inflate(getContext(), R.layout.view_custom_company, this);
        mCompanyText = findViewById(R.id.company_text);
        mPriceText = findViewById(R.id.price_text);
        mGraphImage = findViewById(R.id.graph_image);
        mLayoutCompany = findViewById(R.id.layout_company);
        mLayoutCbot = findViewById(R.id.layout_cbot);
        mLayoutGraph = findViewById(R.id.layout_graph);

        // Despite its id, this area reports through `OnCompanyGraphListener`. The graph layout and
        // the image below report through `OnCbotGraphListener`.
        mLayoutCbot.setOnClickListener((v) -> {

            if (mCompanyGraphListener != null) {
                mCompanyGraphListener.companyGraphClick();
            }

            if(mCompanyListener!=null)
                mCompanyListener.click();
        });
        mLayoutGraph.setOnClickListener((v) -> {

                if (mCbotGraphListener != null) {
                    mCbotGraphListener.cbotGraphClick();
                }

                if(mCompanyListener!=null)
                    mCompanyListener.click();
        });

        // Makes the same two calls as the graph layout's handler.
        mGraphImage.setOnClickListener((v) -> {

            if (mCbotGraphListener != null) {
                mCbotGraphListener.cbotGraphClick();
            }

            if(mCompanyListener!=null)
                mCompanyListener.click();
        });
    }

    public void setCustomFont (Typeface customFont){
        mCompanyText.setTypeface(customFont);
        mPriceText.setTypeface(customFont);

    }

    /**
     * Matches the attribute against two font-name string resources. Any other value, or none,
     * yields null, and setTypeface(null) keeps the default typeface.
     */
    private Typeface selectTypeface (Context context, String fontAttrValue) {
        Typeface customFont = null;
        if (context.getString(R.string.font_manrope_regular).equals(fontAttrValue)){
            customFont = Typeface.createFromAsset(context.getAssets(), "fonts/Manrope-Regular.ttf");
        }
        else if (context.getString(R.string.font_manrope_bold).equals(fontAttrValue)){
            customFont = Typeface.createFromAsset(context.getAssets(), "fonts/Manrope-Bold.ttf");
        }
        return customFont;
    }

    public void setTitle(String title) {
        mTitle = title;
        mCompanyText.setText(title);
    }

    public void setGraphImage(int res){
        mGraphImage.setImageResource(res);
    }

    public void setGraphImageVisible(boolean visible) {
        if(visible) {
            mGraphImage.setVisibility(VISIBLE);
        } else {
            mGraphImage.setVisibility(INVISIBLE);
        }
    }

    /**
     * Reads the text view and refreshes the cached field, so text set through `setTitle(int)` is
     * returned as well.
     */
    public String getTitle() {
        mTitle = mCompanyText.getText().toString();
        return mTitle;
    }

    /**
     * Returns the displayed text, which is "-.--" after `setPrice(null)`.
     */
    public String getPrice() {
        mPrice = mPriceText.getText().toString();
        return mPrice;
    }

    /**
     * Null shows "-.--". `mPrice` is not updated here, only when `getPrice` reads the view back.
     */
    public void setPrice(String price) {
        if (price != null) {
            mPriceText.setText(price);
        } else {
            mPriceText.setText("-.--");
        }
    }

    public void setTitle(int resText) {
        mCompanyText.setText(resText);
    }

    /**
     * Sets the listener for taps on the cbot layout. `setGraphListener` covers the graph layout
     * and image, and `setOnCompanyListener` covers all three areas.
     */
    public void setCompanyListener(OnCompanyGraphListener listener) {
        mCompanyGraphListener = listener;
    }

    public void setGraphListener(OnCbotGraphListener listener) {
        mCbotGraphListener = listener;
    }

    public void setOnCompanyListener(OnCompanyListener listener) {
        mCompanyListener = listener;
    }

    public interface OnCompanyListener {
        void click();
    }

    public interface OnCompanyGraphListener {
        void companyGraphClick();
    }

    public interface OnCbotGraphListener {
        void cbotGraphClick();
    }
}
