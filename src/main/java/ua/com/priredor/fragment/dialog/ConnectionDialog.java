package ua.com.priredor.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ua.com.priredor.R;

/**
 * Tells the user that there is no network and that the stored prices are shown.
 */
public class ConnectionDialog extends DialogFragment {

  /**
   * As a DialogFragment it is recreated after rotation. OK has no listener and only dismisses the
   * dialog.
   */
  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new AlertDialog.Builder(getActivity())
        .setMessage(R.string.connection_dialog_text)
        .setPositiveButton(android.R.string.ok, null)
        .create();
  }
}
