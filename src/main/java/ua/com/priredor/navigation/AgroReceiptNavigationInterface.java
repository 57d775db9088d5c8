/*
 * Navigation calls the agro-receipt screens make on their host: the calculator chooser, the
 * advance and ZZR calculators, a single or multi-culture result, a recalculation, and the
 * contacts.
 */
package ua.com.priredor.navigation;

import ua.com.priredor.fragment.agrorozpiski.calculator.AgroCalculatorResultFragment;
import ua.com.priredor.fragment.agrorozpiski.calculator.AgroMultiCultureResultFragment;
import ua.com.priredor.fragment.agrorozpiski.calculator.AgroRecalculateFragment;

public interface AgroReceiptNavigationInterface {

    void openChooseCalculator();

    void openAvanceCalculator();

    void openZzrCalculator();

    void openResult(AgroCalculatorResultFragment.Arguments arguments);

    void openRecalculation(AgroRecalculateFragment.Arguments arguments);

    void openMultiResult(AgroMultiCultureResultFragment.Arguments arguments);

    void toContacts();
}
