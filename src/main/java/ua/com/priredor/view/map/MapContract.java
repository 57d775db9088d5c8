/*
 * Static lookup tables built once when the class loads: one maps ARGB pixel colors to lists of
 * region ids, the other maps region ids to map drawables. MapContactView reads both, first turning
 * a sampled pixel into region ids and then a region id into the picture to show.
 */
package ua.com.priredor.view.map;

import android.graphics.Color;
import android.util.SparseIntArray;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ua.com.priredor.R;

public final class MapContract {

    private static final Map<Integer, List<Integer>> contract;
    private static final SparseIntArray imgContract;

    static {
        contract = new HashMap<>();
        // Keys are full-alpha ARGB ints from parseColor, so they match only bitmap pixels with
        // exactly those values. Transparent maps to region 0, which the touch search treats as no
        // region.
        contract.put(Color.parseColor("#00AAE7"), Collections.singletonList(1));
        contract.put(Color.parseColor("#F89E17"), Collections.singletonList(3));
        contract.put(Color.parseColor("#9D1D96"), Collections.singletonList(5));
        contract.put(Color.parseColor("#009845"), Collections.singletonList(4));
        contract.put(Color.TRANSPARENT, Collections.singletonList(0));

        imgContract = new SparseIntArray();
        imgContract.put(0, R.drawable.map_all_regions);
        imgContract.put(4, R.drawable.map_region_1);
        imgContract.put(5, R.drawable.map_region_2);
        imgContract.put(1, R.drawable.map_region_3);
        imgContract.put(3, R.drawable.map_region_4);
    }

    private MapContract() {
    }

    /**
     * Returns null for colors not in the table.
     */
    public static List<Integer> getRegionByColor(int color) {
        return contract.get(color);
    }

    /**
     * SparseIntArray.get returns 0 for an id with no entry.
     */
    public static int getImage(int regionsId) {
        return imgContract.get(regionsId);
    }
}
