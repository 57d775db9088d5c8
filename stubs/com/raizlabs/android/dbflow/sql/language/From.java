// Stand-in for DBFlow's From and Join (DBFlow is not served by any registry here): the statement,
// its table and its joins; leftOuterJoin(table).on(conditions) adds a join.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.ArrayList;
import java.util.List;

public class From<T> {

    final Class<T> table;
    final StringBuilder query = new StringBuilder();
    final List<Object> args = new ArrayList<>();

    From(String statement, Class<T> table) {
        this.table = table;
        query.append(statement).append(" FROM ").append(FlowManager.getTableName(table));
    }

    /**
     * Returns this From itself, where DBFlow returns a separate Join object, so the join's
     * conditions land in the same query string and argument list.
     */
    public <J> From<T> leftOuterJoin(Class<J> joined) {
        query.append(" LEFT OUTER JOIN ").append(FlowManager.getTableName(joined));
        return this;
    }

    public From<T> on(SQLOperator... conditions) {
        query.append(" ON ");
        OperatorGroup group = OperatorGroup.clause();
        for (SQLOperator condition : conditions) {
            group.and(condition);
        }
        group.appendConditionToQuery(query, args);
        return this;
    }

    public Where<T> where(SQLOperator... conditions) {
        Where<T> where = new Where<>(this);
        for (SQLOperator condition : conditions) {
            where.and(condition);
        }
        return where;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        return where().orderBy(property, ascending);
    }

    public List<T> queryList() {
        return where().queryList();
    }
}
