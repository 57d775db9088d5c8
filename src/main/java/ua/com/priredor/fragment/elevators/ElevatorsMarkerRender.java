/*
 * Draws elevator cluster items with a default pin and lets the map fragment switch one marker
 * between the default and selected pins. Both icons are built once from vector drawables in the
 * constructor and reused for every marker.
 */
package ua.com.priredor.fragment.elevators;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import ua.com.priredor.R;
import ua.com.priredor.data.model.elevators.ElevatorWithDirection;
import ua.com.priredor.util.Utils;

public class ElevatorsMarkerRender extends DefaultClusterRenderer<ElevatorWithDirection> {

    private Context context;
    private BitmapDescriptor mIconSelected;
    private BitmapDescriptor mIconDefault;

    ElevatorsMarkerRender(Context context, GoogleMap map, ClusterManager<ElevatorWithDirection> clusterManager) {
        super(context, map, clusterManager);

        this.context = context;

        mIconDefault = Utils.bitmapDescriptorFromVector(context, R.drawable.ic_pin_elevator_default);
        mIconSelected = Utils.bitmapDescriptorFromVector(context, R.drawable.ic_pin_elevator_select);

    }

    /**
     * Every newly rendered item starts with the default pin; a selection made through
     * setSelectedIcon lives only on the current Marker object.
     */
    @Override
    protected void onBeforeClusterItemRendered(ElevatorWithDirection item, MarkerOptions markerOptions) {
        markerOptions.icon(mIconDefault);
    }

    /**
     * Accepts null because getMarker returns null for an item that is currently drawn inside a
     * cluster rather than as its own marker.
     */
    void setSelectedIcon(Marker marker) {

        if (marker != null) {
            marker.setIcon(mIconSelected);
        }
    }

    void setDefaultIcon(Marker marker) {

        if (marker != null) {
            marker.setIcon(mIconDefault);
        }
    }
}
