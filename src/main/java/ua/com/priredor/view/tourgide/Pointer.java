/*
 * Builds the pointer mark: a translucent white oval with a 2 dp white stroke, set as the
 * background of a plain View. TourGuide sizes it SIZE_DP square and centres it on the target.
 */
package ua.com.priredor.view.tourgide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * A round mark over the centre of the highlighted view.
 */
public class Pointer {

    static final int SIZE_DP = 28;

    View createView(Context context) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.argb(160, 255, 255, 255));
        circle.setStroke(Math.round(2 * context.getResources().getDisplayMetrics().density), Color.WHITE);
        View view = new View(context);
        view.setBackground(circle);
        return view;
    }
}
