/*
 * Holds one contact's fields as Contact_Table persists them, plus the regions it covers, and
 * buckets those regions by union number for display. setRegions must run first. Until then regions
 * stays null, getRegions returns null and getRegionGroups returns an empty SparseArray.
 */
package ua.com.priredor.data.model.contacts;

import android.util.SparseArray;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

public class Contact implements ContactListItem {

    /**
     * Starts at 0 until a constructor, setId or a cursor load sets it. Contact_Table keys every
     * update, delete and existence check on this value.
     */
    public int id = 0;

    String position;

    String name;

    String phone;

    String email;

    int orderNumber;

    Boolean isManager;

    List<Region> regions;

    public Contact() {

    }

    public Contact(int id, String position, String name, String phone, String email, int orderNumber, Boolean isManager) {
        this.id = id;
        this.position = position;
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.orderNumber = orderNumber;
        this.isManager = isManager;
    }

    public long getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public Boolean getManager() {
        return isManager;
    }

    public void setManager(Boolean manager) {
        isManager = manager;
    }

    public List<Region> getRegions() {
        return regions;
    }

    /**
     * The contactId argument is used, not this.id, so callers choose the id. The where clause on
     * the link table keeps only the regions linked to that contact.
     */
    public void setRegions(int contactId) {
        this.regions = SQLite
                .select()
                .from(Region.class)
                .leftOuterJoin(ProvinceForContact.class)
                .on(ProvinceForContact_Table.provinceId.withTable().eq(Region_Table.id.withTable()))
                .where(ProvinceForContact_Table.contactId.withTable().eq(contactId))
                .queryList();
    }

    /**
     * Keeps encounter order inside each bucket: regions with unions 1, 2, 1 give {1:[a,c], 2:[b]}
     * before merging.
     */
    public SparseArray<List<Region>> getRegionGroups() {
        SparseArray<List<Region>> groups = new SparseArray<>();
        if (regions != null)
            for (Region region : regions) {
                List<Region> currentList = groups.get(region.union);
                // A new list is made only for the first region of a union. Later regions extend
                // that same list, and append just stores it again under the existing key.
                if (currentList == null) currentList = new ArrayList<>();
                currentList.add(region);
                groups.append(region.union,currentList);
            }
        return mergeEqualGroups(groups);

    }

    // Folds union group 2 into group 1 and group 4 into group 3 when both are present.
    private SparseArray<List<Region>> mergeEqualGroups(SparseArray<List<Region>> regionGroup) {
        List<Region> one = regionGroup.get(1);
        List<Region> two = regionGroup.get(2);
        List<Region> three = regionGroup.get(3);
        List<Region> four = regionGroup.get(4);

        // Group 1's list is extended in place, so {1:[a], 2:[b]} becomes {1:[a,b]}. If only one of
        // the pair exists, nothing changes.
        if (one != null && two != null) {
            one.addAll(two);
            regionGroup.remove(2);
        }
        if (three != null && four != null) {
            three.addAll(four);
            regionGroup.remove(4);
        }
        return regionGroup;
    }

    public String getImagePath() {
        // Needs a non-null email that contains "@", because the part before it names the asset.
        // For example, "x.y@host" gives images/x.y.png, while an email without "@" makes substring
        // throw.
        return "file:///android_asset/images/" + email.substring(0, email.indexOf("@")) + ".png";
    }

    @Override
    public int getType() {
        // 1 marks a contact entry, as against ContactHeader's 0.
        return 1;
    }
}
