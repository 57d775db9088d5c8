/*
 * Event object that carries one final currency string.
 */
package ua.com.priredor.eventbus.event;

public class CurrencyEvent {

    public final String currency;

    public CurrencyEvent(String currency) {
        this.currency = currency;
    }
}
