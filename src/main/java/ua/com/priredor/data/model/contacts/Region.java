/*
 * One province row with a display name and a union number. Contact.getRegionGroups buckets regions
 * by union, and ids are longs, unlike Contact's int ids.
 */
package ua.com.priredor.data.model.contacts;

public class Region {

    public long id;

    String oblName;

    int union;

    public Region() {

    }

    public Region(long id, String oblName, int union) {
        this.id = id;
        this.oblName = oblName;
        this.union = union;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOblName() {
        return oblName;
    }

    public void setOblName(String oblName) {
        this.oblName = oblName;
    }

    public int getUnion() {
        return union;
    }

    public void setUnion(int union) {
        this.union = union;
    }
}
