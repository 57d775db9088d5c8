/*
 * DBFlow adapter that maps SinapiForecast objects to and from the `SinapiForecast` SQLite table.
 * It declares one typed Property per column, the CREATE, INSERT, UPDATE and DELETE SQL, and the
 * binding methods that fill each statement's placeholders from a model by position. Data goes out
 * through the bind methods and comes back through loadFromCursor. The AutoIncrementModelSaver
 * writes the row id that SQLite generates back into the model through updateAutoIncrement. Every
 * positional bind must follow the column order of the matching SQL string, so adding or reordering
 * a column means editing the properties, every query and every bind method together.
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

public final class SinapiForecast_Table extends ModelAdapter<SinapiForecast> {
    /**
     * Primary Key IProperty
     */
    public static final Property<Long> id = new Property<Long>(SinapiForecast.class, "id");

    public static final Property<String> name = new Property<String>(SinapiForecast.class, "name");

    /**
     * This column and the nine after it, up to y2Y, are TEXT columns; they are stored and read
     * back as strings without parsing.
     */
    public static final Property<String> y1Q1 = new Property<String>(SinapiForecast.class, "y1Q1");

    public static final Property<String> y1Q2 = new Property<String>(SinapiForecast.class, "y1Q2");

    public static final Property<String> y1Q3 = new Property<String>(SinapiForecast.class, "y1Q3");

    public static final Property<String> y1Q4 = new Property<String>(SinapiForecast.class, "y1Q4");

    public static final Property<String> y2Q1 = new Property<String>(SinapiForecast.class, "y2Q1");

    public static final Property<String> y2Q2 = new Property<String>(SinapiForecast.class, "y2Q2");

    public static final Property<String> y2Q3 = new Property<String>(SinapiForecast.class, "y2Q3");

    public static final Property<String> y2Q4 = new Property<String>(SinapiForecast.class, "y2Q4");

    public static final Property<String> y1Y = new Property<String>(SinapiForecast.class, "y1Y");

    public static final Property<String> y2Y = new Property<String>(SinapiForecast.class, "y2Y");

    /**
     * The only INTEGER column besides id; it is bound with bindLong and read with getIntOrDefault.
     */
    public static final Property<Integer> type = new Property<Integer>(SinapiForecast.class, "type");

    public static final Property<String> culture = new Property<String>(SinapiForecast.class, "culture");

    /**
     * All column property IProperty Array
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, name, y1Q1, y1Q2, y1Q3, y1Q4, y2Q1, y2Q2, y2Q3, y2Q4, y1Y, y2Y, type, culture};

    public SinapiForecast_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<SinapiForecast> getModelClass() {
        return SinapiForecast.class;
    }

    @Override
    public final java.lang.String getTableName() {
        return "`SinapiForecast`";
    }

    @Override
    public final SinapiForecast newInstance() {
        return new SinapiForecast();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Property getProperty(String columnName) {
        // Quoting lets callers pass either a bare or a backticked name: "y1Q1" becomes "`y1Q1`"
        // and matches the case below. Any name not in this table falls through to the
        // IllegalArgumentException.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`name`": {
                return name;
            }
            case "`y1Q1`": {
                return y1Q1;
            }
            case "`y1Q2`": {
                return y1Q2;
            }
            case "`y1Q3`": {
                return y1Q3;
            }
            case "`y1Q4`": {
                return y1Q4;
            }
            case "`y2Q1`": {
                return y2Q1;
            }
            case "`y2Q2`": {
                return y2Q2;
            }
            case "`y2Q3`": {
                return y2Q3;
            }
            case "`y2Q4`": {
                return y2Q4;
            }
            case "`y1Y`": {
                return y1Y;
            }
            case "`y2Y`": {
                return y2Y;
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
    public final void updateAutoIncrement(SinapiForecast model, Number id) {
        // Called by the saver after an insert, with the row id SQLite assigned; it is narrowed to
        // long and stored on the model.
        model.id = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(SinapiForecast model) {
        return model.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // The bare name is returned here, while the SQL strings use backticked names.
        return "id";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Includes `id` as the first of 14 placeholders; bindToStatement fills it, putting id at 1
        // and the other 13 columns at 2 to 14.
        return "INSERT INTO `SinapiForecast`(`id`,`name`,`y1Q1`,`y1Q2`,`y1Q3`,`y1Q4`,`y2Q1`,`y2Q2`,`y2Q3`,`y2Q4`,`y1Y`,`y2Y`,`type`,`culture`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `SinapiForecast`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `y1Q1` TEXT, `y1Q2` TEXT, `y1Q3` TEXT, `y1Q4` TEXT, `y2Q1` TEXT, `y2Q2` TEXT, `y2Q3` TEXT, `y2Q4` TEXT, `y1Y` TEXT, `y2Y` TEXT, `type` INTEGER, `culture` TEXT)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `SinapiForecast` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves out `id` so SQLite generates it; its 13 placeholders are filled by
        // bindToInsertStatement with start 0.
        return "INSERT INTO `SinapiForecast`(`name`,`y1Q1`,`y1Q2`,`y1Q3`,`y1Q4`,`y2Q1`,`y2Q2`,`y2Q3`,`y2Q4`,`y1Y`,`y2Y`,`type`,`culture`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Has 15 placeholders: 14 in SET, with id first, and id again in WHERE;
        // bindToUpdateStatement binds id at both 1 and 15.
        return "UPDATE `SinapiForecast` SET `id`=?,`name`=?,`y1Q1`=?,`y1Q2`=?,`y1Q3`=?,`y1Q4`=?,`y2Q1`=?,`y2Q2`=?,`y2Q3`=?,`y2Q4`=?,`y1Y`=?,`y2Y`=?,`type`=?,`culture`=? WHERE `id`=?";
    }

    @Override
    public final ModelSaver<SinapiForecast> createSingleModelSaver() {
        // Saves through the auto-increment path, so an inserted model gets its generated id
        // through updateAutoIncrement.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, SinapiForecast model) {
        // Keys are the backticked column names, and `id` is left out so inserts can let SQLite
        // assign it.
        values.put("`name`", model.name);
        values.put("`y1Q1`", model.y1Q1);
        values.put("`y1Q2`", model.y1Q2);
        values.put("`y1Q3`", model.y1Q3);
        values.put("`y1Q4`", model.y1Q4);
        values.put("`y2Q1`", model.y2Q1);
        values.put("`y2Q2`", model.y2Q2);
        values.put("`y2Q3`", model.y2Q3);
        values.put("`y2Q4`", model.y2Q4);
        values.put("`y1Y`", model.y1Y);
        values.put("`y2Y`", model.y2Y);
        values.put("`type`", model.type);
        values.put("`culture`", model.culture);
    }

    @Override
    public final void bindToContentValues(ContentValues values, SinapiForecast model) {
        // Puts id first, then reuses the insert mapping, so the two mappings cannot drift apart.
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, SinapiForecast model, int start) {
        // Indices run from 1+start to 13+start. With start 0 they match the 13 placeholders of the
        // insert query; with start 1 they fill 2 to 14 of the compiled statement, after id.
        statement.bindStringOrNull(1 + start, model.name);
        statement.bindStringOrNull(2 + start, model.y1Q1);
        statement.bindStringOrNull(3 + start, model.y1Q2);
        statement.bindStringOrNull(4 + start, model.y1Q3);
        statement.bindStringOrNull(5 + start, model.y1Q4);
        statement.bindStringOrNull(6 + start, model.y2Q1);
        statement.bindStringOrNull(7 + start, model.y2Q2);
        statement.bindStringOrNull(8 + start, model.y2Q3);
        statement.bindStringOrNull(9 + start, model.y2Q4);
        statement.bindStringOrNull(10 + start, model.y1Y);
        statement.bindStringOrNull(11 + start, model.y2Y);
        // type is a primitive bound with bindLong, so unlike the string columns it is never bound
        // as NULL.
        statement.bindLong(12 + start, model.type);
        statement.bindStringOrNull(13 + start, model.culture);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, SinapiForecast model) {
        // Binds id to the first placeholder, then shifts the other columns by one through the
        // start offset.
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, SinapiForecast model) {
        // Repeats the column bindings instead of calling bindToInsertStatement, so these indices
        // must be edited by hand to follow the update query.
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.name);
        statement.bindStringOrNull(3, model.y1Q1);
        statement.bindStringOrNull(4, model.y1Q2);
        statement.bindStringOrNull(5, model.y1Q3);
        statement.bindStringOrNull(6, model.y1Q4);
        statement.bindStringOrNull(7, model.y2Q1);
        statement.bindStringOrNull(8, model.y2Q2);
        statement.bindStringOrNull(9, model.y2Q3);
        statement.bindStringOrNull(10, model.y2Q4);
        statement.bindStringOrNull(11, model.y1Y);
        statement.bindStringOrNull(12, model.y2Y);
        statement.bindLong(13, model.type);
        statement.bindStringOrNull(14, model.culture);
        // The WHERE placeholder also takes model.id, so an update finds the row by the same id it
        // writes.
        statement.bindLong(15, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, SinapiForecast model) {
        statement.bindLong(1, model.id);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, SinapiForecast model) {
        // Columns are read by name rather than by index, so the order of columns in the cursor
        // need not match the table.
        model.id = cursor.getLongOrDefault("id");
        model.name = cursor.getStringOrDefault("name");
        model.y1Q1 = cursor.getStringOrDefault("y1Q1");
        model.y1Q2 = cursor.getStringOrDefault("y1Q2");
        model.y1Q3 = cursor.getStringOrDefault("y1Q3");
        model.y1Q4 = cursor.getStringOrDefault("y1Q4");
        model.y2Q1 = cursor.getStringOrDefault("y2Q1");
        model.y2Q2 = cursor.getStringOrDefault("y2Q2");
        model.y2Q3 = cursor.getStringOrDefault("y2Q3");
        model.y2Q4 = cursor.getStringOrDefault("y2Q4");
        model.y1Y = cursor.getStringOrDefault("y1Y");
        model.y2Y = cursor.getStringOrDefault("y2Y");
        model.type = cursor.getIntOrDefault("type");
        model.culture = cursor.getStringOrDefault("culture");
    }

    @Override
    public final boolean exists(SinapiForecast model, DatabaseWrapper wrapper) {
        // The id check runs first and short-circuits: a model with id 0 returns false without a
        // query. Otherwise a COUNT query filtered by the primary key clause decides the result.
        return model.id > 0 && SQLite.selectCountOf()
                .from(SinapiForecast.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(SinapiForecast model) {
        // Builds the condition `id` = model.id that exists() uses to find this model's row.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }
}
