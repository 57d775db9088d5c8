/*
 * Calls PrireDorClient and the Retrofit services against the backend provided by BackendRule. It
 * checks what lands in the local database or comes back in responses: forecasts per culture,
 * exchange rates, programme prices, price pages and history, calculator results and elevators.
 * Tests of stored data call the client's fetch methods and then read the tables with DBFlow
 * queries. Tests of responses block on Rx singles or on Retrofit's synchronous execute. The last
 * test stops the server to check the fallbacks used with Single.zip.
 */
package ua.com.priredor.data.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Single;
import ua.com.priredor.BackendRule;
import ua.com.priredor.data.model.AdamaPrice;
import ua.com.priredor.data.model.AdamaPriceContractsData;
import ua.com.priredor.data.model.AdamaPriceContractsData_Table;
import ua.com.priredor.data.model.AdamaPricesTemplateData;
import ua.com.priredor.data.model.CalculateDTO;
import ua.com.priredor.data.model.CalculatorResponseDTO;
import ua.com.priredor.data.model.ExchangeRate;
import ua.com.priredor.data.model.NewExchangeRate;
import ua.com.priredor.data.model.NewExchangeRate_Table;
import ua.com.priredor.data.model.SinapiForecast;
import ua.com.priredor.data.model.SinapiForecastMinMax;
import ua.com.priredor.data.model.SinapiForecastMinMax_Table;
import ua.com.priredor.data.model.SinapiForecast_Table;
import ua.com.priredor.data.model.data.AdamaPriceData;
import ua.com.priredor.data.model.data.ContractData;
import ua.com.priredor.data.model.data.ExchangeData;
import ua.com.priredor.data.model.data.HistoryData;
import ua.com.priredor.data.model.elevators.Elevator;
import ua.com.priredor.data.model.elevators.ElevatorWithDirection;
import ua.com.priredor.data.model.elevators.ElevatorsVersion;
import ua.com.priredor.util.Utils;

@RunWith(RobolectricTestRunner.class)
public class PrireDorClientTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void forecastsAreStoredForTheCultureAsked() {
        // Both cultures are fetched, so the C queries below also show that the W rows are kept
        // apart.
        PrireDorClient.getSinapiForecast("C");
        PrireDorClient.getSinapiForecast("W");

        List<SinapiForecast> corn = SQLite.select().from(SinapiForecast.class)
                .where(SinapiForecast_Table.culture.is("C")).and(SinapiForecast_Table.type.is(0)).queryList();
        assertEquals(7, corn.size()); // four banks, then Consensus, Maximum, Minimum
        SinapiForecast consensus = SQLite.select().from(SinapiForecast.class)
                .where(SinapiForecast_Table.culture.is("C")).and(SinapiForecast_Table.name.is("Consensus")).querySingle();
        assertEquals("158", consensus.getY1Q1()); // mean of 158, 160, 155, 157
        List<SinapiForecastMinMax> bounds = SQLite.select().from(SinapiForecastMinMax.class)
                .where(SinapiForecastMinMax_Table.culture.is("C")).queryList();
        // The first min-max row names the y1Q1 column. Its minimum, 155, is the lowest of that
        // column's four bank values, and the eighth row holds the last column's maximum.
        assertEquals("y1Q1", bounds.get(0).getSymbolName());
        assertEquals("155", bounds.get(0).getPriceMin());
        assertEquals("188", bounds.get(7).getPriceMax());
    }

    @Test
    public void exchangeRatesAreStoredInTheOrderTheScreenReadsThem() {
        // getExchange fills ExchangeRate and getNewKurs fills NewExchangeRate. The rows are read
        // without orderBy, so the test relies on the order in which they were stored.
        PrireDorClient.getExchange();
        PrireDorClient.getNewKurs();

        List<ExchangeRate> rates = SQLite.select().from(ExchangeRate.class).queryList();
        assertEquals("USDUAH", rates.get(0).getCcy());
        assertEquals("EURUSD", rates.get(2).getCcy());
        assertEquals("EUR", rates.get(4).getCcy());
        // Here year and month are matched as "2027" and "3", while the symbol still ends in H27.
        NewExchangeRate forward = SQLite.select().from(NewExchangeRate.class)
                .where(NewExchangeRate_Table.symbol.like("EURUAH%"))
                .and(NewExchangeRate_Table.symbolYear.is("2027")).and(NewExchangeRate_Table.symbolMonth.is("3")).querySingle();
        assertEquals("EURUAHH27", forward.getSymbol());
    }

    @Test
    public void programmePricesAreStoredUnderTheKeysTheirRowsName() {
        // Both calls are needed: getAdamaPrice fills the contract rows and checkAdamaPricesVersion
        // fills the price rows checked below.
        PrireDorClient.getAdamaPrice();
        PrireDorClient.checkAdamaPricesVersion();

        List<AdamaPriceContractsData> corn = SQLite.select().from(AdamaPriceContractsData.class)
                .where(AdamaPriceContractsData_Table.type.is("corn")).queryList();
        assertEquals(2, corn.size());
        // priced becomes true if any AdamaPrice code equals the key of the first corn contract
        // row, which links the two tables.
        boolean priced = false;
        for (AdamaPrice price : SQLite.select().from(AdamaPrice.class).queryList()) {
            priced |= price.getCode().equals(corn.get(0).getKey());
        }
        assertTrue(priced);
    }

    @Test
    public void pricePagesAndHistoryComeForTheCultureAndSymbolAsked() throws Exception {
        // createService builds the Retrofit interface. execute runs each call on this thread, so
        // body() already holds the parsed response.
        ForecastService service = ServiceGenerator.createService(ForecastService.class);
        // Each call passes Utils.salt of a string naming the method and its parameters, built to
        // match that call.
        List<ContractData> pages = service.getCurrent("W", Utils.salt("method=getcurrent&culture=W")).execute().body();
        assertEquals("#", pages.get(0).getSymbolMonth());
        assertEquals("WTON", pages.get(0).getData().get(0).getSymbolRoot());

        HistoryData history = service.gethistory("WTONH27", Utils.salt("method=gethistory&symbol=WTONH27")).execute().body();
        // The history list is read from its end.
        HistoryData.History last = history.getData().get(history.getData().size() - 1);
        assertEquals(204.1, last.getClose(), 0.001); // the contract's current price
        assertEquals("2026-12-07", last.getDate());
    }

    @Test
    public void calculationIsRecomputedByIdAndSplitIntoTwoCultures() throws Exception {
        CalculateDTO request = new CalculateDTO("", 10000, 8.5, 1, 1767225600L, 1788220800L, false, true, true, false, false);
        CalculatorResponseDTO first = PrireDorClient.calculate(request, true).blockingGet().getResult();
        // changeArea reuses the calculation id, so the same calculation is recomputed. Halving the
        // area halves the total harvest and the potential cut; for example, a harvest of 100 would
        // become 50.
        CalculatorResponseDTO halved = PrireDorClient.changeArea(first.getId(), first.getArea() / 2).blockingGet().getResult();
        assertEquals(first.getId(), halved.getId());
        assertEquals(first.getTotalHarvest() / 2, halved.getTotalHarvest(), 0.01);
        assertEquals(first.getPotentialCut() / 2, halved.getPotentialCut(), 0.01);

        // addCulture splits the calculation into two results whose potential cuts add up to the
        // original one, within 0.01.
        List<CalculatorResponseDTO> both = PrireDorClient.addCulture(first.getId(), 2, 1785542400L, 6).blockingGet().getResult();
        assertEquals(first.getPotentialCut(), both.get(0).getPotentialCut() + both.get(1).getPotentialCut(), 0.01);
        // Downloads the second result's PDF link. bytes() reads the whole body, and its first four
        // bytes must be the ASCII PDF signature.
        byte[] pdf = PrireDorClient.downloadFile(both.get(1).getUrlToPDFFile()).blockingGet().bytes();
        assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));
    }

    @Test
    public void elevatorsAreStoredAndMeasuredFromThePointGiven() {
        // loadElevators is given a new ElevatorsVersion and stores the elevator list, which is
        // read back here in stored order.
        PrireDorClient.loadElevators(new ElevatorsVersion());
        List<Elevator> elevators = SQLite.select().from(Elevator.class).queryList();
        assertEquals("Одеська", elevators.get(0).getArea());
        assertEquals("elevator1@example.com", elevators.get(0).getEMail());

        List<ElevatorWithDirection> items = new ArrayList<>();
        items.add(new ElevatorWithDirection(elevators.get(2)));
        // getDirections emits one item per input with its distance from the given point filled in.
        // toList collects the items and blockingGet waits for them.
        List<ElevatorWithDirection> measured = PrireDorClient.getDirections(items, new LatLng(46.4825, 30.7233)).toList().blockingGet();
        // The distance is divided by 1000 so it can be compared in kilometres, with a tolerance of
        // 1.
        assertEquals(111.3, measured.get(0).getDistance() / 1000, 1); // Odesa to Mykolaiv, km
    }

    @Test
    public void withNoServerTheZipFallsBackToItsDefaults() {
        // Stopping the server makes every request fail, so each onErrorResumeNext supplies its
        // default value.
        backend.server.stop();
        // zip waits for all four singles. Because each one has its own fallback, a single failure
        // does not fail the whole zip, and the results arrive in argument order.
        Object[] results = Single.zip(
                PrireDorClient.getAdamaPrice().onErrorResumeNext(Single.just(new AdamaPriceData())),
                PrireDorClient.getExchange().onErrorResumeNext(Single.just(new ExchangeData())),
                PrireDorClient.getNewKurs().onErrorResumeNext(Single.just(Collections.emptyList())),
                PrireDorClient.checkAdamaPricesVersion().onErrorResumeNext(Single.just(new AdamaPricesTemplateData())),
                (adamaPriceData, exchangeData, newExchangeRate, pricesTemplateData) ->
                        new Object[]{adamaPriceData, exchangeData, newExchangeRate, pricesTemplateData})
                .blockingGet();
        assertNull(((AdamaPriceData) results[0]).getData());
        assertNull(((ExchangeData) results[1]).getData());
        assertTrue(((List<?>) results[2]).isEmpty());
        // The failed exchange request leaves the ExchangeRate table empty.
        assertTrue(SQLite.select().from(ExchangeRate.class).queryList().isEmpty());
    }
}
