/*
 * Holds the inputs for one calculation and lets Android pass them between components as a
 * Parcelable. Values arrive through one of two constructors or the setters. writeToParcel and the
 * Parcel constructor turn them into a flat run of primitives and back again. Both sides must list
 * the fields in the same order and with the same types, because a Parcel carries no field names.
 */
package ua.com.priredor.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CalculateDTO implements Parcelable {
    /**
     * The only reference field, so it may be null; Parcel's writeString and readString carry a
     * null through unchanged.
     */
    private String id;
    private int price;
    private double productivity;
    private long cultureId;
    private long regionId;
    private long districtId;
    private long elevatorId;
    /**
     * Plain longs that nothing here converts or checks, so their unit is whatever the caller
     * supplies.
     */
    private long payDay;
    private long paybackDay;
    /**
     * Five flags that the Parcel carries as one byte each.
     */
    private boolean isFar;
    private boolean isTar;
    private boolean isOdessa;
    private boolean isMykolaiv;
    private boolean isElevator;

    /**
     * Arguments are positional and many share the type long or boolean, so swapping two of them
     * still compiles and only shows up as wrong data.
     */
    public CalculateDTO(String id, int price, double productivity, long cultureId, long regionId, long districtId, long elevatorId, long payDay, long paybackDay, boolean isFar, boolean isTar, boolean isOdessa, boolean isMykolaiv,boolean isElevator) {
        this.id = id;
        this.price = price;
        this.productivity = productivity;
        this.cultureId = cultureId;
        this.regionId = regionId;
        this.districtId = districtId;
        this.elevatorId = elevatorId;
        this.payDay = payDay;
        this.paybackDay = paybackDay;
        this.isFar = isFar;
        this.isTar = isTar;
        this.isOdessa = isOdessa;
        this.isMykolaiv = isMykolaiv;
        this.isElevator = isElevator;
    }

    /**
     * Leaves out region, district and elevator ids, so those keep Java's default 0. writeToParcel
     * still writes them, so a rebuilt copy also reads 0.
     */
    public CalculateDTO(String id, int price, double productivity, long cultureId, long payDay, long paybackDay, boolean isFar, boolean isTar, boolean isOdessa, boolean isMykolaiv,boolean isElevator) {
        this.id = id;
        this.price = price;
        this.productivity = productivity;
        this.cultureId = cultureId;
        this.payDay = payDay;
        this.paybackDay = paybackDay;
        this.isFar = isFar;
        this.isTar = isTar;
        this.isOdessa = isOdessa;
        this.isMykolaiv = isMykolaiv;
        this.isElevator = isElevator;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public double getProductivity() {
        return productivity;
    }

    public void setProductivity(double productivity) {
        this.productivity = productivity;
    }

    public long getCultureId() {
        return cultureId;
    }

    public void setCultureId(long cultureId) {
        this.cultureId = cultureId;
    }

    public long getRegionId() {
        return regionId;
    }

    public void setRegionId(long regionId) {
        this.regionId = regionId;
    }

    public long getDistrictId() {
        return districtId;
    }

    public void setDistrictId(long districtId) {
        this.districtId = districtId;
    }

    public long getElevatorId() {
        return elevatorId;
    }

    public void setElevatorId(long elevatorId) {
        this.elevatorId = elevatorId;
    }

    public long getPayDay() {
        return payDay;
    }

    public void setPayDay(long payDay) {
        this.payDay = payDay;
    }

    public long getPaybackDay() {
        return paybackDay;
    }

    public void setPaybackDay(long paybackDay) {
        this.paybackDay = paybackDay;
    }

    public boolean isFar() {
        return isFar;
    }

    public void setFar(boolean far) {
        isFar = far;
    }

    public boolean isTar() {
        return isTar;
    }

    public void setTar(boolean tar) {
        isTar = tar;
    }

    public boolean isOdessa() {
        return isOdessa;
    }

    public void setOdessa(boolean odessa) {
        isOdessa = odessa;
    }

    public boolean isMykolaiv() {
        return isMykolaiv;
    }

    public void setMykolaiv(boolean mykolaiv) {
        isMykolaiv = mykolaiv;
    }

    public boolean isElevator() {
        return isElevator;
    }

    public void setElevator(boolean elevator) {
        isElevator = elevator;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored since no field is itself Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.price);
        dest.writeDouble(this.productivity);
        dest.writeLong(this.cultureId);
        dest.writeLong(this.regionId);
        dest.writeLong(this.districtId);
        dest.writeLong(this.elevatorId);
        dest.writeLong(this.payDay);
        dest.writeLong(this.paybackDay);
        // true is written as byte 1 and false as byte 0; for example, isFar true gives 1.
        dest.writeByte((byte) (this.isFar ? 1 : 0));
        dest.writeByte((byte) (this.isTar ? 1 : 0));
        dest.writeByte((byte) (this.isOdessa ? 1 : 0));
        dest.writeByte((byte) (this.isMykolaiv ? 1 : 0));
        dest.writeByte((byte) (this.isElevator ? 1 : 0));
    }

    /**
     * Must read in exactly the order writeToParcel wrote. Moving or adding a field on one side
     * only shifts every later read, which gives wrong values rather than an error.
     */
    protected CalculateDTO(Parcel in) {
        this.id = in.readString();
        this.price = in.readInt();
        this.productivity = in.readDouble();
        this.cultureId = in.readLong();
        this.regionId = in.readLong();
        this.districtId = in.readLong();
        this.elevatorId = in.readLong();
        this.payDay = in.readLong();
        this.paybackDay = in.readLong();
        // Any nonzero byte means true, so the 1 written for isFar reads back as 1 != 0, which is
        // true.
        this.isFar = in.readByte() != 0;
        this.isTar = in.readByte() != 0;
        this.isOdessa = in.readByte() != 0;
        this.isMykolaiv = in.readByte() != 0;
        this.isElevator = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances. createFromParcel
     * delegates to the protected Parcel constructor, and newArray only allocates an array of
     * nulls.
     */
    public static final Parcelable.Creator<CalculateDTO> CREATOR = new Parcelable.Creator<CalculateDTO>() {
        @Override
        public CalculateDTO createFromParcel(Parcel source) {
            return new CalculateDTO(source);
        }

        @Override
        public CalculateDTO[] newArray(int size) {
            return new CalculateDTO[size];
        }
    };
}
