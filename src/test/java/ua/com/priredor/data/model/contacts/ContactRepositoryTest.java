/*
 * Replaces the contact, region and link tables with a small known set and reads contacts through
 * ContactRepository. It checks the result order, the manager flag, the regions attached through
 * ProvinceForContact rows, and filtering by a region union number. getContacts returns a stream
 * that blockingFirst waits on, so the assertions run only after the read completes.
 */
package ua.com.priredor.data.model.contacts;

import static org.junit.Assert.assertEquals;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ua.com.priredor.data.repository.ContactRepository;

@RunWith(RobolectricTestRunner.class)
public class ContactRepositoryTest {

    /**
     * Builds a contact-to-province link row by hand with an explicit id and saves it through the
     * model adapter.
     */
    private static void link(int id, int contactId, int provinceId) {
        ProvinceForContact link = new ProvinceForContact();
        link.id = id;
        link.contactId = contactId;
        link.provinceId = provinceId;
        FlowManager.getModelAdapter(ProvinceForContact.class).save(link);
    }

    @Test
    public void contactsAreReadWithTheirManagerFlagAndFilteredByRegionUnion() {
        // the rows below replace the contacts the app ships with
        SQLite.delete().from(Contact.class).where().execute();
        // All three tables are cleared so that links from shipped data cannot attach extra regions
        // to contacts 1 and 2.
        SQLite.delete().from(Region.class).where().execute();
        SQLite.delete().from(ProvinceForContact.class).where().execute();
        FlowManager.getModelAdapter(Contact.class).save(new Contact(1, "Director", "Ivan", "+380441", "ivan@example.com", 2, true));
        FlowManager.getModelAdapter(Contact.class).save(new Contact(2, "Manager", "Olena", "+380442", "olena@example.com", 1, false));
        FlowManager.getModelAdapter(Region.class).save(new Region(10, "Kyivska oblast", 3));
        FlowManager.getModelAdapter(Region.class).save(new Region(11, "Lvivska oblast", 5));
        link(1, 2, 10);
        link(2, 2, 11);
        link(3, 1, 11);

        // With argument 0 both contacts come back, Olena first. She is linked to regions 10 and
        // 11, which gives her two regions.
        List<Contact> all = new ContactRepository().getContacts(0).blockingFirst();
        assertEquals("Olena", all.get(0).getName());
        assertEquals(Boolean.FALSE, all.get(0).getManager());
        assertEquals(Boolean.TRUE, all.get(1).getManager());
        assertEquals(2, all.get(0).getRegions().size());

        // Region 10 is the one built with 3, and only contact 2 links to it, since Ivan links only
        // to region 11. Olena is therefore the single result.
        List<Contact> union3 = new ContactRepository().getContacts(3).blockingFirst();
        assertEquals(1, union3.size());
        assertEquals("olena@example.com", union3.get(0).getEmail());
        assertEquals(Boolean.FALSE, union3.get(0).getManager());
    }
}
