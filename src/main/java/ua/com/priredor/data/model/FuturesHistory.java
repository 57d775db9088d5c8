/*
 * Holds five private string values that can only be read through getters. Nothing in the class
 * assigns them, so a newly constructed instance returns null from each getter.
 */
package ua.com.priredor.data.model;

public class FuturesHistory {

    private String symbolYear;
    private String symbolMonth;
    private String current_cost;
    private String week_cost;
    private String month_cost;

    public String getSymbolYear() {
        return symbolYear;
    }

    public String getSymbolMonth() {
        return symbolMonth;
    }

    public String getCurrent_cost() {
        return current_cost;
    }

    public String getWeek_cost() {
        return week_cost;
    }

    public String getMonth_cost() {
        return month_cost;
    }
}
