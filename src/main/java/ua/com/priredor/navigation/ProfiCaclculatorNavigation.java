/*
 * Profi calculator navigation: to the result, given the calculation and culture, or to contacts
 * with a container string.
 */
package ua.com.priredor.navigation;

import ua.com.priredor.data.model.profi_calc.CalculationResultModel;
import ua.com.priredor.data.model.profi_calc.CultureModel;

public interface ProfiCaclculatorNavigation {

    void navigateToResult(CalculationResultModel calculationResultModel, CultureModel cultureModel);

    void navigateToContacts(String contactContainer);
}
