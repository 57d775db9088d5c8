/*
 * newInstance stores an elevator id in the arguments. onViewCreated looks that row up in the
 * Elevator table through DBFlow and writes its name straight into the name view. Every other field
 * goes through setField, which fills a label string resource with the value. If no row matches,
 * the layout keeps whatever it was inflated with.
 */
package ua.com.priredor.fragment.elevators;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import ua.com.priredor.R;
import ua.com.priredor.data.model.elevators.Elevator;
import ua.com.priredor.data.model.elevators.Elevator_Table;

/**
 * One stored elevator with all its fields; phone, e-mail and site are links.
 */
public class ElevatorsDetailsFragment extends Fragment {

    /**
     * Argument key shared by newInstance and the lookup in onViewCreated.
     */
    private static String KEY_ELEVATOR_ID = "elevator_id";

    /**
     * The container calls this when an elevator card is tapped, passing that card's id.
     */
    public static ElevatorsDetailsFragment newInstance(int elevatorId) {
        ElevatorsDetailsFragment fragment = new ElevatorsDetailsFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_ELEVATOR_ID, elevatorId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_elevators_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The generated Elevator_Table column compares the id. querySingle yields the first
        // matching row or null.
        Elevator elevator = SQLite.select()
                .from(Elevator.class)
                .where(Elevator_Table.id.eq(getArguments().getInt(KEY_ELEVATOR_ID)))
                .querySingle();
        // No row has this id, so every field view keeps its layout text.
        if (elevator == null) return;
        ((TextView) view.findViewById(R.id.text_view_elevator_name)).setText(elevator.getName());
        setField(view, R.id.text_view_elevator_type, R.string.elevators_item_type, elevator.getElevatorType());
        setField(view, R.id.text_view_elevator_code, R.string.elevators_info_code, elevator.getCode());
        // Only the area is trimmed of surrounding whitespace before it is shown; every other value
        // is used as stored.
        setField(view, R.id.text_view_elevator_area, R.string.elevators_info_area, elevator.getArea().trim());
        setField(view, R.id.text_view_elevator_adress, R.string.elevators_info_adress, elevator.getAdress());
        setField(view, R.id.text_view_elevator_power, R.string.elevators_info_power, elevator.getPower());
        // Part time is not passed as a String, so String.valueOf turns it into text, for example
        // 12 into "12".
        setField(view, R.id.text_view_elevator_part_time, R.string.elevators_info_part_time, String.valueOf(elevator.getPartTime()));
        setField(view, R.id.text_view_elevator_clear, R.string.elevators_info_clear, elevator.getClear());
        setField(view, R.id.text_view_elevator_automatic_grain_accept, R.string.elevators_info_automatic_grain_accept, elevator.getAutomaticGrainAccept());
        setField(view, R.id.text_view_elevator_autoloading, R.string.elevators_info_autoloading, elevator.getAutoloading());
        setField(view, R.id.text_view_elevator_railway_reception, R.string.elevators_info_railway_reception, elevator.getRailwayReceptionofGrain());
        setField(view, R.id.text_view_elevator_railway_shipment, R.string.elevators_info_railway_shipment, elevator.getRailwayShipment());
        setField(view, R.id.text_view_elevator_loading_on_the_ship, R.string.elevators_info_loading_on_the_ship, elevator.getLoadingOnTheShip());
        setField(view, R.id.text_view_elevator_certif_lab, R.string.elevators_info_certif_lab, elevator.getCertifLab());
        setField(view, R.id.text_view_elevator_phone, R.string.elevators_info_phone, elevator.getPhone());
        setField(view, R.id.text_view_elevator_email, R.string.elevators_info_email, elevator.getEMail());
        setField(view, R.id.text_view_elevator_site, R.string.elevators_info_site, elevator.getSite());
    }

    /**
     * getString(labelId, value) uses the value as the label's format argument. For example, a
     * label "Code: %s" with value "A1" gives "Code: A1".
     */
    private void setField(View view, int viewId, int labelId, String value) {
        ((TextView) view.findViewById(viewId)).setText(getString(labelId, value));
    }
}
