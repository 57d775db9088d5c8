/*
 * Declares the presenter calls a price screen needs: fetch contracts per culture or exchange
 * rates, and store or show cached contracts.
 */
package ua.com.priredor.fragment.price;

import java.util.ArrayList;

import ua.com.priredor.common.mvp.MvpPresenter;
import ua.com.priredor.data.model.data.ContractData;

public interface ContainerPriceFragmentPresenter extends MvpPresenter<ContainerPriceFragmentView> {

    void provideContractByCulture(final String culture);

    void provideExchangeRateData();

    void saveContractData(ArrayList<ContractData> data, String culture);

    void showContractData(String culture);

}
