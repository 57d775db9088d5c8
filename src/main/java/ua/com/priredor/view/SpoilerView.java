/*
 * Collapsible header that keeps an open flag and shows it through the background drawable and the
 * arrow's rotation: 0 degrees when open, 180 when closed. Attributes give the title, the initial
 * state and the two backgrounds; onFinishInflate applies the title and, if opened, the open look,
 * while open() and close() switch the state afterwards.
 */
package ua.com.priredor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import ua.com.priredor.R;

/**
 * Collapsible header whose background and arrow rotation follow the open state. The other
 * constructors go through the two-argument one, which inflates the layout (defStyleAttr is not
 * passed on).
 */
public class SpoilerView extends CoordinatorLayout {

    /**
     * Starts from the spoilerOpened attribute (false by default) and afterwards changes only
     * through open() and close().
     */
    private boolean mIsOpened;
    private int mLayoutOpened;
    private int mLayoutClosed;
    private ConstraintLayout mConstraintLayoutBackground;
    private TextView mTextView;
    private String mText;
    private ImageView mImageView;

    public SpoilerView(Context context) {
        this(context, null);
    }

    public SpoilerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read into fields before the layout is inflated because the child views
        // are only filled in later, in onFinishInflate.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpoilerView);
        mText = typedArray.getString(R.styleable.SpoilerView_spoilerText);
        mIsOpened = typedArray.getBoolean(R.styleable.SpoilerView_spoilerOpened, false);
        mLayoutOpened = typedArray.getResourceId(R.styleable.SpoilerView_spoilerLayoutOpened, R.drawable.spoiler_background_open);
        mLayoutClosed = typedArray.getResourceId(R.styleable.SpoilerView_spoilerLayoutClosed, R.drawable.spoiler_background_default);
        typedArray.recycle();

        inflate(getContext(), R.layout.view_custom_spoiler, this);
        mConstraintLayoutBackground = findViewById(R.id.constraint_layout_spoiler_background);
        mTextView = findViewById(R.id.text_view_spoiler);
        mImageView = findViewById(R.id.image_view_spoiler);
    }

    public SpoilerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The title and the initial state are applied here, so a SpoilerView created in code
        // without inflation shows neither until setText or open() is called.
        mTextView.setText(mText);
        if (mIsOpened) {
            // Opened from XML turns the arrow to 0 degrees, as open() does.
            mImageView.setRotation(0);
            mConstraintLayoutBackground.setBackgroundResource(mLayoutOpened);
        }
    }

    public void setText(String text) {
        // Only the displayed text changes; mText keeps the attribute value.
        mTextView.setText(text);
    }

    public boolean isOpened() {
        return mIsOpened;
    }

    public void open() {
        mIsOpened = true;
        mConstraintLayoutBackground.setBackgroundResource(mLayoutOpened);
        mImageView.setRotation(0);
    }

    public void close() {
        mIsOpened = false;
        mConstraintLayoutBackground.setBackgroundResource(mLayoutClosed);
        // 180 degrees turns the arrow around from the open position of 0.
        mImageView.setRotation(180);
    }
}
