/*
 * A single calendar grid cell: on construction it inflates view_calendar_cell into itself, looks
 * up its child views once and gives itself LinearLayout params that fill with weight 1. Callers
 * then style it through setters that forward to those children, and showLines toggles the left and
 * right divider views.
 */
package ua.com.priredor.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ua.com.priredor.R;

public class CalendarCellView extends LinearLayout {

    private FrameLayout root;
    private View background;
    private TextView text;
    private View divLeft;
    private View divRight;

    public CalendarCellView(Context context) {
        super(context);
        init();
    }

    public CalendarCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CalendarCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflation must run before the findViewById calls, since the children only exist once the
     * layout is attached to this view; setSize here gives every cell weight 1.0 unless a caller
     * overrides it afterwards.
     */
    private void init() {
        inflate(getContext(), R.layout.view_calendar_cell, this);
        setSize(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
        root = findViewById(R.id.fl_cell_root);
        background = findViewById(R.id.v_cell_bg);
        text = findViewById(R.id.tv_cell_text);
        divLeft = findViewById(R.id.v_cell_div_left);
        divRight = findViewById(R.id.v_cell_div_right);
    }

    /**
     * Each case sets both dividers, so a call fully replaces the previous state; a null argument
     * throws when the switch reads it.
     */
    public void showLines(Lines lines) {
        switch (lines) {
            case LEFT:
                divLeft.setVisibility(VISIBLE);
                divRight.setVisibility(GONE);
                break;
            case RIGHT:
                divLeft.setVisibility(GONE);
                divRight.setVisibility(VISIBLE);
                break;
            case BOTH:
                divLeft.setVisibility(VISIBLE);
                divRight.setVisibility(VISIBLE);
                break;
            case NONE:
                divLeft.setVisibility(GONE);
                divRight.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    public String getText() {
        return text.getText().toString();
    }

    public void setText(String text) {
        this.text.setText(text);
    }

    public void setColor(int color) {
        this.background.setBackgroundColor(color);
    }

    /**
     * The price drawable goes on the text view, not on the background view that setColor paints,
     * so both can show at once.
     */
    public void showPriceBackground() {
        this.text.setBackgroundResource(R.drawable.bg_calendar_cell_price);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    /**
     * Size is read as scaled pixels, so 10 grows when the system font scale is raised.
     */
    public void setTextSize(int size) {
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Creates new params each time, discarding any set earlier, including the weight-1 default
     * from init.
     */
    public void setSize(int width, int height, float weight) {
        this.setLayoutParams(new LinearLayout.LayoutParams(width, height, weight));
    }

    enum Lines {
        LEFT, RIGHT, BOTH, NONE
    }
}
