/*
 * Holds one set of calculation results as plain numeric fields that Gson fills from JSON and that
 * Android can pass between components as a Parcel. The Parcel constructor and writeToParcel form a
 * pair: they must read and write the same thirteen fields in the same order. CREATOR is the entry
 * point Android uses to rebuild an instance from that Parcel. Apart from serialization, the class
 * only offers getters and setters, with no logic between fields.
 */
package ua.com.priredor.data.model.profi_calc;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CalculationResultModel implements Parcelable {

    /**
     * Each SerializedName gives the JSON key Gson uses for the field that follows. A field without
     * one is matched by its own Java name.
     */
    @SerializedName("summ_sale_pdv")
    private double summSalePdv;
    @SerializedName("summ_request_pdv")
    private double summRequestPdv;
    /**
     * Both dates are longs, so a JSON value for start_date or end_date has to be a number Gson can
     * read as a long.
     */
    @SerializedName("start_date")
    private long startDate;
    @SerializedName("end_date")
    private long endDate;
    @SerializedName("course_usd")
    private double courseUsd;
    @SerializedName("cross_course")
    private double crossCourse;
    @SerializedName("start_price")
    private double startPrice;
    @SerializedName("end_price")
    private double endPrice;
    @SerializedName("volume_profi")
    private double volumeProfi;
    /**
     * Without an annotation this field maps to the JSON key "equivalent".
     */
    private double equivalent;
    @SerializedName("product_price_change")
    private double productPriceChange;
    @SerializedName("discount_with_vat")
    private double discountWithVat;
    @SerializedName("discount_with_vat_usd")
    private double discountWithVatUsd;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Doubles and longs both take
     * eight bytes in a Parcel. Swapping two of them in only one of the methods would therefore not
     * fail; it would yield wrong values. Any added field must go at the same position in both
     * methods.
     */
    protected CalculationResultModel(Parcel in) {
        summSalePdv = in.readDouble();
        summRequestPdv = in.readDouble();
        startDate = in.readLong();
        endDate = in.readLong();
        courseUsd = in.readDouble();
        crossCourse = in.readDouble();
        startPrice = in.readDouble();
        endPrice = in.readDouble();
        volumeProfi = in.readDouble();
        equivalent = in.readDouble();
        productPriceChange = in.readDouble();
        discountWithVat = in.readDouble();
        discountWithVatUsd = in.readDouble();
    }

    /**
     * Android's Parcelable contract looks up this static CREATOR to rebuild objects.
     * createFromParcel simply hands the Parcel to the protected constructor.
     */
    public static final Creator<CalculationResultModel> CREATOR = new Creator<CalculationResultModel>() {
        @Override
        public CalculationResultModel createFromParcel(Parcel in) {
            return new CalculationResultModel(in);
        }

        @Override
        public CalculationResultModel[] newArray(int size) {
            // Returns an array of the requested size whose entries are all null; Android fills it
            // when unparcelling arrays.
            return new CalculationResultModel[size];
        }
    };

    public double getSummSalePdv() {
        return summSalePdv;
    }

    public void setSummSalePdv(double summSalePdv) {
        this.summSalePdv = summSalePdv;
    }

    public double getSummRequestPdv() {
        return summRequestPdv;
    }

    public void setSummRequestPdv(double summRequestPdv) {
        this.summRequestPdv = summRequestPdv;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public double getCourseUsd() {
        return courseUsd;
    }

    public void setCourseUsd(double courseUsd) {
        this.courseUsd = courseUsd;
    }

    public double getCrossCourse() {
        return crossCourse;
    }

    public void setCrossCourse(double crossCourse) {
        this.crossCourse = crossCourse;
    }

    public double getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(double startPrice) {
        this.startPrice = startPrice;
    }

    public double getEndPrice() {
        return endPrice;
    }

    public void setEndPrice(double endPrice) {
        this.endPrice = endPrice;
    }

    public double getVolumeProfi() {
        return volumeProfi;
    }

    public void setVolumeProfi(double volumeProfi) {
        this.volumeProfi = volumeProfi;
    }

    public double getEquivalent() {
        return equivalent;
    }

    public void setEquivalent(double equivalent) {
        this.equivalent = equivalent;
    }

    public double getProductPriceChange() {
        return productPriceChange;
    }

    public void setProductPriceChange(double productPriceChange) {
        this.productPriceChange = productPriceChange;
    }

    public double getDiscountWithVat() {
        return discountWithVat;
    }

    public void setDiscountWithVat(double discountWithVat) {
        this.discountWithVat = discountWithVat;
    }

    public double getDiscountWithVatUsd() {
        return discountWithVatUsd;
    }

    public void setDiscountWithVatUsd(double discountWithVatUsd) {
        this.discountWithVatUsd = discountWithVatUsd;
    }

    @Override
    public int describeContents() {
        // Zero means the Parcel carries no file descriptors, which holds because every field is a
        // primitive.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract with the Parcel constructor; keep both lists aligned when
        // editing.
        dest.writeDouble(summSalePdv);
        dest.writeDouble(summRequestPdv);
        dest.writeLong(startDate);
        dest.writeLong(endDate);
        dest.writeDouble(courseUsd);
        dest.writeDouble(crossCourse);
        dest.writeDouble(startPrice);
        dest.writeDouble(endPrice);
        dest.writeDouble(volumeProfi);
        dest.writeDouble(equivalent);
        dest.writeDouble(productPriceChange);
        dest.writeDouble(discountWithVat);
        dest.writeDouble(discountWithVatUsd);
    }
}
