package ua.com.priredor.data.model.elevators;

import ua.com.priredor.data.model.AdamaPriceVersion;

/**
 * The version of the elevators list last stored: the same record as the price templates' version,
 * kept in its own table.
 */
public class ElevatorsVersion extends AdamaPriceVersion {

    /**
     * Gson (for checkElevatorsVersion) and DBFlow both build it through this no-arg constructor.
     */
    public ElevatorsVersion() {

    }
}
