package ua.com.priredor.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.widget.FrameLayout;

public class DrawableUtils {

    /**
     * Gives the target a touch ripple in the colour, kept inside a copy of the mask view's
     * background (unbounded when it has none).
     */
    public static void setMaskedForeground(FrameLayout target, View mask, int color) {
        // A fresh drawable from the constant state takes the ripple's bounds without resizing the
        // mask view's own background.
        Drawable.ConstantState shape = mask.getBackground() == null ? null : mask.getBackground().getConstantState();
        target.setForeground(new RippleDrawable(ColorStateList.valueOf(color), null,
                shape == null ? null : shape.newDrawable()));
    }
}
