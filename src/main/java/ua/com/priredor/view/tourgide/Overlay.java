package ua.com.priredor.view.tourgide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Dims the whole activity in the given colour and leaves a hole around the highlighted view.
 * When clickable, it keeps every touch from the screen except those inside the hole.
 */
public class Overlay {

    /**
     * The only style; onDraw cuts a hole only for RECTANGLE.
     */
    public enum Style {
        RECTANGLE
    }

    private int mBackgroundColor;
    private Style mStyle = Style.RECTANGLE;
    private int mHoleRadius;

    public Overlay setBackgroundColor(int color) {
        mBackgroundColor = color;
        return this;
    }

    public Overlay setStyle(Style style) {
        mStyle = style;
        return this;
    }

    /**
     * Radius in pixels of the hole's corners, at most half the view's shorter side; the hole is
     * widened so that its rounded corners pass outside the view's corners.
     */
    public Overlay setHoleRadius(int holeRadius) {
        mHoleRadius = holeRadius;
        return this;
    }

    View createView(Context context) {
        return new HoleView(context);
    }

    static void setHole(View overlayView, RectF hole) {
        ((HoleView) overlayView).setHole(hole);
    }

    private class HoleView extends View {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mHole = new RectF();

        HoleView(Context context) {
            super(context);
            // The colour is read once, here: setBackgroundColor after createView does not change a
            // view already made.
            mPaint.setColor(mBackgroundColor);
        }

        void setHole(RectF hole) {
            // Skips redrawing when the hole is unchanged, since TourGuide sets it on every layout
            // pass.
            if (!mHole.equals(hole)) {
                mHole.set(hole);
                invalidate();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            // EVEN_ODD leaves the area covered by both the screen rectangle and the hole unfilled,
            // which cuts the hole.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (mStyle == Style.RECTANGLE) {
                float radius = Math.min(mHoleRadius, Math.min(mHole.width(), mHole.height()) / 2);
                // Margin r(1 - 1/√2) makes each corner arc pass exactly through the view's corner:
                // radius 20 gives a margin of about 5.86 px on every side.
                float margin = radius * (1 - (float) Math.sqrt(0.5));
                RectF hole = new RectF(mHole);
                hole.inset(-margin, -margin);
                path.addRoundRect(hole, radius, radius, Path.Direction.CW);
            }
            canvas.drawPath(path, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // false hands the touch on to the views under it
            return isClickable() && !mHole.contains(event.getX(), event.getY());
        }
    }
}
