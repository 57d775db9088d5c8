/*
 * Callbacks a price screen exposes for receiving a culture's contract list, refreshing exchange
 * rates, or showing an error.
 */
package ua.com.priredor.fragment.price;

import java.util.ArrayList;

import ua.com.priredor.common.mvp.MvpView;
import ua.com.priredor.data.model.data.ContractData;

public interface ContainerPriceFragmentView extends MvpView {

    void showErrorDialog();

    void setupContractData(String culture, ArrayList<ContractData> contractData);

    void initExchageRate();
}
