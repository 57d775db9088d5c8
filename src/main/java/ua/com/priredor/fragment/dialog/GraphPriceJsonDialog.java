/*
 * Shows a dialog with a line chart of one culture's prices for a chosen year, read from a JSON
 * file bundled in the app's assets. The culture model comes in through the fragment arguments.
 * onCreate reads it and builds the culture-key-to-asset map, and onCreateDialog needs both when it
 * builds the view. Building the screen styles the chart, parses the asset with Gson, groups its
 * cells by year into dataMap, and plots the group for currentYear. After that, the year spinner
 * replots from dataMap on each selection without reading the file again.
 */
package ua.com.priredor.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ua.com.priredor.R;
import ua.com.priredor.data.json_dialog.Cell;
import ua.com.priredor.data.json_dialog.JsonYearMoneyFileContent;
import ua.com.priredor.data.model.Currency;
import ua.com.priredor.data.model.profi_calc.CultureModel;
import ua.com.priredor.util.ListUtils;
import ua.com.priredor.view.CustomMarkerView;

/**
 * The culture must be passed through newInstance so that it survives the fragment being recreated
 * from its arguments.
 */
public class GraphPriceJsonDialog extends DialogFragment {

    public static final String TAG = "GraphPriceJsonDialog";
    private static final String CULTURE_MODEL_BUNDLE_KEY = "culture-model-key";

    private LineChart mChart;
    private ImageView mCloseButton;

    private int selectedYear = 2020;
    /**
     * Filled by parseArguments and left null when the arguments or the parcelable are missing.
     * initScreen dereferences it, so it must be non-null by the time the dialog is created.
     */
    private CultureModel cultureModel = null;

    /**
     * Formats the chart's x values, which are epoch milliseconds; a timestamp in March 2019
     * renders as "03/19".
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("MM/yy", Locale.CANADA);

    /**
     * Maps each year in years to its cells. saveData fills it and setData(int) reads it, so
     * switching the spinner needs no further file access.
     */
    private Map<Integer, List<Cell>> dataMap = new HashMap<>();
    /**
     * Looked up with cultureModel.getCultureKey(); a key that is not here means the chart gets no
     * data.
     */
    private Map<String, String> cultureKeyToFileNamesMap = new HashMap<>();

    private Typeface mCustomFont;
    private int mTextColor;
    private int backgroundColor;

    /**
     * The spinner lists these years in this order. The first one, 2020, is both the initial
     * currentYear and the set of years that saveData keeps.
     */
    private Integer[] years = {2020, 2019, 2018, 2017, 2016};
    private int currentYear = years[0];

    public static GraphPriceJsonDialog newInstance(CultureModel cultureModel) {

        final Bundle args = new Bundle();

        final GraphPriceJsonDialog fragment = new GraphPriceJsonDialog();

        args.putParcelable(CULTURE_MODEL_BUNDLE_KEY, cultureModel);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The boolean result is ignored; on failure cultureModel simply stays null, and setData
        // later logs and skips loading.
        this.parseArguments();
        initializeCultureKeyToFilesMap();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the dialog window span the full screen width and size its height to the content.
        // The cast holds because a window's attributes are WindowManager.LayoutParams.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_graph_json_price, null);
        initScreen(view);
        builder.setView(view);
        return builder.create();
    }

    private boolean parseArguments() {
        Bundle arguments = getArguments();

        if (arguments == null) {
            Log.d(TAG, "[parseArguments] Arguments is null");
            return false;
        }

        cultureModel = arguments.getParcelable(CULTURE_MODEL_BUNDLE_KEY);
        return cultureModel != null;
    }

    private void initializeCultureKeyToFilesMap() {
        // Clearing first keeps a repeated call from leaving stale entries.
        cultureKeyToFileNamesMap.clear();
        cultureKeyToFileNamesMap.put("C", "graph/Corn.json");
        cultureKeyToFileNamesMap.put("R", "graph/RapeSeed.json");
        cultureKeyToFileNamesMap.put("W", "graph/Wheat.json");
    }

    private void initScreen(View view) {

        // The font and colours are loaded before initGraphView because it reads these fields when
        // styling the axes and the background.
        mCustomFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Manrope-Regular.ttf");
        mTextColor = ContextCompat.getColor(getActivity(), R.color.colorTextColumn);
        backgroundColor = ContextCompat.getColor(getActivity(), R.color.whiteColor);


        // setData plots into mChart, so initGraphView must assign mChart before the asset is
        // parsed and drawn.
        initGraphView(view);
        setData();

        // Resolved once for the title and the y-axis formatter. A null result is treated as USD by
        // getCurrencySign.
        Currency currencyOrUsd = Currency.getCurrencyOrNull(cultureModel.getCurrency());
        // This looks up the same chart id again, so the settings below reapply to the chart that
        // setData already filled.
        mChart = view.findViewById(R.id.chart1);
        mCloseButton = view.findViewById(R.id.dialog_dismiss_button);
        mCloseButton.setOnClickListener(v -> {
            this.dismiss();
        });

        final Spinner spinner = view.findViewById(R.id.year_spinner);
        final TextView spinnerTitle = view.findViewById(R.id.forecast_text_dialog);

        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, years);
        spinnerTitle.setText("Цини на " + cultureModel.getName() + " в " + getCurrencySign(currencyOrUsd));
        spinner.setAdapter(spinnerArrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected year is stored in currentYear and replotted from the already parsed
                // dataMap.
                final Integer year = (Integer) parent.getAdapter().getItem(position);
                currentYear = year;
                setData(currentYear);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                return;
            }
        });

        Description description = new Description();
        description.setText("");
        mChart.setDescription(description);

        // enable touch gestures
        mChart.setTouchEnabled(true);



        // enable scaling and dragging
        mChart.setDragDecelerationFrictionCoef(0.9f);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(true);

        mChart.setBackgroundColor(backgroundColor);


        // xaxis format

        final XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);
        xAxis.setTypeface(mCustomFont);
        xAxis.setTextColor(mTextColor);
        xAxis.setLabelRotationAngle(-45);
        xAxis.setXOffset(-9f);
        xAxis.setTextSize(10f);
        xAxis.setDrawGridLines(false);

        // Turns the epoch-millisecond x values built in setData(int) back into dates for the
        // labels.
        xAxis.setValueFormatter((value, axis) -> {
            return mFormat.format(new Date((long) value));
        });

        final YAxis yAxis = mChart.getAxisLeft();
        yAxis.setValueFormatter((value, axis) -> {
            // With EUR and a value of 1520.5 the label reads "€1520.5".
            return getCurrencySign(currencyOrUsd) + value;
        });
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setTextColor(ColorTemplate.getHoloBlue());
        yAxis.setDrawGridLines(true);

        // Dashes 20 px long with 20 px gaps and no phase offset.
        yAxis.enableGridDashedLine(20f, 20f, 0f);

        yAxis.setDrawAxisLine(true);
        yAxis.setTypeface(mCustomFont);
        yAxis.setTextSize(10f);
        yAxis.setTextColor(mTextColor);
        yAxis.setGranularityEnabled(true);


        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend legend = mChart.getLegend();
        legend.setEnabled(false);



        CustomMarkerView mv = new CustomMarkerView(getActivity(), R.layout.layout_chart_marker);
        // Lets the marker keep itself inside the chart's bounds when drawn near an edge.
        mv.setChartView(mChart); // For bounds control
        mv.findViewById(R.id.tvValue).setVisibility(View.VISIBLE);
        mChart.setMarker(mv); // Set the marker to the chart
    }

    @NonNull
    private String getCurrencySign(Currency currencyOrUsd) {

        // Returns an empty sign when no culture was passed, whatever the currency.
        if (cultureModel == null) return "";

        // A null currency falls back to USD, so the sign is then "$". USD and UAH both map to "$",
        // EUR maps to "€", and anything else gets no sign.
        Currency currency = currencyOrUsd == null ? Currency.USD : currencyOrUsd;

        switch (currency) {
            case USD:
            case UAH: return "$";
            case EUR: return "€";
            default: return "";
        }
    }

    private void initGraphView(View v) {
        mChart = v.findViewById(R.id.chart1);

        Description description = new Description();
        description.setText("");
        mChart.setDescription(description);

        // enable touch gestures
        mChart.setTouchEnabled(true);





        // enable dragging
        mChart.setDragEnabled(true);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(true);

        mChart.setBackgroundColor(backgroundColor);


        // xaxis format
        final XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);
        xAxis.setTypeface(mCustomFont);
        xAxis.setTextColor(mTextColor);
        xAxis.setLabelRotationAngle(-45);
        xAxis.setXOffset(-9f);
        xAxis.setTextSize(10f);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter((value, axis) -> {
            return mFormat.format(new Date((long) value));
        });


        final YAxis yAxis = mChart.getAxisLeft();

        yAxis.setValueFormatter((value, axis) -> {
            // Resolves the currency on every label call instead of capturing it. initScreen later
            // replaces this formatter with one that uses the currency resolved once.
            Currency currencyOrUsd = Currency.getCurrencyOrNull(cultureModel.getCurrency());
            String currencySign;
            switch (currencyOrUsd == null ? Currency.USD : currencyOrUsd) {
                case UAH:
                case USD: currencySign = "$"; break;
                case EUR: currencySign = "€"; break;
                default: currencySign = "";
            }
            return currencySign + value;
        });

        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setTextColor(ColorTemplate.getHoloBlue());
        yAxis.setDrawGridLines(true);
        yAxis.enableGridDashedLine(20f, 20f, 0f);
        yAxis.setDrawAxisLine(true);
        yAxis.setTypeface(mCustomFont);
        yAxis.setTextSize(10f);
        yAxis.setTextColor(mTextColor);
        yAxis.setYOffset(-9f);
        yAxis.setGranularityEnabled(true);


        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend legend = mChart.getLegend();
        legend.setEnabled(false);

    }

    private void setData() {

        // Both checks only log and return, so the chart stays empty rather than failing.
        if (this.cultureModel == null) {

            Log.d(TAG, "[setData] cultureModel is null");
            return;
        } else if (this.getContext() == null) {

            Log.d(TAG, "[setData] getContext() return null");
            return;
        }

        processCultureContracts(this.getContext(), this.cultureModel);
    }


    private void processCultureContracts(Context context, CultureModel cultureModel) {

        if (context == null) return;

        Gson gson = new Gson();

        try {
            // A culture key that is not in the map gives null, which isEmpty treats like an empty
            // name.
            final String fileName = cultureKeyToFileNamesMap.get(cultureModel.getCultureKey());

            if (TextUtils.isEmpty(fileName)) {
                Log.e(TAG, "Cannot found json file for culture: " + cultureModel.getName() + " key = " + cultureModel.getCultureKey());
                return;
            }

            // Closing the reader after the loop closes the stream too.
            final InputStream    inputStream  = context.getAssets().open(fileName);
            // The whole asset is read into memory. readLine drops the line terminators, which is
            // harmless for JSON because newlines there are only whitespace.
            final BufferedReader reader       = new BufferedReader(new InputStreamReader(inputStream));
            final StringBuilder  stringBuffer = new StringBuilder();

            String data;
            while (true) {

                data = reader.readLine();

                if (data == null) {

                    break;
                }

                stringBuffer.append(data);
            }
            reader.close();


            // This inner catch covers parsing, grouping and plotting. A malformed file, or a null
            // result passed on to saveData, is logged and leaves the chart without data.
            try {

                final String stringData     = stringBuffer.toString();
                final JsonYearMoneyFileContent fileContent = gson.fromJson(stringData, JsonYearMoneyFileContent.class);
                saveData(fileContent);

                // On the first load this plots years[0], because currentYear has not been changed
                // yet.
                setData(currentYear);

            } catch (Exception e) {

                e.printStackTrace();
                Log.e(TAG, e.getMessage());

            }


        } catch (IOException e) {

            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
    }

    private void saveData(JsonYearMoneyFileContent fileContent) {

        // Clearing first means a reload replaces the old groups instead of mixing them with the
        // new ones.
        dataMap.clear();

        for (int year : years) {
            // Every listed year gets a list, possibly empty. Cells from other years are dropped,
            // so a 2015 cell appears in no group.
            dataMap.put(year, ListUtils.filterList(fileContent.getCellList(), cell -> cell.getYearInt() == year));
        }
    }

    private void setData(int year) {

        List<Entry> entries = new ArrayList<>();
        List<Cell> cellList = dataMap.get(year);

        // A null list only happens for a year that saveData did not fill, for example before any
        // file was parsed; the chart is then left unchanged.
        if (cellList == null) return;

        for (Cell cell : cellList) {

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(cell.getTime());


            // x is the cell's time in epoch milliseconds, which the x-axis formatter reads back as
            // a date; y is the cell's value narrowed to float.
            Entry entry = new Entry(cell.getTime().getTime(), (float) cell.getValueDouble());


            entries.add(entry);
        }

        // The "test" label is never shown because the legend is disabled.
        LineDataSet dataSet = new LineDataSet(entries, "test");
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setColor(Color.GRAY);
        dataSet.setValueTextColor(mTextColor);
        dataSet.setLineWidth(1.8f);
        // Circles are turned off, so the radius and hole settings below have no visible effect.
        dataSet.setDrawCircles(false);
        dataSet.setCircleRadius(1.9f);
        dataSet.setDrawValues(true);
        dataSet.setFillAlpha(40);
        dataSet.setFillColor(Color.GREEN);
        dataSet.setHighLightColor(Color.rgb(244, 117, 117));
        dataSet.setDrawCircleHole(false);

        List<ILineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(dataSet);

        LineData data = new LineData(lineDataSets);

        mChart.setData(data);

        // notifyDataSetChanged recomputes the axis ranges for the new entries, and invalidate
        // triggers a redraw; without both, the previous year's scale or drawing could remain.
        mChart.notifyDataSetChanged();
        mChart.invalidate();
    }
}
