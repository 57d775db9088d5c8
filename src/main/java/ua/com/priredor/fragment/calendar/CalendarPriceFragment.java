/*
 * Reads the CustomQuarter rows of one culture from the database on the main thread while creating
 * the view, and gives them to a QuarterAdapter in a vertical list. No network call is made here,
 * so the screen shows whatever getSinapiForecastCustom last stored, and an empty list if that
 * never ran for this culture.
 */
package ua.com.priredor.fragment.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import ua.com.priredor.R;
import ua.com.priredor.adapter.QuarterAdapter;
import ua.com.priredor.data.model.CustomQuarter;
import ua.com.priredor.data.model.CustomQuarter_Table;

/**
 * The forecast screen of one culture (argument "culture_type"): its quarters with the minimum,
 * consensus and maximum forecast; a row opens the table of the banks' forecasts.
 */
public class CalendarPriceFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar_price, container, false);
        // The argument must be set; it also selects the rows and is passed to the adapter.
        String culture = getArguments().getString("culture_type");

        // Sorted by year, then quarter, both ascending: year 1 quarter 4 comes before year 2
        // quarter 1.
        List<CustomQuarter> quarters = SQLite.select()
                .from(CustomQuarter.class)
                .where(CustomQuarter_Table.culture.is(culture))
                .orderBy(CustomQuarter_Table.year, true)
                .orderBy(CustomQuarter_Table.quarter, true)
                .queryList();

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the activity and the culture together with the rows.
        recyclerView.setAdapter(new QuarterAdapter(quarters, getActivity(), culture));
        return view;
    }
}
