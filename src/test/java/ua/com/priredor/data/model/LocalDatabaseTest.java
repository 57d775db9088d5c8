/*
 * Saves rows straight into the local DBFlow tables and reads them back with the same kinds of
 * queries the screens use. The tests check that culture, type, name and contract-month filters
 * pick out the right rows. Each test writes its own rows before it queries, so the results depend
 * only on what it saved.
 */
package ua.com.priredor.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

    /**
     * Wraps a base forecast in a second SinapiForecast that carries the type and culture. The
     * eight strings fill the quarter columns in order, so the fifth, "5", is what getY2Q1 returns
     * below.
     */
    private static void saveForecast(String name, int type, String culture) {
        new SinapiForecast(new SinapiForecast(name, "1", "2", "3", "4", "5", "6", "7", "8"), type, culture).save();
    }

    @Test
    public void forecastsAreFoundByCultureAndType() {
        saveForecast("Bank", 0, "C");
        saveForecast("Bank custom", 1, "C");
        saveForecast("Wheat bank", 0, "W");
        saveForecast("Consensus", 0, "C");

        // the bank rows of ForecastBankDialog
        List<SinapiForecast> banks = SQLite.select().from(SinapiForecast.class)
                .where(SinapiForecast_Table.culture.is("C"))
                .and(SinapiForecast_Table.type.is(0))
                .and(SinapiForecast_Table.name.isNot("Consensus"))
                .queryList();
        // Only "Bank" passes all three filters: "Bank custom" has type 1, "Wheat bank" has culture
        // W, and "Consensus" is excluded by name.
        assertEquals(1, banks.size());
        assertEquals("Bank", banks.get(0).getName());
        assertEquals("5", banks.get(0).getY2Q1());

        // querySingle returns the one matching row. The next query shows that it yields null,
        // rather than throwing, when no row has the name.
        SinapiForecast consensus = SQLite.select().from(SinapiForecast.class)
                .where(SinapiForecast_Table.culture.is("C")).and(SinapiForecast_Table.name.is("Consensus"))
                .querySingle();
        assertEquals("C", consensus.getCulture());
        assertNull(SQLite.select().from(SinapiForecast.class)
                .where(SinapiForecast_Table.culture.is("C")).and(SinapiForecast_Table.name.is("Maximum"))
                .querySingle());
    }

    @Test
    public void exchangeRateIsFoundBySymbolPatternAndMonth() {
        // All three rows share year 24, two share month K and two share the USDUAH prefix. Only
        // the like pattern, year and month together single out USDUAHK24.
        for (String[] row : new String[][]{{"USDUAHH24", "24", "H", "38.5"}, {"USDUAHK24", "24", "K", "39.1"}, {"EURUAHK24", "24", "K", "42.7"}}) {
            NewExchangeRate rate = new NewExchangeRate();
            rate.setSymbol(row[0]);
            rate.setSymbolYear(row[1]);
            rate.setSymbolMonth(row[2]);
            rate.setkClose(Double.parseDouble(row[3]));
            rate.save();
        }

        NewExchangeRate rate = SQLite.select().from(NewExchangeRate.class)
                .where(NewExchangeRate_Table.symbol.like("USDUAH%"))
                .and(NewExchangeRate_Table.symbolYear.is("24"))
                .and(NewExchangeRate_Table.symbolMonth.is("K"))
                .querySingle();
        assertEquals("USDUAHK24", rate.getSymbol());
        // A delta of 0 demands exactly the double that was parsed from "39.1" when the row was
        // saved.
        assertEquals(39.1, rate.getkClose(), 0);
    }
}
