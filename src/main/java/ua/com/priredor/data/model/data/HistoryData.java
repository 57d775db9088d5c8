/*
 * Holds a list of History entries. Each entry stores one symbol's close value on a date string,
 * plus month and year codes. Every field has a getter and setter, but the month getter converts
 * the code instead of returning it.
 */
package ua.com.priredor.data.model.data;

import java.util.ArrayList;

import ua.com.priredor.util.Utils;

public class HistoryData {
    private ArrayList<History> data;

    public ArrayList<History> getData() {
        return data;
    }

    /**
     * Declared static, so entries can be created without an enclosing HistoryData instance.
     */
    public static class History {
        private String symbol;
        private String date;
        private String symbolMonth;
        private String symbolYear;
        private double close;

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        /**
         * Returns the result of Utils.getMonthFromCode, not the stored code. Passing this value
         * back into setSymbolMonth would therefore store the converted text rather than the
         * original code.
         */
        public String getSymbolMonth() {

            return Utils.getMonthFromCode(symbolMonth);
        }

        public void setSymbolMonth(String symbolMonth) {
            this.symbolMonth = symbolMonth;
        }

        public String getSymbolYear() {
            return symbolYear;
        }

        public void setSymbolYear(String symbolYear) {
            this.symbolYear = symbolYear;
        }

        public double getClose() {
            return close;
        }

        public void setClose(double close) {
            this.close = close;
        }
    }
}
