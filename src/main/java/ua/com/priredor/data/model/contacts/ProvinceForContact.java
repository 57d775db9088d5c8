/*
 * One link row pairing a contact id with a province id.
 */
package ua.com.priredor.data.model.contacts;

public class ProvinceForContact {

    int id;

    int contactId;

    int provinceId;

}
