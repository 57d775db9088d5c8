/*
 * Maps Futures objects to and from the SQLite table `Futures` through DBFlow's ModelAdapter
 * contract. The static properties describe the columns for query building, and the string methods
 * supply the create, insert, update and delete SQL. The bind methods copy model fields into those
 * statements' placeholders, or into ContentValues, in the same column order; loadFromCursor does
 * the reverse. id is an auto-increment key: the plain insert leaves it out, and
 * updateAutoIncrement writes the key SQLite assigns back onto the model. Any column change must be
 * made in the properties, every bind method, loadFromCursor and every SQL string together, or
 * placeholder positions will shift.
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
public final class Futures_Table extends ModelAdapter<Futures> {
  /**
   * Primary Key
   **/
  public static final Property<Long> id = new Property<>(Futures.class, "id");

  /**
   * The eight y-prefixed properties are TEXT columns with matching String fields on Futures, bound
   * and read in this order.
   */
  public static final Property<String> y1Q1 = new Property<>(Futures.class, "y1Q1");

  public static final Property<String> y1Q2 = new Property<>(Futures.class, "y1Q2");

  public static final Property<String> y1Q3 = new Property<>(Futures.class, "y1Q3");

  public static final Property<String> y1Q4 = new Property<>(Futures.class, "y1Q4");

  public static final Property<String> y2Q1 = new Property<>(Futures.class, "y2Q1");

  public static final Property<String> y2Q2 = new Property<>(Futures.class, "y2Q2");

  public static final Property<String> y2Q3 = new Property<>(Futures.class, "y2Q3");

  public static final Property<String> y2Q4 = new Property<>(Futures.class, "y2Q4");

  public static final Property<Integer> type = new Property<>(Futures.class, "type");

  public static final Property<String> culture = new Property<>(Futures.class, "culture");

  /**
   * The order here matches the column list in getCompiledStatementQuery. getAllColumnProperties
   * returns this same shared array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,y1Q1,y1Q2,y1Q3,y1Q4,y2Q1,y2Q2,y2Q3,y2Q4,type,culture};

  public Futures_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Futures> getModelClass() {
    return Futures.class;
  }

  @Override
  public final Futures newInstance() {
    return new Futures();
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Property getProperty(String columnName) {
    // quoteIfNeeded puts a bare name in backticks, so both id and `id` reach the `id` case below.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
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
      case "`type`": {
        return type;
      }
      case "`culture`": {
        return culture;
      }
      default: {
        // An unknown name throws instead of returning null, so a column from another table fails
        // at once.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(Futures model, Number id) {
    // Receives the row id SQLite generated on insert and narrows the Number to the model's long
    // field.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(Futures model) {
    return model.id;
  }

  @Override
  public final ModelSaver<Futures> createSingleModelSaver() {
    // The saver relies on getAutoIncrementingId and updateAutoIncrement to read and set the key.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Futures model) {

    // id is left out, so an insert through these values lets SQLite assign the key. The keys are
    // backtick-quoted to match the column names in the SQL strings.
    values.put("`y1Q1`", model.y1Q1);
    values.put("`y1Q2`", model.y1Q2);
    values.put("`y1Q3`", model.y1Q3);
    values.put("`y1Q4`", model.y1Q4);
    values.put("`y2Q1`", model.y2Q1);
    values.put("`y2Q2`", model.y2Q2);
    values.put("`y2Q3`", model.y2Q3);
    values.put("`y2Q4`", model.y2Q4);
    values.put("`type`", model.type);
    values.put("`culture`", model.culture);
  }

  @Override
  public final void bindToContentValues(ContentValues values, Futures model) {
    // Adds id first, then reuses the insert values, so the two methods cannot drift apart on the
    // other ten columns.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Futures model, int start) {

    // Placeholders start+1 to start+10 follow the column order of the insert SQL. With start 0
    // they fill ?1..?10 of getInsertStatementQuery. With start 1, from bindToStatement, they fill
    // ?2..?11 after id at ?1, for getCompiledStatementQuery's 11 placeholders.
    statement.bindStringOrNull(start + 1, model.y1Q1);
    statement.bindStringOrNull(start + 2, model.y1Q2);
    statement.bindStringOrNull(start + 3, model.y1Q3);
    statement.bindStringOrNull(start + 4, model.y1Q4);
    statement.bindStringOrNull(start + 5, model.y2Q1);
    statement.bindStringOrNull(start + 6, model.y2Q2);
    statement.bindStringOrNull(start + 7, model.y2Q3);
    statement.bindStringOrNull(start + 8, model.y2Q4);
    // type is the only integer column besides id, so it uses bindLong rather than
    // bindStringOrNull.
    statement.bindLong(start + 9, model.type);
    statement.bindStringOrNull(start + 10, model.culture);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Futures model) {
    // Binds id at position 1, then shifts the other columns by one by passing start 1.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Futures model) {
    // Positions 1 to 11 fill the SET list, which rewrites id to its own value; position 12 fills
    // the WHERE clause, so the row is matched by the same id.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.y1Q1);
    statement.bindStringOrNull(3, model.y1Q2);
    statement.bindStringOrNull(4, model.y1Q3);
    statement.bindStringOrNull(5, model.y1Q4);
    statement.bindStringOrNull(6, model.y2Q1);
    statement.bindStringOrNull(7, model.y2Q2);
    statement.bindStringOrNull(8, model.y2Q3);
    statement.bindStringOrNull(9, model.y2Q4);
    statement.bindLong(10, model.type);
    statement.bindStringOrNull(11, model.culture);
    statement.bindLong(12, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Futures model) {
    // Fills the single id placeholder of getDeleteStatementQuery.
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Futures model) {
    // Columns are looked up by name, so column order in the cursor does not matter. The OrDefault
    // readers give a default such as 0 or null when a column is absent or null.
    model.id = cursor.getLongOrDefault("id");
    model.y1Q1 = cursor.getStringOrDefault("y1Q1");
    model.y1Q2 = cursor.getStringOrDefault("y1Q2");
    model.y1Q3 = cursor.getStringOrDefault("y1Q3");
    model.y1Q4 = cursor.getStringOrDefault("y1Q4");
    model.y2Q1 = cursor.getStringOrDefault("y2Q1");
    model.y2Q2 = cursor.getStringOrDefault("y2Q2");
    model.y2Q3 = cursor.getStringOrDefault("y2Q3");
    model.y2Q4 = cursor.getStringOrDefault("y2Q4");
    model.type = cursor.getIntOrDefault("type");
    model.culture = cursor.getStringOrDefault("culture");
  }

  @Override
  public final boolean exists(Futures model, DatabaseWrapper wrapper) {
    // The && short-circuits: with id 0 or below, the model counts as never inserted, because
    // SQLite auto-increment keys start at 1, and no query runs. Otherwise it counts the rows
    // matching the id clause.
    return model.id > 0 && SQLite.selectCountOf().from(Futures.class)
    .where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Futures model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The primary key is id alone, so this single equality identifies a row.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Returned unquoted, unlike the table name below.
    return "id";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Includes id and has 11 placeholders, filled by bindToStatement.
    return "INSERT INTO `Futures`(`id`,`y1Q1`,`y1Q2`,`y1Q3`,`y1Q4`,`y2Q1`,`y2Q2`,`y2Q3`,`y2Q4`,`type`,`culture`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes a repeated run a no-op. AUTOINCREMENT has SQLite assign id when a row is
    // inserted without one.
    return "CREATE TABLE IF NOT EXISTS `Futures`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `y1Q1` TEXT, `y1Q2` TEXT, `y1Q3` TEXT, `y1Q4` TEXT, `y2Q1` TEXT, `y2Q2` TEXT, `y2Q3` TEXT, `y2Q4` TEXT, `type` INTEGER, `culture` TEXT)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Futures` WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves out id and has 10 placeholders, filled by bindToInsertStatement with start 0.
    return "INSERT INTO `Futures`(`y1Q1`,`y1Q2`,`y1Q3`,`y1Q4`,`y2Q1`,`y2Q2`,`y2Q3`,`y2Q4`,`type`,`culture`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`Futures`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // 12 placeholders, matching bindToUpdateStatement: 11 SET values and then the id in WHERE.
    return "UPDATE `Futures` SET `id`=?,`y1Q1`=?,`y1Q2`=?,`y1Q3`=?,`y1Q4`=?,`y2Q1`=?,`y2Q2`=?,`y2Q3`=?,`y2Q4`=?,`type`=?,`culture`=? WHERE `id`=?";
  }
}
