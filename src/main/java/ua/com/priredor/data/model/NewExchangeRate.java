/*
 * DBFlow model for one row of the NewExchangeRate table: an id plus symbol, year, month strings
 * and a double. The fields are package-private so NewExchangeRate_Table can read and write them
 * directly.
 */
package ua.com.priredor.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class NewExchangeRate extends BaseModel {

    /**
     * Stays 0 until the table adapter writes back the key SQLite assigns on insert.
     */
    public long id;

    String symbol;
    String symbolYear;
    String symbolMonth;
    double kClose;

    public long getId() {
        return id;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setSymbolYear(String symbolYear) {
        this.symbolYear = symbolYear;
    }

    public void setSymbolMonth(String symbolMonth) {
        this.symbolMonth = symbolMonth;
    }

    public void setkClose(double kClose) {
        this.kClose = kClose;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getSymbolYear() {
        return symbolYear;
    }

    public String getSymbolMonth() {
        return symbolMonth;
    }

    public double getkClose() {
        return kClose;
    }
}
