/*
 * Robolectric tests for the price screen. PriceActivity hosts a ContainerPriceFragment in
 * fragment_host, and its child fragment manager holds PriceFragment pages, each picked out by its
 * "price_symbol_moth" argument, "#" for spot. The page helpers return a month's view only once its
 * recycler has rows, and rows walks that view to map each visible CompanyView title to its price,
 * so assertions compare shown text. Tests poll such helpers through BackendRule's await, and a
 * @Before resets a static flag on ContainerPriceFragment before each test.
 */
package ua.com.priredor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ua.com.priredor.BackendRule.await;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ua.com.priredor.BackendRule;
import ua.com.priredor.R;
import ua.com.priredor.data.model.NewExchangeRate;
import ua.com.priredor.data.rest.PrireDorClient;
import ua.com.priredor.fragment.calendar.CalendarPriceFragment;
import ua.com.priredor.fragment.dialog.AgreementDialog;
import ua.com.priredor.fragment.dialog.CbotPriceContainerDialog;
import ua.com.priredor.fragment.dialog.ConnectionDialog;
import ua.com.priredor.fragment.price.ContainerPriceFragment;
import ua.com.priredor.fragment.price.PriceFragment;
import ua.com.priredor.util.Utils;
import ua.com.priredor.view.CompanyView;

@RunWith(RobolectricTestRunner.class)
public class PriceActivityTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * The static flag keeps its value between tests in the same JVM, so it is reset before each
     * one.
     */
    @Before
    public void freshStart() throws Exception {
        // A new process: the screen downloads everything on its first open.
        Field wasOpened = ContainerPriceFragment.class.getDeclaredField("wasOpened");
        // The field is private and static, so it needs setAccessible, and set takes null as the
        // instance.
        wasOpened.setAccessible(true);
        wasOpened.set(null, false);
    }

    /** Opens the screen as the menu does on a phone and waits for the pages of culture C. */
    private PriceActivity open() throws Exception {
        PriceActivity activity = Robolectric.buildActivity(PriceActivity.class).setup().get();
        // Waits until the spot page exists and has bound at least one row.
        await(() -> page(activity, "#") != null);
        return activity;
    }

    private static ContainerPriceFragment screen(PriceActivity activity) {
        return (ContainerPriceFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_host);
    }

    /** The page of a contract month ("#" spot) once its rows are shown, else null. */
    private static View page(PriceActivity activity, String month) {
        return page(screen(activity), month);
    }

    private static View page(Fragment screen, String month) {
        for (Fragment page : screen.getChildFragmentManager().getFragments()) {
            // A page qualifies only when its view exists and its recycler has children. Until then
            // it returns null, which is why callers poll.
            if (page instanceof PriceFragment && month.equals(page.getArguments().getString("price_symbol_moth"))
                    && page.getView() != null && ((ViewGroup) page.getView().findViewById(R.id.recycler_view)).getChildCount() > 0) {
                return page.getView();
            }
        }
        return null;
    }

    /** Title and price of each shown row of a page: contracts, then programmes. */
    private static Map<String, String> rows(View page) {
        // LinkedHashMap keeps rows in on-screen order. A repeated title overwrites the earlier
        // entry, keeping the later row's price.
        Map<String, String> rows = new LinkedHashMap<>();
        addRows(page, rows);
        return rows;
    }

    private static void addRows(View view, Map<String, String> rows) {
        // A visible CompanyView is a leaf and is not searched further. A hidden one is skipped
        // together with everything inside it.
        if (view instanceof CompanyView && view.getVisibility() == View.VISIBLE) {
            rows.put(((CompanyView) view).getTitle(), ((CompanyView) view).getPrice());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                addRows(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void firstOpenAsksAgreementThenShowsMonthPagesWithPricesAndProgrammes() throws Exception {
        PriceActivity activity = Robolectric.buildActivity(PriceActivity.class).setup().get();
        // On a first open the agreement dialog is among the activity's fragments, and the loop
        // finds it there.
        AgreementDialog agreement = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AgreementDialog) agreement = (AgreementDialog) fragment;
        }
        assertNotNull(agreement);
        agreement.getDialog().findViewById(R.id.ok_button).performClick();
        assertTrue(Utils.isAgreementAccepted(activity));
        // Only after acceptance does the spot page fill, so the wait comes after the click.
        await(() -> page(activity, "#") != null);

        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Six tabs: spot first, then the contract months.
        assertEquals(6, tabs.getTabCount());
        assertEquals("Спот", tabs.getTabAt(0).getText().toString());
        assertEquals("Грудень 26", tabs.getTabAt(1).getText().toString());
        Map<String, String> spot = rows(page(activity, "#"));
        assertEquals("172.40", spot.get("CBOT US"));
        assertEquals("233.41", spot.get("Euronext")); // 199.5 EUR at the interbank EUR/USD 1.17
        assertEquals("230.20", spot.get("ADAMA ЖНИВА")); // 9650 UAH at the interbank 41.92
        // The spot page's header shows the interbank-and-central-bank title, in contrast with the
        // forward-rate title on month pages.
        assertEquals("Міжбанк та НБУ", text(activity.findViewById(R.id.exchange_rates_view), R.id.exchage_rate_title));
    }

    @Test
    public void currencySpinnerConvertsWithTheMonthsForwardRate() throws Exception {
        PriceActivity activity = open();
        ((Spinner) activity.findViewById(R.id.spinner2)).setSelection(2); // UAH
        // Converted prices are formatted with a thousands comma, so a comma in the row shows the
        // conversion has landed.
        await(() -> page(activity, "Z") != null && rows(page(activity, "Z")).get("CBOT US").contains(","));

        // December 26 at its forward USD/UAH 42.05: 173.1 * 42.05 = 7278.9.
        assertEquals("7,279", rows(page(activity, "Z")).get("CBOT US"));
        // The spot page, without a forward rate, at the interbank 41.92: 172.4 * 41.92 = 7227.0.
        assertEquals("7,227", rows(page(activity, "#")).get("CBOT US"));
    }

    @Test
    public void eachMonthPageShowsItsForwardRatesInTheHeader() throws Exception {
        PriceActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.tabs_viewpager);
        View rates = activity.findViewById(R.id.exchange_rates_view);

        pager.setCurrentItem(2, false); // March 27
        // Running the looper lets the page change reach the header before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Індикативні форвардні курси", text(rates, R.id.exchage_rate_title));
        assertEquals("USD/UAH: 42.840", text(rates, R.id.dollar_uah_text));
        assertEquals("EUR/USD: 1.174", text(rates, R.id.dolar_euro_text));
        // Month pages hide the central bank rate block that the spot header shows.
        assertEquals(View.GONE, rates.findViewById(R.id.layout_nbu).getVisibility());
    }

    @Test
    public void cultureBarReloadsThePagesOfThePickedCulture() throws Exception {
        PriceActivity activity = open();
        activity.findViewById(R.id.button_wheat).performClick();
        // The wait checks both the wheat title and the presence of rows, so it cannot pass on the
        // previous culture's page.
        await(() -> page(activity, "#") != null && rows(page(activity, "#")).containsKey("Euronext")
                && "Ціни на пшеницю".equals(text(page(activity, "#"), R.id.price_title_text)));

        assertEquals("198.60", rows(page(activity, "#")).get("CBOT US"));
    }

    @Test
    public void rowOfTheContractAfterADuplicateRootOpensThatContract() throws Exception {
        // December 26 has no EMA price: the screen adds March 27's EMA to it, a second EMA row.
        PriceActivity activity = open();
        ((ViewPager) activity.findViewById(R.id.tabs_viewpager)).setCurrentItem(1, false);
        // Switching tabs creates the December page, which is then awaited separately.
        await(() -> page(activity, "Z") != null);
        View december = page(activity, "Z");
        ViewGroup list = december.findViewById(R.id.recycler_view);
        // Clicks the layout_cbot part of every row with this title. The dialog it opens belongs to
        // a page's child fragment manager under the tag "DialogFragment", so each page is searched
        // for it.
        for (int i = 0; i < list.getChildCount(); i++) {
            CompanyView row = (CompanyView) list.getChildAt(i);
            if (row.getTitle().equals("CBOT US")) row.findViewById(R.id.layout_cbot).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();

        FragmentManager pages = screen(activity).getChildFragmentManager();
        CbotPriceContainerDialog dialog = null;
        for (Fragment page : pages.getFragments()) {
            Fragment shown = page.getChildFragmentManager().findFragmentByTag("DialogFragment");
            if (shown != null) dialog = (CbotPriceContainerDialog) shown;
        }
        TextView title = dialog.getDialog().findViewById(R.id.text_title);
        // The dialog fills its title asynchronously, so the test waits for any text first.
        await(() -> title.getText().length() > 0);
        assertEquals("CBOT US $", title.getText().toString());
    }

    @Test
    public void reloadIconDownloadsAgainAndRebuildsThePages() throws Exception {
        PriceActivity activity = open();
        // Deleting the stored rates means the count afterwards can only come from the reload.
        SQLite.delete().from(NewExchangeRate.class).where().execute();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        activity.findViewById(R.id.ic_action_reload).performClick();
        // The tabs are rebuilt after the download, so six tabs mark the reload as done.
        await(() -> tabs.getTabCount() == 6);

        // 27 rate rows are stored again after the reload.
        assertEquals(27, SQLite.select().from(NewExchangeRate.class).queryList().size());
    }

    @Test
    public void calculationOpensTheCulturesForecastsOnAPhone() throws Exception {
        PrireDorClient.getSinapiForecast("C"); // as MainActivity does at start
        PriceActivity activity = open();

        // On a phone the button starts an activity, which Robolectric records instead of
        // launching.
        page(activity, "#").findViewById(R.id.calculation_button).performClick();

        Intent forecasts = shadowOf(activity).getNextStartedActivity();
        assertEquals(CalendarPriceActivity.class.getName(), forecasts.getComponent().getClassName());
        assertEquals("C", forecasts.getStringExtra("culture_type"));
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    public void calculationShowsTheForecastsInTheRightPaneOnATablet() throws Exception {
        // The agreement is accepted beforehand so no dialog opens in front of the menu.
        Utils.setAgreementAccepted(RuntimeEnvironment.getApplication(), true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.menu_button_price_and_tends).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.right_fragment_container);
        await(() -> page(screen, "#") != null);

        page(screen, "#").findViewById(R.id.calculation_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment forecasts = activity.getSupportFragmentManager().findFragmentById(R.id.right_fragment_container);
        assertTrue(forecasts instanceof CalendarPriceFragment);
        assertEquals("C", forecasts.getArguments().getString("culture_type"));
        FragmentManager manager = activity.getSupportFragmentManager();
        // The forecasts fragment is on top of the back stack under the name "CalculationFragment".
        assertEquals("CalculationFragment", manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1).getName());
        RecyclerView quarters = forecasts.getView().findViewById(R.id.recycler_view);
        // The forecast list holds 8 items.
        assertEquals(8, quarters.getAdapter().getItemCount());
    }

    @Test
    public void screenOpenedAgainSetsItsToolbarWithUp() throws Exception {
        // The first open downloads and stores the data, and finishing it leaves that data behind
        // for the next open.
        open().finish();
        PriceActivity again = open(); // built from the stored data

        // Checks the display option bit for the up arrow in the action bar.
        assertTrue((again.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    @Test
    public void withoutNetworkItSaysSoAndShowsTheStoredPrices() throws Exception {
        open().finish();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees no connection, and stopping the server makes
        // any request fail as well.
        shadowOf(manager).setActiveNetworkInfo(null);
        backend.server.stop();

        PriceActivity offline = open();

        // The connection dialog is added under its class's canonical name as the tag.
        assertNotNull(offline.getSupportFragmentManager().findFragmentByTag(ConnectionDialog.class.getCanonicalName()));
        // The spot price matches the one stored on the first open, showing the rows come from
        // stored data.
        assertEquals("172.40", rows(page(offline, "#")).get("CBOT US"));
        assertFalse(rows(page(offline, "#")).isEmpty());
    }
}
