/*
 * Navigation the offer screens ask of their host: the offer list, details by type, product pages,
 * contacts and the calculator.
 */
package ua.com.priredor.navigation;

public interface OffersNavigationInterface {

    void openOffers();

    void openDetails(String type);

    void openProfiPrices();

    void openMyHarvestBenefits();

    void openGrantRapeProducts();

    void openSADProducts();

    void openBestProducts();

    void openBanksRequirements();

    void openContacts();

    void navigateToCalculator();
}
