package ua.com.priredor.data.model;

/**
 * A district of a region; regionId is the id of the region it lies in.
 */
public class DistrictDTO {
    /**
     * Gson fills every field from the getdistricts answer; the class has no setters or
     * constructor.
     */
    private long id;
    private long regionId;
    private String name;

    public long getId() {
        return id;
    }

    public long getRegionId() {
        return regionId;
    }

    public String getName() {
        return name;
    }

    /**
     * An adapter that shows the object shows the name, or "null" when the server sent none.
     */
    @Override
    public String toString() {
        return name;
    }
}
