/*
 * Wraps a list of AdamaPrice items; getData returns the stored list itself, not a copy.
 */
package ua.com.priredor.data.model.data;

import java.util.ArrayList;

import ua.com.priredor.data.model.AdamaPrice;

public class AdamaPriceData {

    private ArrayList<AdamaPrice> data;

    public ArrayList<AdamaPrice> getData() {
        return data;
    }
}
