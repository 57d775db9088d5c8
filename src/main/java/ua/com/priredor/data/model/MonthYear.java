/*
 * Value object of four strings, in which symbolRoot, symbolMonth and year can be changed and
 * monthYear is fixed at construction. equals and hashCode cover all four fields, so changing a
 * field after an instance is used as a hash key changes its hash.
 */
package ua.com.priredor.data.model;

public class MonthYear{
    private String symbolMonth;
    private String year;
    private String monthYear;
    private String symbolRoot;

    public String getSymbolRoot() {
        return symbolRoot;
    }

    public void setSymbolRoot(String symbolRoot) {
        this.symbolRoot = symbolRoot;
    }

    public String getSymbolMonth() {
        return symbolMonth;
    }

    public String getYear() {
        return year;
    }

    public void setSymbolMonth(String symbolMonth) {
        this.symbolMonth = symbolMonth;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonthYear() {
        return monthYear;
    }

    /**
     * The argument order, with the root first, differs from the field declaration order, so
     * callers must pass symbolRoot first.
     */
    public MonthYear(String aSymbolRoot, String aSymbolMonth, String aYear, String aMonthYear) {
        symbolMonth = aSymbolMonth;
        year = aYear;
        monthYear = aMonthYear;
        symbolRoot = aSymbolRoot;
    }

    @Override
    public String toString() {
        // symbolRoot is not printed, so two instances that differ only in root print the same text
        // but are not equal.
        return "MonthYear{" +
                "symbolMonth='" + symbolMonth + '\'' +
                ", year='" + year + '\'' +
                ", monthYear='" + monthYear + '\'' +
                '}';
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MonthYear monthYear1 = (MonthYear) o;

        // Each comparison is null-safe: two null fields count as equal, and null against non-null
        // counts as unequal.
        if (symbolMonth != null ? !symbolMonth.equals(monthYear1.symbolMonth) : monthYear1.symbolMonth != null)
            return false;
        if (year != null ? !year.equals(monthYear1.year) : monthYear1.year != null)
            return false;
        if (monthYear != null ? !monthYear.equals(monthYear1.monthYear) : monthYear1.monthYear != null)
            return false;
        return symbolRoot != null ? symbolRoot.equals(monthYear1.symbolRoot) : monthYear1.symbolRoot == null;

    }

    @Override
    public int hashCode() {
        // Combines the four field hashes with the multiplier 31, using 0 for a null field, over
        // the same fields that equals compares.
        int result = symbolMonth != null ? symbolMonth.hashCode() : 0;
        result = 31 * result + (year != null ? year.hashCode() : 0);
        result = 31 * result + (monthYear != null ? monthYear.hashCode() : 0);
        result = 31 * result + (symbolRoot != null ? symbolRoot.hashCode() : 0);
        return result;
    }

}
