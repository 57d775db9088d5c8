/*
 * Holds one row of the ExchangeRate table: an auto-assigned id, dateExchange and ccy stored as
 * text, and a double buy value. ExchangeRate_Table reads and writes them through these fields and
 * accessors.
 */
package ua.com.priredor.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ExchangeRate extends BaseModel {

    public long id;

    public String dateExchange;

    public String ccy;

    public double buy;

    public ExchangeRate() {

    }

    /**
     * Leaves id at 0, so saving the result inserts a new row.
     */
    public ExchangeRate(String dateExchange, String ccy, double buy) {
        this.dateExchange = dateExchange;
        this.ccy = ccy;
        this.buy = buy;
    }

    public void setDateExchange(String dateExchange) {
        this.dateExchange = dateExchange;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public void setBuy(long buy) {
        this.buy = buy;
    }

    public String getDateExchange() {
        return dateExchange;
    }

    public String getCcy() {
        return ccy;
    }

    public double getBuy() {
        return buy;
    }

    /**
     * Includes id, which stays 0 until the row has been inserted.
     */
    @Override
    public String toString() {
        return "ExchangeRate{" +
                "id=" + id +
                ", dateExchange='" + dateExchange + '\'' +
                ", ccy='" + ccy + '\'' +
                ", buy=" + buy +
                '}';
    }
}
