/*
 * Builds a card-style menu button in code: a vertical container holding a centered icon above
 * centered, bold, white, 18sp uppercase text. The XML constructors first read the icon, text and
 * two top spacings from the MenuButtonView attributes into fields, then call initialize(), which
 * creates the child views from those fields; the one-argument constructor skips the attributes and
 * uses the field defaults. The public setters update a field and push it into the existing child
 * view.
 */
package ua.com.priredor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import ua.com.priredor.R;
import ua.com.priredor.util.Utils;

public class MenuButtonView extends CardView {

    private ImageView buttonImage;
    private TextView buttonText;
    /**
     * Stays empty when no text attribute is given, so the label shows nothing until setText is
     * called.
     */
    private String text = "";
    private int buttonImageResId = R.drawable.ic_agropacks;
    private LinearLayout container;
    /**
     * Both spacings are in pixels: the defaults are 24dp and 19dp converted here, and XML
     * attributes may replace them before initialize() reads them.
     */
    private int paddingTop = Utils.dpToPx(24);
    private int textPaddingTop = Utils.dpToPx(19);

    public MenuButtonView(@NonNull Context context) {
        super(context);
        initialize();
    }

    public MenuButtonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initializeWithAttributes(attrs);
    }

    public MenuButtonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeWithAttributes(attrs);
    }

    private void initialize() {
        container = new LinearLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        container.setLayoutParams(layoutParams);
        container.setOrientation(LinearLayout.VERTICAL);
        // Only the top padding is configurable; the sides are fixed at 15dp and the bottom is 0.
        container.setPadding(Utils.dpToPx(15), paddingTop, Utils.dpToPx(15), 0);

        buttonImage = new ImageView(getContext());
        LinearLayout.LayoutParams buttonImageLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        buttonImageLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        buttonImage.setLayoutParams(buttonImageLayoutParams);

        buttonText = new TextView(getContext());
        LinearLayout.LayoutParams buttonTextLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        buttonTextLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The text spacing is applied as a top margin on the label, which puts the gap between
        // icon and text.
        buttonTextLayoutParams.setMargins(0, textPaddingTop, 0, 0);
        buttonText.setLayoutParams(buttonTextLayoutParams);

        buttonText.setTypeface(ResourcesCompat.getFont(getContext(), R.font.manrope_bold));
        buttonText.setTextColor(
                ContextCompat.getColor(getContext(), android.R.color.white)
        );
        buttonText.setTextSize(18f);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            buttonText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }

        container.addView(buttonImage);
        container.addView(buttonText);
        addView(container);

        // Copies the values already held in the fields into the new child views, so attributes
        // read earlier take effect.
        applyTextToView();
        applyButtonImageToView();
    }

    private void initializeWithAttributes(@Nullable AttributeSet attrs) {
        TypedArray array = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.MenuButtonView,
                0, 0
        );

        try {
            buttonImageResId = array.getResourceId(
                    R.styleable.MenuButtonView_menuButtonImage,
                    buttonImageResId
            );
            // getDimension returns pixels as a float and the cast truncates, e.g. 24.6px becomes
            // 24.
            paddingTop = (int) array.getDimension(R.styleable.MenuButtonView_menuButtonPaddingTop,
                    paddingTop);
            textPaddingTop = (int) array.getDimension(R.styleable.MenuButtonView_menuButtonTextPaddingTop,
                    textPaddingTop);

            TypedValue typedValue = new TypedValue();
            // If the attribute is absent the value's type is TYPE_NULL, neither case below
            // matches, and text keeps "".
            array.getValue(R.styleable.MenuButtonView_menuButtonText, typedValue);

            switch (typedValue.type) {
                case TypedValue.TYPE_STRING: {
                    text = typedValue.string.toString();
                } break;

                case TypedValue.TYPE_REFERENCE: {
                    // A reference is resolved through the context's string resources, so a
                    // localized string can be used.
                    text = getContext().getString(typedValue.resourceId);
                }
            }

        } catch (Exception e) {
            // After an exception, any fields not yet read keep their defaults.
            e.printStackTrace();
        } finally {
            array.recycle();
            // Runs even when reading attributes failed, so the button always gets its child views
            // after recycling the array.
            initialize();
        }
    }

    public void setText(String text) {
        this.text = text;
        applyTextToView();
    }

    public void setButtonImageResId(int buttonImageResId) {
        this.buttonImageResId = buttonImageResId;
        applyButtonImageToView();
    }

    private void applyTextToView() {
        if (buttonText != null) {
            // Only the displayed copy is uppercased; the field keeps the original case.
            buttonText.setText(text.toUpperCase());
        }
    }

    private void applyButtonImageToView() {
        if (buttonImage != null) {
            buttonImage.setImageResource(buttonImageResId);
        }
    }
}
