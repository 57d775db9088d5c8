// Stand-in for MPAndroidChart's YAxis (library not served by any registry here).
package com.github.mikephil.charting.components;

import android.graphics.Paint;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    public enum AxisDependency {
        LEFT
    }

    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }

    /** Width of the widest label of the current range, measured with the given paint, plus the offsets. */
    public float getRequiredWidthSpace(Paint p) {
        p.setTextSize(mTextSize);
        p.setTypeface(mTypeface);
        // Measures only the two end labels; MPAndroidChart measures its longest label.
        float width = Math.max(p.measureText(mValueFormatter.getFormattedValue(mAxisMinimum, this)),
                p.measureText(mValueFormatter.getFormattedValue(mAxisMaximum, this)));
        return width + mXOffset * 2f;
    }
}
