/*
 * Provides a labelled date field. A tap on the container opens a DatePickerDialog that starts at
 * today and is limited by minDate and maxDate. The chosen day is written into the date text and
 * stored as milliseconds in time, then passed to OnDateChooseCallback in seconds. Constructors
 * inflate the layout through initialize; those given attributes read the title first so it is
 * shown. setTime fills the field from code with dd/MM/yyyy text and also fires the callback. clear
 * zeroes time and both limits, and the dialog applies only nonzero limits.
 */
package ua.com.priredor.view.textinput;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ua.com.priredor.R;

public class TextInputCalendar extends LinearLayout implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener {

    public interface OnDateChooseCallback {

        /**
         * seconds is the chosen time in seconds (milliseconds divided by 1000); date is the text
         * shown in the field.
         */
        void onDateChosen(long seconds, String date);

    }


    /**
     * Only setTime uses this pattern. Dates picked in the dialog are written without zero padding.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

    private TextView titleView;
    private TextView dateView;
    private RelativeLayout calendarContainer;

    private OnDateChooseCallback onDateChooseCallback = null;

    private String title;
    /**
     * Tracked apart from View's own enabled flag. onClick checks only this field, so
     * silentSetEnabled can block the dialog without greying out the child views.
     */
    private boolean enabled = true;
    private long maxDate;
    /**
     * With this default, days before construction cannot be picked until setMinDate or clear
     * changes it.
     */
    private long minDate = System.currentTimeMillis() + 10; // Default 10 millis forward



    //region Constructor
    public TextInputCalendar(Context context) {
        super(context);
        initialize();
    }

    public TextInputCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeWithAttributes(attrs);
    }

    public TextInputCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeWithAttributes(attrs);
    }

    public TextInputCalendar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeWithAttributes(attrs);
    }
    //endregion Constructor

    //region Initialize
    private void initialize() {

        View v = View.inflate(getContext(), R.layout.view_input_calendar_view, this);
        titleView = v.findViewById(R.id.title_text_view);
        dateView = v.findViewById(R.id.calendar);
        calendarContainer = v.findViewById(R.id.calendar_container);
        applyTitle();

        calendarContainer.setOnClickListener(this);
    }

    private void initializeWithAttributes(AttributeSet attrs) {

        TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(attrs,
                R.styleable.TextInputCalendar, 0, 0);

        try {

            TypedValue titleTV = new TypedValue();

            if (styledAttributes.hasValue(R.styleable.TextInputCalendar_inputCalendarTitle)) {
                styledAttributes.getValue(R.styleable.TextInputCalendar_inputCalendarTitle, titleTV);
            }

            // When the attribute is absent, titleTV keeps its default type, so no case matches and
            // title stays null.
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
            // Inflating in finally builds the views even if reading attributes fails, and it runs
            // after title is read so applyTitle shows it.
            this.initialize();
        }
    }
    //endregion Initialize

    private void applyTitle() {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {

        this.enabled = enabled;

        super.setEnabled(enabled);

        titleView.setEnabled(enabled);
        dateView.setEnabled(enabled);
    }


    public void silentSetEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * A null or empty error restores the normal background and clears the TextView error.
     * onDateSet relies on this to hide an earlier error.
     */
    public void setError(String error) {
        if (!TextUtils.isEmpty(error)) {
            dateView.setBackgroundResource(R.drawable.background_input_view_error);
        } else {
            dateView.setBackgroundResource(R.drawable.background_input_view_enabled);
        }
        dateView.setError(error);
    }

    public long getMaxDate() {
        return maxDate;
    }

    /**
     * Zero means no upper limit, because showDialogPickerView skips a zero maxDate.
     */
    public void setMaxDate(long maxDate) {
        this.maxDate = maxDate;
    }

    public long getMinDate() {
        return minDate;
    }

    public void setMinDate(long minDate) {
        this.minDate = minDate;
    }

    private void showDialogPickerView() {

        // The dialog always opens on the current day, not on a previously chosen time.
        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), this, year, month, day);

        // Apply min and max if exists
        if (maxDate != 0) {

            // The maximum is applied only when it is not below the minimum, so a bad pair leaves
            // the upper end open. Any exception from the picker is printed and ignored.
            try {
                if (minDate <= maxDate) {
                    datePickerDialog.getDatePicker().setMaxDate(maxDate);
                }
            } catch (Exception exx) {
                exx.printStackTrace();
            }

        }

        // The minimum is applied whenever it is nonzero, whether or not the maximum was applied.
        if (minDate != 0) {
            datePickerDialog.getDatePicker().setMinDate(minDate);
        }

        datePickerDialog.show();
    }

    @Override
    public void onClick(View view) {

        // Uses the field kept by setEnabled and silentSetEnabled.
        if (!enabled) {
            return;
        }

        showDialogPickerView();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

        // Hide error
        setError(null);

        // Day and month are not padded and month is zero-based. For example, day 5 with month
        // index 2 gives "5/3/" followed by the year.
        String date = day + "/" + (month + 1) + "/" + year;

        dateView.setText(date);

        // The instance holds the current time of day, and only year, month and day are replaced.
        // time therefore carries the hour and minutes of the moment of choosing, not midnight.
        Calendar myCalendar = Calendar.getInstance();


        myCalendar.set(Calendar.YEAR, year);
        myCalendar.set(Calendar.DAY_OF_MONTH, day);

        myCalendar.set(Calendar.MONTH, month);

        time = myCalendar.getTimeInMillis();

        if (this.onDateChooseCallback != null) {
            // Integer division truncates the milliseconds to whole seconds.
            onDateChooseCallback.onDateChosen(time / 1000, date);
        }

    }

    /**
     * Holds the last chosen or set time in milliseconds, and is zero after clear or before any
     * choice.
     */
    private long time;

    public long getTime() {
        return time;
    }

    public OnDateChooseCallback getOnDateChooseCallback() {
        return onDateChooseCallback;
    }

    public void setOnDateChooseCallback(OnDateChooseCallback onDateChooseCallback) {
        this.onDateChooseCallback = onDateChooseCallback;
    }

    /**
     * Changes only the shown text and leaves time and the callback untouched.
     */
    public void setText(String date) {
        dateView.setText(date);
    }

    public void setTime(long time) {
        this.time = time;

        // Starting from an empty string means the callback still receives "" if formatting throws.
        String item = "";
        try {
            item = simpleDateFormat.format(new Date(time));
            dateView.setText(item);

        } catch (Exception exx) {
            exx.printStackTrace();
        }

        if (this.onDateChooseCallback != null) {
            try {
                // The callback fires here as well, so filling the field from code notifies the
                // listener just as a dialog choice does.
                onDateChooseCallback.onDateChosen(time / 1000, item);
            } catch (Exception exx) {
                exx.printStackTrace();
            }

        }
    }

    /**
     * Writes straight to the view; the title field read from attributes is not updated.
     */
    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public void setTitle(int strId) {
        this.titleView.setText(strId);
    }

    /**
     * Zero lifts both dialog limits, since only nonzero ones are applied. The callback is not
     * called and any error shown stays.
     */
    public void clear() {
        time = 0;
        maxDate = 0;
        minDate = 0;

        dateView.setText("");
    }
}
