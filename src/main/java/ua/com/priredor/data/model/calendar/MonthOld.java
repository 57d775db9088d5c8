package ua.com.priredor.data.model.calendar;

/**
 * A column of the calendar grid: the month's header name and the shortcode its programmes match.
 */
public class MonthOld {
    /**
     * Header text: the month name for the code's first letter, then the rest of the code. For
     * "Z26" that is the month name followed by " 26".
     */
    private String name;
    private String shortcode;

    public MonthOld(String name, String shortcode) {
        this.name = name;
        this.shortcode = shortcode;
    }

    public String getName() {
        return name;
    }

    public String getShortcode() {
        return shortcode;
    }
}
