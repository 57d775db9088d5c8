// Stand-in for DBFlow's TypeConvertedProperty (DBFlow is not served by any registry here): a
// column whose model type is converted; the adapter itself converts its values.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.converter.TypeConverter;

public class TypeConvertedProperty<T, V> extends Property<V> {

    public interface TypeConverterGetter {
        TypeConverter getTypeConverter(Class<?> modelClass);
    }

    /**
     * convertToDB and getter are ignored; DBFlow converts compared values through the converter.
     */
    public TypeConvertedProperty(Class<?> table, String columnName, boolean convertToDB,
                                 TypeConverterGetter getter) {
        super(table, columnName);
    }
}
