/*
 * Shows an error message with one OK button that returns the user to the app's main content. On
 * phones the button reopens MainActivity with a slide animation. On tablets it shows
 * OffersFragment inside the hosting MainActivity. The tablet flag is read in onCreate, before
 * onCreateDialog attaches the click handler that uses it.
 */
package ua.com.priredor.fragment.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ua.com.priredor.R;
import ua.com.priredor.activity.MainActivity;
import ua.com.priredor.fragment.offers.OffersFragment;

public class ErrorDialog extends DialogFragment {

  /**
   * Comes from the isTablet boolean resource and decides which path the OK button takes.
   */
  private boolean isTablet;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    isTablet = getResources().getBoolean(R.bool.isTablet);
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {

    AlertDialog.Builder builder =
        new AlertDialog.Builder(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);

    // Get the layout inflater
    LayoutInflater inflater = getActivity().getLayoutInflater();
    final View dialogView = inflater.inflate(R.layout.dialog_error, null);

    Button buttonOk = dialogView.findViewById(R.id.ok_button);
    buttonOk.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Phones return to MainActivity; tablets replace the content inside the current
        // MainActivity, which requires that host.
        if (!isTablet) {
          Intent intent = new Intent(getActivity(), MainActivity.class);
          // back to the menu underneath, not a second one
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
          startActivity(intent);
          // The slide-in from the right replaces the default activity transition.
          getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        } else {
          ((MainActivity)getActivity()).showFragment(new OffersFragment(), false, true, OffersFragment.class.getSimpleName());
          dismiss();
        }
        // Runs on both paths, so on phones the dialog also closes after MainActivity is started.
        dismiss();
      }
    });

    builder.setView(dialogView);
    return builder.create();
  }

}
