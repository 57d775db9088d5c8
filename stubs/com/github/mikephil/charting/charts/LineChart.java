// Stand-in for MPAndroidChart's LineChart (library not served by any registry here). It is no renderer:
// it keeps the data, axes, legend, description and marker it is given, draws each line's entries as a
// polyline in the line's colour, and on touch shows the marker at the nearest entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.YAxisRenderer;

/**
 * Maps entries linearly into the padded view area; unlike MPAndroidChart, it never draws the axes,
 * legend, description or grid it holds.
 */
public class LineChart extends View {

    private LineData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private Description mDescription = new Description();
    private final YAxisRenderer mRendererLeftYAxis = new YAxisRenderer();
    private MarkerView mMarker;
    private boolean mTouchEnabled = true;
    private boolean mHighlightPerDragEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mDrawGridBackground;
    private float mDragDecelerationFrictionCoef = 0.9f;
    private Entry mHighlighted;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    public void setData(LineData data) {
        mData = data;
        mHighlighted = null;
        notifyDataSetChanged();
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    /** Recomputes the value range of the data and hands it to the axes. */
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        mData.calcMinMax();
        // The axis limits are overwritten with the bare data range on every call, so limits set
        // earlier are lost and no y spacing is added; MPAndroidChart keeps custom axis limits and
        // pads the y range.
        mXAxis.mAxisMinimum = mData.getXMin();
        mXAxis.mAxisMaximum = mData.getXMax();
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            axis.mAxisMinimum = mData.getYMin();
            axis.mAxisMaximum = mData.getYMax();
        }
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxisRenderer getRendererLeftYAxis() {
        return mRendererLeftYAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public MarkerView getMarker() {
        return mMarker;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = coef;
    }

    /**
     * The drag, scale, friction and grid-background setters only store flags that nothing reads,
     * whereas in MPAndroidChart they control panning, pinch zoom, fling deceleration and the grid
     * fill.
     */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    private float toPixelX(float x) {
        float range = mData.getXMax() - mData.getXMin();
        float left = getPaddingLeft(), width = getWidth() - left - getPaddingRight();
        return range == 0f ? left + width / 2f : left + (x - mData.getXMin()) / range * width;
    }

    private float toPixelY(float y) {
        float range = mData.getYMax() - mData.getYMin();
        float bottom = getHeight() - getPaddingBottom(), height = bottom - getPaddingTop();
        return range == 0f ? bottom - height / 2f : bottom - (y - mData.getYMin()) / range * height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        for (ILineDataSet set : mData.getDataSets()) {
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) {
                    path.moveTo(toPixelX(e.getX()), toPixelY(e.getY()));
                } else {
                    path.lineTo(toPixelX(e.getX()), toPixelY(e.getY()));
                }
            }
            mLinePaint.setColor(set.getColor());
            mLinePaint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(path, mLinePaint);
        }
        if (mMarker != null && mHighlighted != null) {
            mMarker.draw(canvas, toPixelX(mHighlighted.getX()), toPixelY(mHighlighted.getY()));
        }
    }

    /** A touch highlights the entry nearest to it along x and hands it to the marker. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean highlight = event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE && mHighlightPerDragEnabled;
        if (!mTouchEnabled || mData == null || !highlight) {
            return mTouchEnabled;
        }
        Highlight nearest = null;
        float distance = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSets().size(); s++) {
            ILineDataSet set = mData.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                // Only horizontal pixel distance is compared, while MPAndroidChart also weighs
                // vertical distance when choosing between data sets.
                float d = Math.abs(toPixelX(e.getX()) - event.getX());
                if (d < distance) {
                    distance = d;
                    nearest = new Highlight(e.getX(), e.getY(), s);
                    mHighlighted = e;
                }
            }
        }
        if (nearest != null && mMarker != null) {
            mMarker.refreshContent(mHighlighted, nearest);
        }
        invalidate();
        return true;
    }
}
