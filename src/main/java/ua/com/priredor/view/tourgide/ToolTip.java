/*
 * A builder that TourGuide reads: the setters chain by returning this. isAbove and
 * getEnterAnimation tell TourGuide where to place the card and how to bring it in, and createView
 * builds a new TextView card on each call.
 */
package ua.com.priredor.view.tourgide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * The hint shown beside the highlighted view: its title on a white card, above the view for
 * Gravity.TOP and below it otherwise.
 */
public class ToolTip {

    private String mTitle;
    private boolean mShadow;
    private int mGravity = Gravity.BOTTOM;
    private Animation mEnterAnimation;

    public ToolTip setTitle(String title) {
        mTitle = title;
        return this;
    }

    public ToolTip setShadow(boolean shadow) {
        mShadow = shadow;
        return this;
    }

    public ToolTip setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    public ToolTip setEnterAnimation(Animation enterAnimation) {
        mEnterAnimation = enterAnimation;
        return this;
    }

    boolean isAbove() {
        // Only the vertical bits count, so TOP|START is above, while CENTER_VERTICAL or the
        // default BOTTOM is below.
        return (mGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP;
    }

    Animation getEnterAnimation() {
        return mEnterAnimation;
    }

    View createView(Context context) {
        // Corner radius, padding and elevation are given in dp and scaled by density; at density 2
        // the padding is 24 px.
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(6 * density);

        TextView view = new TextView(context);
        view.setText(mTitle);
        view.setTextColor(Color.BLACK);
        // setTextSize(float) takes the size in sp.
        view.setTextSize(16f);
        view.setGravity(Gravity.CENTER);
        view.setBackground(card);
        int padding = Math.round(12 * density);
        view.setPadding(padding, padding, padding, padding);
        if (mShadow) {
            view.setElevation(8 * density);
        }
        return view;
    }
}
