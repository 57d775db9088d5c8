/*
 * Pairs a list of PriceFutures entries with one currency string. Both are read-only here, and the
 * list is returned directly.
 */
package ua.com.priredor.data.model.data;

import java.util.ArrayList;

import ua.com.priredor.data.model.PriceFutures;

public class PriceFuturesData {
    private String currency;
    private ArrayList<PriceFutures> data;


    public ArrayList<PriceFutures> getData() {
        return data;
    }

    public String getCurrency() {
        return currency;
    }
}
