/*
 * Carries one month and year with five PriceForecast values and moves them between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, month, year, then the five forecasts, because a Parcel is read back in sequence.
 * CREATOR is the entry point Android uses to rebuild an instance. The fields are private with
 * getters only, and the shown code fills them only through the Parcel constructor.
 */
package ua.com.priredor.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Cost implements Parcelable{
    private String month;
    private String year;
    private PriceForecast forecastCbot;
    private PriceForecast adamaProtection;
    private PriceForecast hold;
    private PriceForecast profitAdamaProtection;
    private PriceForecast profitHold;

    public String getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }

    public PriceForecast getForecastCbot() {
        return forecastCbot;
    }

    public PriceForecast getAdamaProtection() {
        return adamaProtection;
    }

    public PriceForecast getHold() {
        return hold;
    }

    public PriceForecast getProfitAdamaProtection() {
        return profitAdamaProtection;
    }

    public PriceForecast getProfitHold() {
        return profitHold;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.month);
        dest.writeString(this.year);
        // writeParcelable records each forecast's class along with its data and accepts null, so a
        // missing forecast comes back as null.
        dest.writeParcelable(this.forecastCbot, flags);
        dest.writeParcelable(this.adamaProtection, flags);
        dest.writeParcelable(this.hold, flags);
        dest.writeParcelable(this.profitAdamaProtection, flags);
        dest.writeParcelable(this.profitHold, flags);
    }

    public Cost() {
    }

    protected Cost(Parcel in) {
        this.month = in.readString();
        this.year = in.readString();
        // PriceForecast's class loader lets readParcelable resolve the class recorded by
        // writeParcelable; these reads must keep the write order.
        this.forecastCbot = in.readParcelable(PriceForecast.class.getClassLoader());
        this.adamaProtection = in.readParcelable(PriceForecast.class.getClassLoader());
        this.hold = in.readParcelable(PriceForecast.class.getClassLoader());
        this.profitAdamaProtection = in.readParcelable(PriceForecast.class.getClassLoader());
        this.profitHold = in.readParcelable(PriceForecast.class.getClassLoader());
    }

    public static final Parcelable.Creator<Cost> CREATOR = new Parcelable.Creator<Cost>() {
        @Override
        public Cost createFromParcel(Parcel source) {
            return new Cost(source);
        }

        @Override
        public Cost[] newArray(int size) {
            return new Cost[size];
        }
    };
}
