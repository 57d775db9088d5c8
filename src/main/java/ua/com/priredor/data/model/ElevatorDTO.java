package ua.com.priredor.data.model;

/**
 * An elevator of the agro calculators' pickers. regionId holds the id of its district: the
 * calculators match it against DistrictDTO.getId().
 */
public class ElevatorDTO {
    private long id;
    /**
     * This is a district id, despite its name. The JSON key is "regionId", so renaming the field
     * breaks the mapping.
     */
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

    @Override
    public String toString() {
        return name;
    }
}
