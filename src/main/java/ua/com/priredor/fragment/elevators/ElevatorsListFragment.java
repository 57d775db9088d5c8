/*
 * Shows stored elevators in a list, optionally ranked by distance from a point passed in the
 * arguments and priced using quantity and cost values. newInstance packs the arguments, and
 * onViewCreated reads them back. onViewCreated then loads all Elevator rows on the io scheduler,
 * sorts them, and passes them through getDirection. On the main thread, filterItems applies the
 * area/type choice held in ElevatorsContainerFragment.filter, and initRecycler binds the result.
 * The progress bar is shown on subscribe and hidden on success or error. Taps on rows, calculate
 * buttons and contacts all swap fragments through the parent ElevatorsContainerFragment.
 */
package ua.com.priredor.fragment.elevators;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.google.android.gms.maps.model.LatLng;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

import ua.com.priredor.R;
import ua.com.priredor.adapter.ElevatorsRecyclerAdapter;
import ua.com.priredor.data.model.elevators.Elevator;
import ua.com.priredor.data.model.elevators.ElevatorWithDirection;
import ua.com.priredor.data.rest.PrireDorClient;
import ua.com.priredor.fragment.contact.list.ContactListFragment;
import ua.com.priredor.fragment.elevators.logistic.ElevatorsDirectionDetailsFragment;

public class ElevatorsListFragment extends Fragment {

    private static String KEY_DIRECTION_LATITUDE = "latitude";
    private static String KEY_DIRECTION_LONGITUDE = "longitude";
    private static String KEY_DIRECTION_QUANTITY = "quantity";
    private static String KEY_DIRECTION_COST = "cost";
    private static String KEY_DIRECTION_SELECTED = "selected";

    private CircularProgressBar loading;

    /**
     * Filled from the arguments; when no direction data was supplied they read back as 0, which
     * getDirection treats as "no distances".
     */
    private Double mLat;
    private Double mLng;
    private Float mQuantity;
    private Float mCost;
    private List<ElevatorWithDirection> items;
    /**
     * -1 means no particular elevator; any other value is compared with Elevator.getId to keep
     * just that one.
     */
    private int mSelected = -1;
    private Disposable mDisposable;

    public static ElevatorsListFragment newInstance(LatLng latLng, Float quantity, Float cost, int selected) {
        ElevatorsListFragment fragment = new ElevatorsListFragment();
        Bundle args = new Bundle();
        // If any of the three is null nothing is stored, so onViewCreated reads 0 for the numbers
        // and -1 for the selection.
        if (latLng != null && quantity != null && cost != null) {
            args.putDouble(KEY_DIRECTION_LATITUDE, latLng.latitude);
            args.putDouble(KEY_DIRECTION_LONGITUDE, latLng.longitude);
            args.putFloat(KEY_DIRECTION_QUANTITY, quantity);
            args.putFloat(KEY_DIRECTION_COST, cost);
            args.putInt(KEY_DIRECTION_SELECTED, selected);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_elevators_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loading = view.findViewById(R.id.cpb_loading);
        // Bundle.getDouble and getFloat return 0 for a missing key, which is the "no direction"
        // signal checked in getDirection.
        mLat = getArguments().getDouble(KEY_DIRECTION_LATITUDE);
        mLng = getArguments().getDouble(KEY_DIRECTION_LONGITUDE);
        mQuantity = getArguments().getFloat(KEY_DIRECTION_QUANTITY);
        mCost = getArguments().getFloat(KEY_DIRECTION_COST);
        mSelected = getArguments().getInt(KEY_DIRECTION_SELECTED, -1);
        if (ElevatorsContainerFragment.mCheckable) {
            view.findViewById(R.id.ll_list_calculate).setVisibility(View.VISIBLE);
        }
        mDisposable = Single.fromCallable(() -> SQLite.select()
                .from(Elevator.class)
                .queryList()).map(elevators -> {
                    // Natural order of Elevator is the display order when no distances are
                    // computed; filterItems keeps whatever order it receives.
                    Collections.sort(elevators, Elevator::compareTo);
                    return elevators;
                }).flatMap(this::getDirection)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> loading.setVisibility(View.VISIBLE))
                .doOnEvent((elevatorWithDistances, throwable) -> loading.setVisibility(View.GONE))
                .subscribeWith(new DisposableSingleObserver<List<ElevatorWithDirection>>() {
                    @Override
                    public void onSuccess(List<ElevatorWithDirection> elevators) {
                        items = filterItems(elevators);
                        // An empty result after filtering leaves the RecyclerView without an
                        // adapter rather than showing an empty one.
                        if (!items.isEmpty()) initRecycler(view, items);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.v(e.getMessage());
                    }
                });
        view.findViewById(R.id.button_elevators_list_contacts).setOnClickListener(v -> ((ElevatorsContainerFragment) getParentFragment()).setFragment(new ContactListFragment()));
    }

    @Override
    public void onDestroyView() {
        mDisposable.dispose();
        super.onDestroyView();
    }

    private void initRecycler(@NonNull View view, List<ElevatorWithDirection> items) {
        ElevatorsRecyclerAdapter adapter = new ElevatorsRecyclerAdapter(items, mQuantity, mCost);
        adapter.notifyDataSetChanged();
        adapter.setOnClickListener(position -> ((ElevatorsContainerFragment) getParentFragment()).setFragment(ElevatorsDetailsFragment.newInstance(items.get(position).getId())));
        // The distance is divided by 1000 and multiplied by mCost. For a straight-line fallback
        // distance (metres from Location.distanceBetween), 25000 becomes 25, and with mCost 2 the
        // second argument is 50.
        adapter.setOnCalculateClickListener(position -> ((ElevatorsContainerFragment) getParentFragment()).setFragment(ElevatorsDirectionDetailsFragment.newInstance(items.get(position).getDistance() / 1000, items.get(position).getDistance() / 1000 * mCost, mQuantity, mCost)));
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_elevators_list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
    }

    private Single<List<ElevatorWithDirection>> getDirection(List<Elevator> elevators) {
        List<ElevatorWithDirection> items = new ArrayList<>();
        // Caps how many elevators are sent for routing: the 10 nearest when none is selected,
        // otherwise 1.
        Integer maxDirections;
        if (mSelected == -1) {
            maxDirections = 10;
        } else {
            maxDirections = 1;
        }
        // Compares the unboxed values, so any of the four being 0 (including missing arguments)
        // skips distance work and returns every elevator unranked.
        if (mLat != 0 && mLng != 0 && mQuantity != 0 && mCost != 0) {
            for (Elevator elevator : elevators) {
                if (mSelected == -1 || mSelected == elevator.getId()) {
                    // A coordinate that is not numeric makes parseDouble throw inside flatMap,
                    // which ends the Single with an error. onError then logs it and no list is
                    // shown.
                    Double lat = Double.parseDouble(elevator.getLat());
                    Double lng = Double.parseDouble(elevator.getLng());
                    // distanceBetween writes the straight-line distance in metres into results[0].
                    float[] results = new float[1];
                    Location.distanceBetween(mLat,
                            mLng,
                            lat,
                            lng,
                            results);
                    ElevatorWithDirection item = new ElevatorWithDirection(elevator);
                    item.setDistance(results[0]);
                    items.add(item);
                }
            }
            // keep only the nearest elevators by straight-line distance before requesting routes
            Collections.sort(items, (t1, t2) -> Float.compare(t1.getDistance(), t2.getDistance()));
            // Example: 25 elevators with no selection are sorted by straight-line distance and cut
            // to the nearest 10 before any route request.
            items = items.subList(0, Math.min(maxDirections, items.size()));
            // Routed results are re-sorted by their distance. If getDirections fails, the
            // straight-line list from above is emitted instead, so the screen still fills.
            return PrireDorClient.getDirections(items, new LatLng(mLat, mLng)).sorted((t1, t2) -> Float.compare(t1.getDistance(), t2.getDistance())).toList().onErrorResumeNext(Single.just(items));
        } else {
            // With no direction data, every elevator is wrapped with no distance set, keeping the
            // sorted order.
            for (Elevator elevator : elevators) {
                items.add(new ElevatorWithDirection(elevator));
            }
            return Single.just(items);
        }
    }

    /**
     * A filter value equal to its placeholder string, or absent, disables that criterion. The four
     * branches are mutually exclusive, so each item is added at most once. Example: area "North"
     * with the type placeholder keeps only items whose trimmed area is "North". Areas are trimmed
     * here just as in ElevatorsFilterFragment.setData.
     */
    private List<ElevatorWithDirection> filterItems(List<ElevatorWithDirection> items) {
        List<ElevatorWithDirection> filteredItems = new ArrayList<>();
        String area = ElevatorsContainerFragment.filter.get(ElevatorsFilterFragment.KEY_FILTER_AREA);
        String type = ElevatorsContainerFragment.filter.get(ElevatorsFilterFragment.KEY_FILTER_TYPE);
        boolean filterArea = area != null && !area.equals(getString(R.string.elevators_filter_area));
        boolean filterType = type != null && !type.equals(getString(R.string.elevators_filter_type_default));
        for (ElevatorWithDirection item : items) {
            if (!filterArea && !filterType) filteredItems.add(item);
            if (filterArea && filterType) {
                if (area.equals(item.getArea().trim()) && type.equals(item.getElevatorType())) filteredItems.add(item);
            }
            if (filterArea && !filterType) {
                if (area.equals(item.getArea().trim())) filteredItems.add(item);
            }
            if (filterType && !filterArea) {
                if (type.equals(item.getElevatorType())) filteredItems.add(item);
            }
        }
        return filteredItems;
    }
}
