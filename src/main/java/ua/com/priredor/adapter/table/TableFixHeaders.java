/*
 * Caches column widths and row heights from the adapter in reset and measures itself from their
 * sums. Each layout hands the current children to the recycler and asks the adapter only for the
 * cells that meet the visible area, placed at positions shifted by the scroll offsets. Moves
 * beyond the touch slop are taken from the children and turned into offset changes that trigger a
 * new layout. A data change from the adapter resets views, sizes and offsets.
 */
package ua.com.priredor.adapter.table;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A table of the adapter's cells with a fixed header row (row -1) and a fixed first column
 * (column -1); the body scrolls both ways under them. Only the cells in sight have views, and the
 * views that leave sight go back to the Recycler by their view type.
 */
public class TableFixHeaders extends ViewGroup {

    private TableAdapter mAdapter;
    private Recycler mRecycler;
    // Index 0 is the header column (row), index i the data column (row) i - 1.
    private int[] mWidths;
    private int[] mHeights;
    /**
     * Scroll distance of the body in pixels, kept by clampOffsets between 0 and the total size
     * minus the view size.
     */
    private int mOffsetX;
    private int mOffsetY;
    /**
     * View type of each child at the same index, recorded by addCell, so onLayout can return every
     * child to the recycler under its own type.
     */
    private final List<Integer> mChildTypes = new ArrayList<>();

    private final int mTouchSlop;
    private float mLastX;
    private float mLastY;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reset();
        }
    };

    public TableFixHeaders(Context context) {
        this(context, null);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(TableAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        reset();
    }

    private void reset() {
        removeAllViewsInLayout();
        mChildTypes.clear();
        mRecycler = new Recycler(mAdapter.getViewTypeCount());
        mWidths = new int[mAdapter.getColumnCount() + 1];
        for (int i = 0; i < mWidths.length; i++) {
            // Example: 3 columns give an mWidths of length 4, where mWidths[0] = getWidth(-1) is
            // the header column and mWidths[3] = getWidth(2).
            mWidths[i] = mAdapter.getWidth(i - 1);
        }
        mHeights = new int[mAdapter.getRowCount() + 1];
        for (int i = 0; i < mHeights.length; i++) {
            mHeights[i] = mAdapter.getHeight(i - 1);
        }
        mOffsetX = 0;
        mOffsetY = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = mAdapter == null ? 0 : sum(mWidths);
        int height = mAdapter == null ? 0 : sum(mHeights);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mAdapter == null) return;
        // Clamped here against the current size, so moves in onTouchEvent that overshoot settle at
        // the edge.
        clampOffsets();
        for (int i = 0; i < getChildCount(); i++) {
            if (mChildTypes.get(i) != TableAdapter.IGNORE_ITEM_VIEW_TYPE) {
                mRecycler.addRecycledView(getChildAt(i), mChildTypes.get(i));
            }
        }
        removeAllViewsInLayout();
        mChildTypes.clear();

        int width = r - l;
        int height = b - t;
        // Body first, then the first column, the header row and the corner, so that the fixed
        // cells are drawn over the body scrolled under them.
        for (int row = 0, top = mHeights[0] - mOffsetY; row < mHeights.length - 1 && top < height; top += mHeights[++row]) {
            // Skips rows hidden entirely under the header row. Example: header height 50, offset
            // 120 and first row height 100 give top -70 and bottom 30 ≤ 50, so that row is
            // skipped.
            if (top + mHeights[row + 1] <= mHeights[0]) continue;
            for (int column = 0, left = mWidths[0] - mOffsetX; column < mWidths.length - 1 && left < width; left += mWidths[++column]) {
                if (left + mWidths[column + 1] > mWidths[0]) {
                    addCell(row, column, left, top);
                }
            }
            // The first-column cell sits at x 0 but shares the row's top, so it scrolls vertically
            // with the body and never horizontally.
            addCell(row, -1, 0, top);
        }
        for (int column = 0, left = mWidths[0] - mOffsetX; column < mWidths.length - 1 && left < width; left += mWidths[++column]) {
            if (left + mWidths[column + 1] > mWidths[0]) {
                addCell(-1, column, left, 0);
            }
        }
        // The corner cell is added last, so it sits above both the header row and the first
        // column.
        addCell(-1, -1, 0, 0);
    }

    private void addCell(int row, int column, int left, int top) {
        int cellWidth = mWidths[column + 1];
        int cellHeight = mHeights[row + 1];
        if (cellWidth == 0 || cellHeight == 0) return;

        int type = mAdapter.getItemViewType(row, column);
        // IGNORE_ITEM_VIEW_TYPE cells never get a recycled view, and onLayout does not return them
        // to the recycler.
        View convertView = type == TableAdapter.IGNORE_ITEM_VIEW_TYPE ? null : mRecycler.getRecycledView(type);
        View view = mAdapter.getView(row, column, convertView, this);
        LayoutParams params = view.getLayoutParams() != null ? view.getLayoutParams() : generateDefaultLayoutParams();
        addViewInLayout(view, -1, params, true);
        mChildTypes.add(type);
        view.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        view.layout(left, top, left + cellWidth, top + cellHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastX = event.getX();
            mLastY = event.getY();
            // DOWN is never intercepted, so children still get taps; the position is kept for the
            // slop check.
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && (Math.abs(event.getX() - mLastX) > mTouchSlop || Math.abs(event.getY() - mLastY) > mTouchSlop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // When the finger moves left (x falls), mOffsetX rises and the body moves on to the
            // columns to the right; going from x 200 to x 180 adds 20.
            mOffsetX += Math.round(mLastX - event.getX());
            mOffsetY += Math.round(mLastY - event.getY());
            requestLayout();
        }
        mLastX = event.getX();
        mLastY = event.getY();
        return true;
    }

    private void clampOffsets() {
        // When the table is smaller than the view, the upper bound is negative and max makes the
        // offset 0.
        mOffsetX = Math.max(0, Math.min(mOffsetX, sum(mWidths) - getWidth()));
        mOffsetY = Math.max(0, Math.min(mOffsetY, sum(mHeights) - getHeight()));
    }

    private static int sum(int[] values) {
        int sum = 0;
        for (int value : values) {
            sum += value;
        }
        return sum;
    }
}
