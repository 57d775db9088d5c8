/*
 * Carries the result of one calculation as a Parcelable that Android can hand between components.
 * It holds an area, per-ton and total amounts, an exchange rate, two long values named as dates, a
 * second text field, and several ratios and price variants. Data enters through the single
 * twenty-argument constructor or the setters and is read back through the getters. writeToParcel
 * flattens it and the Parcel constructor restores it, and both must keep one shared field order.
 * That order mixes a String into the middle of the numbers, so the sequence is not all doubles.
 */
package ua.com.priredor.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CalculatorResponseDTO implements Parcelable {
    /**
     * May be null; Parcel's writeString and readString carry a null through unchanged.
     */
    private String id;
    private double area;
    private double debtPriceTonna;
    private double potentialCut;
    private double totalSum;
    private double exchangeRate;
    /**
     * Both date-named fields are raw longs that this class never converts or checks.
     */
    private long moneyDate;
    private long calculationDate;
    /**
     * Stored and parcelled as plain text; this class never parses or opens it.
     */
    private String urlToPDFFile;
    private double collateralRatio;
    private double totalCostOfFutureHarvest;
    private double preliminaryPriceOfGoods;
    private double totalHarvest;
    private double collateralCoverageRatio;
    /**
     * The four EXW/DAP values, with and without the _PDV suffix, and the two _SUM totals are set
     * independently. This class never derives one from another, so callers must keep them
     * consistent.
     */
    private double preliminaryPriceOfGoodsEXW;
    private double preliminaryPriceOfGoodsEXW_PDV;
    private double preliminaryPriceOfGoodsDAP;
    private double preliminaryPriceOfGoodsDAP_PDV;
    private double preliminaryPriceOfGoodsEXW_SUM;
    private double preliminaryPriceOfGoodsDAP_SUM;

    /**
     * Takes all twenty fields by position. Eighteen are numeric and sixteen of those are double,
     * so two swapped arguments still compile and only show up later as wrong figures.
     */
    public CalculatorResponseDTO(String id, double area, double debtPriceTonna, double potentialCut, double totalSum, double exchangeRate, long moneyDate, long calculationDate, String urlToPDFFile,
                                 double collateralRatio,
                                 double totalCostOfFutureHarvest,
                                 double preliminaryPriceOfGoods,
                                 double totalHarvest,
                                 double collateralCoverageRatio,
                                 double preliminaryPriceOfGoodsEXW,
                                 double preliminaryPriceOfGoodsEXW_PDV,
                                 double preliminaryPriceOfGoodsDAP,
                                 double preliminaryPriceOfGoodsDAP_PDV,
                                 double preliminaryPriceOfGoodsEXW_SUM,
                                 double preliminaryPriceOfGoodsDAP_SUM) {
        this.id = id;
        this.area = area;
        this.debtPriceTonna = debtPriceTonna;
        this.potentialCut = potentialCut;
        this.totalSum = totalSum;
        this.exchangeRate = exchangeRate;
        this.moneyDate = moneyDate;
        this.calculationDate = calculationDate;
        this.urlToPDFFile = urlToPDFFile;
        this.collateralRatio = collateralRatio;
        this.totalCostOfFutureHarvest = totalCostOfFutureHarvest;
        this.preliminaryPriceOfGoods = preliminaryPriceOfGoods;
        this.totalHarvest = totalHarvest;
        this.collateralCoverageRatio = collateralCoverageRatio;
        this.preliminaryPriceOfGoodsEXW = preliminaryPriceOfGoodsEXW;
        this.preliminaryPriceOfGoodsEXW_PDV = preliminaryPriceOfGoodsEXW_PDV;
        this.preliminaryPriceOfGoodsDAP = preliminaryPriceOfGoodsDAP;
        this.preliminaryPriceOfGoodsDAP_PDV = preliminaryPriceOfGoodsDAP_PDV;
        this.preliminaryPriceOfGoodsEXW_SUM = preliminaryPriceOfGoodsEXW_SUM;
        this.preliminaryPriceOfGoodsDAP_SUM = preliminaryPriceOfGoodsDAP_SUM;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getArea() {
        return area;
    }

    /**
     * Like every setter here, it stores the value as given with no range check, so a negative area
     * or a NaN is kept and parcelled as is.
     */
    public void setArea(double area) {
        this.area = area;
    }

    public double getDebtPriceTonna() {
        return debtPriceTonna;
    }

    public void setDebtPriceTonna(double debtPriceTonna) {
        this.debtPriceTonna = debtPriceTonna;
    }

    public double getPotentialCut() {
        return potentialCut;
    }

    public void setPotentialCut(double potentialCut) {
        this.potentialCut = potentialCut;
    }

    public double getTotalSum() {
        return totalSum;
    }

    public void setTotalSum(double totalSum) {
        this.totalSum = totalSum;
    }

    public double getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public long getMoneyDate() {
        return moneyDate;
    }

    public void setMoneyDate(long moneyDate) {
        this.moneyDate = moneyDate;
    }

    public long getCalculationDate() {
        return calculationDate;
    }

    /**
     * Replaces the stored long only; nothing else in the object is recomputed from it.
     */
    public void setCalculationDate(long calculationDate) {
        this.calculationDate = calculationDate;
    }

    public String getUrlToPDFFile() {
        return urlToPDFFile;
    }

    public void setUrlToPDFFile(String urlToPDFFile) {
        this.urlToPDFFile = urlToPDFFile;
    }

    public double getCollateralRatio() {
        return collateralRatio;
    }

    public void setCollateralRatio(double collateralRatio) {
        this.collateralRatio = collateralRatio;
    }

    public double getTotalCostOfFutureHarvest() {
        return totalCostOfFutureHarvest;
    }

    public void setTotalCostOfFutureHarvest(double totalCostOfFutureHarvest) {
        this.totalCostOfFutureHarvest = totalCostOfFutureHarvest;
    }

    public double getPreliminaryPriceOfGoods() {
        return preliminaryPriceOfGoods;
    }

    public void setPreliminaryPriceOfGoods(double preliminaryPriceOfGoods) {
        this.preliminaryPriceOfGoods = preliminaryPriceOfGoods;
    }

    public double getTotalHarvest() {
        return totalHarvest;
    }

    public void setTotalHarvest(double totalHarvest) {
        this.totalHarvest = totalHarvest;
    }

    public double getCollateralCoverageRatio() {
        return collateralCoverageRatio;
    }

    public void setCollateralCoverageRatio(double collateralCoverageRatio) {
        this.collateralCoverageRatio = collateralCoverageRatio;
    }

    public double getPreliminaryPriceOfGoodsEXW() {
        return preliminaryPriceOfGoodsEXW;
    }

    public void setPreliminaryPriceOfGoodsEXW(double preliminaryPriceOfGoodsEXW) {
        this.preliminaryPriceOfGoodsEXW = preliminaryPriceOfGoodsEXW;
    }

    public double getPreliminaryPriceOfGoodsEXW_PDV() {
        return preliminaryPriceOfGoodsEXW_PDV;
    }

    public void setPreliminaryPriceOfGoodsEXW_PDV(double preliminaryPriceOfGoodsEXW_PDV) {
        this.preliminaryPriceOfGoodsEXW_PDV = preliminaryPriceOfGoodsEXW_PDV;
    }

    public double getPreliminaryPriceOfGoodsDAP() {
        return preliminaryPriceOfGoodsDAP;
    }

    public void setPreliminaryPriceOfGoodsDAP(double preliminaryPriceOfGoodsDAP) {
        this.preliminaryPriceOfGoodsDAP = preliminaryPriceOfGoodsDAP;
    }

    public double getPreliminaryPriceOfGoodsDAP_PDV() {
        return preliminaryPriceOfGoodsDAP_PDV;
    }

    public void setPreliminaryPriceOfGoodsDAP_PDV(double preliminaryPriceOfGoodsDAP_PDV) {
        this.preliminaryPriceOfGoodsDAP_PDV = preliminaryPriceOfGoodsDAP_PDV;
    }

    public double getPreliminaryPriceOfGoodsEXW_SUM() {
        return preliminaryPriceOfGoodsEXW_SUM;
    }

    public void setPreliminaryPriceOfGoodsEXW_SUM(double preliminaryPriceOfGoodsEXW_SUM) {
        this.preliminaryPriceOfGoodsEXW_SUM = preliminaryPriceOfGoodsEXW_SUM;
    }

    public double getPreliminaryPriceOfGoodsDAP_SUM() {
        return preliminaryPriceOfGoodsDAP_SUM;
    }

    public void setPreliminaryPriceOfGoodsDAP_SUM(double preliminaryPriceOfGoodsDAP_SUM) {
        this.preliminaryPriceOfGoodsDAP_SUM = preliminaryPriceOfGoodsDAP_SUM;
    }

    /**
     * Returns 0 since no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, then five doubles, two longs, the second String and the eleven remaining doubles.
     * flags is unused because nothing nested is Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeDouble(this.area);
        dest.writeDouble(this.debtPriceTonna);
        dest.writeDouble(this.potentialCut);
        dest.writeDouble(this.totalSum);
        dest.writeDouble(this.exchangeRate);
        dest.writeLong(this.moneyDate);
        dest.writeLong(this.calculationDate);
        // This String sits between the longs and the doubles, so reading it with any other call
        // would misalign every later value.
        dest.writeString(this.urlToPDFFile);
        dest.writeDouble(this.collateralRatio);
        dest.writeDouble(this.totalCostOfFutureHarvest);
        dest.writeDouble(this.preliminaryPriceOfGoods);
        dest.writeDouble(this.totalHarvest);
        dest.writeDouble(this.collateralCoverageRatio);
        dest.writeDouble(this.preliminaryPriceOfGoodsEXW);
        dest.writeDouble(this.preliminaryPriceOfGoodsEXW_PDV);
        dest.writeDouble(this.preliminaryPriceOfGoodsDAP);
        dest.writeDouble(this.preliminaryPriceOfGoodsDAP_PDV);
        dest.writeDouble(this.preliminaryPriceOfGoodsEXW_SUM);
        dest.writeDouble(this.preliminaryPriceOfGoodsDAP_SUM);
    }

    /**
     * Mirrors writeToParcel field for field. A Parcel has no names, so a new field needs its write
     * and its read inserted at the same position on both sides.
     */
    protected CalculatorResponseDTO(Parcel in) {
        this.id = in.readString();
        this.area = in.readDouble();
        this.debtPriceTonna = in.readDouble();
        this.potentialCut = in.readDouble();
        this.totalSum = in.readDouble();
        this.exchangeRate = in.readDouble();
        this.moneyDate = in.readLong();
        this.calculationDate = in.readLong();
        // Read as a String in the ninth slot, matching the write; if writeString was given null,
        // this reads back null.
        this.urlToPDFFile = in.readString();
        this.collateralRatio = in.readDouble();
        this.totalCostOfFutureHarvest = in.readDouble();
        this.preliminaryPriceOfGoods = in.readDouble();
        // From here on every read is readDouble, matching the eleven writeDouble calls that follow
        // the String.
        this.totalHarvest = in.readDouble();
        this.collateralCoverageRatio = in.readDouble();
        this.preliminaryPriceOfGoodsEXW = in.readDouble();
        this.preliminaryPriceOfGoodsEXW_PDV = in.readDouble();
        this.preliminaryPriceOfGoodsDAP = in.readDouble();
        this.preliminaryPriceOfGoodsDAP_PDV = in.readDouble();
        this.preliminaryPriceOfGoodsEXW_SUM = in.readDouble();
        this.preliminaryPriceOfGoodsDAP_SUM = in.readDouble();
    }

    /**
     * Android requires this static CREATOR to rebuild the object. createFromParcel calls the
     * protected constructor above, and newArray returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<CalculatorResponseDTO> CREATOR = new Parcelable.Creator<CalculatorResponseDTO>() {
        @Override
        public CalculatorResponseDTO createFromParcel(Parcel source) {
            return new CalculatorResponseDTO(source);
        }

        @Override
        public CalculatorResponseDTO[] newArray(int size) {
            return new CalculatorResponseDTO[size];
        }
    };
}
