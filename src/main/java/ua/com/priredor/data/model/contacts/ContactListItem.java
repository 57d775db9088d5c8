/*
 * Common type for list entries; getType tells a header (0) from a contact (1).
 */
package ua.com.priredor.data.model.contacts;

public interface ContactListItem {
    int getType();
}
