package ua.com.priredor.data.model;

/**
 * A region (oblast) of the agro calculators' pickers; spinners show its name.
 */
public class RegionDTO {
    /**
     * Gson fills the fields from the getregions answer; the class has no setters.
     */
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
