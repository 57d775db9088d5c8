/*
 * Holds a three-value price forecast as raw strings and turns each into a double only when read,
 * so a missing value reads as 0. It travels between Android components as a Parcelable whose field
 * order is fixed by writeToParcel and the Parcel constructor.
 */
package ua.com.priredor.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PriceForecast implements Parcelable {

    private String min;
    private String cons;
    private String max;

    /**
     * Null or empty gives 0.0 and "12.5" gives 12.5; any other non-numeric text makes
     * Double.parseDouble throw NumberFormatException.
     */
    public double getMin() {
        return min != null && !min.equals("") ? Double.parseDouble(min) : 0d;
    }

    public double getMid() {
        return cons != null && !cons.equals("") ? Double.parseDouble(cons) : 0d;
    }

    public double getMax() {
        return max != null && !max.equals("") ? Double.parseDouble(max) : 0d;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "PriceForecast{" +
                "min=" + min +
                ", mMid=" + cons +
                ", mMax=" + max +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order min, cons, max must match the reads in the Parcel constructor, or values land
        // in the wrong fields.
        dest.writeString(this.min);
        dest.writeString(this.cons);
        dest.writeString(this.max);
    }

    protected PriceForecast(Parcel in) {
        this.min = in.readString();
        this.cons = in.readString();
        this.max = in.readString();
    }

    public static final Creator<PriceForecast> CREATOR = new Creator<PriceForecast>() {
        @Override
        public PriceForecast createFromParcel(Parcel source) {
            return new PriceForecast(source);
        }

        @Override
        public PriceForecast[] newArray(int size) {
            return new PriceForecast[size];
        }
    };
}
