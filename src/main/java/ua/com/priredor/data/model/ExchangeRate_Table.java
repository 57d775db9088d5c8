/*
 * Maps ExchangeRate objects to the `ExchangeRate` SQLite table for DBFlow. It supplies the SQL
 * strings for create, insert, update and delete, and binds the model's values to their
 * placeholders in column order. id is an AUTOINCREMENT key: plain inserts leave it out and the
 * generated value is written back to the model, while update, delete and exists find the row by
 * id. The dateExchange and ccy values pass through the model's getters and setters, but
 * loadFromCursor assigns id and buy as fields directly.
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

public final class ExchangeRate_Table extends ModelAdapter<ExchangeRate> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<Long>(ExchangeRate.class, "id");

  public static final Property<String> dateExchange = new Property<String>(ExchangeRate.class, "dateExchange");

  public static final Property<String> ccy = new Property<String>(ExchangeRate.class, "ccy");

  public static final Property<Double> buy = new Property<Double>(ExchangeRate.class, "buy");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,dateExchange,ccy,buy};

  public ExchangeRate_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ExchangeRate> getModelClass() {
    return ExchangeRate.class;
  }

  @Override
  public final ExchangeRate newInstance() {
    return new ExchangeRate();
  }

  /**
   * Adds backticks when they are missing before matching, so "ccy" and "`ccy`" both return ccy.
   * Other names throw IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String name) {
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`": {
        return id;
      }
      case "`dateExchange`": {
        return dateExchange;
      }
      case "`ccy`": {
        return ccy;
      }
      case "`buy`": {
        return buy;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(ExchangeRate model, Number id) {
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(ExchangeRate model) {
    return model.id;
  }

  @Override
  public final ModelSaver<ExchangeRate> createSingleModelSaver() {
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Leaves out id so SQLite generates it. bindToContentValues puts id in first when the key must
   * be kept.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, ExchangeRate model) {
    values.put("`dateExchange`", model.getDateExchange());
    values.put("`ccy`", model.getCcy());
    values.put("`buy`", model.getBuy());
  }

  @Override
  public final void bindToContentValues(ContentValues values, ExchangeRate model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  /**
   * With start 0 this fills the three placeholders of getInsertStatementQuery. bindToStatement
   * passes 1, so id sits at 1, dateExchange at 2 and buy at 4, matching getCompiledStatementQuery.
   * buy is bound as a double to suit the REAL column.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, ExchangeRate model,
      int start) {
    sqLiteStatement.bindStringOrNull(1 + start, model.getDateExchange());
    sqLiteStatement.bindStringOrNull(2 + start, model.getCcy());
    sqLiteStatement.bindDouble(3 + start, model.getBuy());
  }

  @Override
  public final void bindToStatement(DatabaseStatement sqLiteStatement, ExchangeRate model) {
    sqLiteStatement.bindLong(1 , model.id);
    bindToInsertStatement(sqLiteStatement, model, 1);
  }

  /**
   * Five placeholders: 1 sets id and 5 is the WHERE id, both taken from model.id. The row keeps
   * its key while the other three columns are rewritten.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, ExchangeRate model) {
    sqLiteStatement.bindLong(1, model.id);
    sqLiteStatement.bindStringOrNull(2 , model.getDateExchange());
    sqLiteStatement.bindStringOrNull(3 , model.getCcy());
    sqLiteStatement.bindDouble(4 , model.getBuy());
    sqLiteStatement.bindLong(5 , model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, ExchangeRate model) {
    sqLiteStatement.bindLong(1, model.id);
  }

  /**
   * Missing or NULL columns fall back to defaults, leaving id and buy at 0 and the strings null.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, ExchangeRate model) {
    model.id = cursor.getLongOrDefault("id");
    model.setDateExchange(cursor.getStringOrDefault("dateExchange"));
    model.setCcy(cursor.getStringOrDefault("ccy"));
    model.buy = cursor.getDoubleOrDefault("buy");
  }

  /**
   * Skips the query for an id of 0 or below, so a never-inserted rate counts as absent.
   */
  @Override
  public final boolean exists(ExchangeRate model, DatabaseWrapper wrapper) {
    return model.id > 0 && SQLite.selectCountOf()
    .from(ExchangeRate.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ExchangeRate model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getTableName() {
    return "`ExchangeRate`";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ExchangeRate`(`id`,`dateExchange`,`ccy`,`buy`) VALUES (?,?,?,?)";
  }

  /**
   * buy is REAL to match the double field. dateExchange and ccy are TEXT, so dates sort as
   * strings.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `ExchangeRate`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `dateExchange` TEXT, `ccy` TEXT, `buy` REAL)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `ExchangeRate`(`dateExchange`,`ccy`,`buy`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ExchangeRate` SET `id`=?,`dateExchange`=?,`ccy`=?,`buy`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ExchangeRate` WHERE `id`=?";
  }
}
