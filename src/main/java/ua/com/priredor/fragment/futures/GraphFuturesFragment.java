/*
 * Shows a line chart of a contract's futures history, with up to three series built from each
 * item's current, week and month cost. onCreate reads culture, company and currency from the
 * arguments. onViewCreated loads the font and colors and, when culture and company are both
 * non-empty, asks the presenter for the history. The presenter answers asynchronously through
 * showFuturesGraph, which stores the list and the response currency and then runs initGraphView
 * and setGraphData in that order. Both axis formatters read mFuturesHistories and mCurrency
 * whenever labels are drawn, so these fields must be set before the chart gets data.
 */
package ua.com.priredor.fragment.futures;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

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

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

import ua.com.priredor.R;
import ua.com.priredor.common.mvp.MvpFragment;
import ua.com.priredor.data.model.FuturesHistory;
import ua.com.priredor.util.Utils;

public class GraphFuturesFragment
        extends MvpFragment<GraphFuturesFragmentView, GraphFuturesFragmentPresenter>
        implements GraphFuturesFragmentView {

    /**
     * Argument keys shared by newInstance and onCreate; a key that does not match on both sides
     * reads back as an empty string.
     */
    private static final String EXTRA_KEY_CULTURE = "extra_key_culture";
    private static final String EXTRA_KEY_COMPANY = "extra_key_company";
    private static final String EXTRA_KEY_CURRENCY_NAME = "extra_key_currency";

    /**
     * Filled from the arguments in onCreate, with an empty string for a missing key; mCurrency is
     * later replaced by the currency sent with the history.
     */
    private String mCompany;
    private String mCulture;
    private String mCurrency;
    /**
     * The font and colors below are resolved in onViewCreated before the request is made, so
     * initGraphView and setGraphData find them already set.
     */
    private Typeface mCustomFont;

    private int mTextColor;
    private int mBackgroundColor;
    private int mColorLineMonthAgo;
    private int mColorLineWeekAgo;
    private int mColorLinePrior;

    /**
     * Package-private; setGraphData clears it first, so a history delivered again replaces the
     * series instead of adding to them.
     */
    List<ILineDataSet> dataSets = new ArrayList<>();

    /**
     * Holds the list last passed to showFuturesGraph; the x-axis formatter maps each axis value
     * back to one of its items.
     */
    private ArrayList<FuturesHistory> mFuturesHistories;

    @BindView(R.id.chart)
    LineChart mChart;

    /**
     * Android recreates fragments through this public no-argument constructor, so all state has to
     * travel in the arguments set by newInstance.
     */
    public GraphFuturesFragment() {
    }

    /**
     * Both the culture and the company must be non-empty for onViewCreated to request any data.
     */
    public static GraphFuturesFragment newInstance(String culture, String company, String currency) {
        GraphFuturesFragment fragment = new GraphFuturesFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_KEY_CULTURE, culture);
        args.putString(EXTRA_KEY_COMPANY, company);
        args.putString(EXTRA_KEY_CURRENCY_NAME, currency);
        Timber.v(culture);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each key falls back to an empty string, which onViewCreated treats as not set.
        if (getArguments() != null) {
            mCulture = getArguments().getString(EXTRA_KEY_CULTURE, "");
            mCompany = getArguments().getString(EXTRA_KEY_COMPANY, "");
            mCurrency = getArguments().getString(EXTRA_KEY_CURRENCY_NAME, "");
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_graph_futures;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCustomFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/Manrope-Regular.ttf");
        mTextColor = ContextCompat.getColor(getContext(), R.color.colorTextColumn);
        mBackgroundColor = ContextCompat.getColor(getContext(), R.color.whiteColor);
        mColorLinePrior = ContextCompat.getColor(getContext(), R.color.colorLineCBOT);
        mColorLineWeekAgo = ContextCompat.getColor(getContext(), R.color.colorLineOther);
        mColorLineMonthAgo = ContextCompat.getColor(getContext(), R.color.colorPrimary);

        // Запрос истории фьючерсов для графика
        if (!mCulture.equals("") && !mCompany.equals("")) {
            // The request runs asynchronously; only a non-empty result comes back, through
            // showFuturesGraph.
            presenter.provideFuturesHistory(mCulture, mCompany);
        }

    }


    @Override
    public void onBackPressed() {
    }

    @Override
    protected GraphFuturesFragmentPresenter createPresenter() {
        return new GraphFuturesFragmentPresenterImpl();
    }

    /**
     * Sets interaction, axis, label and legend options on the chart. It runs again each time a
     * history arrives and applies the same values again.
     */
    private void initGraphView() {
        Description description = new Description();
        description.setText("");
        mChart.setDescription(description);

        mChart.setTouchEnabled(true);

        // Sets the friction for fling scrolling after a drag; the library takes values below 1,
        // and a higher value makes the chart slow down more gradually.
        mChart.setDragDecelerationFrictionCoef(0.9f);

        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(true);

        mChart.setBackgroundColor(mBackgroundColor);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);
        xAxis.setTypeface(mCustomFont);
        xAxis.setTextColor(mTextColor);
        xAxis.setLabelRotationAngle(-45);
        xAxis.setXOffset(-9f);
        xAxis.setTextSize(10f);
        xAxis.setDrawGridLines(false);

        // Each entry's x is its position in the history list, so casting the value to int gives
        // that position, and the modulo keeps it inside the list. With 5 items, a value of 6.0
        // gives index 6 and i = 1. The label is then item 1's month code, turned into a month
        // number by Utils.getMonthNumberFromCode, followed by a slash and its year. The presenter
        // delivers only non-empty lists, so size is not zero here.
        xAxis.setValueFormatter((value, axis) -> {
            int index = (int) value;
            int size = mFuturesHistories.size();
            int i = index % size;
            String month;
            month = Utils.getMonthNumberFromCode(mFuturesHistories.get(i).getSymbolMonth());
            return month +"/" +mFuturesHistories.get(i).getSymbolYear();
        });

        YAxis yAxis = mChart.getAxisLeft();

        // Код валюты -> символ: "2" гривна, "3" доллар, "4" евро, иначе без символа
        yAxis.setValueFormatter((value, axis) -> {
            int currencyIndex = -1;
            String currencySign = "";
            switch (mCurrency) {
                case  "2":
                    currencyIndex = 2;
                    break;
                case  "3":
                    currencyIndex = 0;
                    break;
                case  "4":
                    currencyIndex = 1;
                    break;
            }
            switch (currencyIndex) {
                case  0:
                    currencySign = "$";
                    break;
                case  1:
                    currencySign = "€";
                    break;
                case  2:
                    currencySign = "₴";
                    break;
            }
            return currencySign+ value;
        });

        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setTextColor(ColorTemplate.getHoloBlue());
        yAxis.setDrawGridLines(true);
        // Horizontal grid lines are dashed, 20 units on and 20 off, starting at phase 0.
        yAxis.enableGridDashedLine(20f, 20f, 0);
        yAxis.setDrawAxisLine(true);
        yAxis.setTypeface(mCustomFont);
        yAxis.setTextSize(10f);
        yAxis.setTextColor(mTextColor);
        yAxis.setYOffset(-9f);
        // Granularity limits how small the interval between left-axis labels can get when zooming;
        // the interval itself is left at the library default.
        yAxis.setGranularityEnabled(true);

        // Only the left axis shows values. With the legend off, the "DataSet" labels of the series
        // are never displayed.
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = mChart.getLegend();
        l.setEnabled(false);
    }

    /**
     * Builds one series per cost field and places each point at x equal to its list position, so
     * the x-axis formatter can find its item. A point is skipped when its cost string is null or
     * empty, so a series can have gaps, and a series with no points is left out. A cost that is
     * not a number makes Float.parseFloat throw NumberFormatException. Example: current costs
     * "1.5", "" and "2" give entries (0, 1.5) and (2, 2.0).
     */
    private void setGraphData(ArrayList<FuturesHistory> pointValues) {

        dataSets.clear();
        ArrayList<Entry> yValuesPrior = new ArrayList<>();
        ArrayList<Entry> yValuesWeekAgo = new ArrayList<>();
        ArrayList<Entry> yValuesMonthAgo = new ArrayList<>();

        for (int i = 0; i < pointValues.size(); i++) {
            if (pointValues.get(i).getCurrent_cost() != null && !pointValues.get(i).getCurrent_cost().equals(""))
                yValuesPrior.add(
                        new Entry(
                                i,
                                Float.parseFloat(pointValues.get(i).getCurrent_cost())
                        )
                );
            if (pointValues.get(i).getWeek_cost() != null && !pointValues.get(i).getWeek_cost().equals(""))
                yValuesWeekAgo.add(new Entry(
                        i,
                        Float.parseFloat(pointValues.get(i).getWeek_cost())
                ));
            if (pointValues.get(i).getMonth_cost() != null && !pointValues.get(i).getMonth_cost().equals(""))
                yValuesMonthAgo.add(
                        new Entry(
                                i,
                                Float.parseFloat(pointValues.get(i).getMonth_cost())
                        )
                );
        }

        // Series are added in the order month, week, then current, so the current-cost line is
        // last in dataSets and the chart draws it over the others.
        if (yValuesMonthAgo.size() != 0) {

            LineDataSet set1 = new LineDataSet(yValuesMonthAgo, "DataSet 3");
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(mColorLineMonthAgo);
            set1.setValueTextColor(mTextColor);
            set1.setLineWidth(1.8f);
            set1.setDrawCircles(false);
            set1.setCircleRadius(1.9f);
            // Each point's value is also drawn as text, in mTextColor.
            set1.setDrawValues(true);
            set1.setFillAlpha(40);
            set1.setFillColor(mColorLineMonthAgo);
            set1.setHighLightColor(mColorLineMonthAgo);
            set1.setDrawCircleHole(false);

            dataSets.add(set1);
        }

        if (yValuesWeekAgo.size() != 0) {
            LineDataSet set2 = new LineDataSet(yValuesWeekAgo, "DataSet 2");
            set2.setAxisDependency(YAxis.AxisDependency.LEFT);
            set2.setColor(mColorLineWeekAgo);
            set2.setValueTextColor(mTextColor);
            set2.setLineWidth(1.8f);
            set2.setDrawCircles(false);
            set2.setCircleRadius(1.9f);
            set2.setDrawValues(true);
            set2.setFillAlpha(40);
            set2.setFillColor(mColorLineWeekAgo);
            set2.setHighLightColor(mColorLineWeekAgo);
            set2.setDrawCircleHole(false);

            dataSets.add(set2);
        }

        if (yValuesPrior.size() != 0) {
            LineDataSet set3 = new LineDataSet(yValuesPrior, "DataSet 1");
            set3.setAxisDependency(YAxis.AxisDependency.LEFT);
            set3.setColor(mColorLinePrior);
            set3.setValueTextColor(mTextColor);
            set3.setLineWidth(1.8f);
            set3.setDrawCircles(false);
            set3.setCircleRadius(1.9f);
            set3.setDrawValues(true);
            set3.setFillAlpha(40);
            set3.setFillColor(mColorLinePrior);
            set3.setHighLightColor(mColorLinePrior);
            set3.setDrawCircleHole(false);

            dataSets.add(set3);
        }

        // If all three series were empty, this still sets an empty LineData.
        LineData data = new LineData(dataSets);
        mChart.setData(data);
    }

    /**
     * Stores the list and the currency before initGraphView because the axis formatters read these
     * fields, then fills the chart; the currency passed here replaces the one from the arguments.
     */
    @Override
    public void showFuturesGraph(ArrayList<FuturesHistory> futures, String currency) {
        mFuturesHistories = futures;
        mCurrency = currency;
        initGraphView();
        setGraphData(mFuturesHistories);
    }

}
