/*
 * HorizontalScrollView that reports after each scroll change whether it is at the left end, at the
 * right end or in between, to an optional listener. It also offers stepping methods that
 * smooth-scroll left or right by the view's measured height.
 */
package ua.com.priredor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class ImageHorizontalScrollView extends HorizontalScrollView {

    private OnScrollStatusChanged onScrollStatusChanged;


    public enum ScrollStatus {
        LEFT, MIDDLE, RIGHT
    }

    public ImageHorizontalScrollView(Context context) {
        super(context);
    }

    public ImageHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        boolean isFireEdgeEvent = false;
        // Exactly one status is sent per scroll change, with LEFT checked first at offset 0, then
        // RIGHT, otherwise MIDDLE. The same status is sent again on repeated changes, and nothing
        // is sent while no listener is set.
        if (l == 0) {
            isFireEdgeEvent = true;
            if (onScrollStatusChanged != null)
                onScrollStatusChanged.onStatusChanged(ScrollStatus.LEFT);
        }
        View view = getChildAt(0);
        // Example: a view 500 wide with no padding and a child 1200 wide reports RIGHT only at l =
        // 700, and any other offset above 0 gives MIDDLE.
        if (view != null && !isFireEdgeEvent) {
            // Right edge test compares the width inside the padding plus the scroll offset to the
            // child's width.
            if (getWidth() - getPaddingLeft() - getPaddingRight() + l == view.getMeasuredWidth()) {
                isFireEdgeEvent = true;
                if (onScrollStatusChanged != null)
                    onScrollStatusChanged.onStatusChanged(ScrollStatus.RIGHT);
            }
        }
        if (!isFireEdgeEvent) {
            if (onScrollStatusChanged != null)
                onScrollStatusChanged.onStatusChanged(ScrollStatus.MIDDLE);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void scrollLeft() {
        // The step distance is the view's measured height, applied horizontally.
        smoothScrollBy(-getMeasuredHeight(), 0);
    }

    public void scrollRight() {
        smoothScrollBy(getMeasuredHeight(), 0);
    }

    public OnScrollStatusChanged getOnScrollStatusChanged() {
        return onScrollStatusChanged;
    }

    public void setOnScrollStatusChanged(OnScrollStatusChanged onScrollStatusChanged) {
        this.onScrollStatusChanged = onScrollStatusChanged;
    }

    public interface OnScrollStatusChanged {
        void onStatusChanged(ScrollStatus status);
    }
}
