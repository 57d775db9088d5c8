// Stand-in for DBFlow's QueryTransaction (DBFlow is not served by any registry here): runs a query
// as a transaction; on success hands its rows to the callback.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;

public class QueryTransaction<T> implements ITransaction, Transaction.Success {

    public interface QueryResultListCallback<T> {
        void onListQueryResult(QueryTransaction transaction, List<T> tResult);
    }

    private final Where<T> query;
    private final QueryResultListCallback<T> callback;
    private List<T> result;

    public QueryTransaction(Where<T> query, QueryResultListCallback<T> callback) {
        this.query = query;
        this.callback = callback;
    }

    @Override
    public void execute(DatabaseWrapper wrapper) {
        result = query.queryList();
    }

    @Override
    public void onSuccess(Transaction transaction) {
        if (callback != null) {
            callback.onListQueryResult(this, result);
        }
    }
}
