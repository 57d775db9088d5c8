/*
 * Maps AdamaPrice objects to a five-column SQLite table keyed by an auto-incremented id, reading
 * and writing the model's fields directly rather than through accessors. The Property fields serve
 * query building, and the SQL strings define the statements. Each bind method fills placeholders
 * in the column order its string lists. Inserts omit id so SQLite assigns it, updateAutoIncrement
 * then writes it into model.id, and update, delete and exists locate the row by id only.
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

/**
 * This is generated code. Please do not modify
 */
public final class AdamaPrice_Table extends ModelAdapter<AdamaPrice> {
    /**
     * Primary Key
     **/
    public static final Property<Long> id = new Property<Long>(AdamaPrice.class, "id");

    public static final Property<String> name = new Property<String>(AdamaPrice.class, "name");

    public static final Property<String> code = new Property<String>(AdamaPrice.class, "code");

    public static final Property<Double> price = new Property<Double>(AdamaPrice.class, "price");

    public static final Property<String> currency = new Property<String>(AdamaPrice.class,
            "currency");

    /**
     * Keeps the same order as the columns of the CREATE statement; getAllColumnProperties returns
     * this same array instance.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, name, code, price,
            currency};

    public AdamaPrice_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<AdamaPrice> getModelClass() {
        return AdamaPrice.class;
    }

    @Override
    public final AdamaPrice newInstance() {
        return new AdamaPrice();
    }

    @Override
    public final Property getProperty(String columnName) {
        // Quoting first means "price" and "`price`" both match; a column from another table
        // reaches the exception.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`":
                return id;
            case "`name`":
                return name;
            case "`code`":
                return code;
            case "`price`":
                return price;
            case "`currency`":
                return currency;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void updateAutoIncrement(AdamaPrice model, Number id) {
        // Writes the database-assigned key straight into the public field after an insert,
        // narrowing any Number to a long.
        model.id = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(AdamaPrice model) {
        return model.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final ModelSaver<AdamaPrice> createSingleModelSaver() {
        return new AutoIncrementModelSaver<AdamaPrice>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, AdamaPrice model) {
        // Excludes id so that inserting these values lets SQLite choose the key;
        // bindToContentValues puts id in front.
        values.put("`name`", model.name);
        values.put("`code`", model.code);
        values.put("`price`", model.price);
        values.put("`currency`", model.currency);
    }

    @Override
    public final void bindToContentValues(ContentValues values, AdamaPrice model) {
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, AdamaPrice model,
                                            int start) {
        // With start 0 these fill placeholders 1 to 4 of getInsertStatementQuery, and with start 1
        // they fill 2 to 5 of the compiled query. price goes through bindDouble, so it is always
        // stored as a number, while the strings may be NULL.
        statement.bindStringOrNull(1 + start, model.name);
        statement.bindStringOrNull(2 + start, model.code);
        statement.bindDouble(3 + start, model.price);
        statement.bindStringOrNull(4 + start, model.currency);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, AdamaPrice model) {
        // Puts id in placeholder 1 of getCompiledStatementQuery, which is why the remaining
        // columns are bound with start 1.
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, AdamaPrice model) {
        // Binds six placeholders: 1 to 5 follow the SET list of getUpdateStatementQuery and 6 is
        // the WHERE id. The same id fills both, so the key stays unchanged.
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.name);
        statement.bindStringOrNull(3, model.code);
        statement.bindDouble(4, model.price);
        statement.bindStringOrNull(5, model.currency);
        statement.bindLong(6, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, AdamaPrice model) {
        statement.bindLong(1, model.id);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, AdamaPrice model) {
        // The single-argument getters return a default value, not null, for a NULL or missing id
        // or price column.
        model.id = cursor.getLongOrDefault("id");
        model.name = cursor.getStringOrDefault("name");
        model.code = cursor.getStringOrDefault("code");
        model.price = cursor.getDoubleOrDefault("price");
        model.currency = cursor.getStringOrDefault("currency");
    }

    @Override
    public final boolean exists(AdamaPrice model, DatabaseWrapper wrapper) {
        // An id of 0 or below returns false with no query. An id of 12 counts rows WHERE id = 12
        // and returns true only if one exists.
        return model.id > 0
                && SQLite.selectCountOf()
                .from(AdamaPrice.class).where(getPrimaryConditionClause(model))
                .hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(AdamaPrice model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // price is declared REAL, matching the double bound by bindDouble and read by
        // getDoubleOrDefault.
        return "CREATE TABLE IF NOT EXISTS `AdamaPrice`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `code` TEXT, `price` REAL, `currency` TEXT)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `AdamaPrice` SET `id`=?,`name`=?,`code`=?,`price`=?,`currency`=? WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `AdamaPrice`(`name`,`code`,`price`,`currency`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `AdamaPrice`(`id`,`name`,`code`,`price`,`currency`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `AdamaPrice` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        return "`AdamaPrice`";
    }
}
