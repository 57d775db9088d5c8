/*
 * Builds a price calendar table as stacked horizontal rows: setMonths adds a header row of month
 * names and a divider, then each addPrograms call adds one row with a label cell followed by one
 * cell per month. Programs are placed into month columns by matching shortcodes. Each row's
 * arguments are kept in rows, so setShowWithTax can remove every view and rebuild the table with
 * the other price field. setMonths must run before addPrograms, because the number of columns
 * comes from months.
 */
package ua.com.priredor.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ua.com.priredor.R;
import ua.com.priredor.data.model.calendar.MonthOld;
import ua.com.priredor.data.model.calendar.ProgramOld;
import ua.com.priredor.util.Utils;

public class CalendarView extends LinearLayout {

    /**
     * Chooses between getPriceWithTax and getPrice when cells are built; rows already shown only
     * change through setShowWithTax.
     */
    private boolean showWithTax = false;

    private ArrayList<MonthOld> months = new ArrayList<>();
    /**
     * Arguments of every addPrograms call, in order, replayed when the table is rebuilt.
     */
    private ArrayList<Row> rows = new ArrayList<>();

    public CalendarView(Context context) {
        super(context);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    public void setMonths(ArrayList<MonthOld> months) {
        this.months = months;
        LinearLayout llHead = new LinearLayout(getContext());
        llHead.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
        llHead.setOrientation(HORIZONTAL);
        CalendarCellView emptyCell = new CalendarCellView(getContext());
        // The leading empty cell uses the same 0.925 weight as the label cells in addPrograms,
        // against 1.0 for each month cell, so the month columns line up with the program rows.
        emptyCell.setSize(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.925f);
        emptyCell.showLines(CalendarCellView.Lines.NONE);
        llHead.addView(emptyCell);
        for (MonthOld month : months) {
            CalendarCellView cell = new CalendarCellView(getContext());
            cell.setText(month.getName());
            cell.setTextColor(Color.parseColor("#82895c"));
            cell.showLines(CalendarCellView.Lines.NONE);
            llHead.addView(cell);
        }
        addView(llHead);

        View divider = new View(getContext());
        ViewGroup.LayoutParams dividerParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, Utils.dpToPx(1));
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(getResources().getColor(R.color.calendar_line));
        addView(divider);
    }

    public void addPrograms(String name, ArrayList<ProgramOld> programs, String color, boolean showDividerAfter) {
        LinearLayout llName = new LinearLayout(getContext());
        llName.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
        llName.setOrientation(HORIZONTAL);

        CalendarCellView nameCell = new CalendarCellView(getContext());
        nameCell.setSize(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.925f);
        nameCell.setText(name);
        nameCell.showLines(CalendarCellView.Lines.NONE);
        llName.addView(nameCell);

        List<ProgramOld> sortedPrograms = matchProgramsToMonths(programs);
        // Cell i belongs to months.get(i); only the last column also shows its right divider so
        // the table closes on the right, the others show just the left one.
        for (int i = 0; i < months.size(); ++i) {
            CalendarCellView cell = new CalendarCellView(getContext());
            if (i == months.size() - 1)
                cell.showLines(CalendarCellView.Lines.BOTH);
            else
                cell.showLines(CalendarCellView.Lines.LEFT);
            ProgramOld program = sortedPrograms.get(i);
            if (program != null) {
                cell.setColor(Color.parseColor(color));
                String priceText;
                if (showWithTax) {
                    priceText = program.getPriceWithTax();
                } else {
                    priceText = program.getPrice();
                }
                // An empty price leaves the cell with only the colored background and no text.
                if (!priceText.equals("")) {
                    cell.setTextSize(10);
                    cell.setText(priceText + "$");
                    cell.setTextColor(Color.parseColor(color));
                    cell.showPriceBackground();
                }
            }
            llName.addView(cell);
        }
        addView(llName);

        if (showDividerAfter) {
            View divider = new View(getContext());
            ViewGroup.LayoutParams dividerParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, Utils.dpToPx(1));
            divider.setLayoutParams(dividerParams);
            divider.setBackgroundColor(Color.parseColor("#d3d6c5"));
            addView(divider);
        }

        // Recording the arguments after the views are added lets setShowWithTax replay this row
        // later.
        rows.add(new Row(name, programs, color, showDividerAfter));
    }

    /**
     * Returns a list as long as months, with null where no program has that month's shortcode.
     * Example: months with shortcodes a, b, c and programs with b and c give [null, pb, pc]. If
     * two programs share a shortcode the later one in the list wins, programs with a null
     * shortcode are skipped, and Arrays.asList gives a fixed-size list.
     */
    private List<ProgramOld> matchProgramsToMonths(ArrayList<ProgramOld> programs) {
        ProgramOld[] sortedPrograms = new ProgramOld[months.size()];
        for (MonthOld month : months) {
            for (ProgramOld program : programs) {
                if (program.getShortcode() != null && program.getShortcode().equals(month.getShortcode())) {
                    sortedPrograms[months.indexOf(month)] = program;
                }
            }
        }
        return Arrays.asList(sortedPrograms);
    }

    public void setShowWithTax(boolean showWithTax) {
        this.showWithTax = showWithTax;
        removeAllViews();
        setMonths(months);
        // A copy is iterated because each addPrograms call appends to rows; looping over rows
        // itself while it grows would throw ConcurrentModificationException, and clearing first
        // keeps each row from being stored twice.
        ArrayList<Row> rowsCopy = new ArrayList<>(rows);
        rows.clear();
        for (Row row : rowsCopy) {
            addPrograms(row.name, row.programs, row.color, row.addLine);
        }
    }

    /**
     * Holds one addPrograms call's arguments; addLine is its showDividerAfter flag.
     */
    private class Row {

        String name;
        ArrayList<ProgramOld> programs;
        String color;
        boolean addLine;

        public Row(String name, ArrayList<ProgramOld> programs, String color, boolean addLine) {
            this.name = name;
            this.programs = programs;
            this.color = color;
            this.addLine = addLine;
        }
    }
}
