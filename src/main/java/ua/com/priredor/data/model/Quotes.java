/*
 * Mutable holder that pairs a contract name with a MonthYear; both are set by the constructor and
 * can be replaced later through the setters, with no checks on either.
 */
package ua.com.priredor.data.model;

public class Quotes {

    private String contractName;
    private MonthYear mMonthYear;

    public Quotes(String contractName, MonthYear monthYear) {
        this.contractName = contractName;
        mMonthYear = monthYear;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public MonthYear getMonthYear() {
        return mMonthYear;
    }

    public void setMonthYear(MonthYear monthYear) {
        mMonthYear = monthYear;
    }

}
