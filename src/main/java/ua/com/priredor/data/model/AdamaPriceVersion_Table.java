/*
 * Maps AdamaPriceVersion objects to a four-column SQLite table keyed by an auto-incremented id,
 * following the DBFlow ModelAdapter contract. The Property fields name the columns for query
 * building, and the SQL strings fix each statement's layout. The bind methods fill the
 * placeholders in the column order those strings use. Inserts omit id so SQLite assigns it,
 * updateAutoIncrement stores it back, and update, delete and exists find the row by id alone.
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
public final class AdamaPriceVersion_Table extends ModelAdapter<AdamaPriceVersion> {
    /**
     * Primary Key
     **/
    public static final Property<Long> id = new Property<Long>(AdamaPriceVersion.class, "id");

    public static final Property<String> status = new Property<String>(AdamaPriceVersion.class,
            "status");

    public static final Property<String> url = new Property<String>(AdamaPriceVersion.class, "url");

    public static final Property<String> version = new Property<String>(AdamaPriceVersion.class,
            "version");

    /**
     * Uses the same column order as the CREATE statement; getAllColumnProperties returns this
     * exact array rather than a copy.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, status, url,
            version};

    public AdamaPriceVersion_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<AdamaPriceVersion> getModelClass() {
        return AdamaPriceVersion.class;
    }

    @Override
    public final AdamaPriceVersion newInstance() {
        return new AdamaPriceVersion();
    }

    @Override
    public final Property getProperty(String columnName) {
        // Quoting normalises the name, so "url" and "`url`" both resolve to the url property;
        // names not in this table throw.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`":
                return id;
            case "`status`":
                return status;
            case "`url`":
                return url;
            case "`version`":
                return version;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void updateAutoIncrement(AdamaPriceVersion model, Number id) {
        // Stores the key SQLite produced on insert, converted from whatever Number type the caller
        // supplies.
        model.setId(id.longValue());
    }

    @Override
    public final Number getAutoIncrementingId(AdamaPriceVersion model) {
        return model.getId();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final ModelSaver<AdamaPriceVersion> createSingleModelSaver() {
        return new AutoIncrementModelSaver<AdamaPriceVersion>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, AdamaPriceVersion model) {
        // id is left out to match getInsertStatementQuery, so the database picks it;
        // bindToContentValues adds it first.
        values.put("`status`", model.getStatus());
        values.put("`url`", model.getUrl());
        values.put("`version`", model.getVersion());
    }

    @Override
    public final void bindToContentValues(ContentValues values, AdamaPriceVersion model) {
        values.put("`id`", model.getId());
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, AdamaPriceVersion model,
                                            int start) {
        // Placeholders run from 1+start to 3+start. Start 0 fits the three-slot insert query, and
        // start 1 from bindToStatement moves them behind id in the four-slot compiled query.
        statement.bindStringOrNull(1 + start, model.getStatus());
        statement.bindStringOrNull(2 + start, model.getUrl());
        statement.bindStringOrNull(3 + start, model.getVersion());
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, AdamaPriceVersion model) {
        // Unlike the string columns, id is bound with bindLong, so it is always written as a
        // number and never as NULL.
        statement.bindLong(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, AdamaPriceVersion model) {
        // Positions 1 to 4 follow the SET list of getUpdateStatementQuery and position 5 is its
        // WHERE id. Both use the model's current id, so the key is rewritten to itself.
        statement.bindLong(1, model.getId());
        statement.bindStringOrNull(2, model.getStatus());
        statement.bindStringOrNull(3, model.getUrl());
        statement.bindStringOrNull(4, model.getVersion());
        statement.bindLong(5, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, AdamaPriceVersion model) {
        statement.bindLong(1, model.getId());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, AdamaPriceVersion model) {
        // The single-argument getLongOrDefault gives a numeric default for a NULL or missing
        // column rather than null.
        model.setId(cursor.getLongOrDefault("id"));
        model.setStatus(cursor.getStringOrDefault("status"));
        model.setUrl(cursor.getStringOrDefault("url"));
        model.setVersion(cursor.getStringOrDefault("version"));
    }

    @Override
    public final boolean exists(AdamaPriceVersion model, DatabaseWrapper wrapper) {
        // An id of 0 or below returns false without touching the database. For id 7, the count
        // query runs with WHERE id = 7 and reports whether such a row is stored.
        return model.getId() > 0
                && SQLite.selectCountOf()
                .from(AdamaPriceVersion.class).where(getPrimaryConditionClause(model))
                .hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(AdamaPriceVersion model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Matches on id only, the same key used by the UPDATE and DELETE WHERE clauses.
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an existing table as it is. AUTOINCREMENT keeps SQLite from giving
        // out a deleted row's id again.
        return "CREATE TABLE IF NOT EXISTS `AdamaPriceVersion`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `status` TEXT, `url` TEXT, `version` TEXT)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `AdamaPriceVersion` SET `id`=?,`status`=?,`url`=?,`version`=? WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `AdamaPriceVersion`(`status`,`url`,`version`) VALUES (?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `AdamaPriceVersion`(`id`,`status`,`url`,`version`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `AdamaPriceVersion` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        return "`AdamaPriceVersion`";
    }
}
