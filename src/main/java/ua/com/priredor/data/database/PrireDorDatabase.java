package ua.com.priredor.data.database;

@SuppressWarnings("WeakerAccess")
public class PrireDorDatabase {
    public static final String NAME = "adama_fin";                          // We will name our database adama_fin
    /**
     * Changing this version number signals a schema change to the database layer.
     */
    public static final int VERSION = 21;                                   // Database version
}
