/*
 * Holds one ContractCulturePrice in a package-private field, exposed read-only through getData.
 */
package ua.com.priredor.data.model;

public class ContractPriceData {
    ContractCulturePrice data;

    public ContractCulturePrice getData() {
        return data;
    }
}
