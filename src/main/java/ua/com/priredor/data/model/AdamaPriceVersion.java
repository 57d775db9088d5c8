/*
 * DBFlow model with a primitive long id and three String fields, each with a plain getter and
 * setter. version is a String, so callers decide how two versions compare.
 */
package ua.com.priredor.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * The version of the programme price templates last stored, with its status and download url.
 */
public class AdamaPriceVersion extends BaseModel {

    /**
     * Primitive, so an id that was never set reads as 0 rather than null.
     */
    private long id;
    private String status;
    private String url;
    private String version;

    public AdamaPriceVersion() {

    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
