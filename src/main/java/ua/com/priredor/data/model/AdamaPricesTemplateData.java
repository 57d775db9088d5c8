/*
 * Holds the list Gson reads from the JSON field "adamaPrices"; @Expose includes it when Gson
 * requires that annotation, and the list stays null until set.
 */
package ua.com.priredor.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdamaPricesTemplateData {
    @SerializedName("adamaPrices")
    @Expose
    private List<AdamaPriceTemplate> adamaPrices = null;

    public List<AdamaPriceTemplate> getAdamaPrices() {
        return adamaPrices;
    }

    public void setAdamaPrices(List<AdamaPriceTemplate> adamaPrices) {
        this.adamaPrices = adamaPrices;
    }
}
