// Stand-in for DBFlow's Transaction (DBFlow is not served by any registry here): runs its work in
// one database transaction on a background thread, then calls success on the main thread.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class Transaction {

    public interface Success {
        void onSuccess(Transaction transaction);
    }

    private final ITransaction transaction;
    private final DatabaseDefinition database;
    private final Success success;

    private Transaction(Builder builder) {
        transaction = builder.transaction;
        database = builder.database;
        success = builder.success;
    }

    /**
     * DBFlow queues transactions on one thread and offers an error callback; here each transaction
     * runs on RxJava's io scheduler, and a failure reaches no callback.
     */
    public void execute() {
        Completable.fromAction(() -> database.executeTransaction(transaction))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    if (success != null) {
                        success.onSuccess(this);
                    }
                });
    }

    public static class Builder {

        private final ITransaction transaction;
        private final DatabaseDefinition database;
        private Success success;

        public Builder(ITransaction transaction, DatabaseDefinition database) {
            this.transaction = transaction;
            this.database = database;
        }

        public Builder success(Success success) {
            this.success = success;
            return this;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }
}
