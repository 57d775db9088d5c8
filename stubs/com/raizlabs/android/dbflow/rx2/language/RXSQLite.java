// Stand-in for DBFlow's RXSQLite (dbflow-rx2; DBFlow is not served by any registry here): a query
// whose rows arrive as an RxJava Single.
package com.raizlabs.android.dbflow.rx2.language;

import com.raizlabs.android.dbflow.sql.language.Where;

import io.reactivex.Single;

import java.util.List;

public class RXSQLite<T> {

    private final Where<T> query;

    private RXSQLite(Where<T> query) {
        this.query = query;
    }

    public static <T> RXSQLite<T> rx(Where<T> query) {
        return new RXSQLite<>(query);
    }

    public Single<List<T>> queryList() {
        return Single.fromCallable(query::queryList);
    }
}
