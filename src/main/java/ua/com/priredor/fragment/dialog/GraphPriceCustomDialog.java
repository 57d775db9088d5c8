/*
 * Shows a dialog with a line chart of closing-price history for one contract. The factory methods
 * pack month, year, culture, currency, a contract list and the contract whose root names the chart
 * into arguments, and onCreate unpacks them. onCreateDialog inflates the view, styles the chart,
 * then enqueues a history request for each listed contract whose root maps to that same name. Each
 * response is parsed into date-to-close entries and set as the chart's whole data, so the chart
 * shows whichever answer arrived last. Pending requests are kept in a shared list that onDestroy
 * cancels.
 */
package ua.com.priredor.fragment.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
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

import java.text.DateFormat;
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
import ua.com.priredor.data.model.Contract;
import ua.com.priredor.data.model.MonthYear;
import ua.com.priredor.data.model.Quotes;
import ua.com.priredor.data.model.data.HistoryData;
import ua.com.priredor.data.rest.ForecastService;
import ua.com.priredor.data.rest.ServiceGenerator;
import ua.com.priredor.util.Utils;
import ua.com.priredor.view.CustomMarkerView;

public class GraphPriceCustomDialog extends DialogFragment {

    /**
     * Argument keys for the bundle built by newInstance and read back in onCreate.
     */
    public static final String SYMBOL_MONTH = "symbolmonthgraph";
    public static final String SYMBOL_YEAR = "symbolmonthyear";
    public static final String SYMBOL_CONTRACT = "symbolcontractgraph";
    public static final String SYMBOL_CULTURE = "symbolculture";
    private static final String SYMBOL_OPOSITE_CONTRACT = "symbolopositecontract";
    public static final String SYMBOL_TYPE_FUTURES = "symboltypefutures";
    private static final String SYMBOL_CURRENCY = "symbolcurrenci";
    private ImageButton mDismissDialog;
    private String mSymbolMonth;
    private String mSymbolYear;
    private String mSymbolCulture;
    private String mTypeFutures;
    private String mCurrency;
    private String mMainContractSymbol;
    private Typeface mCustomFont;
    private TextView mCompanyText;
    private LineChart mChart;

    /**
     * Data list of the most recent response; each answer overwrites it before it is drawn.
     */
    private ArrayList<HistoryData.History> mHistory;
    private int mTextColor;
    private int backgroundColor;
    private int mColorCbot;
    private int mColorLineOther;
    private Contract mOpositeContract;
    private ArrayList<Contract> mContracts;
    private final List<Call<HistoryData>> mDataCalls = new ArrayList<>();
    private Tracker mTracker;
    /**
     * Used by the X-axis label formatter to turn epoch millis back into month and two-digit year.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("MM/yy");
    /**
     * Every set built by setGraphData is appended here, while the chart itself only receives the
     * newest set.
     */
    List<ILineDataSet> dataSets = new ArrayList<>();

    /**
     * Stores typeFutures under its own key; the other factory leaves that key out.
     */
    public static GraphPriceCustomDialog newInstance(String symbol_month, String symbol_year, ArrayList<Contract> contracts, Contract oppositeContract, String symbol_culture, String typeFutures, String currency) {
        GraphPriceCustomDialog f = new GraphPriceCustomDialog();
        Bundle args = new Bundle();
        args.putString(SYMBOL_MONTH, symbol_month);
        args.putString(SYMBOL_YEAR, symbol_year);
        args.putString(SYMBOL_CULTURE, symbol_culture);
        args.putString(SYMBOL_TYPE_FUTURES, typeFutures);
        args.putParcelable(SYMBOL_OPOSITE_CONTRACT, oppositeContract);
        args.putParcelableArrayList(SYMBOL_CONTRACT, contracts);
        args.putString(SYMBOL_CURRENCY, currency);
        f.setArguments(args);
        return f;
    }

    /**
     * Omits SYMBOL_TYPE_FUTURES, so onCreate falls back to its default for that key.
     */
    public static GraphPriceCustomDialog newInstance(String symbol_month, String symbol_year, ArrayList<Contract> contracts, Contract oppositeContract, String symbol_culture, String currency) {
        GraphPriceCustomDialog f = new GraphPriceCustomDialog();
        Bundle args = new Bundle();
        args.putString(SYMBOL_MONTH, symbol_month);
        args.putString(SYMBOL_YEAR, symbol_year);
        args.putString(SYMBOL_CULTURE, symbol_culture);
        args.putParcelable(SYMBOL_OPOSITE_CONTRACT, oppositeContract);
        args.putParcelableArrayList(SYMBOL_CONTRACT, contracts);
        args.putString(SYMBOL_CURRENCY, currency);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            mSymbolMonth = args.getString(SYMBOL_MONTH);
            mSymbolYear = args.getString(SYMBOL_YEAR);
            mContracts = args.getParcelableArrayList(SYMBOL_CONTRACT);
            mSymbolCulture = args.getString(SYMBOL_CULTURE);
            mOpositeContract = args.getParcelable(SYMBOL_OPOSITE_CONTRACT);
            // The two-argument getString returns "" when the key is absent, which is how the
            // six-argument factory's missing type arrives here.
            mTypeFutures = args.getString(SYMBOL_TYPE_FUTURES,"");
            mCurrency = args.getString(SYMBOL_CURRENCY,"");
        }
        // Assumes the host activity's application is PrireDorApp; otherwise the cast throws.
        PrireDorApp application = (PrireDorApp) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks for the soft keyboard to be shown when the dialog window takes focus.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        // Window size is reapplied on every resume: full screen width, height fitted to the
        // content.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
        // A screen-view hit is sent on every resume, not only the first showing; with no tracker
        // the step is skipped.
        if (mTracker != null) {
            mTracker.setScreenName("Dialog ~  Ціни по контракту");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

    }

    @Override
    public void onDestroy() {
        // A dismissed dialog gets no history answer: its callback would need the activity.
        for (Call<HistoryData> dataCall : mDataCalls) {
            dataCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_graph_price, null);

        // initScreen must run before the listener below, because it is what assigns
        // mDismissDialog, and it also starts the history requests.
        initScreen(view);
        builder.setView(view);
        mDismissDialog.setOnClickListener(v -> dismiss());
        return builder.create();
    }

    private void initScreen(View v) {
        Spinner spinner = v.findViewById(R.id.spinner2);
        mCompanyText = v.findViewById(R.id.forecast_text_dialog);
        mDismissDialog = v.findViewById(R.id.dialog_dismiss_button);

        // Both spinners in the shared layout are hidden, so this dialog offers no choice of
        // contract.
        v.findViewById(R.id.spinner1).setVisibility(View.GONE);
        spinner.setVisibility(View.GONE);
        // Font and colours are loaded before initGraphView because the axis and background styling
        // reads these fields.
        mCustomFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Manrope-Regular.ttf");
        mTextColor = ContextCompat.getColor(getActivity(), R.color.colorTextColumn);
        backgroundColor = ContextCompat.getColor(getActivity(), R.color.whiteColor);
        mColorCbot = ContextCompat.getColor(getActivity(), R.color.colorLineCBOT);
        mColorLineOther = ContextCompat.getColor(getActivity(), R.color.colorLineOther);

        initGraphView(v);

        // The display name of the opposite contract's root decides which listed contracts get
        // their history fetched below.
        mMainContractSymbol = Utils.getContractNameByCode(mOpositeContract.getSymbolRoot());
        mCompanyText.setText(Utils.getContractNameByCode(mOpositeContract.getSymbolRoot()));
        ArrayList<Quotes> quotesArrayList = new ArrayList<>();
        for (Contract contract : mContracts) {
            MonthYear monthYear = null;
            String quoteSymbol = null;
            // A contract whose root yields no name is skipped entirely, neither labelled nor
            // fetched.
            if(Utils.getContractNameByCode(contract.getSymbolRoot())!=null) {
                // Contracts with a different name only get a Quotes entry; its label is the name
                // plus "(m/y)", where m is the number Utils.getMonthNumberFromCode gives for the
                // month code.
                if (!(Utils.getContractNameByCode(contract.getSymbolRoot()).equals(mMainContractSymbol))) {

                    // A contract with its own month and year uses them for the month-year code.
                    if(contract.getSymbolMonth()!=null && contract.getSymbolYear()!= null) {
                        monthYear = new MonthYear(contract.getSymbolRoot(), contract.getSymbolMonth(), contract.getSymbolYear(), contract.getSymbolMonth() + contract.getSymbolYear());
                        quoteSymbol = Utils.getContractNameByCode(contract.getSymbolRoot()) + " ("+Utils.getMonthNumberFromCode(contract.getSymbolMonth())+"/"+contract.getSymbolYear()+")";
                    }else{
                        quoteSymbol = Utils.getContractNameByCode(contract.getSymbolRoot());
                        // Without its own month and year, the contract takes the dialog's month
                        // and year, e.g. month M and year Y give the code "MY".
                        monthYear = new MonthYear(contract.getSymbolRoot(), mSymbolMonth, mSymbolYear, mSymbolMonth + mSymbolYear);
                    }
                    quotesArrayList.add(new Quotes(quoteSymbol, monthYear));
                }
                // Each contract matching the main name starts its own request, so several matches
                // mean several competing answers for the one chart.
                if (Utils.getContractNameByCode(contract.getSymbolRoot()).equals(mMainContractSymbol)) {
                    if(contract.getSymbolMonth()!=null && contract.getSymbolYear()!= null) {
                        monthYear = new MonthYear(contract.getSymbolRoot(), contract.getSymbolMonth(), contract.getSymbolYear(), contract.getSymbolMonth() + contract.getSymbolYear());
                    }else{
                        monthYear = new MonthYear(contract.getSymbolRoot(), mSymbolMonth, mSymbolYear, mSymbolMonth + mSymbolYear);
                    }
                    getPriceCbot(monthYear);
                }
            }
        }
    }

    private void initGraphView(View v) {

        mChart =  v.findViewById(R.id.chart1);


        // An empty description hides the chart's default description text.
        Description description = new Description();
        description.setText("");
        mChart.setDescription(description);

        // enable touch gestures
        mChart.setTouchEnabled(true);

        mChart.setDragEnabled(true);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(true);

        // set an alternative background color
        mChart.setBackgroundColor(backgroundColor);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setDrawLabels(true);
        xAxis.setTypeface(mCustomFont);
        xAxis.setTextColor(mTextColor);
        xAxis.setLabelRotationAngle(-45);
        xAxis.setXOffset(-9);
        xAxis.setTextSize(10);
        xAxis.setDrawGridLines(false);

        // X values are epoch milliseconds stored as floats, so the cast back to long rebuilds the
        // Date for the label.
        xAxis.setValueFormatter((value, axis) -> {
            return mFormat.format(new Date((long) value));
        });
        YAxis leftAxis = mChart.getAxisLeft();
        // Prefixes the value with a sign by currency code: "3" with value 12.5 gives "$12.5"; any
        // other code, including "", shows the bare number.
        leftAxis.setValueFormatter((value, axis) -> {
            String currencySign;
            switch (mCurrency){
                case "2":
                    currencySign = "₴";
                    break;
                case "3":
                    currencySign = "$";
                    break;
                case "4":
                    currencySign = "€";
                    break;
                default:
                    currencySign = "";
                    break;
            }
            return currencySign+value;
        });
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        leftAxis.setDrawGridLines(true);
        leftAxis.enableGridDashedLine(20f, 20f, 0f);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setTypeface(mCustomFont);
        leftAxis.setTextSize(10);
        // This second text-colour call replaces the holo blue set a few lines above.
        leftAxis.setTextColor(mTextColor);
        leftAxis.setYOffset(-9);
        // Granularity stops the axis label step from shrinking below its interval when the user
        // zooms in.
        leftAxis.setGranularityEnabled(true);

        YAxis rightAxis = mChart.getAxisRight();
        // Only the left axis and no legend are drawn, as the chart carries a single line.
        rightAxis.setEnabled(false);

        Legend l = mChart.getLegend();
        l.setEnabled(false);

    }

    private void getPriceCbot(MonthYear monthYear) {

        ForecastService service = ServiceGenerator.createService(ForecastService.class);
        String symbol;
        // Symbol is root plus month-year code, e.g. root R with code "MY" gives "RMY"; with the
        // dialog month "#" it is "R#" and the contract's month and year are ignored.
        if(!mSymbolMonth.equals("#")) {
            if(monthYear.getSymbolMonth() != null && monthYear.getMonthYear() != null){
                symbol = monthYear.getSymbolRoot() + monthYear.getMonthYear();
            }else{
                // Reached when the MonthYear lacks either part, so the dialog's month and year are
                // used instead.
                symbol = monthYear.getSymbolRoot() + mSymbolMonth + mSymbolYear;
            }


        }else{
            symbol = monthYear.getSymbolRoot() + "#";
        }

        // The salt is computed over this exact query text and sent alongside the symbol, so the
        // text must match the request's parameters.
        String prepareUrl = String.format("method=gethistory&symbol=%s", symbol);
        String salt = Utils.salt(prepareUrl);

        Timber.v("url"+prepareUrl);
        Timber.v("salt"+salt);
        // Every call of the initScreen loop is kept in mDataCalls, so onDestroy can cancel those
        // still in flight.
        Call<HistoryData> dataCall = service.gethistory(symbol, salt);
        mDataCalls.add(dataCall);
        dataCall.enqueue(new Callback<HistoryData>() {
            @Override
            public void onResponse(Call<HistoryData> call, Response<HistoryData> response) {
                // A missing body, such as on an error status, leaves mHistory null and skips
                // drawing.
                HistoryData body = response.body();
                mHistory = body != null ? body.getData() : null;

                // One unparsable date in any entry aborts the whole set; the exception is printed
                // and the chart is still redrawn below with whatever data it had.
                try {
                    if(mHistory != null && mHistory.size()!=0) {
                        setGraphData(mHistory);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // setData alone does not repaint, so the chart is invalidated after each response.
                mChart.invalidate();

            }

            @Override
            public void onFailure(Call<HistoryData> call, Throwable t) {
                // Failures are only logged; the chart keeps whatever it showed before.
                Timber.v(t.getMessage());
            }
        });

    }

    private void setGraphData(ArrayList<HistoryData.History> histories) throws ParseException {
        DateFormat formatter;
        // Each history date must be in year-month-day form; a string that cannot be parsed throws
        // and ends the loop.
        formatter = new SimpleDateFormat("yyyy-MM-dd");

        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0 ; i < histories.size(); i++){
            Date date = formatter.parse(histories.get(i).getDate());
            long millis = date.getTime();
            // The date's millisecond value becomes the X coordinate, matching the axis formatter
            // that reads it back as millis.
            float val = (float) (millis);
            values.add(new Entry(val, (float) histories.get(i).getClose()));
        }
        if(values.isEmpty()){
            return;
        }

        LineDataSet set1;

        // create a dataset and give it a type
        set1 = new LineDataSet(values, "DataSet 1");

        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(mColorCbot);
        set1.setValueTextColor(mTextColor);
        set1.setLineWidth(1.8f);
        // With circles off, the radius and hole settings take effect only if circle drawing is
        // turned on.
        set1.setDrawCircles(false);
        set1.setCircleRadius(1.9f);
        set1.setDrawValues(true);
        set1.setFillAlpha(40);
        set1.setFillColor(mColorCbot);
        set1.setDrawCircleHole(false);

        dataSets.add(set1);
        // create a data object with the datasets
        LineData data = new LineData(set1);
        mChart.setData(data);

        // A new marker is built and attached on each response; it is bound to the chart so its
        // popup stays inside the chart's bounds.
        CustomMarkerView mv = new CustomMarkerView(getActivity(),
                R.layout.layout_chart_marker);

        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv); // Set the marker to the chart

    }
}
