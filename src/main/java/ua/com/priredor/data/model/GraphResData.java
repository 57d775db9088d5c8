/*
 * Holds five PriceForecast values and a date string, and carries them across Android Parcel
 * boundaries. The fields are set only in a constructor, and the class has no setters.
 * writeToParcel and the Parcel constructor must handle fields in the same order: the five
 * forecasts, then the date. CREATOR uses that constructor to rebuild instances.
 */
package ua.com.priredor.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GraphResData implements Parcelable{

    private PriceForecast mPriceForecast;
    private PriceForecast mAdama;
    private PriceForecast mStorageCost;
    private PriceForecast mProfit;
    private PriceForecast mProfitAdama;
    private String date;

    public GraphResData(PriceForecast aPriceForecast, PriceForecast aAdama, PriceForecast aStorageCost, PriceForecast aProfit, PriceForecast aProfitAdama, String aDate) {
        mPriceForecast = aPriceForecast;
        mAdama = aAdama;
        mStorageCost = aStorageCost;
        mProfit = aProfit;
        this.mProfitAdama = aProfitAdama;
        date = aDate;
    }

    public PriceForecast getPriceForecast() {
        return mPriceForecast;
    }

    public PriceForecast getAdama() {
        return mAdama;
    }

    public PriceForecast getStorageCost() {
        return mStorageCost;
    }

    public PriceForecast getProfit() {
        return mProfit;
    }

    public PriceForecast getProfitAdama() {
        return mProfitAdama;
    }

    public String getDate() {
        return date;
    }

    /**
     * The Parcelable contract looks this field up by the exact name CREATOR, so it must not be
     * renamed.
     */
    public static final Parcelable.Creator<GraphResData> CREATOR = new Parcelable.Creator<GraphResData>() {
        public GraphResData createFromParcel(Parcel source) {
            return new GraphResData(source);
        }

        public GraphResData[] newArray(int size) {
            return new GraphResData[size];
        }
    };

    public int describeContents() {
        // 0 declares that no special objects, such as file descriptors, are written into the
        // parcel.
        return 0;
    }


    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in GraphResData(Parcel). Swapping two lines in
        // only one place would silently put values in the wrong fields, because all five have the
        // same type.
        dest.writeParcelable(mPriceForecast, flags);
        dest.writeParcelable(mAdama, flags);
        dest.writeParcelable(mStorageCost, flags);
        dest.writeParcelable(mProfit, flags);
        dest.writeParcelable(mProfitAdama, flags);
        dest.writeString(date);
    }

    protected GraphResData(Parcel in) {
        // PriceForecast's class loader is needed so readParcelable can instantiate that type. Each
        // read consumes the next value in write order.
        mPriceForecast = in.readParcelable(PriceForecast.class.getClassLoader());
        mAdama = in.readParcelable(PriceForecast.class.getClassLoader());
        mStorageCost = in.readParcelable(PriceForecast.class.getClassLoader());
        mProfit = in.readParcelable(PriceForecast.class.getClassLoader());
        mProfitAdama = in.readParcelable(PriceForecast.class.getClassLoader());
        date = in.readString();
    }
}
