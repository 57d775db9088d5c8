/*
 * Wraps a list of ExchangeRate items; getData returns the stored list itself, not a copy.
 */
package ua.com.priredor.data.model.data;

import java.util.ArrayList;

import ua.com.priredor.data.model.ExchangeRate;

public class ExchangeData {
    private ArrayList<ExchangeRate> data;

    public ArrayList<ExchangeRate> getData() {
        return data;
    }
}
