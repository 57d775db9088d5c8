/*
 * A single bar button built from a text and an icon inflated from `view_custom_button_bar`, whose
 * colours are switched by its owner. The two-argument constructor reads an icon and a title from
 * XML attributes, and `onFinishInflate` applies them once the view has been inflated from a
 * layout. The pressed state gives text and icon the same colour. Each default state keeps the text
 * at `colorText` and picks a different icon tint.
 */
package ua.com.priredor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ua.com.priredor.R;

public class BottomButtonView extends LinearLayout {

    private ImageView mCultureImage;
    private TextView mCultureText;
    private Drawable mDrawable;
    private String mCultureTitle;
    private int textDefaultColor;
    private int textPressColor;

    public BottomButtonView(Context context) {
        super(context);
        init();
    }

    /**
     * Only this constructor reads the styled attributes. With the others, `mDrawable` and
     * `mCultureTitle` stay null, so `onFinishInflate` shows an empty title and keeps the icon the
     * layout supplies.
     */
    public BottomButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomButtonView);
        mDrawable = typedArray.getDrawable(R.styleable.BottomButtonView_bottomButtonIcon);
        mCultureTitle = typedArray.getString(R.styleable.BottomButtonView_bottomButtonTitle);
        typedArray.recycle();
        init();
    }

    public BottomButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Every constructor comes here, so the default-state methods never set text colour 0.
        textDefaultColor = ContextCompat.getColor(getContext(), R.color.colorText);
        inflate(getContext(), R.layout.view_custom_button_bar, this);

        mCultureText = findViewById(R.id.culture_text);
        mCultureImage = findViewById(R.id.culture_image);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setTitle(mCultureTitle);

        if (mDrawable != null) {
            mCultureImage.setImageDrawable(mDrawable);
        }
    }


    public void setTitle(String title) {
        mCultureTitle = title;
        mCultureText.setText(title);
    }

    /**
     * Text and icon share `press_button_profit_color`. `BottomBarView` calls this right after
     * resetting all five buttons, so only one button shows it.
     */
    public void setPressButtonColor () {
        int pressedColor = ContextCompat.getColor(getContext(), R.color.press_button_profit_color);

        mCultureText.setTextColor(pressedColor);
        mCultureImage.setColorFilter(pressedColor);
    }

    /**
     * The Min, Mid and Max variants differ only in the icon tint resource; in all three the text
     * returns to `textDefaultColor`.
     */
    public void setDefaultStateButtonMin() {
        int defaultColor = ContextCompat.getColor(getContext(), R.color.def_button_profit_min_color);

        mCultureText.setTextColor(textDefaultColor);
        mCultureImage.setColorFilter(defaultColor);
    }

    public void setDefaultStateButtonMid() {
        int defaultColor = ContextCompat.getColor(getContext(), R.color.def_button_profit_mid_color);

        mCultureText.setTextColor(textDefaultColor);
        mCultureImage.setColorFilter(defaultColor);
    }

    public void setDefaultStateButtonMax() {
        int defaultColor = ContextCompat.getColor(getContext(), R.color.def_button_profit_max_color);

        mCultureText.setTextColor(textDefaultColor);
        mCultureImage.setColorFilter(defaultColor);
    }

    /**
     * This is the default state `BottomBarView` uses: the icon is tinted `colorLightGray`, the
     * same colour `BottomBarView` uses for the selected button's background.
     */
    public void setDefaultStateCultureButton() {
        int defaultColor = ContextCompat.getColor(getContext(), R.color.colorLightGray);

        mCultureText.setTextColor(textDefaultColor);
        mCultureImage.setColorFilter(defaultColor);
    }

    /**
     * Unlike `setTitle(String)`, this leaves `mCultureTitle` unchanged.
     */
    public void setTitle (int resText) {
        mCultureText.setText(resText);
    }
}
