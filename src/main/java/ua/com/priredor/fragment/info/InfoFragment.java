/*
 * When the view is created, the asset named by getTextAsset is read and shown in the text view.
 * Subclasses change only that name; AgreementFragment, for example, shows agreement.txt.
 */
package ua.com.priredor.fragment.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.IOException;

import timber.log.Timber;
import ua.com.priredor.R;
import ua.com.priredor.util.Utils;

/**
 * About the app: a text shipped in the assets.
 */
public class InfoFragment extends Fragment {

    /**
     * Hook for subclasses; the name is relative to the assets root.
     */
    protected String getTextAsset() {
        return "info.txt";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        TextView text = view.findViewById(R.id.info_text);
        try {
            text.setText(Utils.readTextFromAssets(getContext(), getTextAsset()));
        } catch (IOException e) {
            // If reading fails, the error is only logged and the text view keeps its layout text.
            Timber.e(e);
        }
        return view;
    }
}
