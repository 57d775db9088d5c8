/*
 * Mutable holder for one string; the no-argument constructor leaves it null until setData is
 * called.
 */
package ua.com.priredor.data.model;

public class CurrentDate {
    String data;

    public String getData() {
        return data;
    }

    public CurrentDate() {
    }

    public CurrentDate(String data) {
        this.data = data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
