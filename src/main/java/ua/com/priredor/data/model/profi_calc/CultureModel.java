/*
 * Represents one culture entry, with an id, a display name, key and port strings, a currency code
 * and contract start and end strings. Instances come from Gson, from the public constructor or
 * from a Parcel. toString returns only the name, so a widget that renders items through toString,
 * such as Android's ArrayAdapter, shows the name. Parcel reading and writing must keep the same
 * field order.
 */
package ua.com.priredor.data.model.profi_calc;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CultureModel implements Parcelable {

    /**
     * id, name and currency carry no SerializedName, so Gson matches them to JSON keys of the same
     * names.
     */
    private int id;
    private String name;
    @SerializedName("culture_key")
    private String cultureKey;
    @SerializedName("culture_port")
    private String culturePort;
    private int currency;
    @SerializedName("start_contract")
    private String startContract;
    /**
     * Unlike the long dates in CalculationResultModel, this end_date stays a String, and so does
     * start_contract.
     */
    @SerializedName("end_date")
    private String endDate;

    public CultureModel(int id, String name, String cultureKey, String culturePort, int currency, String startContract, String endDate) {
        this.id = id;
        this.name = name;
        this.cultureKey = cultureKey;
        this.culturePort = culturePort;
        this.currency = currency;
        this.startContract = startContract;
        this.endDate = endDate;
    }

    /**
     * Reads in the same order writeToParcel writes: an int, three strings, an int, then two
     * strings. Parcel's string methods round-trip null, so absent values stay null.
     */
    protected CultureModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        cultureKey = in.readString();
        culturePort = in.readString();
        currency = in.readInt();
        startContract = in.readString();
        endDate = in.readString();
    }

    public static final Creator<CultureModel> CREATOR = new Creator<CultureModel>() {
        @Override
        public CultureModel createFromParcel(Parcel in) {
            return new CultureModel(in);
        }

        @Override
        public CultureModel[] newArray(int size) {
            return new CultureModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public String getCulturePort() {
        return culturePort;
    }

    public void setCulturePort(String culturePort) {
        this.culturePort = culturePort;
    }

    public int getCurrency() {
        return currency;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public String getStartContract() {
        return startContract;
    }

    public void setStartContract(String startContract) {
        this.startContract = startContract;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(cultureKey);
        dest.writeString(culturePort);
        dest.writeInt(currency);
        dest.writeString(startContract);
        dest.writeString(endDate);
    }
}
