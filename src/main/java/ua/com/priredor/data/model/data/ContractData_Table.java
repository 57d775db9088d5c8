/*
 * DBFlow adapter that maps ContractData onto the ContractData table. It declares the column
 * properties and SQL text, binds model fields to statements and reads rows back into models. Save,
 * insert, update and delete each run the base operation on the record first, then apply the same
 * operation to its contracts through Contract's adapter. Loading a row also calls getContractData,
 * so every loaded record queries its contracts at once. The id is auto-increment: inserts leave it
 * out, and the generated value is written back through updateAutoIncrement.
 */
package ua.com.priredor.data.model.data;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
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

import ua.com.priredor.data.model.Contract;

public final class ContractData_Table extends ModelAdapter<ContractData> {
  public static final Property<Long> id = new Property<Long>(ContractData.class, "id");

  public static final Property<String> symbolYear = new Property<String>(ContractData.class, "symbolYear");

  public static final Property<String> symbolMonth = new Property<String>(ContractData.class, "symbolMonth");

  public static final Property<String> сulture = new Property<String>(ContractData.class, "\u0441ulture");

  /**
   * The order is id, symbolYear, symbolMonth, culture, the same column order used by the creation
   * query and the compiled insert.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,symbolYear,symbolMonth,сulture};

  @Override
  public final Class<ContractData> getModelClass() {
    return ContractData.class;
  }

  @Override
  public final String getTableName() {
    return "`ContractData`";
  }

  @Override
  public final ContractData newInstance() {
    return new ContractData();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * The name is put in backticks before the switch, so "symbolMonth" and "`symbolMonth`" both
   * return the symbolMonth property. Any other name throws IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String name) {
    final String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`symbolYear`": {
        return symbolYear;
      }
      case "`symbolMonth`": {
        return symbolMonth;
      }
      case "`\u0441ulture`": {
        return сulture;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  /**
   * Called after an insert to copy the row id that SQLite generated into the model.
   */
  @Override
  public final void updateAutoIncrement(ContractData model, Number id) {
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(ContractData model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  /**
   * The auto-increment saver is what chooses between the id-less insert statement and writing back
   * the generated key.
   */
  @Override
  public final ModelSaver<ContractData> createSingleModelSaver() {
    return new AutoIncrementModelSaver<ContractData>();
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `ContractData`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `symbolYear` TEXT, `symbolMonth` TEXT, `\u0441ulture` TEXT)";
  }

  /**
   * id is left out so that SQLite assigns it; bindToContentValues adds it when the full row is
   * needed.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, ContractData model) {
    values.put("`symbolYear`", model.symbolYear);
    values.put("`symbolMonth`", model.symbolMonth);
    values.put("`\u0441ulture`", model.сulture);
  }

  @Override
  public final void bindToContentValues(ContentValues values, ContractData model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  /**
   * The fields are bound at positions start+1 to start+3. With start 0 this fills the insert
   * query's three placeholders; bindToStatement binds id at 1 and passes 1, giving positions 2, 3
   * and 4 of the four-placeholder compiled query.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ContractData model, int start) {
    statement.bindStringOrNull(1 + start, model.symbolYear);
    statement.bindStringOrNull(2 + start, model.symbolMonth);
    statement.bindStringOrNull(3 + start, model.сulture);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, ContractData model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  /**
   * There are five placeholders: id at 1, the three fields at 2 to 4, and id again at 5 for the
   * WHERE clause. Binding the same id twice leaves the row's key unchanged.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ContractData model) {
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(1 + 1, model.symbolYear);
    statement.bindStringOrNull(2 + 1, model.symbolMonth);
    statement.bindStringOrNull(3 + 1, model.сulture);
    statement.bindLong(4 + 1, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ContractData model) {
    statement.bindLong(1, model.id);
  }

  /**
   * Missing or null columns get the cursor's default values. id and culture are read before the
   * contract query because that query filters on them.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, ContractData model) {
    model.id = cursor.getLongOrDefault("id");
    model.symbolYear = cursor.getStringOrDefault("symbolYear");
    model.symbolMonth = cursor.getStringOrDefault("symbolMonth");
    model.сulture = cursor.getStringOrDefault("\u0441ulture");
    model.getContractData();
  }

  /**
   * Any id of 0 or below skips the count query and counts as not existing, so a fresh or copied
   * record (id 0) is inserted rather than updated.
   */
  @Override
  public final boolean exists(ContractData model, DatabaseWrapper wrapper) {
    return model.id > 0 && SQLite.selectCountOf()
    .from(ContractData.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ContractData model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `ContractData`(`symbolYear`,`symbolMonth`,`\u0441ulture`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ContractData`(`id`,`symbolYear`,`symbolMonth`,`\u0441ulture`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ContractData` SET `id`=?,`symbolYear`=?,`symbolMonth`=?,`\u0441ulture`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ContractData` WHERE `id`=?";
  }

  /**
   * The record's row is deleted first, then its contracts; if none are cached they are loaded from
   * the Contract table first, so they are still found after the parent row is gone.
   */
  @Override
  public final boolean delete(ContractData model) {
    boolean successful = super.delete(model);
    if (model.getContractData() != null) {
      FlowManager.getModelAdapter(Contract.class).deleteAll(model.getContractData());
    }
    // The cache is cleared so that a later getContractData call queries again instead of returning
    // the deleted contracts.
    model.data = null;
    return successful;
  }

  @Override
  public final boolean delete(ContractData model, DatabaseWrapper wrapper) {
    boolean successful = super.delete(model, wrapper);
    if (model.getContractData() != null) {
      FlowManager.getModelAdapter(Contract.class).deleteAll(model.getContractData(), wrapper);
    }
    model.data = null;
    return successful;
  }

  /**
   * Unlike ContractData.save, this path saves the contracts with whatever parent and culture they
   * already hold, without setting them first.
   */
  @Override
  public final boolean save(ContractData model) {
    boolean successful = super.save(model);
    if (model.getContractData() != null) {
      FlowManager.getModelAdapter(Contract.class).saveAll(model.getContractData());
    }
    return successful;
  }

  /**
   * The returned value is the record's new row id from the base insert; the contracts' insert
   * results are discarded.
   */
  @Override
  public final long insert(ContractData model) {
    long id = super.insert(model);
    if (model.getContractData() != null) {
      FlowManager.getModelAdapter(Contract.class).insertAll(model.getContractData());
    }
    return id;
  }

  @Override
  public final boolean update(ContractData model) {
    boolean successful = super.update(model);
    if (model.getContractData() != null) {
      FlowManager.getModelAdapter(Contract.class).updateAll(model.getContractData());
    }
    return successful;
  }

  /**
   * The wrapper variants repeat the same steps on the database connection the caller supplies, so
   * the record and its contracts are written through that one connection.
   */
  @Override
  public final boolean save(ContractData model, DatabaseWrapper wrapper) {
    boolean successful = super.save(model, wrapper);
    if (model.getContractData() != null) {
      FlowManager.getModelAdapter(Contract.class).saveAll(model.getContractData(), wrapper);
    }
    return successful;
  }

  @Override
  public final long insert(ContractData model, DatabaseWrapper wrapper) {
    long id = super.insert(model, wrapper);
    if (model.getContractData() != null) {
      FlowManager.getModelAdapter(Contract.class).insertAll(model.getContractData(), wrapper);
    }
    return id;
  }

  @Override
  public final boolean update(ContractData model, DatabaseWrapper wrapper) {
    boolean successful = super.update(model, wrapper);
    if (model.getContractData() != null) {
      FlowManager.getModelAdapter(Contract.class).updateAll(model.getContractData(), wrapper);
    }
    return successful;
  }

  public ContractData_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }
}
