/*
 * DBFlow ModelAdapter that maps Elevator to the SQLite table `Elevator`, with twenty columns and
 * id as the primary key. The static Property fields name each column for building queries, and
 * getProperty resolves a column name to one of them. The bind methods fill the ? placeholders of
 * the SQL strings returned near the end, in the same column order, while loadFromCursor reads each
 * column back by name. The column order in ALL_COLUMN_PROPERTIES, the bind methods, the CREATE
 * statement and the INSERT and UPDATE statements must stay the same, or values land in the wrong
 * columns.
 */
package ua.com.priredor.data.model.elevators;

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

public final class Elevator_Table extends ModelAdapter<Elevator> {
  /**
   * Typed column handles used to build conditions, as getPrimaryConditionClause does with id.eq;
   * the generic type has to match the SQL column type in getCreationQuery.
   */
  public static final Property<Integer> id = new Property<Integer>(Elevator.class, "id");

  public static final Property<String> name = new Property<String>(Elevator.class, "name");

  public static final Property<String> code = new Property<String>(Elevator.class, "code");

  public static final Property<String> area = new Property<String>(Elevator.class, "area");

  public static final Property<String> adress = new Property<String>(Elevator.class, "adress");

  public static final Property<String> power = new Property<String>(Elevator.class, "power");

  /**
   * Integer here matches the INTEGER column; the column is named partTime although the JSON key
   * read by the deserializer is part-time.
   */
  public static final Property<Integer> partTime = new Property<Integer>(Elevator.class, "partTime");

  public static final Property<String> clear = new Property<String>(Elevator.class, "clear");

  public static final Property<String> automaticGrainAccept = new Property<String>(Elevator.class, "automaticGrainAccept");

  public static final Property<String> autoloading = new Property<String>(Elevator.class, "autoloading");

  public static final Property<String> railwayReceptionofGrain = new Property<String>(Elevator.class, "railwayReceptionofGrain");

  public static final Property<String> railwayShipment = new Property<String>(Elevator.class, "railwayShipment");

  public static final Property<String> loadingOnTheShip = new Property<String>(Elevator.class, "loadingOnTheShip");

  public static final Property<String> elevatorType = new Property<String>(Elevator.class, "elevatorType");

  public static final Property<String> certifLab = new Property<String>(Elevator.class, "certifLab");

  public static final Property<String> lat = new Property<String>(Elevator.class, "lat");

  public static final Property<String> lng = new Property<String>(Elevator.class, "lng");

  public static final Property<String> phone = new Property<String>(Elevator.class, "phone");

  public static final Property<String> eMail = new Property<String>(Elevator.class, "eMail");

  public static final Property<String> site = new Property<String>(Elevator.class, "site");

  /**
   * Same order as the column list in getCreationQuery and getCompiledStatementQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,name,code,area,adress,power,partTime,clear,automaticGrainAccept,autoloading,railwayReceptionofGrain,railwayShipment,loadingOnTheShip,elevatorType,certifLab,lat,lng,phone,eMail,site};

  /**
   * The database definition is handed straight to ModelAdapter, which holds it for this table.
   */
  public Elevator_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Elevator> getModelClass() {
    return Elevator.class;
  }

  @Override
  public final Elevator newInstance() {
    return new Elevator();
  }

  @Override
  public final Property getProperty(String columnName) {
    // The cases are all backtick-quoted, so the name is passed through quoteIfNeeded first; both
    // lat and `lat` then resolve to the lat property.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`": {
        return id;
      }
      case "`name`": {
        return name;
      }
      case "`code`": {
        return code;
      }
      case "`area`": {
        return area;
      }
      case "`adress`": {
        return adress;
      }
      case "`power`": {
        return power;
      }
      case "`partTime`": {
        return partTime;
      }
      case "`clear`": {
        return clear;
      }
      case "`automaticGrainAccept`": {
        return automaticGrainAccept;
      }
      case "`autoloading`": {
        return autoloading;
      }
      case "`railwayReceptionofGrain`": {
        return railwayReceptionofGrain;
      }
      case "`railwayShipment`": {
        return railwayShipment;
      }
      case "`loadingOnTheShip`": {
        return loadingOnTheShip;
      }
      case "`elevatorType`": {
        return elevatorType;
      }
      case "`certifLab`": {
        return certifLab;
      }
      case "`lat`": {
        return lat;
      }
      case "`lng`": {
        return lng;
      }
      case "`phone`": {
        return phone;
      }
      case "`eMail`": {
        return eMail;
      }
      case "`site`": {
        return site;
      }
      default:
        // Any name that is not one of the twenty columns fails here instead of returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Elevator model) {
    // Keys carry the same backtick quoting as the SQL text, and all twenty columns, id included,
    // are written, because id is not generated by the database.
    values.put("`id`", model.getId());
    values.put("`name`", model.getName());
    values.put("`code`", model.getCode());
    values.put("`area`", model.getArea());
    values.put("`adress`", model.getAdress());
    values.put("`power`", model.getPower());
    values.put("`partTime`", model.getPartTime());
    values.put("`clear`", model.getClear());
    values.put("`automaticGrainAccept`", model.getAutomaticGrainAccept());
    values.put("`autoloading`", model.getAutoloading());
    values.put("`railwayReceptionofGrain`", model.getRailwayReceptionofGrain());
    values.put("`railwayShipment`", model.getRailwayShipment());
    values.put("`loadingOnTheShip`", model.getLoadingOnTheShip());
    values.put("`elevatorType`", model.getElevatorType());
    values.put("`certifLab`", model.getCertifLab());
    values.put("`lat`", model.getLat());
    values.put("`lng`", model.getLng());
    values.put("`phone`", model.getPhone());
    values.put("`eMail`", model.getEMail());
    values.put("`site`", model.getSite());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Elevator model, int start) {
    // Positions run from 1 + start to 20 + start in the column order of getCompiledStatementQuery;
    // with start 0, id goes to 1 and site to 20. The OrNull binders write SQL NULL when a getter
    // returns null.
    statement.bindNumberOrNull(1 + start, model.getId());
    statement.bindStringOrNull(2 + start, model.getName());
    statement.bindStringOrNull(3 + start, model.getCode());
    statement.bindStringOrNull(4 + start, model.getArea());
    statement.bindStringOrNull(5 + start, model.getAdress());
    statement.bindStringOrNull(6 + start, model.getPower());
    statement.bindNumberOrNull(7 + start, model.getPartTime());
    statement.bindStringOrNull(8 + start, model.getClear());
    statement.bindStringOrNull(9 + start, model.getAutomaticGrainAccept());
    statement.bindStringOrNull(10 + start, model.getAutoloading());
    statement.bindStringOrNull(11 + start, model.getRailwayReceptionofGrain());
    statement.bindStringOrNull(12 + start, model.getRailwayShipment());
    statement.bindStringOrNull(13 + start, model.getLoadingOnTheShip());
    statement.bindStringOrNull(14 + start, model.getElevatorType());
    statement.bindStringOrNull(15 + start, model.getCertifLab());
    statement.bindStringOrNull(16 + start, model.getLat());
    statement.bindStringOrNull(17 + start, model.getLng());
    statement.bindStringOrNull(18 + start, model.getPhone());
    statement.bindStringOrNull(19 + start, model.getEMail());
    statement.bindStringOrNull(20 + start, model.getSite());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Elevator model) {
    // Positions 1 to 20 fill the SET list of getUpdateStatementQuery, and position 21 is the WHERE
    // id, so the current id is bound twice.
    statement.bindNumberOrNull(1, model.getId());
    statement.bindStringOrNull(2, model.getName());
    statement.bindStringOrNull(3, model.getCode());
    statement.bindStringOrNull(4, model.getArea());
    statement.bindStringOrNull(5, model.getAdress());
    statement.bindStringOrNull(6, model.getPower());
    statement.bindNumberOrNull(7, model.getPartTime());
    statement.bindStringOrNull(8, model.getClear());
    statement.bindStringOrNull(9, model.getAutomaticGrainAccept());
    statement.bindStringOrNull(10, model.getAutoloading());
    statement.bindStringOrNull(11, model.getRailwayReceptionofGrain());
    statement.bindStringOrNull(12, model.getRailwayShipment());
    statement.bindStringOrNull(13, model.getLoadingOnTheShip());
    statement.bindStringOrNull(14, model.getElevatorType());
    statement.bindStringOrNull(15, model.getCertifLab());
    statement.bindStringOrNull(16, model.getLat());
    statement.bindStringOrNull(17, model.getLng());
    statement.bindStringOrNull(18, model.getPhone());
    statement.bindStringOrNull(19, model.getEMail());
    statement.bindStringOrNull(20, model.getSite());
    statement.bindNumberOrNull(21, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Elevator model) {
    // Fills the single placeholder of getDeleteStatementQuery with the primary key.
    statement.bindNumberOrNull(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Elevator model) {
    // Columns are looked up by name, so their order in the cursor does not matter; the null
    // default leaves id and partTime null when the column is absent or NULL.
    model.setId(cursor.getIntOrDefault("id", null));
    model.setName(cursor.getStringOrDefault("name"));
    model.setCode(cursor.getStringOrDefault("code"));
    model.setArea(cursor.getStringOrDefault("area"));
    model.setAdress(cursor.getStringOrDefault("adress"));
    model.setPower(cursor.getStringOrDefault("power"));
    model.setPartTime(cursor.getIntOrDefault("partTime", null));
    model.setClear(cursor.getStringOrDefault("clear"));
    model.setAutomaticGrainAccept(cursor.getStringOrDefault("automaticGrainAccept"));
    model.setAutoloading(cursor.getStringOrDefault("autoloading"));
    model.setRailwayReceptionofGrain(cursor.getStringOrDefault("railwayReceptionofGrain"));
    model.setRailwayShipment(cursor.getStringOrDefault("railwayShipment"));
    model.setLoadingOnTheShip(cursor.getStringOrDefault("loadingOnTheShip"));
    model.setElevatorType(cursor.getStringOrDefault("elevatorType"));
    model.setCertifLab(cursor.getStringOrDefault("certifLab"));
    model.setLat(cursor.getStringOrDefault("lat"));
    model.setLng(cursor.getStringOrDefault("lng"));
    model.setPhone(cursor.getStringOrDefault("phone"));
    model.setEMail(cursor.getStringOrDefault("eMail"));
    model.setSite(cursor.getStringOrDefault("site"));
  }

  @Override
  public final boolean exists(Elevator model, DatabaseWrapper wrapper) {
    // Counts rows matching the primary-key clause and returns true when that count query has data;
    // unlike the version table, there is no id check before querying.
    return SQLite.selectCountOf()
    .from(Elevator.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Elevator model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The clause has only id, matching the single-column PRIMARY KEY.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // id is a plain INTEGER primary key with no AUTOINCREMENT, so the id from the data is stored
    // as given; inserting a second row with the same id breaks the key constraint.
    return "CREATE TABLE IF NOT EXISTS `Elevator`(`id` INTEGER, `name` TEXT, `code` TEXT, `area` TEXT, `adress` TEXT, `power` TEXT, `partTime` INTEGER, `clear` TEXT, `automaticGrainAccept` TEXT, `autoloading` TEXT, `railwayReceptionofGrain` TEXT, `railwayShipment` TEXT, `loadingOnTheShip` TEXT, `elevatorType` TEXT, `certifLab` TEXT, `lat` TEXT, `lng` TEXT, `phone` TEXT, `eMail` TEXT, `site` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Twenty SET placeholders plus one for the WHERE id make the 21 positions bound in
    // bindToUpdateStatement.
    return "UPDATE `Elevator` SET `id`=?,`name`=?,`code`=?,`area`=?,`adress`=?,`power`=?,`partTime`=?,`clear`=?,`automaticGrainAccept`=?,`autoloading`=?,`railwayReceptionofGrain`=?,`railwayShipment`=?,`loadingOnTheShip`=?,`elevatorType`=?,`certifLab`=?,`lat`=?,`lng`=?,`phone`=?,`eMail`=?,`site`=? WHERE `id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Twenty placeholders, filled by bindToInsertStatement starting at position 1 + start.
    return "INSERT INTO `Elevator`(`id`,`name`,`code`,`area`,`adress`,`power`,`partTime`,`clear`,`automaticGrainAccept`,`autoloading`,`railwayReceptionofGrain`,`railwayShipment`,`loadingOnTheShip`,`elevatorType`,`certifLab`,`lat`,`lng`,`phone`,`eMail`,`site`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Elevator` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`Elevator`";
  }
}
