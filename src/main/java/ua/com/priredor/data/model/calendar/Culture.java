/*
 * Gson-mapped culture entry with a name and its list of Month entries, each filled from JSON.
 */
package ua.com.priredor.data.model.calendar;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Culture {
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("months")
    @Expose
    public List<Month> months = null;
}
