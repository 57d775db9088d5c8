/*
 * Inflates the shared offer page, installs its toolbar as the activity's support action bar with
 * an Up arrow, and shows getTitle() in the toolbar's own title view. Subclasses override only
 * getTitle to reuse the whole screen.
 */
package ua.com.priredor.fragment.offers.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import ua.com.priredor.R;

/**
 * Offer screen with a toolbar and its content; Up goes back to the screen underneath. The grant
 * rape and SAD products screens are the same with their own title.
 */
public class ProfiPricesFragment extends Fragment {

    /**
     * The framework needs this public no-argument constructor to recreate the fragment.
     */
    public ProfiPricesFragment() {}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offers_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host must be an AppCompatActivity for these casts. The built-in title is hidden so
        // that only the custom title view shows text.
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((TextView) view.findViewById(R.id.toolbar_title)).setText(getTitle());
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Up is forwarded to the activity's back handling, so it acts exactly like the system back
        // button.
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
    }

    /**
     * Returns a string resource id, not text; subclasses return their own.
     */
    protected int getTitle() {
        return R.string.offers_profi_prices;
    }
}
