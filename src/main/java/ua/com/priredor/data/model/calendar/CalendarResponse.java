/*
 * Gson-mapped calendar reply: a months string and a list of programs, each holding cultures and
 * their months.
 */
package ua.com.priredor.data.model.calendar;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CalendarResponse {
    @SerializedName("months")
    @Expose
    public String months;
    @SerializedName("programs")
    @Expose
    public List<Program> programs = null;

}
