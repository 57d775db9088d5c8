/*
 * Holds a shortcode with a price and a tax-inclusive price. The three-argument constructor can
 * derive the price from the tax-inclusive string instead of keeping the value passed in.
 */
package ua.com.priredor.data.model.calendar;

import java.text.DecimalFormat;

public class ProgramOld {
    private String shortcode;
    private String price;
    private String priceWithTax;

    public ProgramOld() {
        shortcode = "";
    }

    public ProgramOld(String shortcode) {
        this.shortcode = shortcode;
    }

    public ProgramOld(String shortcode, String price, String priceWithTax) {
        this.shortcode = shortcode;
        this.price = price;
        this.priceWithTax = priceWithTax;

        // A leading '+' marks a tax-inclusive price; derive the net price from it
        if (priceWithTax.length() > 0) {
            if (priceWithTax.charAt(0) == '+') {
                DecimalFormat d = new DecimalFormat("#0.0");
                // The '+' is dropped and a comma decimal becomes a dot before parsing, so "+12,00"
                // parses as 12.0.
                float sum = Float.parseFloat(priceWithTax.substring(1).replaceAll(",", "."));
                // Dividing by 1.2 removes a 20% markup, and "#0.0" keeps one decimal place: 12.0 /
                // 1.2 gives "10.0". DecimalFormat uses the default locale's decimal separator, so
                // the result may show a comma.
                this.price = d.format(sum / 1.2f);
            }
        }
    }

    public String getShortcode() {
        return shortcode;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceWithTax() {
        return priceWithTax;
    }
}
