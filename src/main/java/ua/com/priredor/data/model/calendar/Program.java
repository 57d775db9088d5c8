/*
 * Gson-mapped program with a name, an Integer type that can be null, and the cultures it covers.
 */
package ua.com.priredor.data.model.calendar;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Program {
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("type")
    @Expose
    public Integer type;
    @SerializedName("cultures")
    @Expose
    public List<Culture> cultures = null;
}
