/*
 * Read-only holder for one parsed programme row. Its fields have no setters and no constructor
 * fills them, so only reflective parsing sets them; because they are boxed or String, absent
 * values stay null.
 */
package ua.com.priredor.data.model;

/**
 * One programme row of the "adamaPrices" list; PrireDorClient stores it as an
 * AdamaPriceContractsData row.
 */
public class AdamaPriceTemplate {
    /**
     * Same fields as AdamaPriceContractsData, which receives these values one by one.
     */
    private Integer id;
    private String key;
    private String name;
    private Integer adamaProgram;
    private String addSymbol;
    private String contract;
    private String type;

    public Integer getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public Integer getAdamaProgram() {
        return adamaProgram;
    }

    public String getAddSymbol() {
        return addSymbol;
    }

    public String getContract() {
        return contract;
    }

    public String getType() {
        return type;
    }
}
