/*
 * Gson-mapped month entry holding a shortcode and two key strings, each filled from the JSON field
 * of the same name.
 */
package ua.com.priredor.data.model.calendar;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Month {
    @SerializedName("shortcode")
    @Expose
    public String shortcode;
    @SerializedName("contractKey")
    @Expose
    public String contractKey;
    @SerializedName("contractWithTaxKey")
    @Expose
    public String contractWithTaxKey;
}
