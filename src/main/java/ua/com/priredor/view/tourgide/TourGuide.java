/*
 * Set up with init, with, setPointer, setToolTip and setOverlay, then started by playOn, which
 * registers the layout listener on the target's tree. Each global layout runs place. The first
 * time the target is sized and shown, addViews puts the chosen views on the decor view; on every
 * pass the hole, pointer and tooltip are moved to the target's window position. cleanUp
 * unregisters the listener and detaches the views but keeps the settings, so playOn can start the
 * same tour again.
 */
package ua.com.priredor.view.tourgide;

import android.app.Activity;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Shows the overlay, tooltip and pointer over the activity's window for one target view, placed
 * each time the window is laid out, until cleanUp() removes them.
 */
public class TourGuide {

    /** CLICK: the tour waits for a tap on the target, the only place the overlay lets through. */
    public enum Technique {
        CLICK
    }

    private final Activity mActivity;
    private Technique mTechnique;
    private Pointer mPointer;
    private ToolTip mToolTip;
    private Overlay mOverlay;
    private View mTarget;
    private View mOverlayView;
    private View mToolTipView;
    private View mPointerView;
    /**
     * One listener instance is kept so that cleanUp removes the same object playOn added; a new
     * method reference would not match it.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = this::place;

    private TourGuide(Activity activity) {
        mActivity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    public TourGuide with(Technique technique) {
        mTechnique = technique;
        return this;
    }

    public TourGuide setPointer(Pointer pointer) {
        mPointer = pointer;
        return this;
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        mToolTip = toolTip;
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        mOverlay = overlay;
        return this;
    }

    /**
     * The target may not be laid out yet (e.g. from onCreateView): the views appear with the
     * first layout that gives it a size.
     */
    public TourGuide playOn(View target) {
        mTarget = target;
        target.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        return this;
    }

    public void cleanUp() {
        if (mTarget != null) {
            // Without this, the next layout would find mOverlayView null and add the views again.
            mTarget.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        }
        for (View view : new View[]{mOverlayView, mToolTipView, mPointerView}) {
            // getParent guards against views that were never added or are already removed.
            if (view != null && view.getParent() != null) {
                // an animated view would be drawn on until its animation ends
                view.clearAnimation();
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        mOverlayView = null;
        mToolTipView = null;
        mPointerView = null;
    }

    private void place() {
        // Zero width means the target is not laid out yet. A hidden target, or one with a hidden
        // ancestor, gets no views, and views already placed stay where they were.
        if (mTarget.getWidth() == 0 || !mTarget.isShown()) {
            return;
        }
        ViewGroup root = (ViewGroup) mActivity.getWindow().getDecorView();
        // The views are created once, on the first usable layout; later passes only move them.
        if (mOverlayView == null) {
            addViews(root);
        }
        int[] location = new int[2];
        // Window coordinates match the decor view's, which the overlay and the other views start
        // from at its top-left corner, so no offset is needed.
        mTarget.getLocationInWindow(location);
        RectF hole = new RectF(location[0], location[1],
                location[0] + mTarget.getWidth(), location[1] + mTarget.getHeight());
        // A tour can leave out any of the three views, so each one is checked.
        if (mOverlayView != null) {
            Overlay.setHole(mOverlayView, hole);
        }
        if (mPointerView != null) {
            // The pointer is centred using its layout size, because it may not be measured yet: a
            // 28 dp pointer at density 2 is 56 px, so over a hole centred at x=200 its left edge
            // goes to 172.
            mPointerView.setTranslationX(hole.centerX() - mPointerView.getLayoutParams().width / 2f);
            mPointerView.setTranslationY(hole.centerY() - mPointerView.getLayoutParams().height / 2f);
        }
        if (mToolTipView != null) {
            // The tooltip is measured here because a freshly added view has no size yet; its width
            // is capped at the root's width and its height is unbounded.
            mToolTipView.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int width = mToolTipView.getMeasuredWidth();
            // The card is centred on the hole but clamped to the screen. With a 1080 px root, a
            // 400 px card and a hole centred at 1000, x = min(800, 680) = 680; a hole centred at
            // 100 gives max(0, -100) = 0.
            float x = Math.max(0, Math.min(hole.centerX() - width / 2f, root.getWidth() - width));
            // Above the target, the card's bottom meets the hole's top; otherwise its top meets
            // the hole's bottom. The hole used here is the target's bounds, not the widened round
            // rect the overlay draws.
            float y = mToolTip.isAbove() ? hole.top - mToolTipView.getMeasuredHeight() : hole.bottom;
            mToolTipView.setTranslationX(x);
            mToolTipView.setTranslationY(y);
        }
    }

    private void addViews(ViewGroup root) {
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Views added later draw over earlier ones, so the overlay is lowest, then the pointer,
        // then the tooltip.
        if (mOverlay != null) {
            mOverlayView = mOverlay.createView(mActivity);
            // Only CLICK exists: the overlay keeps every touch outside the hole from the screen.
            mOverlayView.setClickable(mTechnique == Technique.CLICK);
            root.addView(mOverlayView, new FrameLayout.LayoutParams(match, match));
        }
        if (mPointer != null) {
            // The pointer's pixel size is set only here, and place reads it back from these layout
            // params.
            int size = Math.round(Pointer.SIZE_DP * mActivity.getResources().getDisplayMetrics().density);
            mPointerView = mPointer.createView(mActivity);
            root.addView(mPointerView, new FrameLayout.LayoutParams(size, size));
        }
        if (mToolTip != null) {
            mToolTipView = mToolTip.createView(mActivity);
            root.addView(mToolTipView, new FrameLayout.LayoutParams(wrap, wrap));
            if (mToolTip.getEnterAnimation() != null) {
                // The animation starts as the view is added, so it runs only on the first
                // placement.
                mToolTipView.startAnimation(mToolTip.getEnterAnimation());
            }
        }
    }
}
