/*
 * Shows a screen of three collapsible sections, where each tap toggles a SpoilerView together with
 * its content image, plus actions that open a presentation link, the contacts screen and a
 * calculator picker. Calculator navigation works only when the host activity implements
 * AgroReceiptNavigationInterface, captured in onAttach; otherwise those taps do nothing. The
 * fragment installs its own toolbar as the activity's support action bar and tints the status bar,
 * toolbar and contacts button with a fixed colour on each resume, restoring the app's primary
 * colour in onDestroy. The toolbar's up arrow first pops a contact form from the details container
 * if one is showing, and only otherwise hands the back press to the activity.
 */
package ua.com.priredor.fragment.agrorozpiski;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;

import io.reactivex.observers.DisposableSingleObserver;

import java.io.File;

import okhttp3.ResponseBody;

import ua.com.priredor.R;
import ua.com.priredor.activity.ContactActivity;
import ua.com.priredor.fragment.contact.ConteinerContactFragment;
import ua.com.priredor.navigation.AgroReceiptNavigationInterface;
import ua.com.priredor.util.FileUtils;
import ua.com.priredor.view.SpoilerView;

public class AgroRozpiskiFragment extends Fragment {

    private final AgroRozpiskiLoader loader = new AgroRozpiskiLoader();
    private Toolbar toolbar;
    private AgroReceiptNavigationInterface agroReceiptNavigationInterface;
    private SpoilerView spoiler1;
    private SpoilerView spoiler2;
    private SpoilerView spoiler3;
    private Button buttonContacts;
    private ImageView fabToCalculator;
    private ImageView textToCalculator;
    private ImageView downloadPresentation;
    private ImageView spoiler1Content;
    private ImageView spoiler2Content;
    private ImageView spoiler3Content;
    public static final int ZZR_TYPE = 1;
    public static final int AVANCE_TYPE = 2;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored only when the host implements the interface; otherwise the field stays null and
        // onCalculatorClicked does nothing.
        if (context instanceof AgroReceiptNavigationInterface) {
            this.agroReceiptNavigationInterface = (AgroReceiptNavigationInterface) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume because the status bar belongs to the activity window and is
        // reset in onDestroy.
        setStyleColor(Color.parseColor("#752157"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agro_rozpiski, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        spoiler1 = view.findViewById(R.id.sv_agro_1);
        spoiler1Content = view.findViewById(R.id.sv_agro_1_content);
        spoiler2 = view.findViewById(R.id.sv_agro_2);
        spoiler2Content = view.findViewById(R.id.sv_agro_2_content);
        spoiler3 = view.findViewById(R.id.sv_agro_3);
        spoiler3Content = view.findViewById(R.id.sv_agro_3_content);
        textToCalculator = view.findViewById(R.id.text_to_calc);
        fabToCalculator = view.findViewById(R.id.fab_to_calc);
        buttonContacts = view.findViewById(R.id.button_contacts);
        downloadPresentation = view.findViewById(R.id.text_to_presentation);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Views are cached in fields here and their listeners are attached in onViewCreated; the
        // host must be an AppCompatActivity for the toolbar setup to work.
        return view;
    }


    private void showQuestionIcon(boolean show){
        // INVISIBLE hides the icon but keeps its space in the layout.
        getView().findViewById(R.id.action_question).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Returns true when it used up the back step by popping a ConteinerContactFragment shown in
     * fl_offers_details_container and showing the question icon again; false leaves the step to
     * the caller.
     */
    private Boolean onBackPressed() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager.findFragmentById(R.id.fl_offers_details_container) instanceof ConteinerContactFragment){
            fragmentManager.popBackStack();
            showQuestionIcon(true);
            return true;
        }
        return false;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Opens the presentation in whichever app handles ACTION_VIEW for the link.
        downloadPresentation.setOnClickListener((View v) -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://drive.google.com/file/d/1nUo_bdGvGeyahwFZ6mlQtWn9zSvh0eON/"));
            startActivity(browserIntent);
        });
        // Each listener is bound to its own spoiler and content view, so the sections toggle
        // independently.
        spoiler1.setOnClickListener(getOnSpoilerClickListener(spoiler1, spoiler1Content));
        spoiler2.setOnClickListener(getOnSpoilerClickListener(spoiler2, spoiler2Content));
        spoiler3.setOnClickListener(getOnSpoilerClickListener(spoiler3, spoiler3Content));

        toolbar.setNavigationOnClickListener((View v) -> {
            // With a contact form in the details container, the first up tap only pops it; a
            // second tap, with no form left, reaches the activity's onBackPressed.
            if (!onBackPressed()){
                getActivity().onBackPressed();
            }
        });

        buttonContacts.setOnClickListener((View v) -> onContactsClicked());

        fabToCalculator.setOnClickListener(v -> onCalculatorClicked());

        textToCalculator.setOnClickListener(v -> onCalculatorClicked());

    }


    private Spanned getHtmlFromString(String string) {
        Spanned html;
        // From API 24 the one-argument fromHtml is deprecated; FROM_HTML_MODE_LEGACY keeps the
        // same parsing as the older call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            html = Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY);
        } else {
            html = Html.fromHtml(string);
        }
        return html;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by the activity or other fragments so only this screen's menu is
        // shown.
        menu.clear();
        inflater.inflate(R.menu.menu_graph_calculation, menu);
    }

    private View.OnClickListener getOnSpoilerClickListener(SpoilerView spoilerView, View content) {
        return (View v) -> {
            // The spoiler's own open state decides the direction; GONE removes the content from
            // the layout instead of leaving an empty gap.
            if (spoilerView.isOpened()) {
                spoilerView.close();
                content.setVisibility(View.GONE);
            } else {
                spoilerView.open();
                content.setVisibility(View.VISIBLE);
            }
        };
    }


    private void setStyleColor(int styleColor) {
        // A colour value of 0 leaves the status bar, button and toolbar unchanged.
        if (styleColor != 0) {
            // setStatusBarColor exists only from API 21, so older devices keep their status bar
            // colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getActivity().getWindow().setStatusBarColor(styleColor);
            }
            // SRC_ATOP paints the colour over the drawable's own pixels and keeps their alpha, so
            // the rounded corners stay.
            buttonContacts.getBackground().setColorFilter(styleColor, PorterDuff.Mode.SRC_ATOP);
            toolbar.setBackgroundColor(styleColor);
        }
    }

    private void onContactsClicked() {
        // Same extra key as the home screen's feedback link, but with the contact container type,
        // so ContactActivity opens its contacts view.
        Intent intent = new Intent(getContext(), ContactActivity.class);
        intent.putExtra("contact_conteiner_type",
                getString(R.string.contact_container_contact));
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    private void onCalculatorClicked() {
        if (agroReceiptNavigationInterface != null) {
            agroReceiptNavigationInterface.openChooseCalculator();
        }
    }







    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared status bar and this screen's views to the primary colour, so the next
        // screen does not inherit this screen's tint.
        setStyleColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
    }

    /**
     * Handles a downloaded presentation body: it writes the body to app storage, registers the
     * file as a completed download and tries to open it in a viewer app.
     */
    private class PresentationSubscriber extends DisposableSingleObserver<ResponseBody> {

        private String fileName;

        public PresentationSubscriber(String fileName) {
            this.fileName = fileName;
        }

        @Override
        public void onSuccess(ResponseBody responseBody) {
            Context context = getContext();
            // A null context means the fragment is no longer attached when the response arrives,
            // so the body is dropped.
            if (context == null) {
                return;
            }

            boolean writtenToDisk = FileUtils.writeResponseBodyToDisk(context, fileName, responseBody);
            File file = FileUtils.getExternalFile(context, fileName);

            String mimeType = "application/pdf";

            // When the write fails nothing more happens and the user sees no message.
            if (writtenToDisk) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DownloadManager dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                File pdfFile = new File(getContext().getExternalFilesDir(null) + File.separator + fileName);
                // Registers the file with DownloadManager as a completed PDF download, using its
                // name as title and description, open to media scanning and with a notification.
                dm.addCompletedDownload(pdfFile.getName(), pdfFile.getName(), true,
                        mimeType, pdfFile.getAbsolutePath(), pdfFile.length(), true);
                // Any exception from openFileWith ends in a short snackbar instead of a crash.
                try {
                    FileUtils.openFileWith(activity, file, mimeType);
                } catch (Exception e) {
                    Snackbar.make(getView(), "Cannot find app to open this file", Snackbar.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // Errors are only printed; the user gets no feedback.
            e.printStackTrace();
        }
    }
}
