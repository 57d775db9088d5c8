/*
 * Holds one contract record: a culture name, a nested ContractData and six text fields (contract,
 * symbol root, price, year and month symbols, currency). It extends DBFlow's BaseModel and
 * implements Parcelable so it can pass between Android components. Only id, сulture and
 * contractData carry Gson's @Expose, so a Gson built to exclude unannotated fields reads and
 * writes just those three. The copy constructors duplicate the text fields from another instance.
 * writeToParcel and the Parcel constructor move every field but contractData, in one fixed order.
 */
package ua.com.priredor.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.raizlabs.android.dbflow.structure.BaseModel;

import ua.com.priredor.data.model.data.ContractData;

public class Contract extends BaseModel implements Parcelable {

    @Expose
    long id;

    @Expose
    String сulture;

    @Expose
    ContractData contractData;

    /**
     * Kept as text, including price, so any arithmetic on it needs parsing by the caller.
     */
    String contract;
    String symbolRoot;
    String price;
    String symbolYear;
    String symbolMonth;
    String currency;

    public String getSymbolYear() {
        return symbolYear;
    }

    public String getContract() {
        return contract;
    }

    public String getSymbolRoot() {
        return symbolRoot;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCulture() {
        return сulture;
    }

    public void setContractData(ContractData contractData) {
        this.contractData = contractData;
    }

    public void setCulture(String culture) {
        this.сulture = culture;
    }

    /**
     * Copies name, root, price and currency from contract but takes the month and year symbols
     * from the arguments. id, сulture and contractData are not copied and stay 0 and null.
     */
    public Contract(Contract contract, int month, String symbolMonth, String symbolYear) {
        this.contract = contract.contract;
        this.symbolRoot = contract.symbolRoot;
        this.price = contract.price;
        this.symbolMonth = symbolMonth;
        this.symbolYear = symbolYear;
        this.currency = contract.getCurrency();
    }

    /**
     * Same copy, but with a replacement price string; the month and year symbols come from the
     * source.
     */
    public Contract(Contract contract, String price) {
        this.contract = contract.contract;
        this.symbolRoot = contract.symbolRoot;
        this.symbolMonth = contract.symbolMonth;
        this.symbolYear = contract.symbolYear;
        this.price = price;
        this.currency = contract.getCurrency();
    }

    /**
     * Copies the six text fields; a null contract throws NullPointerException, and id, сulture and
     * contractData keep their defaults.
     */
    public Contract(Contract contract) {
        this.contract = contract.contract;
        this.symbolRoot = contract.symbolRoot;
        this.symbolMonth = contract.symbolMonth;
        this.symbolYear = contract.symbolYear;
        this.price = contract.price;
        this.currency = contract.getCurrency();
    }

    public Contract(long id, String сulture, ContractData contractData, String contract, String symbolRoot,  String price, String symbolYear, String symbolMonth, String currency) {
        this.id = id;
        this.сulture = сulture;
        this.contractData = contractData;
        this.contract = contract;
        this.symbolRoot = symbolRoot;
        this.price = price;
        this.symbolYear = symbolYear;
        this.symbolMonth = symbolMonth;
        this.currency = currency;
    }

    public void setSymbolYear(String symbolYear) {
        this.symbolYear = symbolYear;
    }

    public void setSymbolMonth(String symbolMonth) {
        this.symbolMonth = symbolMonth;
    }

    /**
     * Leaves every field at its default: id 0 and all references null.
     */
    public Contract() {

    }

    public String getSymbolMonth() {
        return symbolMonth;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * contractData is not written, so an instance rebuilt from the Parcel has contractData null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.сulture);
        dest.writeString(this.contract);
        dest.writeString(this.symbolRoot);
        dest.writeString(this.price);
        dest.writeString(this.symbolYear);
        dest.writeString(this.symbolMonth);
        dest.writeString(this.currency);
    }

    /**
     * Reads the long id first, then seven strings in the order they were written.
     */
    protected Contract(Parcel in) {
        this.id = in.readLong();
        this.сulture = in.readString();
        this.contract = in.readString();
        this.symbolRoot = in.readString();
        this.price = in.readString();
        this.symbolYear = in.readString();
        this.symbolMonth = in.readString();
        this.currency = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<Contract> CREATOR = new Parcelable.Creator<Contract>() {
        @Override
        public Contract createFromParcel(Parcel source) {
            return new Contract(source);
        }

        @Override
        public Contract[] newArray(int size) {
            return new Contract[size];
        }
    };
}
