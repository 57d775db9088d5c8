/*
 * DBFlow ModelAdapter for the `ElevatorsVersion` table: an AUTOINCREMENT id plus status, url and
 * version text. A plain insert uses getInsertStatementQuery, which leaves out id so SQLite assigns
 * it, and the new key is written back through updateAutoIncrement. getCompiledStatementQuery and
 * bindToStatement instead carry an explicit id. getProperty, the bind methods and loadFromCursor
 * must follow the column order of these SQL strings.
 */
package ua.com.priredor.data.model.elevators;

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

public final class ElevatorsVersion_Table extends ModelAdapter<ElevatorsVersion> {
  public static final Property<Long> id = new Property<Long>(ElevatorsVersion.class, "id");

  public static final Property<String> status = new Property<String>(ElevatorsVersion.class, "status");

  public static final Property<String> url = new Property<String>(ElevatorsVersion.class, "url");

  public static final Property<String> version = new Property<String>(ElevatorsVersion.class, "version");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,status,url,version};

  public ElevatorsVersion_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ElevatorsVersion> getModelClass() {
    return ElevatorsVersion.class;
  }

  @Override
  public final ElevatorsVersion newInstance() {
    return new ElevatorsVersion();
  }

  @Override
  public final Property getProperty(String name) {
    // Column names are quoted before matching the backtick-quoted cases, so url and `url` both
    // resolve; unknown names throw.
    switch (QueryBuilder.quoteIfNeeded(name)) {
      case "`status`": {
        return status;
      }
      case "`id`": {
        return id;
      }
      case "`url`": {
        return url;
      }
      case "`version`": {
        return version;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void updateAutoIncrement(ElevatorsVersion model, Number id) {
     // Receives the key SQLite generated for the inserted row and stores it on the model as a
     // long.
     model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(ElevatorsVersion model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<ElevatorsVersion> createSingleModelSaver() {
    // Selects the auto-increment saver, so saves go through updateAutoIncrement and
    // getAutoIncrementingId above instead of the plain model saver.
    return new AutoIncrementModelSaver<ElevatorsVersion>();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ElevatorsVersion model) {
    // id is left out because the insert without id lets SQLite choose it.
    values.put("`status`", model.getStatus());
    values.put("`url`", model.getUrl());
    values.put("`version`", model.getVersion());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, ElevatorsVersion model) {
    // id takes position 1, and start 1 shifts status, url and version to positions 2 to 4,
    // matching the four placeholders of getCompiledStatementQuery.
    statement.bindLong(1 , model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToContentValues(ContentValues values, ElevatorsVersion model) {
    // Same values as bindToInsertValues plus id, for writes that must keep an existing key.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ElevatorsVersion model,
      int start) {
    // With start 0, these fill positions 1 to 3 of getInsertStatementQuery, which has no id
    // column.
    statement.bindStringOrNull(1 + start, model.getStatus());
    statement.bindStringOrNull(2 + start, model.getUrl());
    statement.bindStringOrNull(3 + start, model.getVersion());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ElevatorsVersion model) {
    // Four SET values, then id again at 5 for the WHERE clause of getUpdateStatementQuery.
    statement.bindLong(1 , model.getId());
    statement.bindStringOrNull(2 , model.getStatus());
    statement.bindStringOrNull(3 , model.getUrl());
    statement.bindStringOrNull(4 , model.getVersion());
    statement.bindLong(5 , model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ElevatorsVersion model) {
    statement.bindLong(1 , model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ElevatorsVersion model) {
    model.setId(cursor.getLongOrDefault("id"));
    model.setStatus(cursor.getStringOrDefault("status"));
    model.setUrl(cursor.getStringOrDefault("url"));
    model.setVersion(cursor.getStringOrDefault("version"));
  }

  @Override
  public final boolean exists(ElevatorsVersion model, DatabaseWrapper wrapper) {
    // An id of 0 or below counts as not stored without running the count query; otherwise exists
    // is true when a row with that id is found.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(ElevatorsVersion.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ElevatorsVersion model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT makes SQLite hand out ids that only grow and are not reused after a row is
    // deleted.
    return "CREATE TABLE IF NOT EXISTS `ElevatorsVersion`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `status` TEXT, `url` TEXT, `version` TEXT)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ElevatorsVersion` SET `id`=?,`status`=?,`url`=?,`version`=? WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Three placeholders, bound by bindToInsertStatement with start 0.
    return "INSERT INTO `ElevatorsVersion`(`status`,`url`,`version`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Four placeholders with id first, matching bindToStatement.
    return "INSERT INTO `ElevatorsVersion`(`id`,`status`,`url`,`version`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ElevatorsVersion` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`ElevatorsVersion`";
  }
}
