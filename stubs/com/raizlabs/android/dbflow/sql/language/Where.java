// Stand-in for DBFlow's Where (DBFlow is not served by any registry here): builds the SQL with its
// values as bound parameters and runs it on the table's database; rows are read through the
// table's ModelAdapter.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike DBFlow's Where, this one has no limit, offset or having methods; querySingle appends its
 * own LIMIT 1 instead.
 */
public class Where<T> {

    private final From<T> from;
    private final OperatorGroup conditions = OperatorGroup.clause();
    private final StringBuilder groupBy = new StringBuilder();
    private final StringBuilder orderBy = new StringBuilder();

    Where(From<T> from) {
        this.from = from;
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> groupBy(IProperty... properties) {
        for (IProperty property : properties) {
            groupBy.append(groupBy.length() == 0 ? " GROUP BY " : ", ").append(property.getQuery());
        }
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.append(orderBy.length() == 0 ? " ORDER BY " : ", ").append(property.getQuery())
                .append(ascending ? " ASC" : " DESC");
        return this;
    }

    public List<T> queryList() {
        return load("");
    }

    /** The first row, or null when there is none. */
    public T querySingle() {
        List<T> rows = load(" LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public void execute() {
        List<Object> args = new ArrayList<>();
        String query = getQuery(args);
        database().executeUpdateDelete(query, args);
    }

    public AsyncQuery<T> async() {
        return new AsyncQuery<>(this, FlowManager.getModelAdapter(from.table).getDatabaseDefinition());
    }

    /** For a count query: true when the count is above zero. */
    public boolean hasData(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        String query = getQuery(args);
        try (FlowCursor cursor = wrapper.rawQuery(query, args)) {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        }
    }

    private List<T> load(String limit) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.table);
        List<Object> args = new ArrayList<>();
        String query = getQuery(args) + limit;
        List<T> rows = new ArrayList<>();
        try (FlowCursor cursor = database().rawQuery(query, args)) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                rows.add(model);
            }
        }
        return rows;
    }

    private String getQuery(List<Object> args) {
        StringBuilder query = new StringBuilder(from.query);
        args.addAll(from.args);
        if (!conditions.isEmpty()) {
            query.append(" WHERE ");
            conditions.appendConditionToQuery(query, args);
        }
        return query.append(groupBy).append(orderBy).toString();
    }

    private DatabaseWrapper database() {
        return FlowManager.getModelAdapter(from.table).getDatabaseDefinition().getWritableDatabase();
    }
}
