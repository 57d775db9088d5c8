/*
 * Stores a min and max price as strings for one symbol, tagged by an int type and a culture
 * string, as a DBFlow model; SinapiForecastMinMax_Table maps its public fields to columns. A new
 * instance keeps id 0 until a save assigns one.
 */
package ua.com.priredor.data.model;

import com.google.gson.annotations.Expose;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class SinapiForecastMinMax extends BaseModel {

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCulture() {
        return culture;
    }

    public void setCulture(String culture) {
        this.culture = culture;
    }

    public SinapiForecastMinMax() {
    }

    /**
     * Leaves id at 0, so the table adapter's exists check reports the row as unsaved.
     */
    public SinapiForecastMinMax(String priceMin, String priceMax, String symbolName, int type, String culture) {
        this.priceMin = priceMin;
        this.priceMax = priceMax;
        this.symbolName = symbolName;
        this.type = type;
        this.culture = culture;
    }

    @Expose
    public long id;

    public String priceMin;
    public String priceMax;
    public String symbolName;

    public int type;

    public String culture;

    public String getPriceMin() {
        return priceMin;
    }

    public String getPriceMax() {
        return priceMax;
    }

    public String getSymbolName() {
        return symbolName;
    }

    public void setSymbolName(String symbolName) {
        this.symbolName = symbolName;
    }
}
