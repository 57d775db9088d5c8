package ua.com.priredor.data.database;

public class AppDatabase {
    public static final String NAME = "app_database";                       // We will name our database app_database
    /**
     * Changing this version number signals a schema change to the database layer.
     */
    public static final int VERSION = 12;                                   // Database version
}
