// Stand-in for DBFlow's FlowCursor (DBFlow is not served by any registry here): a cursor whose
// readers give a default for a missing or NULL column.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

public class FlowCursor extends CursorWrapper {

    public FlowCursor(Cursor cursor) {
        super(cursor);
    }

    /** The column's index, or -1 when it is missing or NULL in this row. */
    private int indexOfValue(String column) {
        int index = getColumnIndex(column);
        return index != -1 && !isNull(index) ? index : -1;
    }

    public String getStringOrDefault(String column) {
        int index = indexOfValue(column);
        return index == -1 ? null : getString(index);
    }

    public int getIntOrDefault(String column) {
        return getIntOrDefault(column, 0);
    }

    public Integer getIntOrDefault(String column, Integer defValue) {
        int index = indexOfValue(column);
        return index == -1 ? defValue : Integer.valueOf(getInt(index));
    }

    public long getLongOrDefault(String column) {
        return getLongOrDefault(column, 0L);
    }

    public Long getLongOrDefault(String column, Long defValue) {
        int index = indexOfValue(column);
        return index == -1 ? defValue : Long.valueOf(getLong(index));
    }

    public double getDoubleOrDefault(String column) {
        int index = indexOfValue(column);
        return index == -1 ? 0 : getDouble(index);
    }
}
