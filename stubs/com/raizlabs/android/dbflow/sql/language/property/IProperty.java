// Stand-in for DBFlow's IProperty (DBFlow is not served by any registry here): a column as it is
// written in SQL.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    String getQuery();
}
