/*
 * Carries one futures quote row as eight unparsed strings and returns each unchanged through a
 * getter, so callers parse any numbers themselves. It implements Parcelable: writeToParcel and the
 * Parcel constructor move the fields in one fixed order, and CREATOR is the entry point Android
 * uses to rebuild it.
 */
package ua.com.priredor.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PriceFutures implements Parcelable {

    private String symbolYear;

    private String symbolMonth;
    private String high;
    private String lov;
    private String open;
    private String close;
    private String volume;
    private String openInt;


    public String getSymbolYear() {
        return symbolYear;
    }

    public String getSymbolMonth() {
        return symbolMonth;
    }

    public String getHigh() {
        return high;
    }

    public String getLov() {
        return lov;
    }

    public String getOpen() {
        return open;
    }

    public String getClose() {
        return close;
    }

    public String getVolume() {
        return volume;
    }

    public String getOpenInt() {
        return openInt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The eight writes must stay in the same order as the reads in the Parcel constructor; a
        // Parcel holds no field names, so swapping two lines silently swaps those values.
        dest.writeString(this.symbolYear);
        dest.writeString(this.symbolMonth);
        dest.writeString(this.high);
        dest.writeString(this.lov);
        dest.writeString(this.open);
        dest.writeString(this.close);
        dest.writeString(this.volume);
        dest.writeString(this.openInt);
    }

    /**
     * Leaves every field null, and the class has no setters.
     */
    public PriceFutures() {
    }

    protected PriceFutures(Parcel in) {
        this.symbolYear = in.readString();
        this.symbolMonth = in.readString();
        this.high = in.readString();
        this.lov = in.readString();
        this.open = in.readString();
        this.close = in.readString();
        this.volume = in.readString();
        this.openInt = in.readString();
    }

    public static final Parcelable.Creator<PriceFutures> CREATOR = new Parcelable.Creator<PriceFutures>() {
        @Override
        public PriceFutures createFromParcel(Parcel source) {
            return new PriceFutures(source);
        }

        @Override
        public PriceFutures[] newArray(int size) {
            return new PriceFutures[size];
        }
    };
}
