/*
 * Wraps a list of Cost items held in customarray; the getter returns that list directly.
 */
package ua.com.priredor.data.model.data;

import java.util.ArrayList;

import ua.com.priredor.data.model.Cost;

public class CostData {
    private ArrayList<Cost> customarray;

    public ArrayList<Cost> getCustomarray() {
        return customarray;
    }
}
