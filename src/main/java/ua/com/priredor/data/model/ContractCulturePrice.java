/*
 * Holds six double price values and a date string, and extends DBFlow's BaseModel. The fields are
 * public, so they can be read or set directly as well as through the accessors.
 */
package ua.com.priredor.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ContractCulturePrice extends BaseModel{
    public long id;

    public double CCPTUA;

    public double RSCPTUA;

    public double SCPTUA;

    public double cMarch;

    public double sMarch;

    public double pFebruary;

    public String date;

    /**
     * Leaves all doubles at 0.0, id at 0 and date null.
     */
    public ContractCulturePrice() {

    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCCPTUA(double CCPTUA) {
        this.CCPTUA = CCPTUA;
    }

    public void setRSCPTUA(double RSCPTUA) {
        this.RSCPTUA = RSCPTUA;
    }

    public void setSCPTUA(double SCPTUA) {
        this.SCPTUA = SCPTUA;
    }

    public void setcMarch(double cMarch) {
        this.cMarch = cMarch;
    }

    public void setsMarch(double sMarch) {
        this.sMarch = sMarch;
    }

    public void setpFebruary(double pFebruary) {
        this.pFebruary = pFebruary;
    }

    /**
     * Kept as raw text and never parsed here, so its format is whatever the caller supplies.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    /**
     * Sets every field except id, which stays 0 until setId is called or the field is assigned.
     */
    public ContractCulturePrice(double CCPTUA, double RSCPTUA, double SCPTUA, double cMarch, double sMarch, double pFebruary, String date) {
        this.CCPTUA = CCPTUA;
        this.RSCPTUA = RSCPTUA;
        this.SCPTUA = SCPTUA;
        this.cMarch = cMarch;
        this.sMarch = sMarch;
        this.pFebruary = pFebruary;
        this.date = date;
    }

    public double getCCPTUA() {
        return CCPTUA;
    }

    public double getRSCPTUA() {
        return RSCPTUA;
    }

    public double getSCPTUA() {
        return SCPTUA;
    }

    public double getsMarch() {
        return sMarch;
    }

    public double getpFebruary() {
        return pFebruary;
    }

    public double getcMarch() {
        return cMarch;
    }
}
