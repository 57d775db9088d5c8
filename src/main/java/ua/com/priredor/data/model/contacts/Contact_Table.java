/*
 * Maps Contact to the `contacts` table for DBFlow. The static Property fields name columns for
 * queries, the bind methods copy model fields into SQL parameters in column order, and
 * loadFromCursor copies a row back. Several column names differ from the fields: name is name_fam,
 * phone is telefon, orderNumber is ord and isManager is manager. isManager passes through a
 * BooleanConverter taken from the DatabaseHolder at construction, and every statement and lookup
 * keys on id.
 */
package ua.com.priredor.data.model.contacts;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class Contact_Table extends ModelAdapter<Contact> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<>(Contact.class, "id");

  public static final Property<String> position = new Property<>(Contact.class, "position");

  public static final Property<String> name_fam = new Property<>(Contact.class, "name_fam");

  public static final Property<String> telefon = new Property<>(Contact.class, "telefon");

  public static final Property<String> email = new Property<>(Contact.class, "email");

  public static final Property<Integer> ord = new Property<>(Contact.class, "ord");

  /**
   * The getter reaches the converter through the adapter instance FlowManager holds for the model
   * class. This column can therefore convert values only once FlowManager has created a
   * Contact_Table.
   */
  public static final TypeConvertedProperty<Integer, Boolean> manager = new TypeConvertedProperty<>(Contact.class, "manager", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          return ((Contact_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;
        }
      });

  /**
   * Same order as the columns in the INSERT and UPDATE strings below.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,position,name_fam,telefon,email,ord,manager};

  private final BooleanConverter global_typeConverterBooleanConverter;

  public Contact_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Looked up by Boolean class and cast, so the holder must map Boolean to a BooleanConverter or
    // construction fails with a ClassCastException.
    global_typeConverterBooleanConverter = (BooleanConverter) holder.getTypeConverterForClass(Boolean.class);
  }

  @Override
  public final Class<Contact> getModelClass() {
    return Contact.class;
  }

  @Override
  public final Contact newInstance() {
    return new Contact();
  }

  @Override
  public final Property getProperty(String name) {
    // Matching is done on the backquoted form, so "id" and "`id`" both resolve to the id property;
    // any other name throws.
    switch (QueryBuilder.quoteIfNeeded(name)) {
      case "`id`":
        return id;
      case "`position`":
        return position;
      case "`name_fam`":
        return name_fam;
      case "`telefon`":
        return telefon;
      case "`email`":
        return email;
      case "`ord`":
        return ord;
      case "`manager`":
        return manager;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Contact model) {
    values.put("`id`", model.id);
    values.put("`position`", model.position);
    values.put("`name_fam`", model.name);
    values.put("`telefon`", model.phone);
    values.put("`email`", model.email);
    values.put("`ord`", model.orderNumber);
    // A null isManager is stored as SQL NULL and never reaches the converter.
    values.put("`manager`", model.isManager != null ? global_typeConverterBooleanConverter.getDBValue(model.isManager) : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Contact model, int start) {
    // Positions are offset by start, so the binding can fill a statement whose earlier
    // placeholders are taken. With start 0, id goes to parameter 1 and manager to 7.
    statement.bindLong(start + 1, model.id);
    statement.bindStringOrNull(start + 2, model.position);
    statement.bindStringOrNull(start + 3, model.name);
    statement.bindStringOrNull(start + 4, model.phone);
    statement.bindStringOrNull(start + 5, model.email);
    statement.bindLong(start + 6, model.orderNumber);
    statement.bindNumberOrNull(start + 7, model.isManager != null ? global_typeConverterBooleanConverter.getDBValue(model.isManager) : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Contact model) {
    // Parameters 1 to 7 fill the SET list, and id is bound again at 8 for the WHERE clause. The
    // row is therefore found by the id the model holds now.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.position);
    statement.bindStringOrNull(3, model.name);
    statement.bindStringOrNull(4, model.phone);
    statement.bindStringOrNull(5, model.email);
    statement.bindLong(6, model.orderNumber);
    statement.bindNumberOrNull(7, model.isManager != null ? global_typeConverterBooleanConverter.getDBValue(model.isManager) : null);
    statement.bindLong(8, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Contact model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Contact model) {
    // A column missing from the cursor or holding NULL falls back to the cursor's default rather
    // than failing.
    model.id = cursor.getIntOrDefault("id");
    model.position = cursor.getStringOrDefault("position");
    model.name = cursor.getStringOrDefault("name_fam");
    model.phone = cursor.getStringOrDefault("telefon");
    model.email = cursor.getStringOrDefault("email");
    model.orderNumber = cursor.getIntOrDefault("ord");
    int index_isManager = cursor.getColumnIndex("manager");
    // A missing manager column (index -1) and a NULL value both pass null to the converter instead
    // of reading an int.
    if(index_isManager != -1 && !cursor.isNull(index_isManager)) {
      model.isManager = global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_isManager));
    } else {
      model.isManager = global_typeConverterBooleanConverter.getModelValue(null);
    }
  }

  @Override
  public final boolean exists(Contact model, DatabaseWrapper wrapper) {
    // True when a row with the model's id exists. The count uses the same primary clause that
    // updates and deletes use.
    return SQLite.selectCountOf()
    .from(Contact.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Contact model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `contacts`(`id`,`position`,`name_fam`,`telefon`,`email`,`ord`,`manager`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // id is the only primary key; manager is an INTEGER column holding the converter's database
    // value.
    return "CREATE TABLE IF NOT EXISTS `contacts`(`id` INTEGER, `position` TEXT, `name_fam` TEXT, `telefon` TEXT, `email` TEXT, `ord` INTEGER, `manager` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `contacts` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`contacts`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `contacts` SET `id`=?,`position`=?,`name_fam`=?,`telefon`=?,`email`=?,`ord`=?,`manager`=? WHERE `id`=?";
  }
}
