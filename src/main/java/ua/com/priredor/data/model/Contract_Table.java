/*
 * Maps Contract objects to and from the `Contract` SQLite table for DBFlow, following the same
 * pattern as ContractCulturePrice_Table: Property constants for queries, fixed SQL text, and bind
 * methods that fill placeholders in column order. Unlike the plain string columns, the model's
 * contractData reference is stored only as its id in the `contractData_id` foreign key column,
 * written and read through ContractData_Helper. Loading a row gives back a ContractData carrying
 * just that id. Inserts omit the autoincrement `id`, which AutoIncrementModelSaver stores back
 * through updateAutoIncrement, while updates, deletes and exists find the row by id.
 */
package ua.com.priredor.data.model;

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

import ua.com.priredor.data.model.data.ContractData;
import ua.com.priredor.data.model.data.ContractData_Helper;

/**
 * This is generated code. Please do not modify.
 */
public final class Contract_Table extends ModelAdapter<Contract> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<>(Contract.class, "id");

  /**
   * This name must be the same character sequence here, in every SQL string and in every cursor
   * and ContentValues key, since getProperty and loadFromCursor match it exactly.
   */
  public static final Property<String> сulture = new Property<>(Contract.class, "сulture");

  /**
   * Holds only the id of the referenced ContractData row, while the model itself keeps a
   * ContractData object.
   */
  public static final Property<Long> contractData_id = new Property<>(Contract.class, "contractData_id");

  public static final Property<String> contract = new Property<>(Contract.class, "contract");

  public static final Property<String> symbolRoot = new Property<>(Contract.class, "symbolRoot");

  /**
   * price is stored as TEXT, like the symbol and currency columns, so any numeric use has to parse
   * it.
   */
  public static final Property<String> price = new Property<>(Contract.class, "price");

  public static final Property<String> symbolYear = new Property<>(Contract.class, "symbolYear");

  public static final Property<String> symbolMonth = new Property<>(Contract.class, "symbolMonth");

  public static final Property<String> currency = new Property<>(Contract.class, "currency");

  /**
   * All of the properties of this table.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, сulture, contractData_id, contract, symbolRoot, price, symbolYear, symbolMonth, currency};

  public Contract_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Contract> getModelClass() {
    return Contract.class;
  }

  @Override
  public final String getTableName() {
    return "`Contract`";
  }

  @Override
  public final Contract newInstance() {
    return new Contract();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so "price" and "`price`" reach the same case;
    // an unknown name throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`сulture`": {
        return сulture;
      }
      case "`contractData_id`": {
        return contractData_id;
      }
      case "`contract`": {
        return contract;
      }
      case "`symbolRoot`": {
        return symbolRoot;
      }
      case "`price`": {
        return price;
      }
      case "`symbolYear`": {
        return symbolYear;
      }
      case "`symbolMonth`": {
        return symbolMonth;
      }
      case "`currency`": {
        return currency;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(Contract model, Number id) {
    // Receives the row id SQLite assigned on insert.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(Contract model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<Contract> createSingleModelSaver() {
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Nine placeholders with id first, filled by bindToStatement.
    return "INSERT INTO `Contract`(`id`,`сulture`,`contractData_id`,`contract`,`symbolRoot`,`price`,`symbolYear`,`symbolMonth`,`currency`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Omits `id` so SQLite assigns it; bindToInsertStatement with start 0 fills the eight
    // placeholders.
    return "INSERT INTO `Contract`(`сulture`,`contractData_id`,`contract`,`symbolRoot`,`price`,`symbolYear`,`symbolMonth`,`currency`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Ten placeholders, nine SET values then the WHERE id, matching the ten binds in
    // bindToUpdateStatement.
    return "UPDATE `Contract` SET `id`=?,`сulture`=?,`contractData_id`=?,`contract`=?,`symbolRoot`=?,`price`=?,`symbolYear`=?,`symbolMonth`=?,`currency`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Contract` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // The referenced table name is fetched from FlowManager when this runs, so ContractData must
    // already be known to DBFlow; NO ACTION means no cascading change reaches this table when a
    // ContractData row is updated or deleted.
    return "CREATE TABLE IF NOT EXISTS `Contract`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `сulture` TEXT, `contractData_id` INTEGER, `contract` TEXT, `symbolRoot` TEXT, `price` TEXT, `symbolYear` TEXT, `symbolMonth` TEXT, `currency` TEXT, FOREIGN KEY(`contractData_id`) REFERENCES " + FlowManager.getTableName(ContractData.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Contract model, int start) {
    statement.bindStringOrNull(start + 1, model.сulture);
    // A null contractData becomes SQL NULL rather than an id, so a contract can be saved with no
    // linked ContractData; bindToInsertValues and bindToUpdateStatement make the same check.
    if (model.contractData != null) {
      // Only the id is written; this method does not save the ContractData itself, so its row has
      // to be stored separately for the key to point anywhere.
      statement.bindLong(start + 2, ContractData_Helper.getId(model.contractData));
    } else {
      statement.bindNull(start + 2);
    }
    statement.bindStringOrNull(start + 3, model.contract);
    statement.bindStringOrNull(start + 4, model.symbolRoot);
    statement.bindStringOrNull(start + 5, model.price);
    statement.bindStringOrNull(start + 6, model.symbolYear);
    statement.bindStringOrNull(start + 7, model.symbolMonth);
    statement.bindStringOrNull(start + 8, model.currency);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Contract model) {
    values.put("`сulture`", model.сulture);
    if (model.contractData != null) {
      values.put("`contractData_id`", ContractData_Helper.getId(model.contractData));
    } else {
      values.putNull("`contractData_id`");
    }
    values.put("`contract`", model.contract);
    values.put("`symbolRoot`", model.symbolRoot);
    values.put("`price`", model.price);
    values.put("`symbolYear`", model.symbolYear);
    values.put("`symbolMonth`", model.symbolMonth);
    values.put("`currency`", model.currency);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Contract model) {
    // id takes placeholder 1 and the rest are bound with start 1, putting currency at 9, the last
    // of the compiled query's nine placeholders.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Contract model) {
    // model.id is bound here and again at 10 for the WHERE clause, so the row keeps its key.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.сulture);
    if (model.contractData != null) {
      statement.bindLong(3, ContractData_Helper.getId(model.contractData));
    } else {
      statement.bindNull(3);
    }
    statement.bindStringOrNull(4, model.contract);
    statement.bindStringOrNull(5, model.symbolRoot);
    statement.bindStringOrNull(6, model.price);
    statement.bindStringOrNull(7, model.symbolYear);
    statement.bindStringOrNull(8, model.symbolMonth);
    statement.bindStringOrNull(9, model.currency);
    statement.bindLong(10, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Contract model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void bindToContentValues(ContentValues values, Contract model) {
    // Adds the id key to the insert values, including the same contractData null handling.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }


  @Override
  public final void loadFromCursor(FlowCursor cursor, Contract model) {
    model.id = cursor.getLongOrDefault("id");
    model.сulture = cursor.getStringOrDefault("сulture");
    // A missing column (index -1) or a NULL value leaves contractData null; otherwise a new
    // ContractData is made with only its id set here, e.g. a row with contractData_id 5 yields a
    // ContractData whose id is 5.
    int index_contractData_id = cursor.getColumnIndex("contractData_id");
    if (index_contractData_id != -1 && !cursor.isNull(index_contractData_id)) {
      model.contractData = new ContractData();
      ContractData_Helper.setId(model.contractData,cursor.getLong(index_contractData_id));
    } else {
      model.contractData = null;
    }
    model.contract = cursor.getStringOrDefault("contract");
    model.symbolRoot = cursor.getStringOrDefault("symbolRoot");
    model.price = cursor.getStringOrDefault("price");
    model.symbolYear = cursor.getStringOrDefault("symbolYear");
    model.symbolMonth = cursor.getStringOrDefault("symbolMonth");
    model.currency = cursor.getStringOrDefault("currency");
  }

  @Override
  public final boolean exists(Contract model, DatabaseWrapper wrapper) {
    // A model whose id is not above zero is reported absent without any query; otherwise a COUNT
    // query filtered by getPrimaryConditionClause decides.
    return model.id > 0 && SQLite.selectCountOf()
    .from(Contract.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Contract model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Matches on id alone, the table's only primary key column.
    clause.and(id.eq(model.id));
    return clause;
  }
}
