/*
 * Gson holder for a top-level object whose "RECORDS" array becomes a list of Elevator; records
 * stays null if the key is absent.
 */
package ua.com.priredor.data.model.elevators;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ElevatorsResponse {

    @SerializedName("RECORDS")
    @Expose
    private List<Elevator> records = null;

    public List<Elevator> getRecords() {
        return records;
    }

    public void setRecords(List<Elevator> records) {
        this.records = records;
    }

}
