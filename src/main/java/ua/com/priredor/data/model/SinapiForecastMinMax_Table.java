/*
 * Maps SinapiForecastMinMax to the SQLite table of the same name for DBFlow. It holds the SQL text
 * for create, insert, update and delete, binds model fields to those statements' placeholders,
 * reads rows back from a cursor, and exposes typed Property objects for building queries. id is an
 * autoincrementing key, so inserts leave it out and the saver writes the generated value back
 * through updateAutoIncrement. Each bind method's placeholder order must match the column order in
 * its matching query string.
 */
package ua.com.priredor.data.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class SinapiForecastMinMax_Table extends ModelAdapter<SinapiForecastMinMax> {
    /**
     * Typed column handles used in query conditions, for example id.eq(model.id) in
     * getPrimaryConditionClause.
     */
    public static final Property<Long> id = new Property<Long>(SinapiForecastMinMax.class, "id");

    public static final Property<String> priceMin = new Property<String>(SinapiForecastMinMax.class, "priceMin");

    public static final Property<String> priceMax = new Property<String>(SinapiForecastMinMax.class, "priceMax");

    public static final Property<String> symbolName = new Property<String>(SinapiForecastMinMax.class, "symbolName");

    public static final Property<Integer> type = new Property<Integer>(SinapiForecastMinMax.class, "type");

    public static final Property<String> culture = new Property<String>(SinapiForecastMinMax.class, "culture");

    /**
     * Lists all six columns in table order and is returned as is by getAllColumnProperties.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, priceMin, priceMax, symbolName, type, culture};

    public SinapiForecastMinMax_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<SinapiForecastMinMax> getModelClass() {
        return SinapiForecastMinMax.class;
    }

    @Override
    public final SinapiForecastMinMax newInstance() {
        return new SinapiForecastMinMax();
    }

    @Override
    public final Property getProperty(String columnName) {
        // Quoting first lets both id and `id` match the backticked cases below; any other name,
        // including one from another table, throws IllegalArgumentException.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch(columnName) {
            case "`id`": {
                return id;
            }
            case "`priceMin`": {
                return priceMin;
            }
            case "`priceMax`": {
                return priceMax;
            }
            case "`symbolName`": {
                return symbolName;
            }
            case "`type`": {
                return type;
            }
            case "`culture`": {
                return culture;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final void updateAutoIncrement(SinapiForecastMinMax model, Number id) {
        // Stores the row id produced by an insert into the model, narrowing any Number to long.
        model.id = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(SinapiForecastMinMax model) {
        return model.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final String getTableName() {
        return "`SinapiForecastMinMax`";
    }

    @Override
    public final ModelSaver<SinapiForecastMinMax> createSingleModelSaver() {
        // Uses the autoincrement saver, which works with getAutoIncrementingId and
        // updateAutoIncrement.
        return new AutoIncrementModelSaver<SinapiForecastMinMax>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, SinapiForecastMinMax model) {
        // id is left out so SQLite assigns it on insert; type is stored as an integer.
        values.put("`priceMin`", model.priceMin);
        values.put("`priceMax`", model.priceMax);
        values.put("`symbolName`", model.symbolName);
        values.put("`type`", model.type);
        values.put("`culture`", model.culture);
    }

    @Override
    public final void bindToContentValues(ContentValues values, SinapiForecastMinMax model) {
        // Adds the current id before the other five columns, for writes that keep an existing key.
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, SinapiForecastMinMax model, int start) {
        // Placeholders are offset by start: with start 0 they fill ? 1 to 5 of the insert query,
        // and with start 1 they fill ? 2 to 6 of the compiled query. bindStringOrNull binds SQL
        // NULL for a null field.
        statement.bindStringOrNull(1 + start, model.priceMin);
        statement.bindStringOrNull(2 + start, model.priceMax);
        statement.bindStringOrNull(3 + start, model.symbolName);
        statement.bindLong(4 + start, model.type);
        statement.bindStringOrNull(5 + start, model.culture);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, SinapiForecastMinMax model) {
        // id takes the first of the six placeholders in getCompiledStatementQuery, so the rest are
        // shifted by one.
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, SinapiForecastMinMax model) {
        // Seven placeholders: the first six set every column including id, and the seventh binds
        // id again for the WHERE clause, so the same row is targeted and its id is rewritten
        // unchanged.
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.priceMin);
        statement.bindStringOrNull(3, model.priceMax);
        statement.bindStringOrNull(4, model.symbolName);
        statement.bindLong(5, model.type);
        statement.bindStringOrNull(6, model.culture);
        statement.bindLong(7, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, SinapiForecastMinMax model) {
        statement.bindLong(1, model.id);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, SinapiForecastMinMax model) {
        // Reads by column name, so column order in the cursor does not matter; each OrDefault
        // getter gives 0 or null when the column is absent or NULL.
        model.id = cursor.getLongOrDefault("id");
        model.priceMin = cursor.getStringOrDefault("priceMin");
        model.priceMax = cursor.getStringOrDefault("priceMax");
        model.symbolName = cursor.getStringOrDefault("symbolName");
        model.type = cursor.getIntOrDefault("type");
        model.culture = cursor.getStringOrDefault("culture");
    }

    @Override
    public final boolean exists(SinapiForecastMinMax model, DatabaseWrapper wrapper) {
        // A model with id 0 or below counts as unsaved without querying; otherwise it exists only
        // if a count query on its id finds a row.
        return model.id > 0 && SQLite.selectCountOf()
            .from(SinapiForecastMinMax.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(SinapiForecastMinMax model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT makes SQLite hand out ids that are not reused after deletes; IF NOT EXISTS
        // lets this run on a database that already has the table.
        return "CREATE TABLE IF NOT EXISTS `SinapiForecastMinMax`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `priceMin` TEXT, `priceMax` TEXT, `symbolName` TEXT, `type` INTEGER, `culture` TEXT)";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `SinapiForecastMinMax`(`priceMin`,`priceMax`,`symbolName`,`type`,`culture`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `SinapiForecastMinMax`(`id`,`priceMin`,`priceMax`,`symbolName`,`type`,`culture`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `SinapiForecastMinMax` SET `id`=?,`priceMin`=?,`priceMax`=?,`symbolName`=?,`type`=?,`culture`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `SinapiForecastMinMax` WHERE `id`=?";
    }
}
