/*
 * Shows a dialog that charts the price history of two contracts, one as a green line and one as a
 * blue line, each chosen in its own spinner. The factory methods pack the symbols and contract
 * list into the arguments, and onCreate reads them back. onCreateDialog then builds the spinner
 * entries, styles the chart and preselects both spinners. Spinner selections are the only trigger
 * for the history requests. Each response is turned into a line data set kept in dataSet1 or
 * dataSet2, and updateChart redraws the chart from whichever of the two exist.
 */
package ua.com.priredor.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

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
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

import ua.com.priredor.PrireDorApp;
import ua.com.priredor.R;
import ua.com.priredor.adapter.spinner.DialogSpinnerAdapter;
import ua.com.priredor.data.model.Contract;
import ua.com.priredor.data.model.MonthYear;
import ua.com.priredor.data.model.Quotes;
import ua.com.priredor.data.model.data.HistoryData;
import ua.com.priredor.data.rest.ForecastService;
import ua.com.priredor.data.rest.ServiceGenerator;
import ua.com.priredor.util.Utils;
import ua.com.priredor.view.CustomMarkerView;

public class GraphPriceDialog extends DialogFragment {

    /**
     * Argument keys for the bundle built by newInstance and read in onCreate; the public keys
     * share this one namespace.
     */
    private static final String SYMBOL_CURRENCY = "symbolcurrenci";
    private static final String SYMBOL_OPOSITE_CONTRACT = "symbolopositecontract";
    public static final String SYMBOL_CONTRACT = "symbolcontractgraph", SYMBOL_CULTURE = "symbolculture", SYMBOL_YEAR = "symbolmonthyear", SYMBOL_MONTH = "symbolmonthgraph";

    private TextView mDialogTitle;
    private Spinner mSpinner1, mSpinner2;
    private ImageButton mDismissDialog;
    private LineChart mChart;

    /**
     * Spinner entries built once from mContracts; both spinners share this list, so a spinner
     * position indexes it directly.
     */
    private ArrayList<Quotes> quotes;
    private ArrayList<Contract> mContracts;
    private ArrayList<HistoryData.History> mHistory;

    private Typeface mCustomFont;

    private String mSymbolMonth, mSymbolYear, mContractSymbol, mSymbolCulture, mMainContractSymbol, mCurrency;
    private int mColorGreen, mColorBlue, mTextColor, backgroundColor;
    /**
     * Formats x-axis values, which are epoch milliseconds from setGraphData, as two-digit month
     * and year.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("MM/yy");

    /**
     * Last green (dataSet1) and blue (dataSet2) lines; each survives fetches for the other
     * spinner, so both lines stay drawn together.
     */
    private ILineDataSet dataSet1;
    private ILineDataSet dataSet2;

    /**
     * Holds only the most recent request; each new fetch replaces it.
     */
    private Call<HistoryData> mDataCall;
    private Contract mOpositeContract;
    private Tracker mTracker;

    /**
     * The opposite contract decides which contract spinner 2 preselects; the currency is stored
     * under its own key.
     */
    public static GraphPriceDialog newInstance(String symbolmonth, String symbolyear, final ArrayList<Contract> contracts,
                                               Contract opositecontract, String symbolculture, String currenci) {
        GraphPriceDialog dialog = new GraphPriceDialog();
        Bundle args = new Bundle();
        args.putString(SYMBOL_MONTH, symbolmonth);
        args.putString(SYMBOL_YEAR, symbolyear);
        args.putString(SYMBOL_CULTURE, symbolculture);
        args.putParcelable(SYMBOL_OPOSITE_CONTRACT, opositecontract);
        args.putParcelableArrayList(SYMBOL_CONTRACT, contracts);
        args.putString(SYMBOL_CURRENCY, currenci);

        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Omits the opposite contract and currency, so spinner 2 gets no preselection and mCurrency
     * reads back as "".
     */
    public static GraphPriceDialog newInstance(String symbolmonth, String symbolyear, final ArrayList<Contract> contracts,
                                               String symbolculture) {
        GraphPriceDialog dialog = new GraphPriceDialog();
        Bundle args = new Bundle();
        args.putString(SYMBOL_MONTH, symbolmonth);
        args.putString(SYMBOL_YEAR, symbolyear);
        args.putString(SYMBOL_CULTURE, symbolculture);
        args.putParcelableArrayList(SYMBOL_CONTRACT, contracts);

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before onCreateDialog, because initScreen reads mSymbolCulture, mContracts and
        // the month/year symbols set here.
        Bundle args = getArguments();
        if (args != null) {
            mSymbolMonth = args.getString(SYMBOL_MONTH);
            mSymbolYear = args.getString(SYMBOL_YEAR);
            mContracts = args.getParcelableArrayList(SYMBOL_CONTRACT);
            mSymbolCulture = args.getString(SYMBOL_CULTURE);
            mOpositeContract = args.getParcelable(SYMBOL_OPOSITE_CONTRACT);
            mCurrency = args.getString(SYMBOL_CURRENCY, "");
        }

        // Assumes the hosting activity's application is a PrireDorApp; the tracker is used in
        // onResume.
        mTracker = ((PrireDorApp) getActivity().getApplication()).getDefaultTracker();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps the soft keyboard hidden while the dialog is shown.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {

        // getAttributes returns WindowManager.LayoutParams, so the cast back is sound; width fills
        // the screen and height fits the content.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
        super.onResume();

        // A screen view is sent on every resume, not only the first.
        if (mTracker != null) {
            mTracker.setScreenName("Dialog ~  Ціни по контракту");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflating with a null parent is fine here, since the dialog window supplies the layout
        // parameters.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_graph_price, null);

        // initScreen assigns mDismissDialog, so the click listener below can only be set after
        // this call.
        initScreen(view);

        builder.setView(view);

        //Закрыть окно
        mDismissDialog.setOnClickListener(v -> {
            dismiss();
        });

        return builder.create();
    }

    private void initScreen(View view) {
        mSpinner1 = view.findViewById(R.id.spinner1);
        mSpinner2 = view.findViewById(R.id.spinner2);
        mDismissDialog = view.findViewById(R.id.dialog_dismiss_button);
        mDialogTitle = view.findViewById(R.id.forecast_text_dialog);

        // Font and colours are loaded before initGraphView and initSpinners, which both read them.
        mCustomFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Manrope-Regular.ttf");

        mTextColor = ContextCompat.getColor(getActivity(), R.color.colorTextColumn);
        backgroundColor = ContextCompat.getColor(getActivity(), R.color.whiteColor);
        mColorGreen = ContextCompat.getColor(getActivity(), R.color.colorLineCBOT);
        mColorBlue = ContextCompat.getColor(getActivity(), R.color.colorLineOther);

        // Culture code "R" makes Euronext the main contract for spinner 1; any other code uses
        // "CBOT US".
        mMainContractSymbol = mSymbolCulture.equals("R")? "Euronext" :"CBOT US";
        mDialogTitle.setText(Utils.getCultureByCode(mSymbolCulture) + " $");

        // Only contracts whose root has a known name become entries, so quotes positions can
        // differ from mContracts indices.
        quotes = getQuotes(mContracts);

        initGraphView(view);
        initSpinners();


        // Contracts whose name matches the main contract move spinner 1, and those sharing the
        // opposite contract's root move spinner 2. When several match, the last one in the list
        // wins. A contract without its own month and year is looked up with the dialog-level month
        // and year, as getQuotes built it.
        for (Contract c : mContracts) {
            if (Utils.getContractNameByCode(c.getSymbolRoot()) != null && Utils.getContractNameByCode(c.getSymbolRoot()).equals(mMainContractSymbol)) {
                int pos = getContractPosition(c.getSymbolMonth() != null && c.getSymbolYear() != null ? new MonthYear(c.getSymbolRoot(), c.getSymbolMonth(), c.getSymbolYear(), c.getSymbolMonth() + c.getSymbolYear())
                        : new MonthYear(c.getSymbolRoot(), mSymbolMonth, mSymbolYear, mSymbolMonth + mSymbolYear));
                if (pos != -1) {
                    mSpinner1.setSelection(pos);
                }
            } else if (mOpositeContract != null && c.getSymbolRoot().equals(mOpositeContract.getSymbolRoot())) {
                int pos = getContractPosition(c.getSymbolMonth() != null && c.getSymbolYear() != null ? new MonthYear(c.getSymbolRoot(), c.getSymbolMonth(), c.getSymbolYear(), c.getSymbolMonth() + c.getSymbolYear())
                        : new MonthYear(c.getSymbolRoot(), mSymbolMonth, mSymbolYear, mSymbolMonth + mSymbolYear));
                if (pos != -1) {
                    mSpinner2.setSelection(pos);
                }
            }
        }
    }


    /**
     * Linear search comparing MonthYear values with equals; returns -1 when nothing matches, and
     * callers then leave the selection alone.
     */
    private int getContractPosition(MonthYear monthYear) {
        for (int i = 0; i < quotes.size(); i++) {
            if (quotes.get(i).getMonthYear().equals(monthYear)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds one entry per contract with a known name. The label ends in " (Спот)" when the dialog
     * month symbol is "#". Otherwise a contract with its own month and year gets "(month
     * number/year)" appended, and one without gets the bare name and the dialog-level month and
     * year.
     */
    private ArrayList<Quotes> getQuotes(ArrayList<Contract> contractList) {
        ArrayList<Quotes> quotes = new ArrayList<>();

        for (Contract c : contractList) {
            if (Utils.getContractNameByCode(c.getSymbolRoot()) != null) {
                MonthYear monthYear;
                String quoteSymbol;

                if (c.getSymbolMonth() != null && c.getSymbolYear() != null) {
                    monthYear = new MonthYear(c.getSymbolRoot(), c.getSymbolMonth(), c.getSymbolYear(), c.getSymbolMonth() + c.getSymbolYear());
                    quoteSymbol = mSymbolMonth.equals("#") ? Utils.getContractNameByCode(c.getSymbolRoot()) + " (Спот)"
                            : Utils.getContractNameByCode(c.getSymbolRoot()) + " (" + Utils.getMonthNumberFromCode(c.getSymbolMonth()) + "/" + c.getSymbolYear() + ")";
                } else {
                    quoteSymbol = mSymbolMonth.equals("#") ? Utils.getContractNameByCode(c.getSymbolRoot()) + " (Спот)"
                            : Utils.getContractNameByCode(c.getSymbolRoot());
                    monthYear = new MonthYear(c.getSymbolRoot(), mSymbolMonth, mSymbolYear, mSymbolMonth + mSymbolYear);
                }
                quotes.add(new Quotes(quoteSymbol, monthYear));
            }
        }
        return quotes;
    }

    /**
     * Chart styling only; data arrives later through updateChart.
     */
    private void initGraphView(View v) {
        mChart = v.findViewById(R.id.chart1);

        Description d = new Description();
        d.setText("");
        mChart.setDescription(d);

        // enable touch gestures
        mChart.setTouchEnabled(true);
        // enable scaling and dragging
        mChart.setDragDecelerationFrictionCoef(0.9f);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(true);
        // set an alternative background color
        mChart.setBackgroundColor(backgroundColor);

        XAxis x = mChart.getXAxis();
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setDrawLabels(true);
        x.setTypeface(mCustomFont);
        x.setTextColor(mTextColor);
        x.setLabelRotationAngle(-45f);
        x.setXOffset(-9f);
        x.setTextSize(10);
        x.setDrawGridLines(false);

        // Reverses the millisecond x values from setGraphData into "MM/yy" labels.
        x.setValueFormatter((value, axis) -> mFormat.format(new Date((long) value)));

        YAxis y = mChart.getAxisLeft();

        // Plain concatenation, so a value of 512.5 is labelled "$512.5".
        y.setValueFormatter((value, axis) -> "$" + value);

        y.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        y.setTextColor(ColorTemplate.getHoloBlue());
        y.setDrawGridLines(true);
        y.enableGridDashedLine(20f, 20f, 0f);
        y.setDrawAxisLine(true);
        y.setTypeface(mCustomFont);
        y.setTextSize(10);
        y.setTextColor(mTextColor);
        y.setGranularityEnabled(true);

        // Every data set is tied to the left axis, so the right axis is hidden.
        YAxis y2 = mChart.getAxisRight();
        y2.setEnabled(false);

        Legend l = mChart.getLegend();
        l.setEnabled(false);

        // The marker view is bound to the chart so its popup can be kept inside the chart bounds.
        CustomMarkerView mv = new CustomMarkerView(getActivity(), R.layout.layout_chart_marker);
        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv); // Set the marker to the chart

    }

    /**
     * Both spinners use the same quotes list and differ only in dot colour and in which data set
     * their fetch fills.
     */
    private void initSpinners() {
        mSpinner1.setAdapter(new DialogSpinnerAdapter(getActivity(), quotes, mCustomFont, R.drawable.dot_green));
        mSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each selection, including the ones made by initScreen, starts a new history
                // request for the selected entry.
                MonthYear myCode = quotes.get(i).getMonthYear();
                if (myCode != null)
                    getPriceCbot(myCode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        mSpinner2.setAdapter(new DialogSpinnerAdapter(getActivity(), quotes, mCustomFont, R.drawable.dot_blue));
        mSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                MonthYear monthYear = quotes.get(i).getMonthYear();
                if (monthYear != null)
                    getPriceForContract(monthYear);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Fetches history for the green line. In spot mode ("#") the symbol is the root plus "#";
     * otherwise it is the root followed by the MonthYear's getMonthYear() value, so root "X" with
     * value "M5" gives "XM5".
     */
    private void getPriceCbot(MonthYear monthYear) {
        String symbol;
        if (mSymbolMonth.equals("#")) {
            symbol = "" + monthYear.getSymbolRoot() + "#";
        } else {
            symbol = "" + monthYear.getSymbolRoot() + "" + monthYear.getMonthYear();
        }

        // The salt is computed from the same query string that names the method and symbol, and is
        // sent with the request.
        String salt = Utils.salt(String.format("method=gethistory&symbol=%s", symbol));

        ForecastService service = ServiceGenerator.createService(ForecastService.class);
        // Overwrites mDataCall, so the stored handle no longer points to any earlier request still
        // in flight.
        mDataCall = service.gethistory(symbol, salt);
        mDataCall.enqueue(new Callback<HistoryData>() {
            @Override
            public void onResponse(Call<HistoryData> call, Response<HistoryData> response) {

                // mHistory is shared with the second spinner's callback and keeps whichever
                // response arrived last. An error answer (no body), an empty or a null list leaves
                // the chart as it was.
                mHistory = response.body() == null ? null : response.body().getData();

                try {
                    if (mHistory != null && !mHistory.isEmpty()) {
                        // A date that fails to parse throws before dataSet1 is replaced, so the
                        // chart keeps its previous green line.
                        dataSet1 = setGraphData(mHistory, "DataSet 1", mColorGreen);
                        updateChart();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<HistoryData> call, Throwable t) {
                // Failures are only logged; the chart keeps what it had.
                Timber.v(t.getMessage());
            }
        });
    }

    /**
     * Builds the symbol the same way as getPriceCbot, in a single expression.
     */
    private void getPriceForContract(MonthYear monthYear) {
        String symbol = "" + monthYear.getSymbolRoot() + (mSymbolMonth.equals("#") ? "#" : monthYear.getMonthYear());
        String salt = Utils.salt(String.format("method=gethistory&symbol=%s", symbol));

        ForecastService service = ServiceGenerator.createService(ForecastService.class);
        mDataCall = service.gethistory(symbol, salt);
        mDataCall.enqueue(new Callback<HistoryData>() {
            @Override
            public void onResponse(Call<HistoryData> call, Response<HistoryData> response) {

                // An error answer (no body) or a null or empty history is ignored, so an earlier
                // blue line stays on the chart.
                mHistory = response.body() == null ? null : response.body().getData();
                int dataSize = mHistory == null ? 0 : mHistory.size();
                if (mHistory != null && dataSize != 0) {
                    try {
                        // Same parse rule as the green line: on a bad date, dataSet2 and the chart
                        // are left unchanged.
                        dataSet2 = setGraphData(mHistory, "DataSet 2", mColorBlue);
                        updateChart();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<HistoryData> call, Throwable t) {
                Timber.v(t.getMessage());
            }
        });
    }

    /**
     * Each entry's x is its "yyyy-MM-dd" date parsed to epoch milliseconds and stored as a float,
     * and its y is the closing price. One unparsable date aborts the whole set with a
     * ParseException.
     */
    private ILineDataSet setGraphData(ArrayList<HistoryData.History> histories, String label, int color) throws ParseException {

        ArrayList<Entry> values = new ArrayList<>();

        for (int i = 0; i < histories.size(); i++) {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            float d = f.parse(histories.get(i).getDate()).getTime();
            values.add(new Entry(d, ((float) histories.get(i).getClose())));
        }

        LineDataSet set1 = new LineDataSet(values, label);
        // Bound to the left axis, which carries the "$" formatter and the dashed grid.
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(color);

        set1.setValueTextColor(mTextColor);
        set1.setLineWidth(1.8f);
        // Circles are switched off, so the radius and hole settings have no visible effect while
        // that holds.
        set1.setDrawCircles(false);
        set1.setCircleRadius(1.9f);
        set1.setDrawValues(true);
        set1.setFillAlpha(40);
        set1.setFillColor(color);
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setDrawCircleHole(false);

        return set1;
    }

    /**
     * Rebuilds the chart data from scratch on every response. The green set is added before the
     * blue, and a set that has not loaded yet is skipped, so after only a blue response the chart
     * holds one set.
     */
    private void updateChart() {

        List<ILineDataSet> dataSets = new ArrayList<>();
        if (dataSet1 != null)
            dataSets.add(dataSet1);
        if (dataSet2 != null)
            dataSets.add(dataSet2);
        // create a data object with the data sets
        LineData data = new LineData(dataSets);

        // set data
        mChart.setData(data);
        // notifyDataSetChanged makes the chart recompute its axis ranges for the new data, and
        // invalidate redraws it.
        mChart.notifyDataSetChanged();
        mChart.invalidate();
    }

}
