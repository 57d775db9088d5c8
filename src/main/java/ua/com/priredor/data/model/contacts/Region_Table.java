/*
 * Maps Region to the `province` table for DBFlow, using field names as column names. The bind
 * methods write id, oblName and union in that order, and loadFromCursor reads them back.
 * Contact.setRegions uses this class's id property in its join with ProvinceForContact. Updates,
 * deletes and existence checks key on id, which is a long here.
 */
package ua.com.priredor.data.model.contacts;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class Region_Table extends ModelAdapter<Region> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<>(Region.class, "id");

  public static final Property<String> oblName = new Property<>(Region.class, "oblName");

  /**
   * union is an SQL keyword, so this column works only in the backquoted form that every statement
   * here uses.
   */
  public static final Property<Integer> union = new Property<>(Region.class, "union");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,oblName,union};

  public Region_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Region> getModelClass() {
    return Region.class;
  }

  @Override
  public final Region newInstance() {
    return new Region();
  }

  @Override
  public final Property getProperty(String name) {
    // Lookup is on the backquoted form, so "union" and "`union`" resolve to the same property; any
    // other name throws.
    switch (QueryBuilder.quoteIfNeeded(name)) {
      case "`id`":
        return id;
      case "`oblName`":
        return oblName;
      case "`union`":
        return union;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Region model) {
    values.put("`id`", model.id);
    values.put("`oblName`", model.oblName);
    // oblName may be null and is then stored as NULL; id and union are primitives and are always
    // written.
    values.put("`union`", model.union);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Region model, int start) {
    // start offsets the three parameters, so start 0 puts id, oblName and union at 1, 2 and 3.
    statement.bindLong(start + 1, model.id);
    statement.bindStringOrNull(start + 2, model.oblName);
    statement.bindLong(start + 3, model.union);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Region model) {
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.oblName);
    statement.bindLong(3, model.union);
    // Parameter 4 repeats id for the WHERE clause.
    statement.bindLong(4, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Region model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Region model) {
    // Missing or NULL columns fall back to the cursor's defaults; id is read as a long to match
    // the field.
    model.id = cursor.getLongOrDefault("id");
    model.oblName = cursor.getStringOrDefault("oblName");
    model.union = cursor.getIntOrDefault("union");
  }

  @Override
  public final boolean exists(Region model, DatabaseWrapper wrapper) {
    // Counts rows matching the id clause built by getPrimaryConditionClause.
    return SQLite.selectCountOf()
    .from(Region.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Region model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `province`(`id`,`oblName`,`union`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // id is the only key; union carries no constraint, so any int value is stored.
    return "CREATE TABLE IF NOT EXISTS `province`(`id` INTEGER, `oblName` TEXT, `union` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `province` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`province`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `province` SET `id`=?,`oblName`=?,`union`=? WHERE `id`=?";
  }
}
