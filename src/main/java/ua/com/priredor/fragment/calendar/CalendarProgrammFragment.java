/*
 * Builds the programme calendar screen. The view is inflated, then the calendar request is sent on
 * the io thread, and showCalendar runs on the main thread with the answer. It turns the month
 * shortcodes into header columns, maps the stored AdamaPrice rows by code to formatted prices, and
 * adds one row per programme culture, with prices looked up by each cell's contract keys. The tax
 * checkbox only switches which price the CalendarView shows. The subscription is cleared when the
 * view is destroyed.
 */
package ua.com.priredor.fragment.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;
import ua.com.priredor.R;
import ua.com.priredor.data.model.AdamaPrice;
import ua.com.priredor.data.model.calendar.CalendarResponse;
import ua.com.priredor.data.model.calendar.Culture;
import ua.com.priredor.data.model.calendar.Month;
import ua.com.priredor.data.model.calendar.MonthOld;
import ua.com.priredor.data.model.calendar.Program;
import ua.com.priredor.data.model.calendar.ProgramOld;
import ua.com.priredor.data.rest.PrireDorClient;
import ua.com.priredor.util.Utils;
import ua.com.priredor.view.calendar.CalendarView;

/**
 * The calendar of programmes: a header of months and, for each programme, a row of prices per
 * culture, in the programme's colour.
 */
public class CalendarProgrammFragment extends Fragment {

    /**
     * Programme i gets colour i % 4, so a fifth programme reuses the first colour.
     */
    private static final String[] PROGRAM_COLORS = {"#2E7D32", "#1565C0", "#EF6C00", "#6A1B9A"};

    /**
     * Holds the calendar subscription so it can be cleared with the view.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private CalendarView calendarView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar_programm, container, false);
        calendarView = view.findViewById(R.id.calendar_view);
        CheckBox withTax = view.findViewById(R.id.cb_with_tax);
        // Only toggles the view's tax mode; the data is not reloaded.
        withTax.setOnCheckedChangeListener((button, checked) -> calendarView.setShowWithTax(checked));

        // getCalendar is a cold Single, so subscribeOn(io) keeps the request off the main thread,
        // and observeOn moves showCalendar back onto it.
        disposables.add(PrireDorClient.getCalendar()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showCalendar, Timber::e));
        return view;
    }

    @Override
    public void onDestroyView() {
        // clear(), not dispose(), so the same container can accept a new subscription if the
        // fragment creates its view again. Clearing here keeps a late answer from touching a
        // destroyed view.
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * Months come as comma-separated shortcodes ("Z26,H27"); each cell's prices are the stored
     * AdamaPrice rows under its contract keys, "" when none is stored.
     */
    private void showCalendar(CalendarResponse calendar) {
        ArrayList<MonthOld> months = new ArrayList<>();
        // Each shortcode is one month letter followed by the rest: "Z26" becomes the Utils name
        // for "Z", a space, then "26"; the raw shortcode is kept beside it.
        for (String shortcode : calendar.months.split(",")) {
            months.add(new MonthOld(Utils.getMonthShortFromCode(shortcode.substring(0, 1)) + " " + shortcode.substring(1), shortcode));
        }
        calendarView.setMonths(months);

        // Maps each price code to its text. When two rows share a code, the later one wins.
        Map<String, String> prices = new HashMap<>();
        DecimalFormat format = new DecimalFormat("#0.0");
        // "#0.0" keeps a leading zero and one decimal: 7.36 becomes "7.4" and 0.04 becomes "0.0".
        for (AdamaPrice price : SQLite.select().from(AdamaPrice.class).queryList()) {
            prices.put(price.getCode(), format.format(price.getPrice()));
        }
        // An index loop, because the position picks the programme's colour.
        for (int i = 0; i < calendar.programs.size(); i++) {
            Program program = calendar.programs.get(i);
            // Each culture of a programme becomes its own row, labelled with the programme name
            // and the culture name on two lines.
            for (Culture culture : program.cultures) {
                ArrayList<ProgramOld> cells = new ArrayList<>();
                for (Month month : culture.months) {
                    // Each cell holds the month shortcode, the plain price and the with-tax price.
                    // A contract key with no stored price gives "", so the cell is blank rather
                    // than missing.
                    cells.add(new ProgramOld(month.shortcode,
                            prices.containsKey(month.contractKey) ? prices.get(month.contractKey) : "",
                            prices.containsKey(month.contractWithTaxKey) ? prices.get(month.contractWithTaxKey) : ""));
                }
                // The divider closes each programme's group of rows.
                calendarView.addPrograms(program.name + "\n" + culture.name, cells, PROGRAM_COLORS[i % PROGRAM_COLORS.length],
                        program.cultures.indexOf(culture) == program.cultures.size() - 1);
            }
        }
    }
}
