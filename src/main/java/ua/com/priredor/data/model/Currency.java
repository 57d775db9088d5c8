package ua.com.priredor.data.model;

/**
 * Currencies with the codes the server uses for them ("2" UAH, "3" USD, "4" EUR).
 */
public enum Currency {
    /**
     * Codes must stay unique, because the lookup returns the first match.
     */
    UAH(2), USD(3), EUR(4);

    private final int code;

    Currency(int code) {
        this.code = code;
    }

    /**
     * Null for any other code, such as 1 or 5.
     */
    public static Currency getCurrencyOrNull(int code) {
        for (Currency currency : values()) {
            if (currency.code == code) return currency;
        }
        return null;
    }
}
