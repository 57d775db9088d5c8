// Stand-in for MPAndroidChart's YAxisRenderer (library not served by any registry here): it only holds
// the paint the left axis labels are measured and drawn with.
package com.github.mikephil.charting.renderer;

import android.graphics.Paint;

public class YAxisRenderer {

    private final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Paint getPaintAxisLabels() {
        return mAxisLabelPaint;
    }
}
