/*
 * A compound input view that stacks an optional text label above an EditText and overlays an
 * ImageView at the edit text's right edge, centred vertically. The constructors read XML
 * attributes into fields first and then call setUp, which copies those fields into freshly built
 * children. While typing, a TextWatcher clears any error and reports the raw text to a listener.
 * When a DecimalFormat is set, the watcher also rewrites numeric input into that format, detaching
 * itself while it does so. onMeasure stacks the label and the edit text, and onLayout places all
 * three children using the dp margins held in fields.
 */
package ua.com.priredor.view.textinput;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.text.DecimalFormat;

import ua.com.priredor.R;
import ua.com.priredor.util.Utils;

public class TextInputWithImage extends ViewGroup {
    private final ImageView image = new ImageView(getContext());
    private final EditText editText = new EditText(getContext());
    private final TextView hintLabel = new TextView(getContext());
    /**
     * Captured once at construction from the edit text's initial colours, so
     * useBlackColorForDisabled(false) can restore them later.
     */
    private final ColorStateList defaultTextColors = editText.getTextColors();

    /**
     * -1 means no image; setUp only assigns a drawable when this differs from -1.
     */
    private int imageResource = -1;
    private String hint = "";
    private String placeHolder = "";
    private InputType inputType = InputType.TEXT;
    private View.OnClickListener onImageClickListener = null;
    private OnTextChangedListener onTextChangedListener = null;
    private DecimalFormat decimalFormat = null;

    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Every edit resets the background and error icon, so an error shown by setError
            // disappears as soon as the user types.
            setError(null);
            if (onTextChangedListener != null) {
                // The listener sees the raw typed text, never null, and sees it before any
                // reformatting; the formatted text set below is not reported because the watcher
                // is detached at that point.
                onTextChangedListener.onTextChanged(TextUtils.isEmpty(charSequence) ? "" : charSequence.toString());
            }

            // Empty text is still reported above, but formatting stops here.
            if (charSequence.length() <= 0) return;

            // Reformat only once the user is not in the middle of typing a decimal separator, or
            // a zero after it that the format would drop (so 1.05 can be typed)
            String typed = TextInputView.withoutGrouping(decimalFormat, charSequence.toString());
            // Formatting is skipped for every keystroke while no DecimalFormat is set. As an
            // example, "1." and "1.0" are left alone, "1.05" is formatted, and "10" is formatted
            // because it has no separator.
            if (decimalFormat != null
                    && (charSequence.charAt(charSequence.length() - 1) != '.')
                    && (charSequence.charAt(charSequence.length() - 1) != ',')
                    && !(typed.endsWith("0") && (typed.contains(".") || typed.contains(",")))) {
                // Detaching first keeps setText from re-entering this method and formatting its
                // own output in a loop.
                editText.removeTextChangedListener(this);
                try {
                    // The format's grouping separator is dropped, then commas become dots and
                    // spaces are dropped so grouped or comma-decimal input parses, e.g. "1 234,5"
                    // becomes 1234.5 before it is formatted again.
                    double value = Double.parseDouble(typed.replace(",", ".").replace(" ", ""));
                    String formatted = decimalFormat.format(value);
                    editText.setText(formatted);
                    // The caret goes to the end, because replacing the text would otherwise reset
                    // its position.
                    editText.setSelection(formatted.length());
                } catch (Exception e) {
                    // Text that fails to parse is left exactly as typed; the finally block still
                    // re-attaches the watcher.
                    e.printStackTrace();
                } finally {
                    editText.addTextChangedListener(this);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Image sizes and the hint and image margins are in dp and converted at measure and layout
     * time; the text paddings are in pixels and passed to setPadding unconverted.
     */
    private int imageMeasureWidth = 26;
    private int imageMeasureHeight = 26;
    private int hintLeftMargin = 0;
    private int hintRightMargin = 0;
    private int hintBottomMargin = 4;
    private int hintTopMargin = 0;
    private int imageRightMargin = 13;
    private int textLeftPadding = 20;
    private int textTopPadding = 0;
    /**
     * By default the right padding equals the image width plus its margin in pixels, so typed text
     * does not run under the image.
     */
    private int textRightPadding = Utils.dpToPx(imageRightMargin + imageMeasureWidth);
    private int textBottomPadding = 0;

    /**
     * Each flag is tested as a bit mask in setInputType(int). NUMBER_SIGNED, NUMBER_DECIMAL and
     * NUMBER are single bits, while TEXT's value has several bits, all of which must be present
     * for it to match.
     */
    public enum InputType {
        TEXT(4642),
        NUMBER_SIGNED(1),
        NUMBER_DECIMAL(16),
        NUMBER(256);

        private final int flag;

        InputType(int flag) {
            this.flag = flag;
        }

        public int getFlag() {
            return this.flag;
        }
    }

    public TextInputWithImage(Context context) {
        super(context);
        // Without attributes there is nothing to read, so the children are built straight away
        // from the field defaults.
        setUp();
    }

    public TextInputWithImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeWithAttribute(attrs);
    }

    public TextInputWithImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeWithAttribute(attrs);
    }

    public TextInputWithImage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeWithAttribute(attrs);
    }

    /**
     * Rebuilds the three children from the current field values; removeAllViews keeps repeated
     * calls from adding duplicate children. The label's visibility is not set here; only setHint
     * toggles it.
     */
    private void setUp() {
        removeAllViews();

        editText.setBackgroundResource(R.drawable.background_input_view_enabled);
        editText.setMinHeight(Utils.dpToPx(44));
        editText.setTypeface(ResourcesCompat.getFont(getContext(), R.font.manrope_regular));
        editText.setPadding(textLeftPadding, textTopPadding, textRightPadding, textBottomPadding);
        editText.setHint(placeHolder);
        editText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        hintLabel.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        hintLabel.setText(hint);
        hintLabel.setTextColor(Color.BLACK);
        image.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        image.setOnClickListener(onImageClickListener);
        if (imageResource != -1) image.setImageResource(imageResource);
        // The watcher is attached here, so text set before setUp runs is not formatted or
        // reported.
        editText.addTextChangedListener(mTextWatcher);

        addView(hintLabel);
        addView(editText);
        addView(image);

        drawForPreview();
    }

    /**
     * Attributes must be read before setUp because setUp copies hint, placeHolder and
     * imageResource into the children. setUp runs in finally, so the view is still built when
     * reading an attribute throws; fields read before the failure are kept and the rest keep their
     * defaults.
     */
    private void initializeWithAttribute(final AttributeSet attrs) {
        final TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.TextInputWithImage, 0, 0);
        final TypedValue typedValue = new TypedValue();
        try {
            processGettingImageResourceFromAttributes(styledAttributes, typedValue);
            // This changes the edit text's input type directly, and setUp leaves input type alone,
            // so the value survives the rebuild.
            processGettingInputTypeFromAttributes(styledAttributes);
            processGettingHintFromAttributes(styledAttributes, typedValue);
            processGettingPlaceholderFromAttributes(styledAttributes, typedValue);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            styledAttributes.recycle();
            setUp();
        }
    }

    private void processGettingImageResourceFromAttributes(TypedArray styledAttributes, TypedValue typedValue) throws RuntimeException {
        if (!styledAttributes.hasValue(R.styleable.TextInputWithImage_inputImage)) return;
        styledAttributes.getValue(R.styleable.TextInputWithImage_inputImage, typedValue);
        // Only the resource id is kept; an inline value with no resource leaves the id that
        // TypedValue reports.
        imageResource = typedValue.resourceId;
    }

    private void processGettingInputTypeFromAttributes(TypedArray styledAttributes) throws RuntimeException {
        if (!styledAttributes.hasValue(R.styleable.TextInputWithImage_inputTypeFlags)) return;
        setInputType(styledAttributes.getInt(R.styleable.TextInputWithImage_inputTypeFlags, InputType.TEXT.flag));
    }

    private void processGettingHintFromAttributes(TypedArray styledAttributes, TypedValue typedValue) throws RuntimeException {
        if (!styledAttributes.hasValue(R.styleable.TextInputWithImage_inputHint)) return;
        styledAttributes.getValue(R.styleable.TextInputWithImage_inputHint, typedValue);
        // A literal string is used as is and a string reference is resolved. Any other value type
        // leaves the hint at its default of "", and placeholders below follow the same rule.
        switch (typedValue.type) {
            case TypedValue.TYPE_STRING:
                hint = typedValue.string.toString();
                break;
            case TypedValue.TYPE_REFERENCE:
                hint = getContext().getString(typedValue.resourceId);
                break;
            default:
                break;
        }
    }

    private void processGettingPlaceholderFromAttributes(TypedArray styledAttributes, TypedValue typedValue) throws RuntimeException {
        if (!styledAttributes.hasValue(R.styleable.TextInputWithImage_inputPlaceholder)) return;
        styledAttributes.getValue(R.styleable.TextInputWithImage_inputPlaceholder, typedValue);
        switch (typedValue.type) {
            case TypedValue.TYPE_STRING:
                placeHolder = typedValue.string.toString();
                break;
            case TypedValue.TYPE_REFERENCE:
                placeHolder = getContext().getString(typedValue.resourceId);
                break;
            default:
                break;
        }
    }

    public void setText(String text) {
        editText.setText(text);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // Only the edit text follows; the label and the image keep their own enabled state.
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
    }

    public void useBlackColorForDisabled(final boolean enable) {
        // True applies a black colour state list; false restores the colours captured when the
        // view was created.
        editText.setTextColor(enable ? ResourcesCompat.getColorStateList(getResources(), R.color.black_black_color, null) : defaultTextColors);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec whatever its mode, so the view always fills the offered
        // width.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;

        final int linearHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int linearMode = MeasureSpec.getMode(heightMeasureSpec);

        measureChild(image, MeasureSpec.makeMeasureSpec(Utils.dpToPx(imageMeasureWidth), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(Utils.dpToPx(imageMeasureHeight), MeasureSpec.EXACTLY));
        // The edit text gets the full width and sizes its own height, since an UNSPECIFIED spec
        // ignores the size passed with it.
        measureChild(editText, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED));
        height += editText.getMeasuredHeight();
        if (hintLabel.getVisibility() != GONE) {
            // The label's width is narrowed by its side margins so that it fits between them.
            measureChild(hintLabel, MeasureSpec.makeMeasureSpec(width - Utils.dpToPx(hintLeftMargin) - Utils.dpToPx(hintRightMargin), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.UNSPECIFIED));
            // For example, an edit text measured at 120 px, a 40 px label, a top margin of 0 and
            // dpToPx(4) of 8 px give a height of 168 px.
            height += hintLabel.getMeasuredHeight() + Utils.dpToPx(hintTopMargin) + Utils.dpToPx(hintBottomMargin);
        }

        // An exact height from the parent wins over the summed height, even if the children then
        // overflow or leave space.
        if (linearMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(width, linearHeight);
        } else {
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int editTextTop = 0;

        // A GONE label gets no layout pass, and the edit text then starts at the very top.
        if (hintLabel.getVisibility() != GONE) {
            hintLabel.layout(Utils.dpToPx(hintLeftMargin), Utils.dpToPx(hintTopMargin), Utils.dpToPx(hintLeftMargin) + hintLabel.getMeasuredWidth(), Utils.dpToPx(hintTopMargin) + hintLabel.getMeasuredHeight());
            // The edit text starts below the label's bottom edge plus the bottom margin, mirroring
            // the sum made in onMeasure.
            editTextTop = hintLabel.getBottom() + Utils.dpToPx(hintBottomMargin);
        }

        // For example, with an edit text top of 48 px, an edit height of 120 px and an image
        // height of 52 px, the image spans 82 px to 134 px.
        editText.layout(0, editTextTop, editText.getMeasuredWidth(), editTextTop + editText.getMeasuredHeight());
        // Image is vertically centered over the right edge of the edit text
        image.layout(getMeasuredWidth() - Utils.dpToPx(imageRightMargin) - image.getMeasuredWidth(), editText.getTop() + (editText.getMeasuredHeight() - image.getMeasuredHeight()) / 2, getMeasuredWidth() - Utils.dpToPx(imageRightMargin), editText.getTop() + (editText.getMeasuredHeight() - image.getMeasuredHeight()) / 2 + image.getMeasuredHeight());
    }


    public int getImageMeasureWidth() {
        return imageMeasureWidth;
    }

    public void setImageMeasureWidth(int imageMeasureWidth) {
        // Only the image's measure spec changes; textRightPadding keeps the value it already has.
        this.imageMeasureWidth = imageMeasureWidth;
        // The dp sizes and margins are read only in onMeasure and onLayout, so their setters
        // request a new layout instead of touching the children.
        requestLayout();
    }

    public int getImageMeasureHeight() {
        return imageMeasureHeight;
    }

    public void setImageMeasureHeight(int imageMeasureHeight) {
        this.imageMeasureHeight = imageMeasureHeight;
        requestLayout();
    }

    public int getHintLeftMargin() {
        return hintLeftMargin;
    }

    public void setHintLeftMargin(int hintLeftMargin) {
        this.hintLeftMargin = hintLeftMargin;
        requestLayout();
    }

    public int getHintRightMargin() {
        return hintRightMargin;
    }

    public void setHintRightMargin(int hintRightMargin) {
        this.hintRightMargin = hintRightMargin;
        requestLayout();
    }

    public int getHintBottomMargin() {
        return hintBottomMargin;
    }

    public void setHintBottomMargin(int hintBottomMargin) {
        this.hintBottomMargin = hintBottomMargin;
        requestLayout();
    }

    public int getHintTopMargin() {
        return hintTopMargin;
    }

    public void setHintTopMargin(int hintTopMargin) {
        this.hintTopMargin = hintTopMargin;
        requestLayout();
    }

    public int getImageRightMargin() {
        return imageRightMargin;
    }

    public void setImageRightMargin(int imageRightMargin) {
        this.imageRightMargin = imageRightMargin;
        requestLayout();
    }

    public int getTextLeftPadding() {
        return textLeftPadding;
    }

    public void setTextLeftPadding(int textLeftPadding) {
        this.textLeftPadding = textLeftPadding;
        // Paddings are raw pixels and go straight to the edit text, with all four values reapplied
        // because setPadding takes them together.
        editText.setPadding(textLeftPadding, textTopPadding, textRightPadding, textBottomPadding);
        invalidate();
    }

    public int getTextTopPadding() {
        return textTopPadding;
    }

    public void setTextTopPadding(int textTopPadding) {
        this.textTopPadding = textTopPadding;
        editText.setPadding(textLeftPadding, textTopPadding, textRightPadding, textBottomPadding);
        invalidate();
    }

    public int getTextRightPadding() {
        return textRightPadding;
    }

    public void setTextRightPadding(int textRightPadding) {
        this.textRightPadding = textRightPadding;
        editText.setPadding(textLeftPadding, textTopPadding, textRightPadding, textBottomPadding);
        invalidate();
    }

    public int getTextBottomPadding() {
        return textBottomPadding;
    }

    public void setTextBottomPadding(int textBottomPadding) {
        this.textBottomPadding = textBottomPadding;
        editText.setPadding(textLeftPadding, textTopPadding, textRightPadding, textBottomPadding);
        invalidate();
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
        // The drawable is applied at once, with no check against the -1 sentinel.
        image.setImageResource(imageResource);
    }

    public InputType getInputType() {
        return inputType;
    }

    public void setInputType(InputType inputType) {
        // Only records the value; the int overload is the one that changes the edit text's input
        // type.
        this.inputType = inputType;
    }

    public void setInputType(int value) {
        // Each check needs every bit of the flag to be set, so a combined attribute such as 272
        // (256 | 16) yields NUMBER and NUMBER_DECIMAL.
        boolean isText = (value & InputType.TEXT.getFlag()) == InputType.TEXT.getFlag();
        boolean isNumberSigned = (value & InputType.NUMBER_SIGNED.getFlag()) == InputType.NUMBER_SIGNED.getFlag();
        boolean isNumberDecimal = (value & InputType.NUMBER_DECIMAL.getFlag()) == InputType.NUMBER_DECIMAL.getFlag();
        boolean isNumber = (value & InputType.NUMBER.getFlag()) == InputType.NUMBER.getFlag();

        // When no flag matches, the edit text receives an input type of 0.
        int editTextInputType = isNumber ? android.text.InputType.TYPE_CLASS_NUMBER : 0;
        if (isNumberDecimal) {
            editTextInputType |= android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL;
        }
        if (isNumberSigned) {
            editTextInputType |= android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_SIGNED;
        }
        if (isText) {
            editTextInputType |= android.text.InputType.TYPE_CLASS_TEXT;
        }

        editText.setInputType(editTextInputType);
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
        // An empty hint hides the label with GONE, so measuring and layout drop its height and
        // margins and the edit text moves up.
        hintLabel.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
        hintLabel.setText(hint);
        requestLayout();
    }

    public OnClickListener getOnImageClickListener() {
        return onImageClickListener;
    }

    public void setOnImageClickListener(OnClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
        // The listener is also stored in a field because setUp reassigns it to the image when the
        // children are rebuilt.
        image.setOnClickListener(onImageClickListener);
    }

    public OnTextChangedListener getOnTextChangedListener() {
        return onTextChangedListener;
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        // Read on every text change; passing null stops the callbacks.
        this.onTextChangedListener = onTextChangedListener;
    }

    public void blockTextWatcher(boolean block) {
        // The watcher is always removed first, so repeated calls with false never attach it twice.
        // While blocked, edits do not clear errors, notify the listener or reformat the text.
        editText.removeTextChangedListener(mTextWatcher);
        if (!block) editText.addTextChangedListener(mTextWatcher);
    }

    public int getIntNumberOrDefault(int defaultValue) {
        // Normalised like the watcher input, so a decimal comma turns into a dot and makes
        // parseInt fail, which returns the default.
        String text = TextInputView.withoutGrouping(decimalFormat, editText.getText().toString()).replace(" ", "").replace(",", ".");
        if (TextUtils.isEmpty(text)) return defaultValue;

        try {
            // Formatted decimals such as "12.50" also fail here and return the default, while a
            // leading sign parses.
            return Integer.parseInt(text);
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    public double getDoubleNumberOrDefault(double defaultValue) {
        // The format's grouping separator and spaces are dropped and commas become dots, so
        // "1 234,5" yields 1234.5; empty or unparseable text yields the default.
        String text = TextInputView.withoutGrouping(decimalFormat, editText.getText().toString()).replace(" ", "").replace(",", ".");
        if (TextUtils.isEmpty(text)) return defaultValue;

        try {
            // After the replacements, "1 234,5" becomes "1234.5", which parses to 1234.5.
            return Double.parseDouble(text);
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    public void setError(String error) {
        // A null or empty error restores the normal background and, through
        // EditText.setError(null), removes the error icon.
        if (!TextUtils.isEmpty(error)) {
            editText.setBackgroundResource(R.drawable.background_input_view_error);
        } else {
            editText.setBackgroundResource(R.drawable.background_input_view_enabled);
        }
        editText.setError(error);
    }

    public DecimalFormat getDecimalFormat() {
        return decimalFormat;
    }

    public void setDecimalFormat(DecimalFormat decimalFormat) {
        // The new format is used from the next text change on; text already in the field is not
        // reformatted.
        this.decimalFormat = decimalFormat;
    }

    private void drawForPreview() {

    }
}
