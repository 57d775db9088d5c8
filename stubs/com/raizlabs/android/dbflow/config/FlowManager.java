// Stand-in for DBFlow's FlowManager (DBFlow is not served by any registry here): holds the
// application context and the registered databases, and finds a model's adapter.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class FlowManager {

    private static Context context;
    private static DatabaseHolder holder;

    public static void init(Context context, DatabaseHolder holder) {
        FlowManager.context = context;
        FlowManager.holder = holder;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * An unregistered class gives null here, where DBFlow throws InvalidDBConfiguration.
     */
    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return holder.databases.get(databaseClass);
    }

    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }

    public static ModelAdapter<?> getInstanceAdapter(Class<?> table) {
        return getModelAdapter(table);
    }

    /**
     * Throws IllegalArgumentException where DBFlow throws InvalidDBConfiguration.
     */
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        for (DatabaseDefinition database : holder.databases.values()) {
            ModelAdapter<T> adapter = database.getModelAdapter(table);
            if (adapter != null) {
                return adapter;
            }
        }
        throw new IllegalArgumentException(table + " is not registered with any database");
    }
}
