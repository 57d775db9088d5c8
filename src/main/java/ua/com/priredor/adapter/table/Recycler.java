/*
 * Pools spare views by view type, one stack for each type, so the last view added is the first one
 * returned.
 */
package ua.com.priredor.adapter.table;

import android.view.View;

import java.util.EmptyStackException;
import java.util.Stack;

public class Recycler {

    private Stack<View>[] views;

    public Recycler(int viewTypeCount) {
        //noinspection unchecked
        this.views = new Stack[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            views[i] = new Stack<>();
        }
    }

    public void addRecycledView(View recycledView, int viewType) {
        views[viewType].push(recycledView);
    }

    /**
     * Returns null when that type's stack is empty; a type outside 0..viewTypeCount-1 throws
     * instead.
     */
    public View getRecycledView(int viewType) {
        try {
            return views[viewType].pop();
        } catch (EmptyStackException e) {
            return null;
        }
    }
}
