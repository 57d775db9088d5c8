// Stand-in for DBFlow's Property (DBFlow is not served by any registry here): a column of a table
// and the conditions on it; values become bound parameters.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;

public class Property<T> implements IProperty {

    private final Class<?> table;
    private final String columnName;
    private final boolean withTable;

    public Property(Class<?> table, String columnName) {
        this(table, columnName, false);
    }

    private Property(Class<?> table, String columnName, boolean withTable) {
        this.table = table;
        this.columnName = columnName;
        this.withTable = withTable;
    }

    /** The column prefixed with its table's name, for joins. */
    public Property<T> withTable() {
        return new Property<>(table, columnName, true);
    }

    @Override
    public String getQuery() {
        return (withTable ? FlowManager.getTableName(table) + "." : "") + QueryBuilder.quoteIfNeeded(columnName);
    }

    public SQLOperator eq(T value) {
        return compare(" = ?", value);
    }

    public SQLOperator eq(IProperty other) {
        return (query, args) -> query.append(getQuery()).append(" = ").append(other.getQuery());
    }

    public SQLOperator is(T value) {
        return eq(value);
    }

    public SQLOperator isNot(T value) {
        return compare(" != ?", value);
    }

    public SQLOperator like(String pattern) {
        return compare(" LIKE ?", pattern);
    }

    private SQLOperator compare(String operation, Object value) {
        return (query, args) -> {
            query.append(getQuery()).append(operation);
            args.add(value);
        };
    }
}
