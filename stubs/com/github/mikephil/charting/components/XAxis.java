// Stand-in for MPAndroidChart's XAxis (library not served by any registry here).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    /**
     * Defaults to BOTTOM here; MPAndroidChart's default is TOP.
     */
    private XAxisPosition mPosition = XAxisPosition.BOTTOM;
    private float mLabelRotationAngle;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public void setLabelRotationAngle(float angle) {
        mLabelRotationAngle = angle;
    }
}
