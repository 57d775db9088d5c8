/*
 * Maps NewExchangeRate objects to and from the SQLite table `NewExchangeRate` through DBFlow's
 * ModelAdapter contract. The static properties describe the five columns for query building, and
 * the SQL-string methods supply create, insert, update and delete. The bind methods fill those
 * statements' placeholders, or ContentValues, in the same column order, and loadFromCursor reads
 * the columns back by name. id is auto-increment: the plain insert leaves it out, and
 * updateAutoIncrement stores the assigned key on the model. Placeholder indices in the bind
 * methods must stay in step with the SQL strings.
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
public final class NewExchangeRate_Table extends ModelAdapter<NewExchangeRate> {
  public static final Property<Long> id = new Property<>(NewExchangeRate.class, "id");

  public static final Property<String> symbol = new Property<>(NewExchangeRate.class, "symbol");

  public static final Property<String> symbolYear = new Property<>(NewExchangeRate.class, "symbolYear");

  public static final Property<String> symbolMonth = new Property<>(NewExchangeRate.class, "symbolMonth");

  /**
   * kClose is the only REAL column and is bound with bindDouble.
   */
  public static final Property<Double> kClose = new Property<>(NewExchangeRate.class, "kClose");

  /**
   * Ordered like the column list in getCompiledStatementQuery. getAllColumnProperties hands out
   * this same array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,symbol,symbolYear,symbolMonth,kClose};

  public NewExchangeRate_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NewExchangeRate> getModelClass() {
    return NewExchangeRate.class;
  }

  @Override
  public final NewExchangeRate newInstance() {
    return new NewExchangeRate();
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Property getProperty(String columnName) {
    // Bare names such as symbol are backtick-quoted, so they match the quoted case labels.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`symbol`": {
        return symbol;
      }
      case "`symbolYear`": {
        return symbolYear;
      }
      case "`symbolMonth`": {
        return symbolMonth;
      }
      case "`kClose`": {
        return kClose;
      }
      default: {
        // A name from any other table throws rather than returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(NewExchangeRate model, Number id) {
    // Stores the generated row id, narrowed from Number to long.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(NewExchangeRate model) {
    return model.id;
  }

  @Override
  public final ModelSaver<NewExchangeRate> createSingleModelSaver() {
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NewExchangeRate model) {

    // id is omitted so SQLite assigns it. The keys carry backticks to match the quoted column
    // names.
    values.put("`symbol`", model.symbol);
    values.put("`symbolYear`", model.symbolYear);
    values.put("`symbolMonth`", model.symbolMonth);
    values.put("`kClose`", model.kClose);
  }

  @Override
  public final void bindToContentValues(ContentValues values, NewExchangeRate model) {
    // Puts id, then delegates, so the four data columns are defined in one place.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, NewExchangeRate model,
      int start) {

    // With start 0 these fill ?1..?4 of getInsertStatementQuery. With start 1 they fill ?2..?5 of
    // getCompiledStatementQuery after id at ?1.
    statement.bindStringOrNull(start + 1, model.symbol);
    statement.bindStringOrNull(start + 2, model.symbolYear);
    statement.bindStringOrNull(start + 3, model.symbolMonth);
    statement.bindDouble(start + 4, model.kClose);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, NewExchangeRate model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, NewExchangeRate model) {
    // Positions 1 to 5 fill the SET list, including id set to its own value; position 6 fills the
    // WHERE id.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.symbol);
    statement.bindStringOrNull(3, model.symbolYear);
    statement.bindStringOrNull(4, model.symbolMonth);
    statement.bindDouble(5, model.kClose);
    statement.bindLong(6, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, NewExchangeRate model) {
    // The only placeholder in getDeleteStatementQuery.
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NewExchangeRate model) {
    // The OrDefault readers give a default such as 0, 0.0 or null when a column is absent or null.
    model.id = cursor.getLongOrDefault("id");
    model.symbol = cursor.getStringOrDefault("symbol");
    model.symbolYear = cursor.getStringOrDefault("symbolYear");
    model.symbolMonth = cursor.getStringOrDefault("symbolMonth");
    model.kClose = cursor.getDoubleOrDefault("kClose");
  }

  @Override
  public final boolean exists(NewExchangeRate model, DatabaseWrapper wrapper) {
    // With id 0 or below, the row is treated as unsaved and no query runs, since auto-increment
    // keys start at 1. Otherwise it checks for a row with that id.
    return model.id > 0 && SQLite.selectCountOf().from(NewExchangeRate.class)
    .where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NewExchangeRate model) {
    OperatorGroup clause = OperatorGroup.clause();
    // id alone is the primary key, so one equality identifies the row.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // 5 placeholders, id first, filled by bindToStatement.
    return "INSERT INTO `NewExchangeRate`(`id`,`symbol`,`symbolYear`,`symbolMonth`,`kClose`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run repeatedly without error.
    return "CREATE TABLE IF NOT EXISTS `NewExchangeRate`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `symbol` TEXT, `symbolYear` TEXT, `symbolMonth` TEXT, `kClose` REAL)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `NewExchangeRate` WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // 4 placeholders without id, filled by bindToInsertStatement with start 0.
    return "INSERT INTO `NewExchangeRate`(`symbol`,`symbolYear`,`symbolMonth`,`kClose`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`NewExchangeRate`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // 6 placeholders: 5 for SET, then the id in WHERE, as bindToUpdateStatement binds them.
    return "UPDATE `NewExchangeRate` SET `id`=?,`symbol`=?,`symbolYear`=?,`symbolMonth`=?,`kClose`=? WHERE `id`=?";
  }
}
