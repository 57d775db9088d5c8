/*
 * A button that stores its checked flag as the view's selected state, so selector drawables keyed
 * on the selected state follow it. A tap toggles the flag before normal click handling runs. Every
 * `setChecked` call recolours the text and drawables and notifies an optional listener.
 */
package ua.com.priredor.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatButton;

public class CheckableButton extends AppCompatButton implements Checkable {

    private OnCheckedChangeListener onCheckedChangeListener;

    public CheckableButton(Context context) {
        super(context);
    }

    public CheckableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isChecked() {
        return isSelected();
    }

    @Override
    public void setChecked(boolean checked) {
        setSelected(checked);

        // `setCompoundDrawableTintList` exists only from API 23 (M). Below that, the colours stay
        // as they are and only the selected state changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isChecked()) {
                setTextColor(Color.WHITE);
                setCompoundDrawableTintList(ColorStateList.valueOf(Color.WHITE));
            } else {
                setTextColor(Color.BLACK);
                setCompoundDrawableTintList(null);
            }
        }

        // Fires on every call, even when the new value equals the old one.
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    @Override
    public boolean performClick() {
        // Toggling before `super.performClick` means an `OnClickListener` already sees the new
        // checked state.
        toggle();
        return super.performClick();
    }

    public OnCheckedChangeListener getOnCheckedChangeListener() {
        return onCheckedChangeListener;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckableButton button, boolean checked);
    }

}
