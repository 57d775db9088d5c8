// Stand-in for DBFlow's SQLite query entry points (DBFlow is not served by any registry here).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class SQLite {

    public static Select select(IProperty... properties) {
        StringBuilder columns = new StringBuilder();
        for (IProperty property : properties) {
            columns.append(columns.length() == 0 ? "" : ", ").append(property.getQuery());
        }
        return new Select("SELECT " + (properties.length == 0 ? "*" : columns));
    }

    public static Select selectCountOf() {
        return new Select("SELECT COUNT(*)");
    }

    public static Delete delete() {
        return new Delete();
    }
}
