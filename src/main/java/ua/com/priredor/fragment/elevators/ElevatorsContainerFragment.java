package ua.com.priredor.fragment.elevators;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;
import java.util.Map;

import ua.com.priredor.R;
import ua.com.priredor.fragment.elevators.logistic.ElevatorsDirectionCostFragment;
import ua.com.priredor.fragment.elevators.logistic.ElevatorsDirectionDetailsFragment;
import ua.com.priredor.fragment.elevators.logistic.ElevatorsDirectionDetailsResultFragment;
import ua.com.priredor.fragment.elevators.logistic.ElevatorsDirectionLocationFragment;

/**
 * Parent and navigator of the elevators section: its children (list, map, filter, details and the
 * logistics steps: location, cost, nearest elevators, details, result) live in its child fragment
 * manager and call it to move on.
 */
public class ElevatorsContainerFragment extends Fragment {

    private static final String GUIDE_OPEN_COUNT = "ELEVATORS_GUIDE_OPEN_COUNT";
    private static final String GUIDE_SHOWN = "ELEVATORS_GUIDE_SHOWN";
    /**
     * The guide shows until it is tapped away, at most on this many openings of the section.
     */
    private static final int GUIDE_MAX_OPEN_COUNT = 3;

    /**
     * True while the list offers a radio choice of one elevator for the logistics ("elev_single").
     */
    public static boolean mCheckable;
    /**
     * Area and type chosen in the filter, read by the list and the map.
     */
    public static Map<String, String> filter = new HashMap<>();

    private LatLng mGoodsLocation;
    private float mQuantity;
    private float mCost;
    private TextView mTitle;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_elevators_container, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitle = view.findViewById(R.id.toolbar_title);
        ((Toolbar) view.findViewById(R.id.toolbar_elevators)).setNavigationOnClickListener(v -> {
            if (!onBackPressed()) getActivity().onBackPressed();
        });
        view.findViewById(R.id.button_elevators_filter).setOnClickListener(v -> setFragment(new ElevatorsFilterFragment()));
        view.findViewById(R.id.button_elevators_logistic).setOnClickListener(v -> setFragment(new ElevatorsDirectionLocationFragment()));

        FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.addOnBackStackChangedListener(() -> {
            // The logistics details and result set their own title; every other screen shows the
            // section's.
            Fragment current = fragmentManager.findFragmentById(R.id.elevators_child_container);
            if (!(current instanceof ElevatorsDirectionDetailsFragment || current instanceof ElevatorsDirectionDetailsResultFragment)) {
                mTitle.setText(R.string.elevators_title);
            }
        });

        if (savedInstanceState == null) {
            showGuide(view);
        }
    }

    private void showGuide(View view) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        int openCount = preferences.getInt(GUIDE_OPEN_COUNT, 0) + 1;
        preferences.edit().putInt(GUIDE_OPEN_COUNT, openCount).apply();
        if (!preferences.getBoolean(GUIDE_SHOWN, false)) {
            View guide = view.findViewById(R.id.text_view_elevators_guide);
            guide.setVisibility(View.VISIBLE);
            guide.setOnClickListener(v -> {
                guide.setVisibility(View.GONE);
                preferences.edit().putBoolean(GUIDE_SHOWN, true).apply();
            });
            if (openCount >= GUIDE_MAX_OPEN_COUNT) {
                preferences.edit().putBoolean(GUIDE_SHOWN, true).apply();
            }
        }
    }

    public void setFragment(Fragment fragment) {
        getChildFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                .replace(R.id.elevators_child_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    public void onElevatorCardClicked(Integer id) {
        setFragment(ElevatorsDetailsFragment.newInstance(id));
    }

    /**
     * Keeps the filter and goes back to the list or map it was opened from, which reads it again.
     */
    public void onFilterApplied(HashMap<String, String> filter) {
        ElevatorsContainerFragment.filter = filter;
        getChildFragmentManager().popBackStack();
    }

    public void setGoodsLocation(LatLng location, String address) {
        mGoodsLocation = location;
        setFragment(ElevatorsDirectionCostFragment.newInstance(address));
    }

    /**
     * "elev_near" shows the nearest elevators to the goods with distance and cost; "elev_single"
     * first lets the user choose the one elevator.
     */
    public void setGoodsParams(float quantity, float cost, String type) {
        mQuantity = quantity;
        mCost = cost;
    }

    /**
     * Closes an open contact or goes back one screen; false when the first screen is shown and there is nothing to go back to.
     */
    public boolean onBackPressed() {
        if (getChildFragmentManager().getBackStackEntryCount() == 0) return false;
        getChildFragmentManager().popBackStack();
        return true;
    }
}
