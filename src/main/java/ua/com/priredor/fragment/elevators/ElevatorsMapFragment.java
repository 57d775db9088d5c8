/*
 * Shows elevator records from the local database as clustered map markers, and in direction mode
 * also computes each one's distance and transport cost from a start point. Arguments from
 * newInstance carry the start point, quantity, cost and an optional elevator id; onViewCreated
 * reads them, waits for the map, centres the camera through the permission and location-settings
 * checks, then builds the cluster manager before setElevators loads data. setElevators queries all
 * elevators off the main thread, getDirection keeps the nearest ones and requests directions, and
 * filterItems applies the parent's area and type filter before the items are clustered. Tapping a
 * marker toggles its pin through ElevatorsMarkerRender and fills the bottom card, and
 * mElevatorInfo, the selection state, drives the card's click handlers.
 */
package ua.com.priredor.fragment.elevators;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.ClusterManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

import ua.com.priredor.R;
import ua.com.priredor.data.model.elevators.Elevator;
import ua.com.priredor.data.model.elevators.ElevatorWithDirection;
import ua.com.priredor.data.rest.PrireDorClient;
import ua.com.priredor.fragment.elevators.logistic.ElevatorsDirectionDetailsFragment;

public class ElevatorsMapFragment extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onViewCreated, so both sides must use
     * the same values.
     */
    private static String KEY_DIRECTION_LATITUDE = "latitude";
    private static String KEY_DIRECTION_LONGITUDE = "longitude";
    private static String KEY_DIRECTION_QUANTITY = "quantity";
    private static String KEY_DIRECTION_COST = "cost";
    private static String KEY_DIRECTION_SELECTED = "selected";


    /**
     * Radius in metres of the invisible circle that getZoomLevel turns into a zoom after locating
     * the user: 50000 / 500 = 100, and 16 - log2(100) ≈ 9.36.
     */
    private static final int RADIUS = 50000;

    private LinearLayout mElevatorCard;
    /**
     * Elevator whose card is shown and whose marker carries the selected pin; null while no card
     * is shown.
     */
    private ElevatorWithDirection mElevatorInfo = null;
    /**
     * Start point, quantity and cost from the arguments; keys missing from the bundle read as 0,
     * which getDirection and isDirectionMode treat as browse mode.
     */
    private Double mLat;
    private Double mLng;
    private Float mQuantity;
    private Float mCost;

    private GoogleMap mGoogleMap;
    private FusedLocationProviderClient mLocationProvider;
    private ElevatorsMarkerRender mElevatorsMarkerRender;
    private ClusterManager<ElevatorWithDirection> mClusterManager;

    /**
     * Elevator id to route to alone; -1 means route to up to the 10 nearest elevators.
     */
    private int mSelected = -1;
    private Disposable mDisposable;
    /**
     * Cost formatter with grouping and two decimals: 1234567 gives "1,234,567.00", which
     * showElevatorCard then rewrites as "1 234 567,00".
     */
    private DecimalFormat df = new DecimalFormat("#,###.00");

    /**
     * Stores all direction arguments only when start, quantity and cost are all non-null;
     * otherwise the bundle stays empty, selected is dropped too, and the map opens in browse mode.
     */
    public static ElevatorsMapFragment newInstance(LatLng startDirection, Float quantity, Float cost, int selected) {
        ElevatorsMapFragment fragment = new ElevatorsMapFragment();
        Bundle bundle = new Bundle();
        if (startDirection != null && quantity != null && cost != null) {
            bundle.putDouble(KEY_DIRECTION_LATITUDE, startDirection.latitude);
            bundle.putDouble(KEY_DIRECTION_LONGITUDE, startDirection.longitude);
            bundle.putFloat(KEY_DIRECTION_QUANTITY, quantity);
            bundle.putFloat(KEY_DIRECTION_COST, cost);
            bundle.putInt(KEY_DIRECTION_SELECTED, selected);
        }
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_elevators_map, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fixed separators make the format output independent of the device locale, so the
        // replaceAll calls in showElevatorCard always find ',' and '.'.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        symbols.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(symbols);

        mElevatorCard = view.findViewById(R.id.linear_layout_elevators_map_card);
        // Forwards the id of the elevator currently shown on the card to the parent container.
        mElevatorCard.setOnClickListener(v -> ((ElevatorsContainerFragment) getParentFragment()).onElevatorCardClicked(mElevatorInfo.getId()));
        mLocationProvider = LocationServices.getFusedLocationProviderClient(getContext());

        // Missing keys come back as 0, or -1 for selected, and that is how browse mode is detected
        // later.
        mLat = getArguments().getDouble(KEY_DIRECTION_LATITUDE);
        mLng = getArguments().getDouble(KEY_DIRECTION_LONGITUDE);
        mQuantity = getArguments().getFloat(KEY_DIRECTION_QUANTITY);
        mCost = getArguments().getFloat(KEY_DIRECTION_COST);
        mSelected = getArguments().getInt(KEY_DIRECTION_SELECTED, -1);

        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.fragment_map)).getMapAsync(googleMap -> {

            // checkPermission may call centerMap(true) synchronously, which enables the
            // my-location layer and dereferences mGoogleMap in its callbacks, so the map is
            // assigned first.
            mGoogleMap = googleMap;
            // Either centres right away when fine location is already granted or asks for it, in
            // which case onRequestPermissionsResult centres the map later.
            checkPermission();

            mGoogleMap.setMinZoomPreference(2f);
            mGoogleMap.setMaxZoomPreference(20f);

            mClusterManager = new ClusterManager<>(getContext(), mGoogleMap);
            mElevatorsMarkerRender = new ElevatorsMarkerRender(getContext(), mGoogleMap, mClusterManager);

            mClusterManager.setRenderer(mElevatorsMarkerRender);

            // A cluster tap zooms in one level; returning true consumes the event so the default
            // cluster handling does not run.
            mClusterManager.setOnClusterClickListener(cluster -> {
                mGoogleMap.animateCamera(CameraUpdateFactory.zoomIn());
                return true;
            });

            mClusterManager.setOnClusterItemClickListener(item -> {

                // Tapping the selected marker again deselects it and hides the card; tapping
                // another marker first resets the previous one, so at most one marker shows the
                // selected pin.
                if (item == mElevatorInfo) {
                    mElevatorsMarkerRender.setDefaultIcon(mElevatorsMarkerRender.getMarker(item));
                    showElevatorCard(view, false, null);
                } else {
                    if (mElevatorInfo != null) {
                        mElevatorsMarkerRender.setDefaultIcon(mElevatorsMarkerRender.getMarker(mElevatorInfo));
                    }
                    mElevatorsMarkerRender.setSelectedIcon(mElevatorsMarkerRender.getMarker(item));
                    showElevatorCard(view, true, item);

                }
                return true;
            });

            // The cluster manager needs camera-idle events to re-cluster after zooming, and marker
            // clicks to dispatch to its cluster and item listeners.
            mGoogleMap.setOnCameraIdleListener(mClusterManager);
            mGoogleMap.setOnMarkerClickListener(mClusterManager);

            // Loading starts only once the cluster manager exists, because onSuccess adds items to
            // it.
            setElevators();
        });


    }

    @Override
    public void onDestroyView() {
        // A recreated view loads the elevators again once its map is ready.
        if (mDisposable != null) mDisposable.dispose();
        super.onDestroyView();
    }

    private void setElevators() {

        // The query and getDirection run on the io scheduler, while filterItems runs after
        // observeOn on the main thread, where it reads string resources and the parent's static
        // filter map. The Disposable is kept so that onDestroyView can cancel the chain.
        mDisposable = Single.fromCallable(() -> SQLite.select()
                .from(Elevator.class)
                .queryList())
                .flatMap(this::getDirection)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::filterItems)
                .subscribeWith(new DisposableSingleObserver<List<ElevatorWithDirection>>() {

                    @Override
                    public void onSuccess(List<ElevatorWithDirection> elevatorsWithDirection) {

                        // An empty result leaves the map unchanged; in direction mode the camera
                        // is fitted around every returned marker.
                        if (!elevatorsWithDirection.isEmpty()) {
                            mClusterManager.addItems(elevatorsWithDirection);
                            mClusterManager.cluster();

                            if (isDirectionMode()) {
                                showAllMarkers(elevatorsWithDirection);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure in the chain, including the directions request, is only
                        // logged at verbose level and no markers are added.
                        Timber.v(e.getMessage());
                    }
                });
    }

    /**
     * show true with a non-null item fills and shows the card. Any other combination hides it and
     * clears mElevatorInfo.
     */
    private void showElevatorCard(View view, Boolean show, ElevatorWithDirection elevatorWithDirection) {
        // Assigned before the branch, so a hide call also clears the selection.
        mElevatorInfo = elevatorWithDirection;

        if (show && elevatorWithDirection != null) {

            mElevatorCard.setVisibility(View.VISIBLE);

            ((TextView) view.findViewById(R.id.text_view_elevators_item_name)).setText(elevatorWithDirection.getName());
            ((TextView) view.findViewById(R.id.text_view_elevators_item_region)).setText(elevatorWithDirection.getArea().trim());

            final SpannableString elevatorsItemType = new SpannableString(view.getContext()
                    .getString(R.string.elevators_item_type, elevatorWithDirection.getElevatorType()));

            // Bolds the label up to the first colon, so the formatted type string must contain
            // ':'.
            elevatorsItemType.setSpan(new StyleSpan(Typeface.BOLD), 0, elevatorsItemType.toString()
                    .indexOf(':'), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ((TextView) view.findViewById(R.id.text_view_elevators_item_type)).setText(elevatorsItemType);

            final TextView distanceView = view.findViewById(R.id.text_view_elevators_item_distance);
            final TextView priceView = view.findViewById(R.id.text_view_elevators_item_cost);

            // The logistic row, with distance, cost and the calculate button, is filled only when
            // quantity and cost are non-zero.
            if (isDirectionMode()) {
                view.findViewById(R.id.ll_elevators_item_logistic).setVisibility(View.VISIBLE);

                // The distance set in getDirection is in metres; dividing by 1000 shows
                // kilometres.
                SpannableString elevatorsItemDistance = new SpannableString(getContext().getString(R.string.elevators_item_distance, elevatorWithDirection.getDistance() / 1000));
                elevatorsItemDistance.setSpan(new ForegroundColorSpan(Color.BLACK), elevatorsItemDistance.toString().indexOf(":"), elevatorsItemDistance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                distanceView.setText(elevatorsItemDistance);

                // Cost is kilometres × cost × quantity, truncated to an int: 125000 m, cost 2.5
                // and quantity 40 give 125 × 2.5 × 40 = 12500.
                int finalCost = (int)((elevatorWithDirection.getDistance() / 1000) * mCost * mQuantity);

                // 12500 formats as "12,500.00", then commas become spaces and the dot becomes a
                // comma, giving "12 500,00".
                SpannableString elevatorsItemPrice = new SpannableString(getContext().getString(R.string.elevators_item_cost, df.format(finalCost).replaceAll(",", " ").replaceAll("\\.",",")));
                elevatorsItemPrice.setSpan(new ForegroundColorSpan(Color.BLACK), elevatorsItemPrice.toString().indexOf(":"), elevatorsItemPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceView.setText(elevatorsItemPrice);


                // The handler reads mElevatorInfo when clicked and passes kilometres, kilometres ×
                // cost, quantity and cost to the details screen.
                view.findViewById(R.id.button_elevators_item_calculate).setOnClickListener(v -> ((ElevatorsContainerFragment) getParentFragment())
                        .setFragment(ElevatorsDirectionDetailsFragment.newInstance(
                                mElevatorInfo.getDistance() / 1000,
                                mElevatorInfo.getDistance() / 1000 * mCost,
                                mQuantity,
                                mCost)));


            }
        } else {
            mElevatorCard.setVisibility(View.GONE);
        }
    }

    /**
     * With a full start point this measures the straight-line distance to each elevator (or only
     * to the selected id), sorts them, and asks PrireDorClient for directions to the first few,
     * collecting its stream into one list. Otherwise every elevator is wrapped without a distance
     * and returned at once.
     */
    private Single<List<ElevatorWithDirection>> getDirection(List<Elevator> elevators) {

        List<ElevatorWithDirection> elevatorsWithDirection = new ArrayList<>();

        // With 30 elevators and nothing selected, the 10 nearest are routed; with a selected id,
        // at most the one matching elevator is.
        int maxDirections = mSelected == -1 ? 10 : 1;

        // A zero in any of the four values means no usable start, so every elevator is shown
        // without directions.
        if (mLat != 0 && mLng != 0 && mQuantity != 0 && mCost != 0) {
            for (Elevator elevator : elevators) {

                if (mSelected != -1 && mSelected != elevator.getId()) {
                    continue;
                }

                // Coordinates are stored as strings; a malformed value throws
                // NumberFormatException, which fails the Single and ends in onError.
                final double latitude = Double.parseDouble(elevator.getLat());
                final double longitude = Double.parseDouble(elevator.getLng());

                float[] distance = new float[1];
                Location.distanceBetween(mLat, mLng, latitude, longitude, distance);

                ElevatorWithDirection elevatorWithDirection = new ElevatorWithDirection(elevator);
                elevatorWithDirection.setDistance(distance[0]);

                elevatorsWithDirection.add(elevatorWithDirection);
            }

            // Ascending distance, so the subList below keeps the nearest elevators.
            Collections.sort(elevatorsWithDirection, (elevator1, elevator2) -> Float.compare(elevator1.getDistance(), elevator2.getDistance()));

            // Math.min keeps subList in range when fewer elevators than the maximum exist,
            // including none.
            return PrireDorClient
                    .getDirections(elevatorsWithDirection.subList(0, Math.min(maxDirections, elevatorsWithDirection.size())), new LatLng(mLat, mLng))
                    .toList();

        } else {
            for (Elevator elevator : elevators) {
                elevatorsWithDirection.add(new ElevatorWithDirection(elevator));
            }

            return Single.just(elevatorsWithDirection);
        }

    }

    /**
     * Reads the area and type entries from the parent's static filter map; each counts as active
     * only when present and different from its default label. Area is compared with the trimmed
     * elevator area and type with the exact type. With both active both must match, with neither
     * all items pass, and input order is kept.
     */
    private List<ElevatorWithDirection> filterItems(List<ElevatorWithDirection> items) {
        List<ElevatorWithDirection> result = new ArrayList<>();

        String filterLocation = ElevatorsContainerFragment.filter.get("area");
        String filterType = ElevatorsContainerFragment.filter.get("type");

        boolean filterLocationActive = !(filterLocation == null || filterLocation.equals(getString(R.string.elevators_filter_area)));
        boolean filterTypeActive = !(filterType == null || filterType.equals(getString(R.string.elevators_filter_type_default)));

        for (ElevatorWithDirection elevator : items) {

            if (filterLocationActive || filterTypeActive) {

                if (filterLocationActive && filterTypeActive) {
                    if (filterLocation.equals(elevator.getArea().trim()) && filterType.equals(elevator.getElevatorType())) {
                        result.add(elevator);
                    }
                } else if (filterLocationActive && !filterTypeActive) {
                    if (filterLocation.equals(elevator.getArea().trim())) {
                        result.add(elevator);
                    }
                } else {
                    if (filterType.equals(elevator.getElevatorType())) {
                        result.add(elevator);
                    }
                }

            } else {
                result.add(elevator);
            }

        }

        return result;
    }

    /**
     * The early return avoids building bounds from no points, which LatLngBounds.Builder.build
     * rejects; 40 is the padding in pixels around the fitted markers.
     */
    private void showAllMarkers(List<ElevatorWithDirection> elevatorsWithDirection) {
        if (elevatorsWithDirection.isEmpty()) {
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (ElevatorWithDirection item : elevatorsWithDirection) {
            builder.include(item.getPosition());
        }
        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 40));
    }

    /**
     * Without permission the camera goes to a fixed fallback position at zoom 5. With it, the
     * my-location layer is enabled and the location settings are checked with a default request;
     * on success the last known location is zoomed to so that a RADIUS circle fits. A null
     * location or RESOLUTION_REQUIRED falls back to the fixed view, and other status codes leave
     * the camera where it is.
     */
    @SuppressLint("MissingPermission")
    private void centerMap(Boolean isPermissionGranted) {

        if (!isPermissionGranted) {
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(50.45466, 30.5238), 5.0f));
        } else {

            if (mGoogleMap != null) {
                mGoogleMap.setMyLocationEnabled(true);
            }

            LocationSettingsRequest locationSettings = new LocationSettingsRequest.Builder()
                    .addLocationRequest(new LocationRequest())
                    .setAlwaysShow(true)
                    .build();

            LocationServices.getSettingsClient(getContext())
                    .checkLocationSettings(locationSettings)
                    .addOnCompleteListener(task -> {
                        try {
                            // getResult rethrows a failed settings check as ApiException, so the
                            // catch can branch on its status code.
                            task.getResult(ApiException.class);

                            mLocationProvider.getLastLocation().addOnCompleteListener(location -> {
                                if (location.getResult() != null) {
                                    LatLng latLng = new LatLng(location.getResult().getLatitude(), location.getResult().getLongitude());
                                    Circle circle = mGoogleMap.addCircle(new CircleOptions()
                                            .center(latLng)
                                            .radius(RADIUS)
                                            .strokeColor(Color.TRANSPARENT));
                                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, getZoomLevel(circle)));
                                } else {
                                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(50.45466, 30.5238), 5.0f));
                                }
                            });
                        } catch (ApiException exception) {
                            try {
                                switch (exception.getStatusCode()) {
                                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(50.45466, 30.5238), 5.0f));
                                }
                            } catch (Exception ignored) {
                            }
                        }

                    });
        }
    }

    /**
     * Zoom 16 fits about a 500 m radius, and each doubling of the radius lowers the zoom by one:
     * 1000 m gives 15 and 50000 m about 9.36. A null circle gives 5.
     */
    public float getZoomLevel(Circle circle) {
        if (circle != null) {
            double scale = circle.getRadius() / 500;
            return (float) (16 - Math.log(scale) / Math.log(2));
        }
        return 5f;
    }

    /**
     * Direction mode depends only on non-zero quantity and cost; the start point is checked
     * separately in getDirection.
     */
    private boolean isDirectionMode() {
        return mQuantity != 0 && mCost != 0;
    }

    /**
     * The request uses code 0, and onRequestPermissionsResult does not check the code.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        } else {
            centerMap(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as from an interrupted request, counts as denied and shows
        // the fallback view.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            centerMap(true);
        } else {
            centerMap(false);
        }
    }
}
