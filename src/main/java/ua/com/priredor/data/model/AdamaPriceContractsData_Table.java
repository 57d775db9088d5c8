/*
 * Maps AdamaPriceContractsData objects to rows of an SQLite table through the DBFlow ModelAdapter
 * contract. The table has an auto-incremented rowId as its primary key plus seven other nullable
 * columns. The static Property fields name the columns for query building, and the CREATE, INSERT,
 * UPDATE and DELETE strings define the statements. The bind methods fill those statements'
 * placeholders in exactly the column order the strings list. Inserts leave rowId out so SQLite
 * assigns it, and updateAutoIncrement then writes the new key back; updates, deletes and exists
 * all find the row by rowId alone.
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
public final class AdamaPriceContractsData_Table extends ModelAdapter<AdamaPriceContractsData> {
    /**
     * Primary Key
     **/
    public static final Property<Long> rowId = new Property<Long>(AdamaPriceContractsData.class,
            "rowId");

    public static final Property<Integer> id = new Property<Integer>(AdamaPriceContractsData.class,
            "id");

    public static final Property<String> key = new Property<String>(AdamaPriceContractsData.class,
            "key");

    public static final Property<String> name = new Property<String>(AdamaPriceContractsData.class,
            "name");

    public static final Property<Integer> adamaProgram = new Property<Integer>(AdamaPriceContractsData.class,
            "adamaProgram");

    public static final Property<String> addSymbol = new Property<String>(AdamaPriceContractsData.class,
            "addSymbol");

    public static final Property<String> contract = new Property<String>(AdamaPriceContractsData.class,
            "contract");

    public static final Property<String> type = new Property<String>(AdamaPriceContractsData.class,
            "type");

    /**
     * Lists every column in the same order as the CREATE statement. getAllColumnProperties returns
     * this same array instance, so a change made through it is seen by every caller.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{rowId, id, key, name,
            adamaProgram, addSymbol, contract, type};

    public AdamaPriceContractsData_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<AdamaPriceContractsData> getModelClass() {
        return AdamaPriceContractsData.class;
    }

    @Override
    public final AdamaPriceContractsData newInstance() {
        return new AdamaPriceContractsData();
    }

    @Override
    public final Property getProperty(String columnName) {
        // Quoting first lets the bare name and the backtick-quoted name both match, so "key" and
        // "`key`" both reach the `key` case. Any other name, including a column of another table,
        // falls through to the exception.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`rowId`":
                return rowId;
            case "`id`":
                return id;
            case "`key`":
                return key;
            case "`name`":
                return name;
            case "`adamaProgram`":
                return adamaProgram;
            case "`addSymbol`":
                return addSymbol;
            case "`contract`":
                return contract;
            case "`type`":
                return type;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void updateAutoIncrement(AdamaPriceContractsData model, Number id) {
        // Receives the key SQLite generated on insert; longValue() turns whatever Number type is
        // passed into the long stored in rowId.
        model.setRowId(id.longValue());
    }

    @Override
    public final Number getAutoIncrementingId(AdamaPriceContractsData model) {
        return model.getRowId();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "rowId";
    }

    @Override
    public final ModelSaver<AdamaPriceContractsData> createSingleModelSaver() {
        // Works with getAutoIncrementingId and updateAutoIncrement so that the database chooses
        // rowId when a model is inserted.
        return new AutoIncrementModelSaver<AdamaPriceContractsData>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, AdamaPriceContractsData model) {
        // rowId is left out, so an insert built from these values lets SQLite assign the key;
        // bindToContentValues adds it when the full row is needed.
        values.put("`id`", model.getId());
        values.put("`key`", model.getKey());
        values.put("`name`", model.getName());
        values.put("`adamaProgram`", model.getAdamaProgram());
        values.put("`addSymbol`", model.getAddSymbol());
        values.put("`contract`", model.getContract());
        values.put("`type`", model.getType());
    }

    @Override
    public final void bindToContentValues(ContentValues values, AdamaPriceContractsData model) {
        // Puts rowId first and then reuses bindToInsertValues for the other seven columns, so the
        // two methods cannot disagree on the non-key columns.
        values.put("`rowId`", model.getRowId());
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement,
                                            AdamaPriceContractsData model, int start) {
        // Each index is position plus start. With start 0 the seven values fill placeholders 1 to
        // 7 of getInsertStatementQuery; bindToStatement passes start 1, so they land on 2 to 8
        // after rowId. Null ids, programs and strings are bound as SQL NULL.
        statement.bindNumberOrNull(1 + start, model.getId());
        statement.bindStringOrNull(2 + start, model.getKey());
        statement.bindStringOrNull(3 + start, model.getName());
        statement.bindNumberOrNull(4 + start, model.getAdamaProgram());
        statement.bindStringOrNull(5 + start, model.getAddSymbol());
        statement.bindStringOrNull(6 + start, model.getContract());
        statement.bindStringOrNull(7 + start, model.getType());
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, AdamaPriceContractsData model) {
        // Fills placeholder 1 of getCompiledStatementQuery with rowId, or NULL if it is unset, and
        // then shifts the other columns by one.
        statement.bindNumberOrNull(1, model.getRowId());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement,
                                            AdamaPriceContractsData model) {
        // Binds nine placeholders for getUpdateStatementQuery. Positions 1 to 8 follow its SET
        // list, which rewrites rowId with its own value, and 9 is the WHERE rowId. Reordering the
        // SET columns means renumbering every index here.
        statement.bindNumberOrNull(1, model.getRowId());
        statement.bindNumberOrNull(2, model.getId());
        statement.bindStringOrNull(3, model.getKey());
        statement.bindStringOrNull(4, model.getName());
        statement.bindNumberOrNull(5, model.getAdamaProgram());
        statement.bindStringOrNull(6, model.getAddSymbol());
        statement.bindStringOrNull(7, model.getContract());
        statement.bindStringOrNull(8, model.getType());
        // Binds the same rowId again for the WHERE clause, so the update touches only the row this
        // model maps to.
        statement.bindNumberOrNull(9, model.getRowId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement,
                                            AdamaPriceContractsData model) {
        // Binds rowId to the only placeholder, the one in the WHERE clause of
        // getDeleteStatementQuery.
        statement.bindNumberOrNull(1, model.getRowId());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, AdamaPriceContractsData model) {
        // A null default keeps a NULL or missing column as null rather than 0, so rowId, id and
        // adamaProgram can carry an absent value through a load.
        model.setRowId(cursor.getLongOrDefault("rowId", null));
        model.setId(cursor.getIntOrDefault("id", null));
        model.setKey(cursor.getStringOrDefault("key"));
        model.setName(cursor.getStringOrDefault("name"));
        model.setAdamaProgram(cursor.getIntOrDefault("adamaProgram", null));
        model.setAddSymbol(cursor.getStringOrDefault("addSymbol"));
        model.setContract(cursor.getStringOrDefault("contract"));
        model.setType(cursor.getStringOrDefault("type"));
    }

    @Override
    public final boolean exists(AdamaPriceContractsData model, DatabaseWrapper wrapper) {
        // The guard passes when rowId is null or positive. For example, rowId 0 or -3 returns
        // false without querying, while 42 runs a count with WHERE rowId = 42 and returns whether
        // any row matched.
        return ((model.getRowId() != null && model.getRowId() > 0)
                || model.getRowId() == null
        )
                && SQLite.selectCountOf()
                .from(AdamaPriceContractsData.class).where(getPrimaryConditionClause(model))
                .hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(AdamaPriceContractsData model) {
        // Only rowId identifies a row: the CREATE statement puts no UNIQUE constraint on id or
        // key, so several rows may share those values.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(rowId.eq(model.getRowId()));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an existing table and its rows untouched. AUTOINCREMENT stops
        // SQLite from reusing the key of a deleted row.
        return "CREATE TABLE IF NOT EXISTS `AdamaPriceContractsData`(`rowId` INTEGER PRIMARY KEY AUTOINCREMENT, `id` INTEGER, `key` TEXT, `name` TEXT, `adamaProgram` INTEGER, `addSymbol` TEXT, `contract` TEXT, `type` TEXT)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `AdamaPriceContractsData` SET `rowId`=?,`id`=?,`key`=?,`name`=?,`adamaProgram`=?,`addSymbol`=?,`contract`=?,`type`=? WHERE `rowId`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `AdamaPriceContractsData`(`id`,`key`,`name`,`adamaProgram`,`addSymbol`,`contract`,`type`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `AdamaPriceContractsData`(`rowId`,`id`,`key`,`name`,`adamaProgram`,`addSymbol`,`contract`,`type`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `AdamaPriceContractsData` WHERE `rowId`=?";
    }

    @Override
    public final String getTableName() {
        return "`AdamaPriceContractsData`";
    }
}
