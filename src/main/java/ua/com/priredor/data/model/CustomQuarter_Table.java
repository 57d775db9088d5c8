/*
 * Maps CustomQuarter objects to the `CustomQuarter` SQLite table for DBFlow. It supplies the SQL
 * text for create, insert, update and delete, and binds model fields to each statement's
 * placeholders in the exact column order that SQL lists. The id column is AUTOINCREMENT, so plain
 * inserts leave it out and the generated key is copied back into the model afterwards. Updates,
 * deletes and existence checks all find the row by id. A column change must be made in step across
 * the Property constants, every bind method, loadFromCursor and each SQL string, or values land in
 * the wrong column.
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

public final class CustomQuarter_Table extends ModelAdapter<CustomQuarter> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<Long>(CustomQuarter.class, "id");

  public static final Property<String> min = new Property<String>(CustomQuarter.class, "min");

  public static final Property<String> max = new Property<String>(CustomQuarter.class, "max");

  public static final Property<String> con = new Property<String>(CustomQuarter.class, "con");

  public static final Property<String> year = new Property<String>(CustomQuarter.class, "year");

  public static final Property<String> culture = new Property<String>(CustomQuarter.class, "culture");

  public static final Property<String> name = new Property<String>(CustomQuarter.class, "name");

  public static final Property<Integer> quarter = new Property<Integer>(CustomQuarter.class, "quarter");

  public static final Property<String> quarter_date_start = new Property<String>(CustomQuarter.class, "quarter_date_start");

  public static final Property<String> quarter_date_end = new Property<String>(CustomQuarter.class, "quarter_date_end");

  /**
   * Lists columns in table order with id first. getAllColumnProperties hands out this same shared
   * array, so callers must not modify it.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,min,max,con,year,culture,name,quarter,quarter_date_start,quarter_date_end};

  public CustomQuarter_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CustomQuarter> getModelClass() {
    return CustomQuarter.class;
  }

  @Override
  public final CustomQuarter newInstance() {
    return new CustomQuarter();
  }

  /**
   * Adds backticks when they are missing before matching, so both "min" and "`min`" resolve to the
   * min property. Any other name, including a column of another table, throws
   * IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String columnName) {
    final String quoted = QueryBuilder.quoteIfNeeded(columnName);
    switch (quoted) {
      case "`id`": {
        return id;
      }
      case "`min`": {
        return min;
      }
      case "`max`": {
        return max;
      }
      case "`con`": {
        return con;
      }
      case "`year`": {
        return year;
      }
      case "`culture`": {
        return culture;
      }
      case "`name`": {
        return name;
      }
      case "`quarter`": {
        return quarter;
      }
      case "`quarter_date_start`": {
        return quarter_date_start;
      }
      case "`quarter_date_end`": {
        return quarter_date_end;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  /**
   * Receives the key SQLite generated for an insert and narrows the Number with longValue into the
   * model's id.
   */
  @Override
  public final void updateAutoIncrement(CustomQuarter model, Number id) {
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(CustomQuarter model) {
    return model.id;
  }

  @Override
  public final ModelSaver<CustomQuarter> createSingleModelSaver() {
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
   * Omits id so SQLite assigns it. Keys are backtick-quoted column names, the same quoting the SQL
   * strings use.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, CustomQuarter model) {
    values.put("`min`", model.min);
    values.put("`max`", model.max);
    values.put("`con`", model.con);
    values.put("`year`", model.year);
    values.put("`culture`", model.culture);
    values.put("`name`", model.name);
    values.put("`quarter`", model.quarter);
    values.put("`quarter_date_start`", model.quarter_date_start);
    values.put("`quarter_date_end`", model.quarter_date_end);
  }

  /**
   * Puts id in ahead of the other nine columns, for writes where the existing key must be kept.
   */
  @Override
  public final void bindToContentValues(ContentValues values, CustomQuarter model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  /**
   * Placeholders are numbered from start+1. With start 0 the nine values fill
   * getInsertStatementQuery in order, with min at 1 and quarter_date_end at 9. quarter is an int
   * bound as a long.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, CustomQuarter model,
      int start) {
    sqLiteStatement.bindStringOrNull(1 + start, model.min);
    sqLiteStatement.bindStringOrNull(2 + start, model.max);
    sqLiteStatement.bindStringOrNull(3 + start, model.con);
    sqLiteStatement.bindStringOrNull(4 + start, model.year);
    sqLiteStatement.bindStringOrNull(5 + start, model.culture);
    sqLiteStatement.bindStringOrNull(6 + start, model.name);
    sqLiteStatement.bindLong(7 + start, model.quarter);
    sqLiteStatement.bindStringOrNull(8 + start, model.quarter_date_start);
    sqLiteStatement.bindStringOrNull(9 + start, model.quarter_date_end);
  }

  /**
   * Binds id to placeholder 1 and passes start 1 to shift the rest, putting min at 2 and
   * quarter_date_end at 10. This matches the ten columns of getCompiledStatementQuery.
   */
  @Override
  public final void bindToStatement(DatabaseStatement sqLiteStatement, CustomQuarter model) {
    sqLiteStatement.bindLong(1 , model.id);
    bindToInsertStatement(sqLiteStatement, model, 1);
  }

  /**
   * Placeholder 1 is the SET value for id and 11 is the WHERE id. Both take model.id, so an update
   * rewrites the other columns without moving the row to a new key.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, CustomQuarter model) {
    sqLiteStatement.bindLong(1, model.id);
    sqLiteStatement.bindStringOrNull(2 , model.min);
    sqLiteStatement.bindStringOrNull(3 , model.max);
    sqLiteStatement.bindStringOrNull(4 , model.con);
    sqLiteStatement.bindStringOrNull(5 , model.year);
    sqLiteStatement.bindStringOrNull(6 , model.culture);
    sqLiteStatement.bindStringOrNull(7 , model.name);
    sqLiteStatement.bindLong(8 , model.quarter);
    sqLiteStatement.bindStringOrNull(9 , model.quarter_date_start);
    sqLiteStatement.bindStringOrNull(10 , model.quarter_date_end);
    sqLiteStatement.bindLong(11 , model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, CustomQuarter model) {
    sqLiteStatement.bindLong(1, model.id);
  }

  /**
   * Reads by unquoted column name. A column missing from the cursor or holding NULL falls back to
   * the type default, so id and quarter become 0 and strings become null.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, CustomQuarter model) {
    model.id = cursor.getLongOrDefault("id");
    model.min = cursor.getStringOrDefault("min");
    model.max = cursor.getStringOrDefault("max");
    model.con = cursor.getStringOrDefault("con");
    model.year = cursor.getStringOrDefault("year");
    model.culture = cursor.getStringOrDefault("culture");
    model.name = cursor.getStringOrDefault("name");
    model.quarter = cursor.getIntOrDefault("quarter");
    model.quarter_date_start = cursor.getStringOrDefault("quarter_date_start");
    model.quarter_date_end = cursor.getStringOrDefault("quarter_date_end");
  }

  /**
   * Returns false without running a query when id is 0 or negative, so an unsaved model counts as
   * new. Otherwise it counts the rows that match the primary-key clause.
   */
  @Override
  public final boolean exists(CustomQuarter model, DatabaseWrapper wrapper) {
    return model.id > 0 && SQLite.selectCountOf()
    .from(CustomQuarter.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Builds `id` = model.id as the only condition, since id is the table's sole primary-key column.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(CustomQuarter model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getTableName() {
    return "`CustomQuarter`";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `CustomQuarter`(`id`,`min`,`max`,`con`,`year`,`culture`,`name`,`quarter`,`quarter_date_start`,`quarter_date_end`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * IF NOT EXISTS makes repeated creation harmless. Every column except id and quarter is TEXT, so
   * the dates and the min and max values are stored and ordered as strings.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `CustomQuarter`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `min` TEXT, `max` TEXT, `con` TEXT, `year` TEXT, `culture` TEXT, `name` TEXT, `quarter` INTEGER, `quarter_date_start` TEXT, `quarter_date_end` TEXT)";
  }

  /**
   * Nine placeholders for the non-id columns, in the same order bindToInsertStatement uses with
   * start 0.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `CustomQuarter`(`min`,`max`,`con`,`year`,`culture`,`name`,`quarter`,`quarter_date_start`,`quarter_date_end`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `CustomQuarter` SET `id`=?,`min`=?,`max`=?,`con`=?,`year`=?,`culture`=?,`name`=?,`quarter`=?,`quarter_date_start`=?,`quarter_date_end`=? WHERE `id`=?";
  }

  /**
   * Deletes at most one row, since id is the primary key; bindToDeleteStatement fills the single
   * placeholder.
   */
  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `CustomQuarter` WHERE `id`=?";
  }
}
