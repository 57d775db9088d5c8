// Stand-in for DBFlow's QueryBuilder (DBFlow is not served by any registry here): only the quoting
// of names.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    public static String quoteIfNeeded(String name) {
        return name.startsWith("`") ? name : "`" + name + "`";
    }
}
