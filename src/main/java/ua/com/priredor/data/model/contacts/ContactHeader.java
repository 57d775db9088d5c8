/*
 * A list entry that carries only a title id and reports type 0, which sets it apart from Contact's
 * 1.
 */
package ua.com.priredor.data.model.contacts;

public class ContactHeader implements ContactListItem {

    private int titleId;

    public ContactHeader(int titleId) {
        this.titleId = titleId;
    }

    public int getTitleId() {
        return titleId;
    }

    @Override
    public int getType() {
        return 0;
    }
}
