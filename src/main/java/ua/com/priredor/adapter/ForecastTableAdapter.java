/*
 * Builds the cells of a two-way scrolling price table, where row -1 is the header row and column
 * -1 is the name column. The constructor sorts forecasts, the optional consensus and the futures
 * prices into three ordered groups: index 0 Forecast, 1 Cons, 2 Futures. It also hides quarter
 * columns that the max-price forecast and every forecast leave empty, and loads two fonts.
 * getItemViewType classifies a cell and getView inflates and styles it by that type. The row
 * helpers walk the groups to turn a flat row number into a separator, a group or a row inside a
 * group.
 */
package ua.com.priredor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import ua.com.priredor.R;
import ua.com.priredor.adapter.table.BaseTableAdapter;
import ua.com.priredor.data.model.Futures;
import ua.com.priredor.data.model.SinapiForecast;
import ua.com.priredor.data.model.SinapiForecastMinMax;
import ua.com.priredor.util.DateUtils;

/**
 * Table of quarterly prices grouped into three families (Forecast, Cons, Futures); each family
 * takes one separator row followed by its data rows, so with n forecasts and a consensus the body
 * has n + 5 rows.
 */
public class ForecastTableAdapter extends BaseTableAdapter {

    private static final String FUTURES = "Futures";
    private static final String CONS = "Cons";
    private static final String FORECAST = "Forecast";
    /**
     * Group order is fixed and index-based: the constructor fills 0 with forecasts, 1 with the
     * consensus and 2 with futures, and every row walk visits the groups in this order.
     */
    private final ForecastTypes[] familys;
    /**
     * Screen density scale, multiplied into every width and height, which are kept in dp.
     */
    private final float density;
    private final int currentYear = DateUtils.currentYearTwoDigits();
    private final int nextYear = DateUtils.nextYearTwoDigits();
    /**
     * Index 0 labels the name column and 1 to 8 label the quarters of this year and next, the same
     * layout as a Forecast's data array.
     */
    private String[] headers;
    /**
     * Width in dp per column, indexed like headers; a 0 hides that quarter column.
     */
    private int[] widths;
    private List<SinapiForecast> mSinapiForecasts;
    private SinapiForecast maxPriceForecast;
    private Typeface typefaceNormal;
    private Typeface typefaceSemiBold;
    private Context mContext;
    private SinapiForecast mConsensus;
    private List<SinapiForecastMinMax> mSinapiForecastMinMaxes;
    private Futures mFutures;
    private SinapiForecast sinapiForecast;

    public ForecastTableAdapter(List<SinapiForecast> sinapiForecasts,
                                SinapiForecast maxPriceForecast,
                                SinapiForecast consensus,
                                List<SinapiForecastMinMax> sinapiForecastMinMaxes,
                                Futures futures,
                                Context context) {

        // Each quarter label is "Q" plus the quarter number, an underscore and the two-digit year
        // from DateUtils, so headers index i and data index i name the same quarter.
        headers = new String[]{"$/тонну"
                , "Q1_" + currentYear
                , "Q2_" + currentYear
                , "Q3_" + currentYear
                , "Q4_" + currentYear
                , "Q1_" + nextYear
                , "Q2_" + nextYear
                , "Q3_" + nextYear
                , "Q4_" + nextYear
        };

        widths = new int[]{110, 60, 60, 60, 60, 60, 60, 60, 60};

        mContext = context;

        mFutures = futures;

        mSinapiForecasts = sinapiForecasts;

        mConsensus = consensus;

        this.maxPriceForecast = maxPriceForecast;

        mSinapiForecastMinMaxes = sinapiForecastMinMaxes;

        familys = new ForecastTypes[]{
                new ForecastTypes(FORECAST)
                , new ForecastTypes(CONS)
                , new ForecastTypes(FUTURES)
        };

        density = context.getResources().getDisplayMetrics().density;

        // Each forecast becomes one row in list order; the list must not be null, since it is
        // iterated here and again in the column check below.
        for (SinapiForecast sinapiForecast : mSinapiForecasts) {

            familys[0].list.add(new Forecast(sinapiForecast.getName()
                    , sinapiForecast.getY1Q1()
                    , sinapiForecast.getY1Q2()
                    , sinapiForecast.getY1Q3()
                    , sinapiForecast.getY1Q4()
                    , sinapiForecast.getY2Q1()
                    , sinapiForecast.getY2Q2()
                    , sinapiForecast.getY2Q3()
                    , sinapiForecast.getY2Q4()
            ));

        }

        // Without a consensus the Cons group stays empty, so its separator row is followed
        // directly by the Futures separator.
        if (this.mConsensus != null) {
            String y1Q1 = this.mConsensus.getY1Q1();
            String y1Q2 = this.mConsensus.getY1Q2();
            String y1Q3 = this.mConsensus.getY1Q3();
            String y1Q4 = this.mConsensus.getY1Q4();
            String y2Q1 = this.mConsensus.getY2Q1();
            String y2Q2 = this.mConsensus.getY2Q2();
            String y2Q3 = this.mConsensus.getY2Q3();
            String y2Q4 = this.mConsensus.getY2Q4();

            String name_con = this.mContext.getString(R.string.forecast_table_cons_forecast);
            familys[1].list.add(new Forecast(name_con
                    , y1Q1
                    , y1Q2
                    , y1Q3
                    , y1Q4
                    , y2Q1
                    , y2Q2
                    , y2Q3
                    , y2Q4
            ));
        }

        // A quarter column is hidden only if the max-price forecast and all the forecasts leave it
        // empty; without a max-price forecast no column is hidden. Example: if its Y2Q1 is "0" and
        // every forecast's Y2Q1 is "" or null, widths[5] becomes 0, but one forecast with "1200"
        // there keeps it at 60. Consensus and futures values are not checked and are hidden along
        // with the column.
        if (this.maxPriceForecast != null) {
            // Exclude empty price columns
            for (int i = 1; i <= 8; i++) {
                if (isEmptyPrice(getPricePerQuaterByIndex(this.maxPriceForecast, i))) {
                    if (!isNotEmptyPriceInAllBanks(i)) {
                        widths[i] = 0;
                    }
                }
            }
        }

        // The futures row is always added, with "" prices when there are no futures, so the
        // Futures group always holds exactly one row and its empty cells show the empty-price
        // mark.
        if (mFutures != null) {
            familys[2].list.add(new Forecast("Поточні ціни ф'ючерсів"
                    , mFutures.getY1Q1()
                    , mFutures.getY1Q2()
                    , mFutures.getY1Q3()
                    , mFutures.getY1Q4()
                    , mFutures.getY2Q1()
                    , mFutures.getY2Q2()
                    , mFutures.getY2Q3()
                    , mFutures.getY2Q4()));
        } else {
            familys[2].list.add(new Forecast("Поточні ціни ф'ючерсів"
                    , ""
                    , ""
                    , ""
                    , ""
                    , ""
                    , ""
                    , ""
                    , ""));
        }


        // Both fonts are loaded once here and shared by every cell; getFirstBody and getBody
        // choose between them per group.
        typefaceNormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/Manrope-Regular.ttf");
        typefaceSemiBold = Typeface.createFromAsset(mContext.getAssets(), "fonts/Manrope-SemiBold.ttf");
    }


    /**
     * n forecast rows, three separators, the consensus row (when there is one) and one futures
     * row.
     */
    @Override
    public int getRowCount() {
        return familys[0].size() + familys[1].size() + familys[2].size() + 3;
    }

    @Override
    public int getColumnCount() {
        // Eight quarter columns; the name column is addressed as -1 and is not counted here.
        return headers.length - 1;
    }

    @Override
    public View getView(int row, int column, View convertView, ViewGroup parent) {

        // getItemViewType returns only 0 to 4, so the default branch is not reached.
        final int itemViewType = getItemViewType(row, column);

        switch (itemViewType) {

            case 0:
                return getFirstHeader(row, column, convertView, parent);

            case 1:
                return getHeader(row, column, convertView, parent);

            case 2:
                return getFirstBody(row, column, convertView, parent);

            case 3:
                return getBody(row, column, convertView, parent);

            case 4:
                return getFamilyView(row, column, convertView, parent);

            default:
                throw new RuntimeException("wtf?");
        }

    }

    /**
     * The top-left corner cell, labelled with headers[0].
     */
    private View getFirstHeader(int row, int column, View convertView, ViewGroup parent) {

        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_table_header_first, parent, false);

        final TextView textView = convertView.findViewById(android.R.id.text1);

        textView.setText(headers[0]);

        return convertView;
    }

    private View getHeader(int row, int column, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_table_header, parent, false);
        }

        final TextView textView = convertView.findViewById(android.R.id.text1);
        // Quarter columns start at 0 while headers keeps the corner label at index 0, hence the
        // +1; column 0 shows headers[1].
        textView.setText(headers[column + 1]);

        return convertView;
    }

    private View getFirstBody(int row, int column, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_table_first, parent, false);
        }

        final TextView textView = convertView.findViewById(android.R.id.text1);
        final View layout = convertView.findViewById(R.id.table_liner_layout);
        // Each branch sets background, text color and font, so a recycled view that last showed
        // another group is fully restyled; only the Cons row uses the primary color as background.
        if (getFamily(row).name.equals(CONS)) {
            layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            textView.setTextColor(Color.WHITE);
            textView.setTypeface(typefaceNormal);
        }else if (getFamily(row).name.equals(FORECAST)) {
            layout.setBackgroundColor(Color.parseColor("#cbc5c3"));
            textView.setTextColor(Color.parseColor("#1f240a"));
            textView.setTypeface(typefaceNormal);
        }else if (getFamily(row).name.equals(FUTURES)) {
            layout.setBackgroundColor(Color.parseColor("#cbc5c3"));
            textView.setTextColor(Color.parseColor("#1f240a"));
            textView.setTypeface(typefaceSemiBold);
        }
        // Called only for column -1, so this is data[0], the row's name.
        textView.setText(getForecast(row).data[column + 1]);
        return convertView;
    }

    private View getBody(int row, int column, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_table, parent, false);
        }

        final TextView textView = convertView.findViewById(android.R.id.text1);
        // Color and font are reset from the group first, so a red or green min/max mark left on a
        // recycled view is overwritten before this row is drawn.
        if (getFamily(row).name.equals(CONS)) {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            textView.setTypeface(typefaceSemiBold);
        }else if (getFamily(row).name.equals(FORECAST)) {
            textView.setTextColor(Color.parseColor("#1f240a"));
            textView.setTypeface(typefaceNormal);
        }else if (getFamily(row).name.equals(FUTURES)) {
            textView.setTextColor(Color.parseColor("#1f240a"));
            textView.setTypeface(typefaceSemiBold);
        }
        // Null, "" and "0" all show as "_ _" and are not checked against the minimum and maximum.
        if (isEmptyPrice(getForecast(row).data[column + 1])) {
            textView.setText("_ _");
        } else {
            if (getFamily(row).name.equals(FORECAST)) {
                // The min/max list is read by quarter column, so it needs an entry for each of the
                // eight columns; prices are compared as strings, so "1200" and "1200.0" do not
                // match.
                String minPrice = mSinapiForecastMinMaxes.get(column).getPriceMin();
                String maxPrice = mSinapiForecastMinMaxes.get(column).getPriceMax();
                if (getForecast(row).data[column + 1].equals(minPrice)) {
                    textView.setTextColor(Color.parseColor("#e72121"));
                    textView.setTypeface(typefaceSemiBold);
                }
                // Checked after the minimum, so when a quarter's minimum and maximum are the same
                // value, as with a single forecast, the cell ends up green.
                if (getForecast(row).data[column + 1].equals(maxPrice)) {
                    textView.setTextColor(Color.parseColor("#009845"));
                    textView.setTypeface(typefaceSemiBold);
                }
            }
            textView.setText(getForecast(row).data[column + 1]);
        }

        return convertView;
    }

    private View getFamilyView(int row, int column, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_table_family, parent, false);
        }

        // Only the name-column cell of a separator row shows the group name; its quarter cells
        // stay blank.
        final String text = column == -1 ? getFamily(row).name : "";
        final TextView textView = convertView.findViewById(android.R.id.text1);
        textView.setText(text);

        return convertView;
    }

    @Override
    public int getWidth(int column) {
        // Converts dp to pixels, e.g. 60 dp at density 2.0 gives 120 px and 110 dp at 1.5 gives
        // 165 px; a hidden column stays 0.
        return Math.round(widths[column + 1] * density);
    }

    @Override
    public int getHeight(int row) {

        final int height;
        // The header row is 35 dp, a group separator 1 dp and every data row 45 dp, all scaled by
        // density.
        if (row == -1) {
            height = 35;
        } else if (isFamily(row)) {
            height = 1;
        } else {
            height = 45;
        }

        return Math.round(height * density);
    }

    @Override
    public int getItemViewType(int row, int column) {

        // The separator test comes before the column test, so the name cell of a separator row is
        // type 4, not 2.
        if (row == -1 && column == -1) { // Левый верхний
            return 0;
        } else if (row == -1) { // Хидер
            return 1;
        } else if (isFamily(row)) { // Название банков
            return 4;
        } else if (column == -1) { // Первая колунка
            return 2;
        } else { // Все остальные

            return 3;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, since views are
        // recycled by type.
        return 5;
    }

    /**
     * Subtracts each group's size plus one for its separator until r is no longer positive; ending
     * exactly on 0 means the row is a separator. Example with 3 forecasts and a consensus: rows 0,
     * 4 and 6 reach 0, while row 2 ends at -2. Rows are expected below getRowCount.
     */
    private boolean isFamily(int row) {
        int r = row;
        int index = 0;
        while (r > 0) {
            r -= familys[index].size() + 1;
            index++;
        }
        return r == 0;
    }

    /**
     * Walks the groups while row is non-negative; the last group subtracted is the one whose
     * separator or data rows contain the row. Example with 3 forecasts: rows 0 to 3 give Forecast
     * and row 4 gives Cons.
     */
    private ForecastTypes getFamily(int row) {

        int familyIndex = 0;
        while (row >= 0) {
            row -= familys[familyIndex].size() + 1;
            familyIndex++;
        }

        return familys[familyIndex - 1];
    }

    private ForecastTypes getCellFamily(int row, int column) {

        int familyIndex = 0;
        while (row >= 0) {
            row -= familys[familyIndex].size() + 1;
            familyIndex++;
        }

        return familys[familyIndex - 1];
    }

    /**
     * Same walk as getFamily. Afterwards row is negative, counting back from the end of its group,
     * so adding the group size gives the list index. Example with 3 forecasts: row 2 leaves -2,
     * and -2 + 3 = 1, the second forecast. A separator row would give -1, so callers pass only
     * data rows.
     */
    private Forecast getForecast(int row) {
        int familyIndex = 0;

        while (row >= 0) {
            row -= familys[familyIndex].size() + 1;
            familyIndex++;
        }

        familyIndex--;

        return familys[familyIndex].get(row + familys[familyIndex].size());
    }

    /**
     * The string must be exactly "0", so "0.0" or " " count as a price.
     */
    private boolean isEmptyPrice(final String price) {
        return price == null || price.equals("") || price.equals("0");
    }

    // id - quater number
    private boolean isNotEmptyPriceInAllBanks(int id) {
        for (SinapiForecast forecast : mSinapiForecasts) {
            if (!isEmptyPrice(getPricePerQuaterByIndex(forecast, id))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Maps 1 to 4 to this year's quarters and 5 to 8 to next year's, matching headers and the data
     * array; any other id gives "", which isEmptyPrice treats as empty.
     */
    private String getPricePerQuaterByIndex(SinapiForecast sinapiForecast, int id) {
        switch (id) {
            case 1:
                return sinapiForecast.getY1Q1();
            case 2:
                return sinapiForecast.getY1Q2();
            case 3:
                return sinapiForecast.getY1Q3();
            case 4:
                return sinapiForecast.getY1Q4();
            case 5:
                return sinapiForecast.getY2Q1();
            case 6:
                return sinapiForecast.getY2Q2();
            case 7:
                return sinapiForecast.getY2Q3();
            case 8:
                return sinapiForecast.getY2Q4();
            default:
                return "";
        }
    }

    /**
     * A named group of rows; its size plus one separator row is what each row walk subtracts.
     */
    private class ForecastTypes {
        private final String name;
        private final List<Forecast> list;

        ForecastTypes(String name) {
            this.name = name;
            list = new ArrayList<>();
        }

        public int size() {
            return list.size();
        }

        public Forecast get(int index) {
            return list.get(index);
        }
    }

    /**
     * One table row; the constructor stores the name and the eight quarter prices as given, nulls
     * included.
     */
    private class Forecast {
        private final String[] data;

        /**
         * Хранит все данные для строки
         * index 0 - название банка
         * index 1 - первый квартал текущий год
         * index 2 - второй квартал текущий год
         * index 3 - третий квартал текущий год
         * index 4 - четвертый квартал текущий год
         * index 5 - первый квартал следующий год
         * index 6 - второй квартал следующий год
         * index 7 - третий квартал следующий год
         * index 8 - четвертый квартал следующий год
         */
        private Forecast(String name
                , String q1Y1
                , String q2Y1
                , String q3Y1
                , String q4Y1
                , String q1Yn1
                , String q2Yn1
                , String q3Yn1
                , String q4Yn1
        ) {
            data = new String[]{name
                    , q1Y1
                    , q2Y1
                    , q3Y1
                    , q4Y1
                    , q1Yn1
                    , q2Yn1
                    , q3Yn1
                    , q4Yn1
            };
        }
    }
}
