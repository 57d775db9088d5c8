/*
 * Checks how contract pages parsed from JSON are stored per culture in the local database and read
 * back with their nested contract rows. The store helper deletes a culture's old rows and then
 * saves the new pages in one asynchronous DBFlow transaction, whose success callback sets a flag.
 * The test then reads one culture back with an asynchronous query and a result callback. The
 * second test covers updating a saved page and deleting it.
 */
package ua.com.priredor.data.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ua.com.priredor.BackendRule;
import ua.com.priredor.data.database.PrireDorDatabase;
import ua.com.priredor.data.model.Contract;
import ua.com.priredor.data.model.Contract_Table;

@RunWith(RobolectricTestRunner.class)
public class ContractDataTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Gson's fromJson accepts the unquoted keys and single-quoted values. The JSON gives two
     * pages: month H with two contracts and month K with one, so three contracts in all.
     */
    private static ArrayList<ContractData> fromServer() {
        return new Gson().fromJson("[{symbolYear:'24',symbolMonth:'H',data:[{contract:'Corn H24',price:'180.5'},{contract:'Corn',price:'175'}]},"
                + "{symbolYear:'24',symbolMonth:'K',data:[{contract:'Corn K24',price:'182'}]}]", new TypeToken<ArrayList<ContractData>>() {}.getType());
    }

    /** As ContainerPriceFragmentPresenterImpl.saveContractData stores a culture's contracts. */
    private static void store(ArrayList<ContractData> data, String culture, boolean[] done) {
        // Deleting the culture's rows from both tables first means a repeated store replaces them
        // instead of adding more.
        SQLite.delete().from(ContractData.class).where(ContractData_Table.сulture.like(culture)).execute();
        SQLite.delete().from(Contract.class).where(Contract_Table.сulture.like(culture)).execute();
        // done is a one-element array so the lambda can write to it. The success callback runs
        // only once the whole batch of pages has been processed.
        FlowManager.getDatabase(PrireDorDatabase.class)
                .beginTransactionAsync(new ProcessModelTransaction.Builder<>(
                        (ProcessModelTransaction.ProcessModel<ContractData>) (model, wrapper) -> {
                            model.setCulture(culture);
                            model.save();
                        }).addAll(data).build())
                .success(transaction -> done[0] = true)
                .build()
                .execute();
    }

    @Test
    public void contractsAreStoredPerCultureInOneTransactionAndReadBackWithTheirRows() {
        boolean[] done = new boolean[1];
        store(fromServer(), "S", done);
        store(fromServer(), "C", done);
        store(fromServer(), "C", done);
        // done is read as soon as the calls return, so this assertion depends on the transactions
        // having already run by then.
        assertTrue(done[0]);

        // A raw generic array holds the callback's result so the lambda can assign to it.
        List<ContractData>[] shown = new List[1];
        SQLite.select().from(ContractData.class)
                .where(ContractData_Table.сulture.like("C"))
                .orderBy(ContractData_Table.id, true)
                .async()
                .queryListResultCallback((transaction, result) -> shown[0] = result)
                .execute();

        // Storing C twice leaves two pages, not four, because the second store deleted the first.
        // Ordering by id ascending puts month H first.
        assertEquals(2, shown[0].size());
        assertEquals("H", shown[0].get(0).getSymbolMonth());
        ArrayList<Contract> contracts = shown[0].get(0).getData();
        assertEquals(2, contracts.size());
        assertEquals("180.5", contracts.get(0).getPrice());
        // The nested contract carries culture C as well, although only the page's culture was set
        // in the transaction.
        assertEquals("C", contracts.get(1).getCulture());
        // There are six contracts: three for S and three for C, with the repeated C store having
        // replaced the earlier three.
        assertEquals(6, SQLite.select().from(Contract.class).queryList().size());
    }

    @Test
    public void savingAgainUpdatesTheRowsAndDeletingRemovesTheContracts() {
        // Takes page H, which has two contracts.
        ContractData contractData = fromServer().get(0);
        contractData.setCulture("C");
        contractData.save();
        contractData.setCulture("W");
        // The second save updates the same row rather than inserting a new one, so one row
        // remains, now with culture W.
        contractData.save();

        List<ContractData> rows = SQLite.select().from(ContractData.class).queryList();
        assertEquals(1, rows.size());
        assertEquals("W", rows.get(0).getCulture());
        assertEquals(2, rows.get(0).getData().size());

        // Deleting the page through its adapter also empties the Contract table, so the nested
        // rows are removed with it.
        FlowManager.getModelAdapter(ContractData.class).delete(rows.get(0));
        assertEquals(0, SQLite.select().from(ContractData.class).queryList().size());
        assertEquals(0, SQLite.select().from(Contract.class).queryList().size());
    }
}
