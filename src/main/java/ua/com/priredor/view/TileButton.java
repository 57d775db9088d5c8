/*
 * Frame button whose content comes from a layout resource named by the tileLayout attribute.
 * init() inflates that layout and reads the image, text and selection color into fields;
 * onFinishInflate then places them into the children with ids button_image and button_text and
 * masks the optional selection_frame foreground. The layout must contain those two ids.
 */
package ua.com.priredor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ua.com.priredor.R;
import ua.com.priredor.util.DrawableUtils;

public class TileButton extends FrameLayout {

    private Drawable mDrawable;
    private String mText;
    private FrameLayout mSelectionFrame;
    private Integer mSelectionColor;

    public TileButton(Context context) {
        super(context);
        init(null, 0);
    }

    public TileButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public TileButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.TileButton, defStyle, 0);

        int layout = a.getResourceId(R.styleable.TileButton_tileLayout, -1);
        // Without tileLayout the default -1 fails this check, so no children are inflated.
        if (layout >= 0) {
            // a layout resource given through the attributes is inflated into the button
            LayoutInflater.from(getContext()).inflate(layout, this, true);
        }

        mDrawable = a.getDrawable(R.styleable.TileButton_tileImage);
        mText = a.getString(R.styleable.TileButton_tileText);
        // Stored boxed; when the attribute is absent the value is -1.
        mSelectionColor = a.getColor(R.styleable.TileButton_tileSelectionColor, -1);

        // cleanup
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both lookups go through findViewById on each call, so they return the views that the
        // inflated layout provides.
        getImageView().setImageDrawable(mDrawable);
        getTextView().setText(mText);

        mSelectionFrame = findViewById(R.id.selection_frame);
        if (mSelectionFrame != null && mSelectionColor != null) {
            // The same frame is passed as both arguments, so the selection color is masked onto
            // its own foreground.
            DrawableUtils.setMaskedForeground(mSelectionFrame, mSelectionFrame, mSelectionColor);
        }
    }

    public TextView getTextView() {
        return findViewById(R.id.button_text);
    }

    public ImageView getImageView() {
        return findViewById(R.id.button_image);
    }
}
