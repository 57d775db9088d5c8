/*
 * Picks its layout from the isTablet resource, resets the tutorial flags when the stored build
 * number is behind, and requests forecast data through PrireDorClient, recording each refresh in
 * default shared preferences. On tablets every screen is pushed into the right pane by
 * showFragment, under a back-stack name and tag equal to its class name. onItemSelected reads the
 * right pane's current tag and then leaves the screen as it is, pops back to a matching entry or
 * pushes a new one. The navigation-interface methods push their screens the same way, so Back
 * walks through them in reverse.
 */
package ua.com.priredor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Calendar;

import ua.com.priredor.PrireDorApp;
import ua.com.priredor.R;
import ua.com.priredor.data.model.profi_calc.CalculationResultModel;
import ua.com.priredor.data.model.profi_calc.CultureModel;
import ua.com.priredor.data.rest.PrireDorClient;
import ua.com.priredor.fragment.MainFragment;
import ua.com.priredor.fragment.agrorozpiski.AgroRozpiskiFragment;
import ua.com.priredor.fragment.agrorozpiski.calculator.AgroAvanceCalculatorFragment;
import ua.com.priredor.fragment.agrorozpiski.calculator.AgroCalculatorResultFragment;
import ua.com.priredor.fragment.agrorozpiski.calculator.AgroChooseCalculatorFragment;
import ua.com.priredor.fragment.agrorozpiski.calculator.AgroMultiCultureResultFragment;
import ua.com.priredor.fragment.agrorozpiski.calculator.AgroRecalculateFragment;
import ua.com.priredor.fragment.agrorozpiski.calculator.AgroZzrCalculatorFragment;
import ua.com.priredor.fragment.calendar.CalendarProgrammFragment;
import ua.com.priredor.fragment.contact.ConteinerContactFragment;
import ua.com.priredor.fragment.elevators.ElevatorsContainerFragment;
import ua.com.priredor.fragment.offers.OffersDetailsFragment;
import ua.com.priredor.fragment.offers.OffersFragment;
import ua.com.priredor.fragment.offers.banks.BanksRequirementsFragment;
import ua.com.priredor.fragment.offers.best_products.BestProductsFragment;
import ua.com.priredor.fragment.offers.details.GrantRapeProductsFragment;
import ua.com.priredor.fragment.offers.details.HarvestMyBenefitsFragment;
import ua.com.priredor.fragment.offers.details.ProfiPricesFragment;
import ua.com.priredor.fragment.offers.details.SADProductsFragment;
import ua.com.priredor.fragment.price.ContainerPriceFragment;
import ua.com.priredor.fragment.profi_calc.details.ProfiCalculatorDetailsFragment;
import ua.com.priredor.fragment.profi_calc.edit.ProfiCalculatorFragment;
import ua.com.priredor.fragment.tutorial.TutorialFragment;
import ua.com.priredor.navigation.AgroReceiptNavigationInterface;
import ua.com.priredor.navigation.OffersNavigationInterface;
import ua.com.priredor.navigation.ProfiCaclculatorNavigation;
import ua.com.priredor.util.Utils;

/**
 * Hosts the main menu. On tablets the menu sits in the left pane and the chosen section replaces
 * the right pane, and the sections' own navigation opens their next screens there too. On phones
 * each menu item starts its own activity instead, which hosts that navigation.
 */
public class MainActivity extends AppCompatActivity implements MainFragment.Callback,
        OffersNavigationInterface, ProfiCaclculatorNavigation, AgroReceiptNavigationInterface {
    /**
     * Preference key for the date string that apiRequest writes from Utils.getCurrentDate next to
     * the refresh time.
     */
    public static final String UPDATE_DATE = "lastUpdatedate_";
    private static final long DAY_TIME_MILLIS = 86400000L; // 24 hours in milliseconds
    /**
     * Preference key for the epoch-millisecond time of the last refresh that apiRequest ran;
     * isDayPassed measures from it.
     */
    private static final String UPDATE_TIME_KEY = "lastUpdateTime_";
    /**
     * Read once in onCreate from the isTablet boolean resource. It decides the orientation lock,
     * whether menu presses open fragments or activities, and which container showFragment fills.
     */
    private boolean isTablet;
    /**
     * Installed as the support action bar for the whole activity.
     */
    private Toolbar myToolbar;
    /**
     * Preference key holding the build number that setGuideShowing last stored.
     */
    private static final String BUILD_VERSION = "BUILD_VERSION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        isTablet = getResources().getBoolean(R.bool.isTablet);
        // Runs before any fragment is created, and setGuideShowing commits synchronously, so the
        // reset flags are already stored when the menu and the first section are built.
        setGuideShowing();
        MainFragment mainFragment = new MainFragment();
        OffersFragment offersFragment = new OffersFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Both tablet panes are filled in one transaction with no back-stack entry and no tag. The
        // starting offers screen is therefore identified by its class name, and Back from it
        // leaves the activity instead of emptying the pane.
        if (isTablet) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            fragmentTransaction.replace(R.id.left_fragment_container, mainFragment);
            fragmentTransaction.replace(R.id.right_fragment_container, offersFragment).commit();
        } else {
            // On a phone only the menu is added; sections open as their own activities from
            // onItemSelected.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            fragmentTransaction.replace(R.id.fragment_container, mainFragment).commit();
        }
        // At creation the refresh runs only when more than a day has passed since the stored
        // refresh time; onResume requests again without that check.
        if (isDayPassed()) {
            apiRequest();
        }
    }

    /**
     * Reads the last refresh time from default preferences. A missing key reads as 0, so the
     * difference is the whole epoch time and the result is true. Example: saved 1,000 and now
     * 86,401,001 gives 86,400,001, which is above a day, so true. A difference of exactly
     * 86,400,000 still gives false because the test is strict.
     */
    private boolean isDayPassed() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplication());
        long savedTimeMillis = sharedPreferences.getLong(UPDATE_TIME_KEY, 0L);
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        return currentTimeMillis - savedTimeMillis > DAY_TIME_MILLIS;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the one that follows onCreate; apiRequest itself skips
        // everything when there is no network.
        apiRequest();
        // This price request is outside apiRequest's network check and runs on each resume.
        PrireDorClient.getAdamaPrice();
    }


    /**
     * Nothing happens without network, so the stored time moves forward only when requests were
     * sent. Otherwise it issues the standard and the custom forecast call for each of the three
     * codes, then stores the time and date with apply. apply updates the in-memory preferences at
     * once and writes them to disk in the background.
     */
    private void apiRequest() {
        if (PrireDorApp.hasNetwork()) {
            PrireDorClient.getSinapiForecast("C");
            PrireDorClient.getSinapiForecast("S");
            PrireDorClient.getSinapiForecast("W");

            PrireDorClient.getSinapiForecastCustom("C");
            PrireDorClient.getSinapiForecastCustom("W");
            PrireDorClient.getSinapiForecastCustom("S");

            // The time is written after the six calls return, without looking at any result, so
            // isDayPassed counts from this moment.
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplication());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(UPDATE_TIME_KEY, Calendar.getInstance().getTimeInMillis());
            editor.putString(UPDATE_DATE, Utils.getCurrentDate());
            editor.apply();
        }
    }

    /**
     * Если версия приложения обновилась, то нужно Перезаписать все Туториалы для отоброжения подсказок
     */
    private void setGuideShowing() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplication());
        int version = sharedPreferences.getInt(BUILD_VERSION, 0);
        // Fixed build number compared with the stored one. A missing key reads as 0, so a first
        // install also takes the reset branch.
        int currentVersion = 185;
        if (version < currentVersion) {
            // commit writes synchronously, so the reset is stored before onCreate goes on to build
            // fragments.
            sharedPreferences.edit()
                    .putInt("ELEVATORS_GUIDE_OPEN_COUNT", 0)
                    .putBoolean("ELEVATORS_GUIDE_SHOWN", false)
                    .putBoolean("TUTORIAL_KEY", false)
                    .commit();
        }
        // Stored on every launch, so the reset branch runs only on the first launch after the
        // stored number falls below currentVersion.
        sharedPreferences.edit().putInt(BUILD_VERSION, currentVersion).commit();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context makes the views this activity inflates pass through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Receives a menu title through MainFragment.Callback. Example on a tablet: with the starting
     * offers screen shown, offer_button does nothing and price_button pushes
     * ContainerPriceFragment. A following offer_button pushes a new OffersFragment, because the
     * untagged first one was replaced without a back-stack entry. Pressing price_button after that
     * finds the price fragment by its tag on the back stack and pops back to it.
     */
    @Override
    public void onItemSelected(String menuTitle) {
        FragmentManager manager = getSupportFragmentManager();
        // Runs queued transactions first, such as the initial ones from onCreate or a push just
        // committed, so findFragmentById sees the pane as it will really be.
        manager.executePendingTransactions();
        // Stays empty when the right container holds nothing; this activity fills that container
        // only on tablets.
        String currentFragmentName = "";
        Fragment currentFragment = manager.findFragmentById(R.id.right_fragment_container);
        if (currentFragment != null) {
            // The tag tells the feedback form from the contacts (one class); the first pane has none.
            currentFragmentName = currentFragment.getTag() != null ? currentFragment.getTag() : currentFragment.getClass().getSimpleName();
        }
        // A title not listed matches no case and does nothing.
        switch (menuTitle) {
            case "price_button":
                if (isTablet) {
                    // Every tablet branch follows the same pattern. A press for the section
                    // already shown is ignored. If the manager still holds a fragment with the
                    // section's tag, it pops back to that entry; otherwise it pushes a new
                    // fragment tagged with the class name.
                    if (!(currentFragmentName.equals(ContainerPriceFragment.class.getSimpleName()))) {
                        if (manager.findFragmentByTag(ContainerPriceFragment.class.getSimpleName()) == null) {
                            showFragment(new ContainerPriceFragment(), false, true, ContainerPriceFragment.class.getSimpleName());
                        } else {
                            popBackStackTo(manager, ContainerPriceFragment.class.getSimpleName());
                        }
                    }
                } else {
                    // Phones hand the section to its own activity, with the same slide animation
                    // used for pushed fragments.
                    Intent intent = new Intent(this, PriceActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }
                break;
            case "offer_button":
                if (isTablet) {
                    if (!(currentFragmentName.equals(OffersFragment.class.getSimpleName()))) {
                        if (manager.findFragmentByTag(OffersFragment.class.getSimpleName()) == null) {
                            showFragment(new OffersFragment(), false, true, OffersFragment.class.getSimpleName());
                        } else {
                            popBackStackTo(manager, OffersFragment.class.getSimpleName());
                        }
                    }
                } else {
                    Intent intent = new Intent(this, OffersActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                }
                break;
            case "contact_button":
                if (isTablet) {
                    if (!(currentFragmentName.equals(ConteinerContactFragment.class.getSimpleName()))) {
                        if (manager.findFragmentByTag(ConteinerContactFragment.class.getSimpleName()) == null) {
                            // Tagged with the class name, unlike the feedback form, so a feedback
                            // form in the pane neither blocks this branch nor is mistaken for the
                            // contacts form.
                            showFragment(ConteinerContactFragment.newInstance(getString(R.string.contact_container_contact), true), false, true, ConteinerContactFragment.class.getSimpleName());
                        } else {
                            popBackStackTo(manager, ConteinerContactFragment.class.getSimpleName());
                        }
                    }
                } else {
                    Intent intent = new Intent(this, ContactActivity.class);
                    // Phones pass the container choice as an extra under the same key that
                    // OffersActivity and TutorialActivity use.
                    intent.putExtra("contact_conteiner_type", getString(R.string.contact_container_contact));
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                }
                break;
            case "calc_button":
                if (isTablet) {
                    String currentTitle = CalendarProgrammFragment.class.getSimpleName();
                    if (!(currentFragmentName.equals(currentTitle))) {
                        if (manager.findFragmentByTag(currentTitle) == null) {
                            showFragment(new CalendarProgrammFragment(), false, true, currentTitle);
                        } else {
                            popBackStackTo(manager, currentTitle);
                        }
                    }
                } else {
                    Intent intent = new Intent(this, CalendarProgrammActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }

                break;
            case "silo_button":
                if (isTablet) {
                    if (!(currentFragmentName.equals(ElevatorsContainerFragment.class.getSimpleName()))) {
                        if (manager.findFragmentByTag(ElevatorsContainerFragment.class.getSimpleName()) == null) {
                            showFragment(new ElevatorsContainerFragment(), false, true, ElevatorsContainerFragment.class.getSimpleName());
                        } else {
                            popBackStackTo(manager, ElevatorsContainerFragment.class.getSimpleName());
                        }
                    }
                } else {
                    Intent intent = new Intent(this, ElevatorsActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }
                break;
            case "instruction_button":
                if (isTablet) {
                    if (!(currentFragmentName.equals(TutorialFragment.class.getSimpleName()))) {
                        if (manager.findFragmentByTag(TutorialFragment.class.getSimpleName()) == null) {
                            showFragment(new TutorialFragment(), false, true, TutorialFragment.class.getSimpleName());
                        } else {
                            popBackStackTo(manager, TutorialFragment.class.getSimpleName());
                        }
                    }
                } else {
                    Intent intent = new Intent(this, TutorialActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }
                break;
            case "credit_button":
                if (isTablet) {
                    if (!(currentFragmentName.equals(AgroRozpiskiFragment.class.getSimpleName()))) {
                        if (manager.findFragmentByTag(AgroRozpiskiFragment.class.getSimpleName()) == null) {
                            showFragment(new AgroRozpiskiFragment(), false, true, AgroRozpiskiFragment.class.getSimpleName());
                        } else {
                            popBackStackTo(manager, AgroRozpiskiFragment.class.getSimpleName());
                        }
                    }
                } else {
                    Intent intent = new Intent(this, AgroRozpiskiActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }
                break;
            case "new-calc":
                if (isTablet) {
                    // Shares its tag with navigateToCalculator, so a calculator that was opened
                    // from the offers flow is popped back to rather than stacked a second time.
                    String currentTitle = ProfiCalculatorFragment.class.getSimpleName();
                    if (!(currentFragmentName.equals(currentTitle))) {
                        if (manager.findFragmentByTag(currentTitle) == null) {
                            showFragment(new ProfiCalculatorFragment(), false, true, currentTitle);
                        } else {
                            popBackStackTo(manager, currentTitle);
                        }
                    }
                } else {
                    // Phones open ContainerActivity for this item, without extras.
                    Intent intent = new Intent(this, ContainerActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }
                break;
        }
    }

    /**
     * With flags 0, popBackStack removes every entry above the most recent one with this name and
     * keeps that entry, so its fragment shows again. Example: with the stack Price, Offers,
     * Details, popping to Price removes Details and Offers. The pop is queued rather than run at
     * once.
     */
    private void popBackStackTo(FragmentManager manager, String fragmentName) {
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        manager.popBackStack(fragmentName, 0);
    }

    /**
     * Null input does nothing. Tablets replace the left or the right pane, and phones replace the
     * single container. With addToBackStack the entry is named name, so Back and popBackStackTo
     * can return to it.
     */
    public void showFragment(Fragment fragmentToShow, boolean isLeftContainer, boolean addToBackStack, String name) {
        if (fragmentToShow == null)
            return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Only enter and exit animations are set, so popping these entries runs without an
        // animation.
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left);

        if (isTablet) {
            if (isLeftContainer) {
                if (addToBackStack) {
                    // The tag equals the back-stack name, and onItemSelected relies on this to
                    // find a pushed section and pop back to it.
                    fragmentTransaction.replace(R.id.left_fragment_container, fragmentToShow, name).addToBackStack(name).commit();
                } else {
                    // Without a back-stack entry the fragment also gets no tag, so it can't be
                    // found by name later.
                    fragmentTransaction.replace(R.id.left_fragment_container, fragmentToShow).commit();
                }
            } else {
                if (addToBackStack) {
                    fragmentTransaction.replace(R.id.right_fragment_container, fragmentToShow, name).addToBackStack(name).commit();
                } else {
                    fragmentTransaction.replace(R.id.right_fragment_container, fragmentToShow).commit();
                }
            }
        } else {
            if (addToBackStack) {
                // The phone container gets a back-stack name but no tag.
                fragmentTransaction.replace(R.id.fragment_container, fragmentToShow).addToBackStack(name).commit();
            } else {
                fragmentTransaction.replace(R.id.fragment_container, fragmentToShow).commit();
            }
        }
    }

    /**
     * Each navigation method below pushes onto the right pane on tablets, or the single container
     * on phones. Each is tagged and named with its class name, so Back returns to the previous
     * screen and a matching menu press pops back to it.
     */
    @Override
    public void openOffers() {
        showFragment(new OffersFragment(), false, true, OffersFragment.class.getSimpleName());
    }

    @Override
    public void openDetails(String type) {
        showFragment(OffersDetailsFragment.newInstance(type), false, true, OffersDetailsFragment.class.getSimpleName());
    }

    @Override
    public void openProfiPrices() {
        showFragment(new ProfiPricesFragment(), false, true, ProfiPricesFragment.class.getSimpleName());
    }

    @Override
    public void openMyHarvestBenefits() {
        showFragment(new HarvestMyBenefitsFragment(), false, true, HarvestMyBenefitsFragment.class.getSimpleName());
    }

    @Override
    public void openGrantRapeProducts() {
        showFragment(new GrantRapeProductsFragment(), false, true, GrantRapeProductsFragment.class.getSimpleName());
    }

    @Override
    public void openSADProducts() {
        showFragment(new SADProductsFragment(), false, true, SADProductsFragment.class.getSimpleName());
    }

    @Override
    public void openBestProducts() {
        showFragment(new BestProductsFragment(), false, true, BestProductsFragment.class.getSimpleName());
    }

    @Override
    public void openBanksRequirements() {
        showFragment(new BanksRequirementsFragment(), false, true, BanksRequirementsFragment.class.getSimpleName());
    }

    @Override
    public void openContacts() {
        navigateToContacts(getString(R.string.contact_container_contact));
    }

    @Override
    public void navigateToCalculator() {
        showFragment(new ProfiCalculatorFragment(), false, true, ProfiCalculatorFragment.class.getSimpleName());
    }

    @Override
    public void navigateToResult(CalculationResultModel calculationResultModel, CultureModel cultureModel) {
        showFragment(ProfiCalculatorDetailsFragment.newInstance(calculationResultModel, cultureModel), false, true, ProfiCalculatorDetailsFragment.class.getSimpleName());
    }

    /**
     * Tagged as the contacts tile and the feedback button tag them, so the menu still tells the two
     * forms apart.
     */
    @Override
    public void navigateToContacts(String contactContainer) {
        // equals is called on contactContainer, so it must not be null. Any value other than the
        // feedback string is tagged as the contacts form.
        String tag = contactContainer.equals(getString(R.string.contact_container_feedback)) ? contactContainer : ConteinerContactFragment.class.getSimpleName();
        showFragment(ConteinerContactFragment.newInstance(contactContainer, true), false, true, tag);
    }

    @Override
    public void openChooseCalculator() {
        showFragment(new AgroChooseCalculatorFragment(), false, true, AgroChooseCalculatorFragment.class.getSimpleName());
    }

    @Override
    public void openAvanceCalculator() {
        showFragment(new AgroAvanceCalculatorFragment(), false, true, AgroAvanceCalculatorFragment.class.getSimpleName());
    }

    @Override
    public void openZzrCalculator() {
        showFragment(new AgroZzrCalculatorFragment(), false, true, AgroZzrCalculatorFragment.class.getSimpleName());
    }

    @Override
    public void openResult(AgroCalculatorResultFragment.Arguments arguments) {
        // The arguments become a Bundle and are set before the commit, because Fragment arguments
        // can't be set once the fragment is added.
        showFragment(withArguments(new AgroCalculatorResultFragment(), arguments.toBundle()), false, true, AgroCalculatorResultFragment.class.getSimpleName());
    }

    @Override
    public void openRecalculation(AgroRecalculateFragment.Arguments arguments) {
        showFragment(withArguments(new AgroRecalculateFragment(), arguments.toBundle()), false, true, AgroRecalculateFragment.class.getSimpleName());
    }

    @Override
    public void openMultiResult(AgroMultiCultureResultFragment.Arguments arguments) {
        showFragment(withArguments(new AgroMultiCultureResultFragment(), arguments.toBundle()), false, true, AgroMultiCultureResultFragment.class.getSimpleName());
    }

    @Override
    public void toContacts() {
        // Behaves like openContacts, so it opens the contacts form rather than feedback.
        openContacts();
    }

    /**
     * Returns the same instance, so a fragment can be created and given its arguments in one
     * expression.
     */
    private static Fragment withArguments(Fragment fragment, Bundle arguments) {
        fragment.setArguments(arguments);
        return fragment;
    }
}
