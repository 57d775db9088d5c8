/*
 * Horizontal chart that draws one labelled cell per data item: a bonus number above a line, a
 * circle at each cell boundary and a month label below, with a thin tint line along the top.
 * Measuring sizes the content from the labels: it widens the cells to fit the widest text and
 * records the label heights. Drawing reuses those stored sizes, so a measure pass must follow any
 * data change, and setChartData requests one. When the content is wider than the view, a
 * GestureDetector scrolls it by drags and flings, keeping scrolledX in step with the view's scroll
 * offset within 0..content width minus view width. Fling steps are applied inside onDraw.
 */
package ua.com.priredor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.core.content.res.ResourcesCompat;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import java.util.ArrayList;
import java.util.List;

import ua.com.priredor.R;
import ua.com.priredor.util.Utils;

public class HarvestBenefitsView extends View {

    /**
     * These are computed once when the class loads and are shared by every instance.
     */
    private static final int TINT_STROKE_WIDTH = Utils.dpToPx(1);
    private static final int LINE_CIRCLE_RADIUS = Utils.dpToPx(8);
    private static final int LINE_STROKE_WDITH = Utils.dpToPx(4);
    private static final int MARGIN_TOP_BONUS_TEXT = Utils.dpToPx(14);
    private static final int MARGIN_BOTTOM_BONUS_TEXT = Utils.dpToPx(2);

    /**
     * Not final: calculateSuggestedHeight only ever widens it to this chart's widest label.
     */
    private int cellWidth = Utils.dpToPx(80);

    /**
     * Drives fling motion, and its position is read and applied in onDraw.
     */
    private final OverScroller scroller = new OverScroller(getContext(), new FastOutLinearInInterpolator());
    private final Paint linePaint = new Paint();
    private final Paint circlePaint = new Paint();
    private final Paint bonusTextPaint = new Paint();
    private final Paint monthTextPaint = new Paint();
    private final Paint tintPaint = new Paint();

    /**
     * Reused by getTextMaxHeight so that measuring does not allocate a Rect for each label.
     */
    private final Rect textSizeRect = new Rect();
    /**
     * Tracks the horizontal scroll offset that the drag and fling code set.
     */
    private int scrolledX = 0;
    /**
     * Set in onMeasure: the full drawn width of all cells and the measured view size, which give
     * the scroll range mContentWidth - mWidth.
     */
    private int mContentWidth;
    private int mHeight;
    private int mWidth;

    private final GestureDetector swipeGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // No scrolling happens when everything fits. A positive distanceX means the finger
            // moved left, which moves toward the right end of the content.
            if (mWidth >= mContentWidth) return false;
            int maxScroll = (mContentWidth - mWidth);
            if (distanceX >= 0) {
                if (scrolledX == maxScroll) {
                    return false;
                }
                // scrolledX adds the same truncated int that scrollBy gets, so the two stay equal.
                if (scrolledX + distanceX <= maxScroll) {
                    scrolledX += (int) distanceX;
                    scrollBy((int) distanceX, 0);
                } else {
                    scrolledX = maxScroll;
                    scrollTo(scrolledX, 0);
                    return false;
                }
            } else {
                // Moving toward the start, a step that would reach or pass 0 pins the offset at 0,
                // and a drag that is already at 0 is not consumed.
                if (scrolledX + distanceX <= 0) {
                    if (scrolledX == 0) {
                        return false;
                    }
                    scrolledX = 0;
                    scrollTo(scrolledX, 0);
                    return false;
                } else {
                    scrolledX += (int) distanceX;
                    scrollBy((int) distanceX, 0);
                }
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (mWidth >= mContentWidth) return false;
            // Velocity is negated because a rightward fling moves toward smaller scroll offsets.
            // The fling is limited to 0..maxScroll, and invalidate starts the onDraw loop that
            // applies it.
            scroller.fling(getScrollX(), 0, -(int) (velocityX), 0, 0, (mContentWidth - mWidth), 0, 0);
            invalidate();
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Touching down stops a running fling so the content halts under the finger. Returning
            // true claims the gesture, so later move events reach the detector.
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
            return true;
        }
    });

    public HarvestBenefitsView(Context context) {
        super(context);
        configurePaintElement();
    }

    public HarvestBenefitsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configurePaintElement();
    }

    public HarvestBenefitsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configurePaintElement();
    }

    public HarvestBenefitsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        configurePaintElement();
    }

    /**
     * Instance initializers run before any constructor body, so these values are already set when
     * configurePaintElement reads them, even though they appear after the constructors.
     */
    private int circleColor = Color.parseColor("#f99e16");
    private int lineColor = Color.parseColor("#b1a8a5");
    private int textColor = Color.parseColor("#5f504d");
    private int tintColor = Color.parseColor("#80898989");
    private int bonusTextSize = 22;
    private int monthTextSize = 14;
    /**
     * Final and only ever appended to by setChartData. getChartData returns this same list, so
     * changes made through it alter what is drawn after the next layout.
     */
    private final List<BonusChartData> chartData = new ArrayList<>();

    private void configurePaintElement() {
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(LINE_STROKE_WDITH);

        circlePaint.setColor(circleColor);

        tintPaint.setStrokeWidth(TINT_STROKE_WIDTH);
        tintPaint.setColor(tintColor);

        bonusTextPaint.setColor(textColor);
        bonusTextPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.manrope_bold));
        bonusTextPaint.setTextSize(Utils.dpToPx(bonusTextSize));

        monthTextPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.manrope_regular));
        monthTextPaint.setTextSize(Utils.dpToPx(monthTextSize));
        monthTextPaint.setColor(textColor);
    }

    /**
     * Set by calculateSuggestedHeight and used by drawData for the label baselines; both stay zero
     * until the first measure.
     */
    private int maxBonusTextHeight = 0;
    private int maxMonthTextHeight = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Content width comes from item count and cellWidth, which calculateSuggestedHeight may
        // widen, so the height is measured first.
        mHeight = measureDimension(calculateSuggestedHeight(), heightMeasureSpec);

        mContentWidth = calculateSuggestedWidth();
        mWidth = measureDimension(mContentWidth, widthMeasureSpec);
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * Returns the height of the tallest label's ink bounds from getTextBounds, or 0 for an empty
     * list.
     */
    private int getTextMaxHeight(List<String> values, Paint paint) {
        int max = 0;
        for (String value : values) {
            paint.getTextBounds(value, 0, value.length(), textSizeRect);
            if (max < textSizeRect.height())
                max = textSizeRect.height();
        }
        return max;
    }

    /**
     * Returns the widest label's advance width from measureText, truncated to int, or 0 for an
     * empty list.
     */
    private int getTextMaxWidthSize(List<String> values, Paint paint) {
        int max = 0;
        for (String value : values) {
            int width = (int) paint.measureText(value);
            if (max < width)
                max = width;
        }
        return max;
    }

    /**
     * EXACTLY takes the parent's size, AT_MOST caps the desired size at the parent's size, and
     * UNSPECIFIED keeps the desired size. Example: desired 900 under AT_MOST 600 gives 600.
     */
    private int measureDimension(int desiredSize, int measureSpec) {
        int result = desiredSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(desiredSize, specSize);
        }
        return result;
    }

    /**
     * Also records the tallest label heights that drawData uses for baselines, and widens
     * cellWidth to fit the widest label.
     */
    private int calculateSuggestedHeight() {
        List<String> bonusTexts = new ArrayList<>();
        List<String> monthsTexts = new ArrayList<>();
        for (BonusChartData dataItem : chartData) {
            bonusTexts.add(String.valueOf(dataItem.bonus));
            monthsTexts.add(dataItem.month);
        }
        maxBonusTextHeight = getTextMaxHeight(bonusTexts, bonusTextPaint);
        maxMonthTextHeight = getTextMaxHeight(monthsTexts, monthTextPaint);
        int maxValueCellWidth = getTextMaxWidthSize(bonusTexts, bonusTextPaint);
        int maxMonthCellWidth = getTextMaxWidthSize(monthsTexts, monthTextPaint);
        // cellWidth is never shrunk here, so it only grows toward the widest bonus or month label.
        if (cellWidth < maxValueCellWidth) cellWidth = maxValueCellWidth;
        if (cellWidth < maxMonthCellWidth) cellWidth = maxMonthCellWidth;
        // The height stacks, from the top: the tallest bonus text, a small gap, the circle
        // diameter, the gap above the month text and the tallest month text, plus the vertical
        // padding.
        return getPaddingTop() + maxBonusTextHeight +
                MARGIN_BOTTOM_BONUS_TEXT + LINE_CIRCLE_RADIUS * 2 + MARGIN_TOP_BONUS_TEXT + maxMonthTextHeight + getPaddingBottom();
    }

    private int calculateSuggestedWidth() {
        int startPadding = getPaddingLeft();
        // Each item takes one circle diameter plus cellWidth, and one more diameter closes the row
        // for the last circle. Example: 3 items with cellWidth 80 and diameter 16 give 3 * 96 + 16
        // = 304, plus padding.
        int usefulElementsWidth = chartData.size() * (LINE_CIRCLE_RADIUS * 2 + cellWidth) + LINE_CIRCLE_RADIUS * 2;
        int endPadding = getPaddingRight();
        return startPadding + usefulElementsWidth + endPadding;
    }

    private void drawStepLine(Canvas canvas, int count, int startX, int startY) {
        // The line sits at circle-centre height and ends count cells plus one diameter from the
        // view's left edge.
        canvas.drawLine(startX + LINE_CIRCLE_RADIUS,
                startY + LINE_CIRCLE_RADIUS,
                (LINE_CIRCLE_RADIUS * 2 + cellWidth) * count + LINE_CIRCLE_RADIUS * 2,
                startY + LINE_CIRCLE_RADIUS, linePaint);
    }

    private void drawCircles(Canvas canvas, int count, int startX, int startY) {
        // Circle centres are one cell pitch apart starting at startX, so the count + 1 circles
        // that onDraw requests mark both ends of every cell.
        int localStartX = startX;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(localStartX, startY + LINE_CIRCLE_RADIUS, LINE_CIRCLE_RADIUS, circlePaint);
            localStartX += (LINE_CIRCLE_RADIUS * 2 + cellWidth);
        }
    }

    private void drawData(Canvas canvas, List<BonusChartData> dataItems, int startX, int startY) {
        for (BonusChartData dataItem : dataItems) {
            String bonusText = String.valueOf(dataItem.bonus);
            String monthText = String.valueOf(dataItem.month);
            int startBonusTextDrawPlace = calculateStartTextPosition(bonusText, bonusTextPaint);
            int startMonthTextDrawPlace = calculateStartTextPosition(monthText, monthTextPaint);
            // Baselines come from the tallest label heights rather than each label's own height,
            // so all bonus texts share one baseline and all month texts share another.
            int bonusTextCoordinateY = startY + maxBonusTextHeight + LINE_CIRCLE_RADIUS * 2 + MARGIN_TOP_BONUS_TEXT;
            canvas.drawText(bonusText, startX + startBonusTextDrawPlace, startY + maxBonusTextHeight, bonusTextPaint);
            canvas.drawText(monthText, startX + startMonthTextDrawPlace, bonusTextCoordinateY + maxMonthTextHeight, monthTextPaint);
            startX += (cellWidth + LINE_CIRCLE_RADIUS * 2);
        }
    }

    private void drawTint(Canvas canvas) {
        canvas.drawLine(0, 0, mContentWidth, 0, tintPaint);
    }

    /**
     * Offset that centres the text within one cell pitch. Example: a pitch of 96 and a text width
     * of 40 give (96 - 40) / 2 = 28.
     */
    private int calculateStartTextPosition(String text, Paint paint) {
        float textWidth = paint.measureText(text);
        int interspaceWidth = (LINE_CIRCLE_RADIUS * 2 + cellWidth);
        return (int) (interspaceWidth - textWidth) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int paddingStart = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int count = chartData.size();
        // Drawing order is tint, labels, line and then circles, so the circles are painted over
        // the line.
        drawTint(canvas);
        drawData(canvas, chartData, paddingStart, paddingTop);
        int yAxisOffset = paddingTop + maxBonusTextHeight + MARGIN_BOTTOM_BONUS_TEXT;
        drawStepLine(canvas, count, paddingStart, yAxisOffset);
        drawCircles(canvas, count + 1, paddingStart, yAxisOffset);
        // While a fling runs, each frame reads the scroller position and applies it with scrollTo,
        // which brings onDraw back for the next step. Positions are clamped to 0..maxScroll.
        if (scroller.computeScrollOffset()) {
            final int maxScroll = (mContentWidth - mWidth);
            final int nextScroll = scroller.getCurrX();
            scrolledX = nextScroll;
            // Reaching the exact right edge once the view is there stops without a further
            // scroll, ending the redraw loop.
            if (nextScroll == maxScroll && getScrollX() == maxScroll) return;
            if (nextScroll >= maxScroll) {
                scrollTo(maxScroll, 0);
                return;
            }
            if (nextScroll <= 0) {
                scrollTo(0, 0);
                return;
            }
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Always reports that the view cannot scroll vertically, whatever the direction.
        return false;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int circleColor) {
        // Each colour setter updates its Paint and only invalidates, because no size depends on
        // colour.
        this.circleColor = circleColor;
        circlePaint.setColor(circleColor);
        invalidate();
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        linePaint.setColor(lineColor);
        invalidate();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        bonusTextPaint.setColor(textColor);
        monthTextPaint.setColor(textColor);
        invalidate();
    }

    public List<BonusChartData> getChartData() {
        return chartData;
    }

    public void setChartData(List<BonusChartData> chartData) {
        // Appends to the data already held rather than replacing it. requestLayout re-measures, so
        // the cell widths, label heights and scroll range follow the new items.
        this.chartData.addAll(chartData);
        requestLayout();
    }

    /**
     * Immutable pair of a bonus number and its month label for one cell.
     */
    public static class BonusChartData {
        final int bonus;
        final String month;

        public BonusChartData(int bonus, String month) {
            this.bonus = bonus;
            this.month = month;
        }

        public int getBonus() {
            return bonus;
        }

        public String getMonth() {
            return month;
        }
    }
}
