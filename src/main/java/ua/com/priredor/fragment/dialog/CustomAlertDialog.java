/*
 * Builds a plain alert with an optional title and message and a single Ok button. The button
 * reports confirmation to a listener carried in the fragment's arguments. newInstance stores all
 * three values in a Bundle, and onCreateDialog reads them back each time the dialog is built. The
 * positive button routes through onClick to that listener.
 */
package ua.com.priredor.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import javax.annotation.Nullable;

public class CustomAlertDialog extends DialogFragment implements DialogInterface.OnClickListener {
    private static final String DIALOG_ACTION_LISTENER_ARGUMENT = "listener-argument";
    private static final String TITLE_ARGUMENT = "argument-title";
    private static final String MESSAGE_ARGUMENT = "message-argument";

    /**
     * The callback must be Parcelable so it can be stored in the arguments bundle and restored
     * along with the fragment. It receives the dialog fragment that was confirmed.
     */
    public interface DialogActionListener extends Parcelable {
        void onConfirmClicked(DialogFragment fragment);
    }

    public static CustomAlertDialog newInstance(@Nullable String title,
                                                @Nullable String message,
                                                @Nullable DialogActionListener listener) {
        CustomAlertDialog alertDialog = new CustomAlertDialog();
        Bundle args = new Bundle();
        args.putString(TITLE_ARGUMENT, title);
        args.putString(MESSAGE_ARGUMENT, message);
        args.putParcelable(DIALOG_ACTION_LISTENER_ARGUMENT, listener);
        alertDialog.setArguments(args);
        return alertDialog;
    }

    /**
     * Filled from the arguments in onCreateDialog; stays null when no listener was passed.
     */
    private DialogActionListener listener = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = null;
        String message = null;
        final Bundle arguments = getArguments();
        // Without arguments, title and message stay null and the alert shows neither.
        if (arguments != null) {
            title = arguments.getString(TITLE_ARGUMENT);
            message = arguments.getString(MESSAGE_ARGUMENT);
            listener = arguments.getParcelable(DIALOG_ACTION_LISTENER_ARGUMENT);
        }
        return new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Ok", this)
                .create();
    }

    private void onPositiveButtonClicked() {
        // With a null listener the Ok button only closes the alert.
        if (this.listener != null) {
            listener.onConfirmClicked(this);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button is wired, and any other button id is ignored.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                onPositiveButtonClicked();
                break;
        }
    }
}
