/*
 * Holds two int years and a list of CustomQuarter entries. The getters getCurrentYear and
 * getNextYear read fields with different names, curyear and nextyear.
 */
package ua.com.priredor.data.model.data;

import java.util.ArrayList;

import ua.com.priredor.data.model.CustomQuarter;

public class CustomQuarterData {
    private int curyear;
    private int nextyear;
    private ArrayList<CustomQuarter> data;


    public int getCurrentYear() {
        return curyear;
    }

    public int getNextYear() {
        return nextyear;
    }

    public ArrayList<CustomQuarter> getData() {
        return data;
    }
}
