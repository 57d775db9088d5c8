/*
 * DBFlow model row with boxed and String fields that match AdamaPriceTemplate one for one, plus
 * its own rowId. Each field has a plain getter and setter.
 */
package ua.com.priredor.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A programme row shown on a culture's price page: its price is addSymbol plus the AdamaPrice whose
 * code equals key, for the contracts listed in contract ("#" for spot, e.g. "#,H24,K24").
 */
public class AdamaPriceContractsData extends BaseModel {

    /**
     * Local row key, kept apart from id, which holds the server's value.
     */
    private Long rowId;
    /**
     * These fields are boxed, so a value missing from the row stays null rather than 0, and
     * callers that unbox getId or getAdamaProgram must check for null.
     */
    private Integer id;
    private String key;
    private String name;
    private Integer adamaProgram;
    private String addSymbol;
    private String contract;
    private String type;

    public AdamaPriceContractsData() {

    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getAdamaProgram() {
        return adamaProgram;
    }

    public void setAdamaProgram(Integer adamaProgram) {
        this.adamaProgram = adamaProgram;
    }

    public String getAddSymbol() {
        return addSymbol;
    }

    public void setAddSymbol(String addSymbol) {
        this.addSymbol = addSymbol;
    }

    public String getContract() {
        return contract;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
