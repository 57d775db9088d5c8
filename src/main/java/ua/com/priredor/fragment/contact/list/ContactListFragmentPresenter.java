/*
 * Contract for loading contacts by region ids and reporting whether a specific region is selected.
 */
package ua.com.priredor.fragment.contact.list;

import java.util.List;

import ua.com.priredor.common.mvp.MvpPresenter;

public interface ContactListFragmentPresenter extends MvpPresenter<ContactListFragmentView> {

    void provideContactList(List<Integer> regionIds);

    boolean regionSelected();
}
