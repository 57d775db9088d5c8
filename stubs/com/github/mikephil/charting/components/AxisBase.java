// Stand-in for MPAndroidChart's AxisBase (library not served by any registry here): keeps the axis
// settings, the label formatter and the value range the chart last gave it.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {

    protected boolean mDrawLabels = true;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected float[] mGridDash;
    protected boolean mGranularityEnabled;
    protected IAxisValueFormatter mValueFormatter = (value, axis) -> String.valueOf(value);
    public float mAxisMinimum;
    public float mAxisMaximum;

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDash = new float[]{lineLength, spaceLength, phase};
    }

    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    /**
     * A null formatter is kept here; MPAndroidChart falls back to its default formatter instead.
     */
    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return mValueFormatter;
    }
}
