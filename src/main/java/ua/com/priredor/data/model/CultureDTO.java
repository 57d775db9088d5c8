/*
 * Holds one culture record that Gson maps to and from JSON, with each field bound to a snake_case
 * key through @SerializedName, for example culture_key to cultureKey. All five values are strings,
 * including id and the delivery restriction date, and each has a getter and a setter.
 */
package ua.com.priredor.data.model;

import com.google.gson.annotations.SerializedName;

public class CultureDTO {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("culture_key")
    private String cultureKey;

    @SerializedName("culture_key_port")
    private String cultureKeyPort;

    @SerializedName("date_delivery_restriction")
    private String dateDeliveryRestriction;

    public CultureDTO(String id, String name, String cultureKey, String cultureKeyPort, String dateDeliveryRestriction) {
        this.id = id;
        this.name = name;
        this.cultureKey = cultureKey;
        this.cultureKeyPort = cultureKeyPort;
        this.dateDeliveryRestriction = dateDeliveryRestriction;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCultureKey() {
        return cultureKey;
    }

    public void setCultureKey(String cultureKey) {
        this.cultureKey = cultureKey;
    }

    public String getCultureKeyPort() {
        return cultureKeyPort;
    }

    public void setCultureKeyPort(String cultureKeyPort) {
        this.cultureKeyPort = cultureKeyPort;
    }

    public String getDateDeliveryRestriction() {
        return dateDeliveryRestriction;
    }

    public void setDateDeliveryRestriction(String dateDeliveryRestriction) {
        this.dateDeliveryRestriction = dateDeliveryRestriction;
    }

    @Override
    public String toString() {
        // Returns only the name, so any view that shows items through toString displays the
        // culture name; the result is null when name is unset.
        return getName();
    }
}
