// Stand-in for DBFlow's DatabaseDefinition (DBFlow is not served by any registry here): one SQLite
// database on android.database.sqlite, its tables made from the adapters' creation queries.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseDefinition {

    final Class<?> databaseClass;
    private final String name;
    private final int version;
    private final Map<Class<?>, ModelAdapter<?>> adapters = new LinkedHashMap<>();
    private SQLiteDatabase database;
    private DatabaseWrapper wrapper;

    public DatabaseDefinition(Class<?> databaseClass, String name, int version) {
        this.databaseClass = databaseClass;
        this.name = name;
        this.version = version;
    }

    /** Tables are created in the order their adapters are added. */
    public void addModelAdapter(ModelAdapter<?> adapter) {
        adapters.put(adapter.getModelClass(), adapter);
    }

    @SuppressWarnings("unchecked")
    <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return (ModelAdapter<T>) adapters.get(table);
    }

    /** Opens the database on first use; a prepackaged copy in assets/<name>.db is copied first. */
    public synchronized DatabaseWrapper getWritableDatabase() {
        if (wrapper == null) {
            Context context = FlowManager.getContext();
            String fileName = name + ".db";
            File file = context.getDatabasePath(fileName);
            if (!file.exists()) {
                try (InputStream prepackaged = context.getAssets().open(fileName)) {
                    file.getParentFile().mkdirs();
                    Files.copy(prepackaged, file.toPath());
                } catch (IOException noPrepackagedDatabase) {
                    // created empty by the helper below
                }
            }
            database = new SQLiteOpenHelper(context, fileName, null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (ModelAdapter<?> adapter : adapters.values()) {
                        db.execSQL(adapter.getCreationQuery());
                    }
                }

                // On a version change this stub only reruns the creation queries, where DBFlow
                // also runs the migrations registered for the versions in between.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    onCreate(db);
                }
            }.getWritableDatabase();
            wrapper = new DatabaseWrapper(database);
        }
        return wrapper;
    }

    public void executeTransaction(ITransaction transaction) {
        DatabaseWrapper wrapper = getWritableDatabase();
        database.beginTransaction();
        try {
            transaction.execute(wrapper);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public Transaction.Builder beginTransactionAsync(ITransaction transaction) {
        return new Transaction.Builder(transaction, this);
    }
}
