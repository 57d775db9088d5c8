/*
 * Holds one Gson-mapped data point as year, date and value strings. It offers tolerant numeric and
 * date accessors that fall back to defaults instead of throwing. The nested helpers turn cells
 * into Contract objects for a given culture, parsing the date with one shared
 * day/month/four-digit-year format and taking the currency from the culture.
 */
package ua.com.priredor.data.json_dialog;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ua.com.priredor.data.model.Contract;
import ua.com.priredor.data.model.Currency;
import ua.com.priredor.data.model.data.ContractData;
import ua.com.priredor.data.model.profi_calc.CultureModel;

public class Cell {

    @SerializedName("year")
    private final String year;

    @SerializedName("date")
    private final String date;

    @SerializedName("value")
    private final String value;

    public Cell(String year, String date, String value) {
        this.year = year;
        this.date = date;
        this.value = value;
    }

    /**
     * A non-numeric or null year yields 0, because Integer.parseInt throws NumberFormatException
     * for both.
     */
    public int getYearInt() {
        try {
            return Integer.parseInt(year);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

        return 0;
    }

    /**
     * Null is caught as NullPointerException, so missing and malformed values both return 0.
     */
    public double getValueDouble() {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }

        return 0D;
    }

    /**
     * An unparsable date falls back to the current time rather than failing.
     */
    public Date getTime() {
        try {
            return CellUtils.dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return new Date();
    }

    public String getYear() {
        return year;
    }

    public String getDate() {
        return date;
    }

    public String getValue() {
        return value;
    }

    public static class CellUtils {

        public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.CANADA);

        public static Contract mapToContract(Cell cell, CultureModel cultureModel) {
            // Starts as the current time so that a failed parse still leaves a usable date.
            Date date = new Date();

            try {
                date = dateFormat.parse(cell.date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Calendar.MONTH counts from zero, so a March date is written below as "2".
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // An unknown or missing currency code leaves the contract without a currency.
            Currency currency = Currency.getCurrencyOrNull(cultureModel.getCurrency());

            // The value and year strings are passed through unparsed, and the id and contract data
            // are fixed.
            return new Contract(
                    0L,
                    cultureModel.getName(),
                    new ContractData(0L, "1", "2", "3"),
                    "contract",
                    "R",
                    cell.value,
                    cell.year,
                    Integer.toString(calendar.get(Calendar.MONTH)),
                    currency == null ? null : currency.toString());
        }

        /**
         * The output keeps input order with one contract per cell, and an empty list gives an
         * empty result.
         */
        public static List<Contract> mapToContract(List<Cell> cList, CultureModel cultureModel) {
            List<Contract> cResult = new ArrayList<>();
            for (Cell cell: cList) {
                cResult.add(mapToContract(cell, cultureModel));
            }
            return cResult;
        }

        /**
         * Also returns defValue for null: Double.parseDouble(null) throws NullPointerException,
         * which is caught with NumberFormatException.
         */
        public static double toDoubleOrDefault(String value, double defValue) {
            // For example, "abc" with a default of 1.5 gives 1.5.
            try {
                return Double.parseDouble(value);
            } catch (NumberFormatException | NullPointerException e) {
                e.printStackTrace();
            }

            return defValue;
        }
    }
}
