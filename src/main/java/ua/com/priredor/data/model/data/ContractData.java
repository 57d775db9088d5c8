/*
 * Database model for one contract record. It holds an auto-increment id, year and month codes, a
 * culture string and a cached list of Contract rows. getContractData loads the contracts lazily
 * and caches them in data. save writes the record, then links each cached contract to it and saves
 * that contract too. The copy constructor deep-copies the contract list so the copy can be edited
 * on its own.
 */
package ua.com.priredor.data.model.data;

import com.google.gson.annotations.Expose;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.List;

import ua.com.priredor.data.model.Contract;
import ua.com.priredor.data.model.Contract_Table;
import ua.com.priredor.util.Utils;

public class ContractData extends BaseModel implements Cloneable {

    @Expose
    long id;

    String symbolYear;


    String symbolMonth;

    @Expose
    String сulture;

    ArrayList<Contract> data;


    public ContractData() {

    }


    public ContractData(long id, String symbolYear, String symbolMonth, String сulture) {
        super();
        this.id = id;
        this.symbolYear = symbolYear;
        this.symbolMonth = symbolMonth;
        this.сulture = сulture;
    }


    /**
     * Copies every contract and the two codes but not id or culture, so the copy starts with id 0
     * and a null culture. previous must already have a non-null list, or the loop throws
     * NullPointerException.
     */
    public ContractData(ContractData previous){
        this.data = new ArrayList<>();
        for (Contract contract: previous.getData()
                ) {
            this.data.add(new Contract(contract));
        }
        symbolYear = previous.getSymbolYear();
        symbolMonth = previous.getSymbolMonth();
    }

    public String getCulture() {
        return сulture;
    }

    public void setCulture(String culture) {
        this.сulture = culture;
    }


    public String getSymbolYear() {
        return symbolYear;
    }

    public String getSymbolMonth() {
        return symbolMonth;
    }

    public String getMonth(){
        return Utils.getMonthFromCode(symbolMonth);
    }

    public ArrayList<Contract> getData() {
        return data;
    }

    // Lazily loads the contracts of this record and culture from the database
    public ArrayList<Contract> getContractData() {
        if (data == null) {
            List<Contract> items = SQLite.select().from(Contract.class)
                    .where(Contract_Table.contractData_id.eq(id))
                    .and(Contract_Table.сulture.like(сulture))
                    .queryList();
            // The first call fills the cache; later calls reuse it and do not see database changes
            // until data is reset to null.
            data = new ArrayList<Contract>(items);
        }
        // A new list is returned on each call, so callers can add or remove items without changing
        // the cache.
        return new ArrayList<Contract>(data);
    }


    @Override
    public boolean save() {

        // The base save runs first so that a new record already has its generated id when each
        // contract is pointed at it. Each contract is also stamped with this culture, the two
        // values getContractData filters on.
        boolean status = super.save();

        if (data != null) {
            for (Contract contract : data) {
                contract.setContractData(this);
                contract.setCulture(сulture);
                contract.save();
            }
        }

        // Only the record's own result is returned; the contracts' save results are not checked.
        return status;
    }


}
