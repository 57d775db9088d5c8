// Stand-in for DBFlow's DatabaseHolder (DBFlow is not served by any registry here): the app's
// subclass registers its databases and type converters here.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.HashMap;
import java.util.Map;

public class DatabaseHolder {

    final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();
    private final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();

    public TypeConverter getTypeConverterForClass(Class<?> modelClass) {
        return typeConverters.get(modelClass);
    }

    protected void putTypeConverter(Class<?> modelClass, TypeConverter converter) {
        typeConverters.put(modelClass, converter);
    }

    protected void putDatabase(DatabaseDefinition database) {
        databases.put(database.databaseClass, database);
    }
}
