// Stand-in for DBFlow's Delete (DBFlow is not served by any registry here).
package com.raizlabs.android.dbflow.sql.language;

public class Delete {

    public <T> From<T> from(Class<T> table) {
        return new From<>("DELETE", table);
    }
}
