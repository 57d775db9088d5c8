/*
 * Shows an agreement prompt that cannot be cancelled, whose text contains a tappable link word. It
 * then either records acceptance or closes the host activity. onCreate locks cancelability and
 * reads the tablet flag that the link handler later branches on. Accepting stores the flag through
 * Utils.setAgreementAccepted and dismisses the dialog. Disagreeing finishes the host activity, so
 * the user cannot go on without choosing one of the two buttons.
 */
package ua.com.priredor.fragment.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ua.com.priredor.R;
import ua.com.priredor.activity.AgreementActivity;
import ua.com.priredor.activity.MainActivity;
import ua.com.priredor.fragment.info.AgreementFragment;
import ua.com.priredor.util.Utils;

public class AgreementDialog extends DialogFragment {

  /**
   * Read once from the isTablet boolean resource; it decides whether the link opens a separate
   * activity or swaps a fragment inside MainActivity.
   */
  private boolean isTablet;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Back presses and taps outside cannot close the dialog, so only the OK and Disagree buttons
    // end it.
    setCancelable(false);
    isTablet = getResources().getBoolean(R.bool.isTablet);
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {

    AlertDialog.Builder builder =
        new AlertDialog.Builder(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);

    // Get the layout inflater
    LayoutInflater inflater = getActivity().getLayoutInflater();
    final View dialogView = inflater.inflate(R.layout.dialog_agreement, null);

    Button buttonOk = dialogView.findViewById(R.id.ok_button);
    Button buttonDisagree = dialogView.findViewById(R.id.disagree_button);
    TextView textDescription = dialogView.findViewById(R.id.description_text);

    final String messageAgreementWord = getString(R.string.agreement_dialog_message_link_word);
    final String agreementText = getString(R.string.agreement_dialog_text);
    Spannable spannableMessage = Spannable.Factory.getInstance().newSpannable(agreementText);

    // The span covers only the first occurrence of the link word, and both string resources must
    // agree for the range to be valid. For example, with the text "Read the terms here" and the
    // word "terms", the position is 9 and the span runs from 9 to 14.
    final int agreementWordPosition = agreementText.indexOf(messageAgreementWord);

    spannableMessage.setSpan(new ClickableSpan() {
      @Override public void onClick(View widget) {
        // On phones the dialog stays open underneath AgreementActivity, so the user still has to
        // answer it on return. On tablets the host must be MainActivity for the cast, and the
        // dialog is dismissed once the fragment is shown.
        if (!isTablet) {
          Intent intent = new Intent(getActivity(), AgreementActivity.class);
          startActivity(intent);
          getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        } else {
          ((MainActivity)getActivity()).showFragment(new AgreementFragment(), false, true, AgreementFragment.class.getSimpleName());
          dismiss();
        }
      }
    }, agreementWordPosition, agreementWordPosition + messageAgreementWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    textDescription.setText(spannableMessage);
    // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
    textDescription.setMovementMethod(LinkMovementMethod.getInstance());

    buttonDisagree.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        getActivity().finish();
      }
    });

    buttonOk.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Utils.setAgreementAccepted(getActivity(), true);
        dismiss();
      }
    });
    builder.setView(dialogView);
    // Create the AlertDialog object and return it
    return builder.create();
  }

}
