/*
 * Loads contacts from the local DBFlow database as an RxJava Flowable that emits one list. A union
 * value of zero returns every contact. Any other value keeps only contacts linked, through
 * ProvinceForContact, to a Region with that union. Either list is ordered by ord and passed
 * through setRegionForList before it reaches subscribers.
 */
package ua.com.priredor.data.repository;

import com.raizlabs.android.dbflow.rx2.language.RXSQLite;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Flowable;

import java.util.List;

import ua.com.priredor.data.model.contacts.Contact;
import ua.com.priredor.data.model.contacts.Contact_Table;
import ua.com.priredor.data.model.contacts.ProvinceForContact;
import ua.com.priredor.data.model.contacts.ProvinceForContact_Table;
import ua.com.priredor.data.model.contacts.Region;
import ua.com.priredor.data.model.contacts.Region_Table;

public class ContactRepository {

    /**
     * union selects the query branch: 0 means no filtering, anything else is matched against
     * Region_Table.union.
     */
    public Flowable<List<Contact>> getContacts(int union) {
        if (union == 0) {
            // orderBy with true sorts ascending by ord. queryList runs as a Single, and toFlowable
            // turns it into a one-item stream.
            return RXSQLite.rx(SQLite.select().from(Contact.class).orderBy(Contact_Table.ord, true))
                    .queryList()
                    .toFlowable()
                    .map(this::setRegionForList);
        } else {
            // Only contact columns are selected, so the joined province and region rows serve only
            // for filtering. groupBy on the contact id collapses the duplicate rows a contact
            // linked to several provinces would produce.
            return RXSQLite.rx(SQLite.select(Contact_Table.id.withTable(), Contact_Table.position.withTable(),
                    Contact_Table.name_fam.withTable(), Contact_Table.telefon.withTable(),
                    Contact_Table.email.withTable(), Contact_Table.manager.withTable(),
                    Contact_Table.ord.withTable())
                    .from(Contact.class)
                    .leftOuterJoin(ProvinceForContact.class)
                    .on(ProvinceForContact_Table.contactId.withTable().eq(Contact_Table.id.withTable()))
                    .leftOuterJoin(Region.class)
                    .on(ProvinceForContact_Table.provinceId.withTable().eq(Region_Table.id.withTable()))
                    .where(Region_Table.union.eq(union))
                    .groupBy(Contact_Table.id.withTable())
                    .orderBy(Contact_Table.ord, true))
                    .queryList()
                    .toFlowable()
                    .map(this::setRegionForList);
        }
    }


    /**
     * Calls setRegions with each contact's own id and returns the same list object, now changed in
     * place. An empty list passes through unchanged.
     */
    List<Contact> setRegionForList(List<Contact> list) {
        for (int i = 0; i < list.size(); i++) {
            Contact c = list.get(i);
            c.setRegions(c.id);
            list.set(i, c);
        }
        return list;
    }
}
