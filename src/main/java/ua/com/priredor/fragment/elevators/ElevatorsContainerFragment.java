package ua.com.priredor.fragment.elevators;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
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
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import ua.com.priredor.R;
import ua.com.priredor.adapter.ElevatorsRecyclerAdapter;
import ua.com.priredor.data.model.elevators.Elevator;
import ua.com.priredor.data.model.elevators.ElevatorsVersion;
import ua.com.priredor.data.rest.PrireDorClient;
import ua.com.priredor.fragment.contact.list.ContactListFragment;
import ua.com.priredor.fragment.elevators.logistic.ElevatorsDirectionCostFragment;
import ua.com.priredor.fragment.elevators.logistic.ElevatorsDirectionDetailsFragment;
import ua.com.priredor.fragment.elevators.logistic.ElevatorsDirectionDetailsResultFragment;
import ua.com.priredor.fragment.elevators.logistic.ElevatorsDirectionLocationFragment;
import ua.com.priredor.view.tourgide.Overlay;
import ua.com.priredor.view.tourgide.Pointer;
import ua.com.priredor.view.tourgide.ToolTip;
import ua.com.priredor.view.tourgide.TourGuide;

/**
 * Parent and navigator of the elevators section: its children (list, map, filter, details and the
 * logistics steps: location, cost, nearest elevators, details, result) live in its child fragment
 * manager and call it to move on.
 */
public class ElevatorsContainerFragment extends Fragment {

    /**
     * Each opening of the section raises the count. On the third opening GUIDE_SHOWN is stored as
     * true: openings 1, 2 and 3 show the guide, and later ones do not.
     */
    private static final String GUIDE_OPEN_COUNT = "ELEVATORS_GUIDE_OPEN_COUNT";
    private static final String GUIDE_SHOWN = "ELEVATORS_GUIDE_SHOWN";
    private static final int GUIDE_MAX_OPEN_COUNT = 3;
    /**
     * Set only by setGoodsParams for "elev_single". Read back in onListShown.
     */
    private static final String KEY_CHECKABLE = "checkable";

    /**
     * True while the list offers a radio choice of one elevator for the logistics ("elev_single").
     */
    public static boolean mCheckable;
    /**
     * Area and type chosen in the filter, read by the list and the map.
     */
    public static Map<String, String> filter = new HashMap<>();

    /**
     * Kept between the logistics steps: location from setGoodsLocation, quantity and cost from
     * setGoodsParams. The calculate button of a later list uses them.
     */
    private LatLng mGoodsLocation;
    private float mQuantity;
    private float mCost;
    private TextView mTitle;
    private TourGuide mTourGuideHandler;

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
            // Goes back inside the section first; the activity handles it only when there is
            // nothing left to pop.
            if (!onBackPressed()) getActivity().onBackPressed();
        });
        TextView buttonListMap = view.findViewById(R.id.button_elevators_list_map);
        buttonListMap.setOnClickListener(v -> switchListMap());
        view.findViewById(R.id.button_elevators_filter).setOnClickListener(v -> setFragment(new ElevatorsFilterFragment()));
        view.findViewById(R.id.button_elevators_logistic).setOnClickListener(v -> startLogistic());

        FragmentManager fragmentManager = getChildFragmentManager();
        // Runs after every push and pop, so the button always names the other view.
        fragmentManager.addOnBackStackChangedListener(() -> {
            // The logistics details and result set their own title; every other screen shows the
            // section's.
            Fragment current = fragmentManager.findFragmentById(R.id.elevators_child_container);
            buttonListMap.setText(current instanceof ElevatorsMapFragment ? R.string.elevators_list : R.string.elevators_map);
            if (!(current instanceof ElevatorsDirectionDetailsFragment || current instanceof ElevatorsDirectionDetailsResultFragment)) {
                mTitle.setText(R.string.elevators_title);
            }
        });
        // With false, only this manager's direct children are reported. The list is set up again
        // every time its view is recreated, including when a pop returns to it.
        fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle state) {
                if (f instanceof ElevatorsListFragment) onListShown(f, v);
            }
        }, false);

        // After a restore the child manager restores the shown screen, so the guide and the load
        // run only on first creation.
        if (savedInstanceState == null) {
            showGuide(view);
            loadElevators();
        }
    }

    /**
     * Shows the list once the Elevator table holds the elevators: they are downloaded first when
     * the table is empty or the stored version is older than the server's (an unknown server
     * version downloads only into an empty table). A failed download still shows whatever is stored.
     */
    private void loadElevators() {
        // A null single row means the Elevator table is empty. A failed version check is replaced
        // by a blank ElevatorsVersion and does not stop the chain.
        Single.fromCallable(() -> SQLite.select().from(Elevator.class).where().querySingle() == null)
                .flatMap(empty -> PrireDorClient.checkElevatorsVersion()
                        .onErrorReturnItem(new ElevatorsVersion())
                        .flatMap(version -> empty || isOlder(version) ? PrireDorClient.loadElevators(version).map(response -> true) : Single.just(false)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((loaded, throwable) -> {
                    // The result can arrive after the fragment is gone; committing through a
                    // detached fragment's child manager would throw. No back stack entry is added,
                    // so back never returns to an empty container.
                    if (isAdded()) {
                        getChildFragmentManager().beginTransaction()
                                .replace(R.id.elevators_child_container, ElevatorsListFragment.newInstance(null, null, null, -1))
                                .commit();
                    }
                });
    }

    /** True when the server's version is known and the stored one is missing, unknown or lower. */
    private static boolean isOlder(ElevatorsVersion server) {
        ElevatorsVersion stored = SQLite.select().from(ElevatorsVersion.class).where().querySingle();
        // Compared as integers, so "9" < "10" holds: stored "3" and server "4" gives true, and
        // equal versions give false. A non-numeric version throws inside the chain, and the list
        // is still shown.
        return server.getVersion() != null && (stored == null || stored.getVersion() == null
                || Integer.parseInt(stored.getVersion()) < Integer.parseInt(server.getVersion()));
    }

    /**
     * Points at the logistics button (as the main menu's guide does) until it is tapped, on at
     * most GUIDE_MAX_OPEN_COUNT openings of the section.
     */
    private void showGuide(View view) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        if (preferences.getBoolean(GUIDE_SHOWN, false)) return;
        int openCount = preferences.getInt(GUIDE_OPEN_COUNT, 0) + 1;
        // Stored before the guide plays, so the count advances however the guide ends.
        preferences.edit()
                .putInt(GUIDE_OPEN_COUNT, openCount)
                .putBoolean(GUIDE_SHOWN, openCount >= GUIDE_MAX_OPEN_COUNT)
                .apply();
        ToolTip toolTip = new ToolTip()
                .setTitle(getString(R.string.elevators_guide))
                .setShadow(true)
                .setGravity(Gravity.BOTTOM);
        Overlay overlay = new Overlay()
                .setBackgroundColor(Color.parseColor("#D8000000"))
                .setStyle(Overlay.Style.RECTANGLE);
        mTourGuideHandler = TourGuide.init(getActivity()).with(TourGuide.Technique.CLICK)
                .setPointer(new Pointer())
                .setToolTip(toolTip)
                .setOverlay(overlay)
                .playOn(view.findViewById(R.id.button_elevators_logistic));
    }

    private void startLogistic() {
        // Tapping the logistics button ends the guide for good, even before the third opening.
        if (mTourGuideHandler != null) {
            mTourGuideHandler.cleanUp();
            mTourGuideHandler = null;
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean(GUIDE_SHOWN, true).apply();
        }
        setFragment(new ElevatorsDirectionLocationFragment());
    }

    @Override
    public void onDestroyView() {
        // The guide sits on the activity's window, which outlives this fragment on tablets.
        if (mTourGuideHandler != null) mTourGuideHandler.cleanUp();
        super.onDestroyView();
    }

    /**
     * Swaps the list for the map and back, keeping the nearest-elevators arguments of the screen
     * shown (both read the same keys).
     */
    private void switchListMap() {
        Fragment current = getChildFragmentManager().findFragmentById(R.id.elevators_child_container);
        // Any screen other than the map is replaced by the map.
        Fragment next = current instanceof ElevatorsMapFragment ? new ElevatorsListFragment() : new ElevatorsMapFragment();
        // From any other screen (details, filter, logistics) the next one starts with empty
        // arguments.
        next.setArguments(current instanceof ElevatorsListFragment || current instanceof ElevatorsMapFragment ? current.getArguments() : new Bundle());
        setFragment(next);
    }

    /**
     * The choosable list (elev_single) gets its radio buttons and the button that computes the
     * logistics to the elevator chosen; every other list gets neither.
     */
    private void onListShown(Fragment list, View view) {
        // A missing key reads as false, so only lists given KEY_CHECKABLE are choosable.
        mCheckable = list.getArguments().getBoolean(KEY_CHECKABLE);
        View calculate = view.findViewById(R.id.ll_list_calculate);
        calculate.setVisibility(mCheckable ? View.VISIBLE : View.GONE);
        // lastCheckedId is read when the button is tapped, not when the list is shown.
        calculate.setOnClickListener(v -> setFragment(ElevatorsListFragment.newInstance(mGoodsLocation, mQuantity, mCost, ElevatorsRecyclerAdapter.lastCheckedId)));
    }

    public void setFragment(Fragment fragment) {
        // Every step goes on the back stack; a pop plays the slides in reverse.
        getChildFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                .replace(R.id.elevators_child_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * The id is unboxed into newInstance(int); a null id throws.
     */
    public void onElevatorCardClicked(Integer id) {
        setFragment(ElevatorsDetailsFragment.newInstance(id));
    }

    /**
     * Keeps the filter and goes back to the list or map it was opened from, which reads it again.
     */
    public void onFilterApplied(HashMap<String, String> filter) {
        ElevatorsContainerFragment.filter = filter;
        // Pops the filter screen itself.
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
        // Any type other than "elev_single" goes straight to the nearest-elevators list; a null
        // type throws.
        if (type.equals("elev_single")) {
            ElevatorsListFragment list = ElevatorsListFragment.newInstance(null, null, null, -1);
            // The key is added after newInstance, whose arguments already exist.
            list.getArguments().putBoolean(KEY_CHECKABLE, true);
            setFragment(list);
        } else {
            setFragment(ElevatorsListFragment.newInstance(mGoodsLocation, quantity, cost, -1));
        }
    }

    /**
     * Closes an open contact or goes back one screen; false when the first screen is shown and there is nothing to go back to.
     */
    public boolean onBackPressed() {
        Fragment current = getChildFragmentManager().findFragmentById(R.id.elevators_child_container);
        // An open contact panel consumes the press and nothing is popped.
        if (current instanceof ContactListFragment && ((ContactListFragment) current).pressBack()) return true;
        // False lets the caller hand the press on to the activity.
        if (getChildFragmentManager().getBackStackEntryCount() == 0) return false;
        getChildFragmentManager().popBackStack();
        return true;
    }
}
