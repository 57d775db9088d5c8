/*
 * Callback through which the presenter delivers one region's contacts to the screen.
 */
package ua.com.priredor.fragment.contact.list;

import java.util.List;

import ua.com.priredor.common.mvp.MvpView;
import ua.com.priredor.data.model.contacts.Contact;

public interface ContactListFragmentView extends MvpView {

    void showContacts(List<Contact> contacts, int regionId, boolean isFirst);
}
