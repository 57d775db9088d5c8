// Stand-in for DBFlow's AsyncQuery (DBFlow is not served by any registry here): runs the query in
// a transaction off the main thread and hands the rows to the callback on the main thread.
package com.raizlabs.android.dbflow.sql.queriable;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

public class AsyncQuery<T> {

    private final Where<T> query;
    private final DatabaseDefinition database;
    private QueryTransaction.QueryResultListCallback<T> callback;

    public AsyncQuery(Where<T> query, DatabaseDefinition database) {
        this.query = query;
        this.database = database;
    }

    public AsyncQuery<T> queryListResultCallback(QueryTransaction.QueryResultListCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public void execute() {
        QueryTransaction<T> transaction = new QueryTransaction<>(query, callback);
        database.beginTransactionAsync(transaction).success(transaction).build().execute();
    }
}
