/*
 * Draws a bottom bar of five culture buttons and keeps exactly one styled as selected at a time.
 * `init` inflates the layout, resolves two background colours and gives each button a click
 * handler. Each handler resets all buttons through `setButtonViewDefaultColor`, styles the tapped
 * one and its neighbours, then reports a one-letter culture code to the registered listener.
 * `setInitButtom` applies the same styling for a given code without a tap. The three
 * `set...VisibilityGone` methods let the owner drop the soya, sunflower or rapes button.
 */
package ua.com.priredor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import ua.com.priredor.R;

public class BottomBarView extends LinearLayout {

    /**
     * Receives the one-letter code on every selection. It is called without a null check, so it
     * must be set through `setOnCultureButtonTouchListener` before any tap or any `setInitButtom`
     * call.
     */
    private OnCultureButtonSelectedListener mOnCultureButtonSelectedListener;

    private BottomButtonView mCornButton;
    private BottomButtonView mWheatButton;
    private BottomButtonView mSoyaButton;
    private BottomButtonView mRapesButton;
    private BottomButtonView mSunflowerButton;

    /**
     * Resolved once in `init`: `mPressColorState` fills the selected button's background and
     * `mDefaultColor` fills every other one.
     */
    private int mPressColorState;
    private int mDefaultColor;

    View rootView;

    public BottomBarView(Context context) {
        super(context);
        init(context);
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        // With `this` as the root, the inflated children are attached to this view, so `rootView`
        // is this `BottomBarView` itself.
        rootView = inflate(context, R.layout.view_bottom_bar, this);

        mCornButton = rootView.findViewById(R.id.button_corn);
        mWheatButton = rootView.findViewById(R.id.button_wheat);
        mSoyaButton = rootView.findViewById(R.id.button_soya);
        mRapesButton = rootView.findViewById(R.id.button_rapes);
        mSunflowerButton = rootView.findViewById(R.id.button_sunflower);

        mPressColorState = ContextCompat.getColor(context, R.color.colorLightGray);
        mDefaultColor = ContextCompat.getColor(context, R.color.colorPrimary);

        // Each handler keeps the same order: reset all five, mark the tapped one, then give its
        // neighbours edge drawables. The edges must come after the reset, because the reset
        // overwrites every background with a plain colour. Neighbours follow the sequence corn,
        // wheat, soya, sunflower, rapes: the button before the selection gets
        // `bottom_bar_right_no_sel` and the one after gets `bottom_bar_left_no_sel`. Corn is
        // first, so only wheat gets an edge here.
        mCornButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                    setButtonViewDefaultColor();
                    mCornButton.setPressButtonColor();
                    mCornButton.setBackgroundColor(mPressColorState);
                    mWheatButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bottom_bar_left_no_sel));

                mOnCultureButtonSelectedListener.onCultureSelected("C");
            }
        });
        mWheatButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setButtonViewDefaultColor();
                mWheatButton.setPressButtonColor();
                mWheatButton.setBackgroundColor(mPressColorState);
                mCornButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bottom_bar_right_no_sel));
                mSoyaButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bottom_bar_left_no_sel));

                mOnCultureButtonSelectedListener.onCultureSelected("W");
            }
        });
        mSoyaButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setButtonViewDefaultColor();
                mSoyaButton.setPressButtonColor();
                mSoyaButton.setBackgroundColor(mPressColorState);
                mWheatButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bottom_bar_right_no_sel));
                mSunflowerButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bottom_bar_left_no_sel));

                mOnCultureButtonSelectedListener.onCultureSelected("S");
            }
        });
        // Sunflower reports "F" rather than "S", which soya already uses. Its neighbours are soya
        // before it and rapes after it.
        mSunflowerButton.setOnClickListener((v) -> {
                    setButtonViewDefaultColor();
                    mSunflowerButton.setPressButtonColor();
                    mSunflowerButton.setBackgroundColor(mPressColorState);
                    mSoyaButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bottom_bar_right_no_sel));
                    mRapesButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bottom_bar_left_no_sel));

                mOnCultureButtonSelectedListener.onCultureSelected("F");
                });
        // Rapes is last in the sequence, so only sunflower, before it, gets an edge drawable.
        mRapesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setButtonViewDefaultColor();
                mRapesButton.setPressButtonColor();
                mRapesButton.setBackgroundColor(mPressColorState);
                mSunflowerButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bottom_bar_right_no_sel));

                mOnCultureButtonSelectedListener.onCultureSelected("R");
            }
        });
    }

    /**
     * Styles the button for the given code exactly as a tap would, then passes the code on to the
     * listener. A code other than "C", "W", "S", "R" or "F" matches no case: all buttons stay in
     * the reset state, yet the listener still receives that code.
     */
    public void setInitButtom (String selCulture) {

        setButtonViewDefaultColor();

        switch (selCulture) {
            case "C":
                mCornButton.setPressButtonColor();
                mCornButton.setBackgroundColor(mPressColorState);
                mWheatButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bottom_bar_left_no_sel));
                mSoyaButton.setBackgroundColor(mDefaultColor);
                break;
            case "W":
                mWheatButton.setPressButtonColor();
                mWheatButton.setBackgroundColor(mPressColorState);
                mCornButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bottom_bar_right_no_sel));
                mSoyaButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bottom_bar_left_no_sel));
                break;
            case "S":
                mSoyaButton.setPressButtonColor();
                mSoyaButton.setBackgroundColor(mPressColorState);
                mWheatButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bottom_bar_right_no_sel));
                mSunflowerButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bottom_bar_left_no_sel));
                mCornButton.setBackgroundColor(mDefaultColor);
                break;
            case "R":
                mRapesButton.setPressButtonColor();
                mRapesButton.setBackgroundColor(mPressColorState);
                mSunflowerButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bottom_bar_right_no_sel));
                break;
            case "F":
                mSunflowerButton.setPressButtonColor();
                mSunflowerButton.setBackgroundColor(mPressColorState);
                mSoyaButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bottom_bar_right_no_sel));
                mRapesButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bottom_bar_left_no_sel));
                break;
        }

        mOnCultureButtonSelectedListener.onCultureSelected(selCulture);
    }

    /**
     * Sets every icon to its default tint and text to the default colour, and fills every
     * background with `mDefaultColor`. This also removes the edge drawables left by the previous
     * selection.
     */
    private void setButtonViewDefaultColor() {
        mSoyaButton.setDefaultStateCultureButton();
        mCornButton.setDefaultStateCultureButton();
        mWheatButton.setDefaultStateCultureButton();
        mRapesButton.setDefaultStateCultureButton();
        mSunflowerButton.setDefaultStateCultureButton();
        mSoyaButton.setBackgroundColor(mDefaultColor);
        mCornButton.setBackgroundColor(mDefaultColor);
        mWheatButton.setBackgroundColor(mDefaultColor);
        mRapesButton.setBackgroundColor(mDefaultColor);
        mSunflowerButton.setBackgroundColor(mDefaultColor);
    }

    /**
     * `GONE` rather than `INVISIBLE`, so the remaining buttons take the freed space. The click
     * handlers still assign this button a background, which stays unseen while it is gone.
     */
    public void setRapesButtonVisibilityGone() {
        mRapesButton.setVisibility(GONE);
    }

    public void setSoyaButtonVisibilityGone() {
        mSoyaButton.setVisibility(GONE);
    }

    public void setSunflowerButtonVisibilityGone() {
        mSunflowerButton.setVisibility(GONE);
    }



    public void setOnCultureButtonTouchListener(final OnCultureButtonSelectedListener listener) {
        mOnCultureButtonSelectedListener = listener;
    }

    public interface OnCultureButtonSelectedListener {
        void onCultureSelected(String culture);
    }
}
