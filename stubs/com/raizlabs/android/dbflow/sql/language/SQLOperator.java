// Stand-in for DBFlow's SQLOperator (DBFlow is not served by any registry here): a condition that
// writes its SQL and adds its values to the bound arguments, in order.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
