/*
 * Holds one row of the CustomQuarter table: an auto-assigned id plus nine values. Eight of them,
 * including both quarter dates, are kept as text, and quarter is an int. The fields are public
 * because CustomQuarter_Table reads and writes them directly when it binds statements and loads
 * cursors. The getters and setters give other code the same access. Extending BaseModel lets an
 * instance save, update or delete itself through that adapter.
 */
package ua.com.priredor.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class CustomQuarter extends BaseModel {

    /**
     * Stays 0 until an insert. CustomQuarter_Table.updateAutoIncrement then writes the generated
     * key here, and exists treats 0 as never saved.
     */
    public long id;

    public String min;

    public String max;

    public String con;

    public String year;

    public String culture;

    public String name;

    public int quarter;

    public String quarter_date_start;

    public String quarter_date_end;

    public CustomQuarter() {
    }

    /**
     * Leaves id at 0, so saving an object built here inserts a new row rather than updating one.
     */
    public CustomQuarter(String min, String max, String con, String year, String culture, String name, int quarter, String quarter_date_start, String quarter_date_end) {
        this.min = min;
        this.max = max;
        this.con = con;
        this.year = year;
        this.culture = culture;
        this.name = name;
        this.quarter = quarter;
        this.quarter_date_start = quarter_date_start;
        this.quarter_date_end = quarter_date_end;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public void setCon(String con) {
        this.con = con;
    }

    public void setCulture(String culture) {
        this.culture = culture;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuarter(int quarter) {
        this.quarter = quarter;
    }

    public void setQuarter_date_start(String quarter_date_start) {
        this.quarter_date_start = quarter_date_start;
    }

    public void setQuarter_date_end(String quarter_date_end) {
        this.quarter_date_end = quarter_date_end;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getQuarter() {
        return quarter;
    }

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    public String getCon() {
        return con;
    }

    public String getCulture() {
        return culture;
    }

    public String getName() {
        return name;
    }

    public String getQuarter_date_start() {
        return quarter_date_start;
    }

    public String getQuarter_date_end() {
        return quarter_date_end;
    }

    /**
     * Prints only name, so two quarters with the same name but different years or ids look
     * identical in logs.
     */
    @Override
    public String toString() {
        return "CustomQuarter{" +
                "name='" + name + "\'}";
    }
}
