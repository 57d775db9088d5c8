/*
 * Maps ContractCulturePrice objects to and from the `ContractCulturePrice` SQLite table for
 * DBFlow. Static Property objects name each column for query building, the query methods return
 * fixed SQL text, and the bind methods fill that SQL's placeholders from a model's fields in the
 * same column order. loadFromCursor goes the other way, copying a row back into a model. `id` is
 * an autoincrement key, so inserts leave it out and AutoIncrementModelSaver stores the assigned
 * key back through updateAutoIncrement. Updates, deletes and exists all find the row by that id,
 * and any column added to the SQL strings needs a matching position in every bind method.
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
 * This is generated code. Please do not modify.
 */
public final class ContractCulturePrice_Table extends ModelAdapter<ContractCulturePrice> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<>(ContractCulturePrice.class, "id");

  /**
   * The six REAL columns are written with bindDouble and read with getDoubleOrDefault, so a stored
   * NULL comes back as the double default rather than failing.
   */
  public static final Property<Double> CCPTUA = new Property<>(ContractCulturePrice.class, "CCPTUA");

  public static final Property<Double> RSCPTUA = new Property<>(ContractCulturePrice.class, "RSCPTUA");

  public static final Property<Double> SCPTUA = new Property<>(ContractCulturePrice.class, "SCPTUA");

  public static final Property<Double> cMarch = new Property<>(ContractCulturePrice.class, "cMarch");

  public static final Property<Double> sMarch = new Property<>(ContractCulturePrice.class, "sMarch");

  public static final Property<Double> pFebruary = new Property<>(ContractCulturePrice.class, "pFebruary");

  /**
   * date is the only TEXT column; bindStringOrNull stores a null field as SQL NULL.
   */
  public static final Property<String> date = new Property<>(ContractCulturePrice.class, "date");

  /**
   * All of the properties of this table.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, CCPTUA, RSCPTUA, SCPTUA, cMarch, sMarch, pFebruary, date};

  public ContractCulturePrice_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ContractCulturePrice> getModelClass() {
    return ContractCulturePrice.class;
  }

  @Override
  public final String getTableName() {
    return "`ContractCulturePrice`";
  }

  @Override
  public final ContractCulturePrice newInstance() {
    return new ContractCulturePrice();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so "id" and "`id`" reach the same case; a name
    // matching no case throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`CCPTUA`": {
        return CCPTUA;
      }
      case "`RSCPTUA`": {
        return RSCPTUA;
      }
      case "`SCPTUA`": {
        return SCPTUA;
      }
      case "`cMarch`": {
        return cMarch;
      }
      case "`sMarch`": {
        return sMarch;
      }
      case "`pFebruary`": {
        return pFebruary;
      }
      case "`date`": {
        return date;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(ContractCulturePrice model, Number id) {
    // Receives the row id SQLite assigned on insert; longValue accepts whatever Number type is
    // passed.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(ContractCulturePrice model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<ContractCulturePrice> createSingleModelSaver() {
    // Suits the AUTOINCREMENT `id`, since this saver works through getAutoIncrementingId and
    // updateAutoIncrement to read and store that key.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Includes `id`, so this form writes an explicit key; bindToStatement fills its eight
    // placeholders with id first.
    return "INSERT INTO `ContractCulturePrice`(`id`,`CCPTUA`,`RSCPTUA`,`SCPTUA`,`cMarch`,`sMarch`,`pFebruary`,`date`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Omits `id` so SQLite assigns it; bindToInsertStatement with start 0 fills its seven
    // placeholders, indexes 1 to 7.
    return "INSERT INTO `ContractCulturePrice`(`CCPTUA`,`RSCPTUA`,`SCPTUA`,`cMarch`,`sMarch`,`pFebruary`,`date`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Nine placeholders, eight SET values then the WHERE id; bindToUpdateStatement binds model.id
    // at both 1 and 9, so the row keeps its key.
    return "UPDATE `ContractCulturePrice` SET `id`=?,`CCPTUA`=?,`RSCPTUA`=?,`SCPTUA`=?,`cMarch`=?,`sMarch`=?,`pFebruary`=?,`date`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ContractCulturePrice` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run again on a database that already has the table without an error.
    return "CREATE TABLE IF NOT EXISTS `ContractCulturePrice`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `CCPTUA` REAL, `RSCPTUA` REAL, `SCPTUA` REAL, `cMarch` REAL, `sMarch` REAL, `pFebruary` REAL, `date` TEXT)";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ContractCulturePrice model,
                                          int start) {
    // start shifts every index: with start 0, CCPTUA goes to placeholder 1 of the insert query;
    // with start 1, as from bindToStatement, it goes to 2, after id.
    statement.bindDouble(start + 1, model.CCPTUA);
    statement.bindDouble(start + 2, model.RSCPTUA);
    statement.bindDouble(start + 3, model.SCPTUA);
    statement.bindDouble(start + 4, model.cMarch);
    statement.bindDouble(start + 5, model.sMarch);
    statement.bindDouble(start + 6, model.pFebruary);
    statement.bindStringOrNull(start + 7, model.date);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ContractCulturePrice model) {
    values.put("`CCPTUA`", model.CCPTUA);
    values.put("`RSCPTUA`", model.RSCPTUA);
    values.put("`SCPTUA`", model.SCPTUA);
    values.put("`cMarch`", model.cMarch);
    values.put("`sMarch`", model.sMarch);
    values.put("`pFebruary`", model.pFebruary);
    values.put("`date`", model.date);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, ContractCulturePrice model) {
    // id takes placeholder 1, so the remaining fields are bound with start 1, putting date at 8,
    // the last of the compiled query's eight placeholders.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
                                          ContractCulturePrice model) {
    statement.bindLong(1, model.id);
    statement.bindDouble(2, model.CCPTUA);
    statement.bindDouble(3, model.RSCPTUA);
    statement.bindDouble(4, model.SCPTUA);
    statement.bindDouble(5, model.cMarch);
    statement.bindDouble(6, model.sMarch);
    statement.bindDouble(7, model.pFebruary);
    statement.bindStringOrNull(8, model.date);
    statement.bindLong(9, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
                                          ContractCulturePrice model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void bindToContentValues(ContentValues values, ContractCulturePrice model) {
    // Adds the id key to the insert values; keys carry backticks to match the quoted column names.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }


  @Override
  public final void loadFromCursor(FlowCursor cursor, ContractCulturePrice model) {
    // Each value is read by column name, so the cursor's column order does not matter, and a
    // missing or NULL column yields the type's default.
    model.id = cursor.getLongOrDefault("id");
    model.CCPTUA = cursor.getDoubleOrDefault("CCPTUA");
    model.RSCPTUA = cursor.getDoubleOrDefault("RSCPTUA");
    model.SCPTUA = cursor.getDoubleOrDefault("SCPTUA");
    model.cMarch = cursor.getDoubleOrDefault("cMarch");
    model.sMarch = cursor.getDoubleOrDefault("sMarch");
    model.pFebruary = cursor.getDoubleOrDefault("pFebruary");
    model.date = cursor.getStringOrDefault("date");
  }

  @Override
  public final boolean exists(ContractCulturePrice model, DatabaseWrapper wrapper) {
    // A model whose id is not above zero is reported absent without any query; otherwise a COUNT
    // query filtered by getPrimaryConditionClause decides.
    return model.id > 0 && SQLite.selectCountOf()
    .from(ContractCulturePrice.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ContractCulturePrice model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Matches on id alone, the table's only primary key column.
    clause.and(id.eq(model.id));
    return clause;
  }
}
