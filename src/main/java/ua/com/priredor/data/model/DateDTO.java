package ua.com.priredor.data.model;

/**
 * Window of allowed delivery / payback dates, both in epoch seconds.
 */
public class DateDTO {
    /**
     * Seconds, not milliseconds: multiply by 1000 for Date or Calendar.
     */
    private long minDate;
    private long maxDate;

    public long getMinDate() {
        return minDate;
    }

    public long getMaxDate() {
        return maxDate;
    }
}
