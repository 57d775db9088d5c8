/*
 * Gson turns this into the JSON body of the profit calculation request, using the snake_case names
 * in the annotations. The fields are set once in the constructor and are never read back here.
 */
package ua.com.priredor.data.model.profi_calc;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of the profit calculation. Sums are in USD, dates in epoch seconds.
 */
public class CalculateProfiRequestModel {
    @SerializedName("sell_product_value")
    private int sellProductValue;
    @SerializedName("agreement_value")
    private int agreementValue;
    @SerializedName("culture_id")
    private int cultureId;
    @SerializedName("start_price")
    private double startPrice;
    @SerializedName("end_price")
    private double endPrice;
    /**
     * Sent as start_date even though the field is named currentDate; it is filled from the
     * constructor's sixth argument.
     */
    @SerializedName("start_date")
    private long currentDate;
    @SerializedName("end_date")
    private long endDate;

    public CalculateProfiRequestModel(int sellProductValue, int agreementValue, int cultureId, double startPrice, double endPrice, long currentDate, long endDate) {
        this.sellProductValue = sellProductValue;
        this.agreementValue = agreementValue;
        this.cultureId = cultureId;
        this.startPrice = startPrice;
        this.endPrice = endPrice;
        this.currentDate = currentDate;
        this.endDate = endDate;
    }
}
