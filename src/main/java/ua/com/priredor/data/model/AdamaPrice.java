package ua.com.priredor.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A programme price by its code, in the currency given by its code ("2" UAH, "3" USD, "4" EUR).
 * Stored in the `AdamaPrice` table and handed to the price pages as a Parcelable.
 */
public class AdamaPrice extends BaseModel implements Parcelable {

    long id;
    String name;
    String code;
    double price;
    String currency;

    /**
     * No-argument constructor for DBFlow to create rows on load.
     */
    public AdamaPrice() {

    }

    public String getCode() {
        return code;
    }

    public double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor field for field: a Parcel holds no names, and
     * any mismatch shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeDouble(this.price);
        dest.writeString(this.currency);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    protected AdamaPrice(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.code = in.readString();
        this.price = in.readDouble();
        this.currency = in.readString();
    }

    public static final Parcelable.Creator<AdamaPrice> CREATOR = new Parcelable.Creator<AdamaPrice>() {
        @Override
        public AdamaPrice createFromParcel(Parcel source) {
            return new AdamaPrice(source);
        }

        @Override
        public AdamaPrice[] newArray(int size) {
            return new AdamaPrice[size];
        }
    };
}
