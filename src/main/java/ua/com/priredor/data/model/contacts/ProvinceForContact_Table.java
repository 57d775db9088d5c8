/*
 * Maps ProvinceForContact link rows to the `provinceContacts` table for DBFlow, with the same
 * names for fields and columns. All three values are ints bound with bindLong. Contact.setRegions
 * uses these static properties to join provinceId to Region ids and filter by contactId. Updates,
 * deletes and existence checks all key on the row's own id, not on the contact and province pair.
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

public final class ProvinceForContact_Table extends ModelAdapter<ProvinceForContact> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<>(ProvinceForContact.class, "id");

  public static final Property<Integer> contactId = new Property<>(ProvinceForContact.class, "contactId");

  public static final Property<Integer> provinceId = new Property<>(ProvinceForContact.class, "provinceId");

  /**
   * Same order as the columns in the INSERT and UPDATE strings.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,contactId,provinceId};

  public ProvinceForContact_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ProvinceForContact> getModelClass() {
    return ProvinceForContact.class;
  }

  @Override
  public final ProvinceForContact newInstance() {
    return new ProvinceForContact();
  }

  @Override
  public final Property getProperty(String name) {
    // Lookup is on the backquoted form, so "contactId" matches the "`contactId`" case; any other
    // name throws.
    switch (QueryBuilder.quoteIfNeeded(name)) {
      case "`id`":
        return id;
      case "`contactId`":
        return contactId;
      case "`provinceId`":
        return provinceId;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ProvinceForContact model) {
    values.put("`id`", model.id);
    values.put("`contactId`", model.contactId);
    values.put("`provinceId`", model.provinceId);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ProvinceForContact model,
      int start) {
    // With start as the offset, id, contactId and provinceId take parameters start+1 to start+3;
    // start 0 gives 1, 2 and 3.
    statement.bindLong(start + 1, model.id);
    statement.bindLong(start + 2, model.contactId);
    statement.bindLong(start + 3, model.provinceId);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ProvinceForContact model) {
    // The fourth parameter repeats id for the WHERE clause of the UPDATE string.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.contactId);
    statement.bindLong(3, model.provinceId);
    statement.bindLong(4, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ProvinceForContact model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ProvinceForContact model) {
    // All three fields are primitive ints, so a missing or NULL column takes the cursor's default
    // instead of null.
    model.id = cursor.getIntOrDefault("id");
    model.contactId = cursor.getIntOrDefault("contactId");
    model.provinceId = cursor.getIntOrDefault("provinceId");
  }

  @Override
  public final boolean exists(ProvinceForContact model, DatabaseWrapper wrapper) {
    // Existence depends only on id, so two rows with the same contact and province but different
    // ids count as separate rows.
    return SQLite.selectCountOf()
    .from(ProvinceForContact.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ProvinceForContact model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `provinceContacts`(`id`,`contactId`,`provinceId`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Nothing makes the contactId and provinceId pair unique; only id is the key, so the same link
    // can be stored twice under different ids.
    return "CREATE TABLE IF NOT EXISTS `provinceContacts`(`id` INTEGER, `contactId` INTEGER, `provinceId` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // The single placeholder is filled with the model's id by bindToDeleteStatement.
    return "DELETE FROM `provinceContacts` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`provinceContacts`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `provinceContacts` SET `id`=?,`contactId`=?,`provinceId`=? WHERE `id`=?";
  }
}
