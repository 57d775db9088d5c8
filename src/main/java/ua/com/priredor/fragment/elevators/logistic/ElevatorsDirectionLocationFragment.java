/*
 * Lets the user pick a goods location on a Google map, then passes its coordinates and a geocoded
 * address to the parent ElevatorsContainerFragment. When the map is ready, checkPermission either
 * centres on the device's last known position or requests fine location, and
 * onRequestPermissionsResult feeds the answer into centerMap. Each map tap replaces all markers
 * with one draggable marker, shows the next button and rebinds it to that marker, so the position
 * sent is wherever the marker sits when the button is pressed. The camera falls back to a fixed
 * point in some cases: location refused, no last location, or location settings needing a
 * resolution.
 */
package ua.com.priredor.fragment.elevators.logistic;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import ua.com.priredor.R;
import ua.com.priredor.fragment.elevators.ElevatorsContainerFragment;

public class ElevatorsDirectionLocationFragment extends Fragment {
    /**
     * Null until getMapAsync delivers the map; checkPermission, and through it centerMap and
     * onNoLocation, run only after this is assigned.
     */
    private GoogleMap mGoogleMap;
    private FusedLocationProviderClient mLocationProvider;
    /**
     * Radius in metres of the circle drawn around the device; getZoomLevel also derives the camera
     * zoom from it.
     */
    private static final int RADIUS = 50000;
    private Button mButtonNext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_elevators_map, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLocationProvider = LocationServices.getFusedLocationProviderClient(getContext());
        mButtonNext = view.findViewById(R.id.next_step_button);

        SupportMapFragment supportMapFragment =  (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.fragment_map);
        supportMapFragment.getMapAsync(googleMap -> {
            // Runs after mGoogleMap is assigned, so centerMap on an already granted permission
            // enables the my-location layer.
            mGoogleMap = googleMap;
            checkPermission();

            googleMap.setOnMapClickListener(latLng -> {
                // Clearing removes the previous marker and also the radius circle drawn by
                // centerMap.
                mGoogleMap.clear();
                Marker marker = mGoogleMap.addMarker(new MarkerOptions().position(latLng));
                marker.setDraggable(true);
                mButtonNext.setVisibility(View.VISIBLE);

                // The listener is set anew on each tap, so it refers to the newest marker; reading
                // getPosition when the button is pressed picks up any drag.
                mButtonNext.setOnClickListener(nextView -> {
                    final ElevatorsContainerFragment container = (ElevatorsContainerFragment) getParentFragment();
                    final LatLng location = marker.getPosition();
                    String address = "";
                    // Addresses are requested in Ukrainian; a null or empty result or IOException
                    // leaves the address blank but still passes the location on.
                    Geocoder geocoder = new Geocoder(getContext(), new Locale("uk", "UA"));
                    try {
                        // Asks for at most one address; only the first line of the first result is
                        // used.
                        final List<Address> addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1);
                        if (addresses != null && addresses.size() > 0) {
                            address = addresses.get(0).getAddressLine(0);
                        }
                    } catch (IOException ignored) {}
                    container.setGoodsLocation(location, address);
                });
            });
            // The hint appears only once the map is ready.
            view.findViewById(R.id.tv_elevators_map_hint).setVisibility(View.VISIBLE);
        });
    }

    /**
     * Takes the permission outcome. Refused goes straight to the fallback view. Granted turns on
     * the my-location layer, checks the device location settings, then moves the camera to the
     * last known position.
     */
    private void centerMap(Boolean isLocationGranted) {
        if (!isLocationGranted) {
            onNoLocation();
        } else {

            if (mGoogleMap != null) {
                // The my-location layer requires the granted permission, which is why it is
                // enabled only in this branch.
                mGoogleMap.setMyLocationEnabled(true);
            }

            LocationRequest locationRequest = new LocationRequest();
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest
                    .Builder()
                    .addLocationRequest(locationRequest)
                    .setAlwaysShow(true);

            final SettingsClient settingsClient = LocationServices.getSettingsClient(getContext());
            final Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(builder.build());

            // getResult(ApiException.class) rethrows a failed settings check as ApiException,
            // moving control to the catch.
            task.addOnCompleteListener(completedTask -> {
                try {
                    completedTask.getResult(ApiException.class);

                    // The lambda parameter is the completed Task; a null result means no cached
                    // location and falls back like a refused permission.
                    mLocationProvider.getLastLocation().addOnCompleteListener(location -> {
                        if (location.getResult() != null) {
                            final LatLng latLng = new LatLng(
                                    location.getResult().getLatitude(),
                                    location.getResult().getLongitude());

                            // The transparent circle only sizes the view: getZoomLevel turns its
                            // radius into the zoom used for the camera.
                            final Circle circle = mGoogleMap.addCircle(new CircleOptions()
                                    .center(latLng)
                                    .radius(RADIUS)
                                    .strokeColor(Color.TRANSPARENT));

                            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                    latLng,
                                    getZoomLevel(circle))
                            );
                        } else {
                            onNoLocation();
                        }
                    });

                } catch (ApiException e) {
                    try {
                        // Only RESOLUTION_REQUIRED falls back to the default view; other status
                        // codes leave the camera where it is.
                        if (e.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                            // GPS is disabled
                            onNoLocation();
                        }
                    } catch (Exception ignored) {}
                }
            });
        }
    }

    /**
     * Moves to a fixed default point at zoom 8; it uses mGoogleMap directly, so the map must
     * already be set.
     */
    private void onNoLocation() {
        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(50.45466, 30.5238),
                8));

    }

    /**
     * Each doubling of the radius lowers the zoom by one, with 500 m at zoom 16. For 50000 m the
     * scale is 100, giving 16 - log2(100) ≈ 9.36; a null circle gives 5.
     */
    public float getZoomLevel(Circle circle) {
        float zoomLevel = 5;
        if (circle != null) {
            double scale = circle.getRadius() / 500;
            zoomLevel =(float) (16 - Math.log(scale) / Math.log(2));
        }
        return zoomLevel;
    }

    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(getContext(), ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Uses request code 0; the answer arrives later in onRequestPermissionsResult, which
            // does not check the code.
            requestPermissions(new String[]{ACCESS_FINE_LOCATION}, 0);

        } else {
            centerMap(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array, as when the request is interrupted, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            centerMap(true);

        } else {
            centerMap(false);
        }
    }
}
