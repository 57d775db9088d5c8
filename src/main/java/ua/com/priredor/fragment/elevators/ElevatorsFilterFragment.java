/*
 * Lets the user pick an area and an elevator type from two spinners filled from the locally stored
 * elevator table, then hands the chosen pair to the parent container as a map. onViewCreated
 * starts a background query, and setData turns its result into de-duplicated option lists. The
 * search button reads both selections and calls onFilterApplied on the parent, which must be an
 * ElevatorsContainerFragment or the cast throws. The query's Disposable is kept so that
 * onDestroyView can cancel it when the view goes away.
 */
package ua.com.priredor.fragment.elevators;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

import ua.com.priredor.R;
import ua.com.priredor.data.model.elevators.Elevator;

public class ElevatorsFilterFragment extends Fragment {

    /**
     * Map keys shared with ElevatorsListFragment.filterItems, which reads the same entries back
     * from ElevatorsContainerFragment.filter.
     */
    public static final String KEY_FILTER_AREA = "area";
    public static final String KEY_FILTER_TYPE = "type";
    private Spinner mSpinnerArea;
    private Spinner mSpinnerType;
    private Button mButtonSearch;
    /**
     * Set in onViewCreated and disposed in onDestroyView, so a query finishing after the view is
     * destroyed never reaches setData and its views.
     */
    private Disposable mDisposable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_elevators_filter, container, false);
        mSpinnerArea = view.findViewById(R.id.spinner_elevators_filter_area);
        mSpinnerType = view.findViewById(R.id.spinner_elevators_filter_type);
        mButtonSearch = view.findViewById(R.id.button_elevators_filter_search);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The spinners get their adapters only after this background query finishes; until then,
        // or when it failed, getSelectedItem has nothing to return and the search tap does nothing.
        mDisposable = Single.fromCallable(() -> SQLite.select()
                .from(Elevator.class)
                .queryList())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<List<Elevator>>() {
                    @Override
                    public void onSuccess(List<Elevator> elevators) {
                        setData(elevators);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.v(e.getMessage());
                    }
                });
        mButtonSearch.setOnClickListener(v -> {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            // Both spinners stay empty until setData has run, so this guard also covers a tap made
            // while the query is still running.
            if (mSpinnerArea.getSelectedItem() == null || mSpinnerType.getSelectedItem() == null) return;
            HashMap<String, String> filter = new HashMap<>();
            // The placeholder first entries are sent unchanged; filterItems compares against the
            // same string resources and treats them as "no filter".
            filter.put(KEY_FILTER_AREA, mSpinnerArea.getSelectedItem().toString());
            filter.put(KEY_FILTER_TYPE, mSpinnerType.getSelectedItem().toString());
            ((ElevatorsContainerFragment) getParentFragment()).onFilterApplied(filter);
        });
    }

    @Override
    public void onDestroyView() {
        mDisposable.dispose();
        super.onDestroyView();
    }

    /**
     * Builds the option lists in first-seen order, each headed by a placeholder string, so the
     * initially selected item means "any". Areas are trimmed before the duplicate check, so "North
     * " and "North" become one entry, matching the trimmed comparison in filterItems. Types are
     * compared untrimmed. For example, rows (North, A), (North , B), (South, A) give areas
     * [placeholder, North, South] and types [placeholder, A, B].
     */
    private void setData(List<Elevator> elevators) {
        List<String> areas = new ArrayList<>();
        areas.add(getString(R.string.elevators_filter_area));
        List<String> types = new ArrayList<>();
        types.add(getString(R.string.elevators_filter_type_default));
        for (Elevator elevator : elevators) {
            if (!areas.contains(elevator.getArea().trim())) {
                areas.add(elevator.getArea().trim());
            }
            if (!types.contains(elevator.getElevatorType())) {
                types.add(elevator.getElevatorType());
            }
        }
        // Runs on the main thread after a successful query, so the spinners can be touched here
        // directly.
        ArrayAdapter<String> areaAdapter = new ArrayAdapter<>(getContext(), R.layout.dropdown_item, areas);
        mSpinnerArea.setAdapter(areaAdapter);
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(getContext(), R.layout.dropdown_item, types);
        mSpinnerType.setAdapter(typeAdapter);
    }
}
