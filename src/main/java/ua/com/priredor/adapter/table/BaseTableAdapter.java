package ua.com.priredor.adapter.table;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * Base of the table adapters: keeps the observers that TableFixHeaders registers and tells them
 * when the data has changed.
 */
public abstract class BaseTableAdapter implements TableAdapter {

    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    /**
     * Each registered TableFixHeaders then rebuilds: it drops its cells, re-reads every size and
     * scrolls back to the corner.
     */
    public void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }
}
