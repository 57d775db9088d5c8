/*
 * Provides a labelled EditText whose title, hint and input type come from XML attributes or
 * setters; each setter stores the value and reapplies it to the child views. A text watcher clears
 * the error on every edit and forwards the text to OnTextChangedListener. When a DecimalFormat is
 * set, the watcher rewrites the text as the formatted value, detaching itself while it does. The
 * number getters strip grouping and spaces and turn commas into dots before parsing. They return
 * the caller's default for empty or unparsable text.
 */
package ua.com.priredor.view.textinput;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import ua.com.priredor.R;

/**
 * Labelled EditText with an optional live DecimalFormat reformat and number parsing helpers that
 * accept a comma as the decimal separator (unless the set format groups with it) and ignore spaces.
 */
public class TextInputView extends LinearLayout {

    /**
     * The integers match those stored in the inputViewType attribute and are mapped back by
     * fromValue.
     */
    public enum ViewInputType {

        TEXT(0),
        SIGNED_NUMBERS(1),
        NUMBERS(2),
        DECIMAL_NUMBERS(3),
        DECIMAL_SIGNED_NUMBERS(4);


        private int value;

        ViewInputType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ViewInputType fromValue(int value) {

            for (ViewInputType vt : ViewInputType.values()) {
                if (vt.value == value) {
                    return vt;
                }
            }

            // In initializeWithAttributes this is caught, so an unknown attribute value leaves
            // inputType as TEXT while any title and placeholder already read are kept.
            throw new IllegalArgumentException("Cannot find ViewInputType with value " + value);

        }
    }

    private TextView titleView;
    private EditText contentView;

    private String title = "";
    private String placeholder = "";

    /**
     * TEXT is used when the attribute is absent or invalid.
     */
    private ViewInputType inputType = ViewInputType.TEXT;

    //region Constructor
    public TextInputView(Context context) {
        super(context);
        initialize();
    }

    public TextInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeWithAttributes(attrs);
    }

    public TextInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeWithAttributes(attrs);
    }

    public TextInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeWithAttributes(attrs);
    }
    //endregion Constructor

    //region Initialize
    private void initialize() {

        View v = View.inflate(getContext(), R.layout.view_input_view_text, this);

        titleView = v.findViewById(R.id.title_text_view);
        contentView = v.findViewById(R.id.edit_text);

        // The watcher field is already set here, because field initializers run before the
        // constructor body that calls initialize.
        contentView.addTextChangedListener(mTextWatcher);

        applyTitle();
        applyPlaceholder();
        applyInputViewType();
    }

    private void initializeWithAttributes(AttributeSet attrs) {

        TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable
                .TextInputView, 0, 0);

        try {

            TypedValue titleTV = new TypedValue();
            TypedValue placeholderTV = new TypedValue();

            // Each attribute is read only when present; otherwise its field keeps the empty-string
            // default.
            if (styledAttributes.hasValue(R.styleable.TextInputView_inputViewTitle)) {

                styledAttributes.getValue(R.styleable.TextInputView_inputViewTitle, titleTV);

                switch (titleTV.type) {
                    case TypedValue.TYPE_STRING:
                        title = titleTV.string.toString();
                        break;
                    case TypedValue.TYPE_REFERENCE:
                        title = getContext().getString(titleTV.resourceId);
                        break;
                }
            }

            if (styledAttributes.hasValue(R.styleable.TextInputView_inputViewPlaceholder)) {

                styledAttributes.getValue(R.styleable.TextInputView_inputViewPlaceholder, placeholderTV);

                switch (placeholderTV.type) {
                    case TypedValue.TYPE_STRING:
                        placeholder = placeholderTV.string.toString();
                        break;
                    case TypedValue.TYPE_REFERENCE:
                        placeholder = getContext().getString(placeholderTV.resourceId);
                        break;
                }
            }

            if (styledAttributes.hasValue(R.styleable.TextInputView_inputViewType)) {
                inputType = ViewInputType.fromValue(styledAttributes.getInt(R.styleable.TextInputView_inputViewType, 0));
            }

        } catch (Exception exx) {
            exx.printStackTrace();
        } finally {
            styledAttributes.recycle();
            // Runs in finally so inflation and applying title, hint and input type happen even
            // after an attribute error.
            this.initialize();
        }
    }
    //endregion Initialize

    //region Init helpers
    private void applyTitle() {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    private void applyPlaceholder() {
        if (contentView != null) {
            contentView.setHint(placeholder);
        }
    }

    private void applyInputViewType() {

        if (contentView == null) {
            return;
        }

        switch (inputType) {
            case TEXT:
                // Suggestions are turned off for plain text.
                contentView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                break;
            case SIGNED_NUMBERS:
                contentView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
            case NUMBERS:
                contentView.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            // Decimal input lets the keyboard offer a separator; the parsing below accepts either
            // a comma or a dot.
            case DECIMAL_NUMBERS:
                contentView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case DECIMAL_SIGNED_NUMBERS:
                contentView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
                        | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
        }
    }
    //endregion

    public String getText() {
        if (contentView == null) {
            return null;
        }

        return contentView.getText().toString();
    }

    public void setError(String error) {

        // Null or empty error resets the background; the watcher calls this with null on each
        // edit.
        if (!TextUtils.isEmpty(error)) {
            contentView.setBackgroundResource(R.drawable.background_input_view_error);
        } else {
            contentView.setBackgroundResource(R.drawable.background_input_view_enabled);
        }
        contentView.setError(error);
    }

    public void setTitle(int titleRes) {
        this.title = getContext().getString(titleRes);
        applyTitle();
    }

    public void setTitle(String title) {
        this.title = title;
        applyTitle();
    }

    public void setPlaceholder(int titleRes) {
        this.placeholder = getContext().getString(titleRes);
        applyPlaceholder();
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
        applyPlaceholder();
    }

    /**
     * Applied at once to the existing EditText, replacing any earlier input type.
     */
    public void setInputType(ViewInputType viewInputType) {
        this.inputType = viewInputType;
        applyInputViewType();
    }

    private OnTextChangedListener onTextChangedListener = null;

    public OnTextChangedListener getOnTextChangedListener() {
        return onTextChangedListener;
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }


    /**
     * Null turns off live reformatting and grouping removal in the number getters.
     */
    private DecimalFormat decimalFormat = null;

    private final TextWatcher mTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Clears any error on every change, including text set from code while the watcher is
            // attached.
            setError(null);

            if (onTextChangedListener != null) {
                // Null text is sent as "", so the listener never receives null from here.
                onTextChangedListener.onTextChanged(TextUtils.isEmpty(s) ? "" : s.toString());
            }

            if (decimalFormat != null) {

                // Detaching the watcher keeps the setText below from re-entering onTextChanged and
                // looping.
                contentView.removeTextChangedListener(this);

                try {

                    // "1 234,5" becomes "1234.5", and with a "#,###" format "1,2345" becomes
                    // "12345". Input that does not parse, such as "" or "-", is left as typed
                    // because the exception skips setText.
                    String clean = withoutGrouping(decimalFormat, s.toString()).replace(",", ".").replace(" ", "");

                    double value = Double.parseDouble(clean);

                    String formatted = decimalFormat.format(value);

                    Log.d("Foramtter", formatted);

                    // Replaces the typed text with the formatted value, so the field only ever
                    // shows what the format produces.
                    contentView.setText(formatted);
                    // Moves the cursor to the end, because setText would otherwise reset its
                    // position.
                    contentView.setSelection(formatted.length());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Reattaching in finally keeps the watcher active even when parsing fails.
                    contentView.addTextChangedListener(this);
                }
            }
        }

        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * It is removed first in both cases, so unblocking never registers the watcher twice.
     */
    public void blockTextWatcher(boolean block) {
        contentView.removeTextChangedListener(mTextWatcher);
        if (!block) {
            contentView.addTextChangedListener(mTextWatcher);
        }
    }

    public int getIntNumberOrDefault(int defaultValue) {

        // Grouping is removed before commas become dots. With no format set, "1 234,5" becomes
        // "1234.5".
        String strValue = withoutGrouping(decimalFormat, contentView.getText().toString())
                .replace(" ", "")
                .replace(",", ".");

        // Text of only spaces also becomes empty here and returns the default.
        if (TextUtils.isEmpty(strValue)) {
            return defaultValue;
        }

        int result;

        try {
            // Once a decimal comma becomes a dot, "12,0" fails to parse and the default is
            // returned; only whole-number text parses.
            result = Integer.parseInt(strValue);
        } catch (NumberFormatException exx) {
            result = defaultValue;
        }

        return result;

    }

    public double getDoubleNumberOrDefault(double defaultValue) {

        // The same order of cleaning as getIntNumberOrDefault, so both getters read the text
        // alike.
        String strValue = withoutGrouping(decimalFormat, contentView.getText().toString())
                .replace(" ", "")
                .replace(",", ".");


        if (TextUtils.isEmpty(strValue)) {
            return defaultValue;
        }

        double result;

        try {
            // Text reformatted by a DecimalFormat that adds grouping commas, such as "1,234.5",
            // has them dropped above and reads as 1234.5.
            result = Double.parseDouble(strValue);
        } catch (NumberFormatException exx) {
            result = defaultValue;
        }

        return result;

    }

    /**
     * Drops the format's grouping separator, if it groups, so that a grouping comma is not read as
     * a decimal one. TextInputWithImage reads its numbers through it too.
     */
    static String withoutGrouping(DecimalFormat decimalFormat, String text) {
        // A null format or one without grouping returns the text unchanged.
        if (decimalFormat == null || !decimalFormat.isGroupingUsed()) {
            return text;
        }
        // With a grouping separator of '.', "1.234,5" becomes "1234,5", which the callers then
        // turn into "1234.5".
        return text.replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().getGroupingSeparator()), "");
    }

    public String getTitle() {
        return title;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public ViewInputType getInputType() {
        return inputType;
    }

    public DecimalFormat getDecimalFormat() {
        return decimalFormat;
    }

    /**
     * Takes effect from the next edit; the current text is not reformatted.
     */
    public void setDecimalFormat(DecimalFormat decimalFormat) {
        this.decimalFormat = decimalFormat;
    }
}
