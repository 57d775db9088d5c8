/*
 * Pairs a list of FuturesHistory entries with one currency string. Both are read-only here, and
 * the list is returned directly.
 */
package ua.com.priredor.data.model.data;

import java.util.ArrayList;

import ua.com.priredor.data.model.FuturesHistory;

public class FuturesHistoryData {
    private ArrayList<FuturesHistory> data;
    private String currency;

    public ArrayList<FuturesHistory> getData() {
        return data;
    }

    public String getCurrency() {
        return currency;
    }
}
