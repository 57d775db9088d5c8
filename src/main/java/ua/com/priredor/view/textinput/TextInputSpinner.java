/*
 * Provides a labelled Spinner. Constructors inflate the layout through initialize; those given
 * attributes first read the title as a literal string or a string resource so applyTitle can show
 * it. The adapter and the item-selection listener go straight to the inner Spinner, and setError
 * swaps only its background.
 */
package ua.com.priredor.view.textinput;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import ua.com.priredor.R;

public class TextInputSpinner extends LinearLayout {

    private TextView titleView;
    private Spinner spinner;

    /**
     * Empty by default, so the title stays blank when no attribute supplies one.
     */
    private String title = "";

    //region Constructor
    public TextInputSpinner(Context context) {
        super(context);
        initialize();
    }

    public TextInputSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeWithAttributes(attrs);
    }

    public TextInputSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeWithAttributes(attrs);
    }

    public TextInputSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeWithAttributes(attrs);
    }
    //endregion Constructor

    //region Initialize
    private void initialize() {

        View v = View.inflate(getContext(), R.layout.view_input_spinner_view, this);

        titleView = v.findViewById(R.id.title_text_view);
        spinner = v.findViewById(R.id.spinner);

        applyTitle();
    }

    private void initializeWithAttributes(AttributeSet attrs) {

        TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable
                .TextInputSpinner, 0, 0);

        try {

            TypedValue titleTV = new TypedValue();

            if (styledAttributes.hasValue(R.styleable.TextInputSpinner_inputSpinnerTitle)) {
                styledAttributes.getValue(R.styleable.TextInputSpinner_inputSpinnerTitle, titleTV);
            }

            // An absent attribute leaves titleTV with its default type, so neither case runs and
            // title keeps "".
            switch (titleTV.type) {
                case TypedValue.TYPE_STRING:
                    title = titleTV.string.toString();
                    break;
                case TypedValue.TYPE_REFERENCE:
                    title = getContext().getString(titleTV.resourceId);
                    break;
            }

        } catch (Exception exx) {
            exx.printStackTrace();
        } finally {
            styledAttributes.recycle();
            // Runs in finally so the views are inflated even when reading attributes throws, and
            // after the title is read so it appears.
            this.initialize();
        }
    }
    //endregion Initialize

    private void applyTitle() {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Shows no message; true switches to the error background and false restores the normal one.
     */
    public void setError(boolean error) {
        if (error) {
            spinner.setBackgroundResource(R.drawable.background_input_view_error);
        } else {
            spinner.setBackgroundResource(R.drawable.background_input_view_enabled);
        }

    }

    /**
     * Must be called after construction, when the inner Spinner exists.
     */
    public void setAdapter(SpinnerAdapter adapter) {
        spinner.setAdapter(adapter);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        spinner.setOnItemSelectedListener(listener);
    }

}
