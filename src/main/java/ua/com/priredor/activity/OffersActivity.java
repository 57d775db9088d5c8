/*
 * Hosts the offers section in one container. It starts with the details screen for the type in the
 * "offer_harvester_type" extra, or with the offers list when that extra is missing. Later screens
 * are added on top of earlier ones through openFragment instead of replacing them. Contacts open
 * in place on tablets and in ContactActivity on phones.
 */
package ua.com.priredor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ua.com.priredor.R;
import ua.com.priredor.data.model.profi_calc.CalculationResultModel;
import ua.com.priredor.data.model.profi_calc.CultureModel;
import ua.com.priredor.fragment.contact.ConteinerContactFragment;
import ua.com.priredor.fragment.offers.OffersDetailsFragment;
import ua.com.priredor.fragment.offers.OffersFragment;
import ua.com.priredor.fragment.offers.banks.BanksRequirementsFragment;
import ua.com.priredor.fragment.offers.best_products.BestProductsFragment;
import ua.com.priredor.fragment.offers.details.GrantRapeProductsFragment;
import ua.com.priredor.fragment.offers.details.HarvestMyBenefitsFragment;
import ua.com.priredor.fragment.offers.details.ProfiPricesFragment;
import ua.com.priredor.fragment.offers.details.SADProductsFragment;
import ua.com.priredor.fragment.profi_calc.details.ProfiCalculatorDetailsFragment;
import ua.com.priredor.fragment.profi_calc.edit.ProfiCalculatorFragment;
import ua.com.priredor.navigation.OffersNavigationInterface;
import ua.com.priredor.navigation.ProfiCaclculatorNavigation;

@SuppressWarnings("ConstantConditions")
public class OffersActivity extends AppCompatActivity implements OffersNavigationInterface,
        ProfiCaclculatorNavigation {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);

        String harvesterType = getIntent().getStringExtra("offer_harvester_type");
        Fragment detailsFragment =
                harvesterType != null
                        ? OffersDetailsFragment.newInstance(harvesterType)
                        : new OffersFragment();
        // The root is added without a back-stack entry, so Back from it finishes the activity. A
        // recreated activity gets its screens back from the fragment manager.
        if (savedInstanceState == null) {
            openFragment(detailsFragment, false);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * With slided true, the transaction gets enter and exit slides, reverse slides for the pop,
     * and an unnamed back-stack entry, so Back removes just this screen. With slided false there
     * is no animation and no entry. Because add is used, the earlier fragments stay in the
     * container underneath the new one.
     */
    private void openFragment(Fragment fragment, boolean slided) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (slided) {
            transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left,
                    R.anim.slide_from_left, R.anim.slide_to_right);
        }
        transaction.add(R.id.offers_container, fragment);
        if (slided) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public void openOffers() {
        // Added with no animation and no back-stack entry, the same way as the root, so Back never
        // removes this screen on its own.
        openFragment(new OffersFragment(), false);
    }

    @Override
    public void openDetails(String type) {
        // This and every screen below are added with slided true, so the user can back out of them
        // one at a time.
        openFragment(OffersDetailsFragment.newInstance(type), true);
    }

    @Override
    public void openProfiPrices() {
        openFragment(new ProfiPricesFragment(), true);
    }

    @Override
    public void openMyHarvestBenefits() {
        openFragment(new HarvestMyBenefitsFragment(), true);
    }

    @Override
    public void openGrantRapeProducts() {
        openFragment(new GrantRapeProductsFragment(), true);
    }

    @Override
    public void openSADProducts() {
        openFragment(new SADProductsFragment(), true);
    }

    @Override
    public void openBestProducts() {
        openFragment(new BestProductsFragment(), true);
    }

    @Override
    public void openBanksRequirements() {
        openFragment(new BanksRequirementsFragment(), true);
    }

    @Override
    public void openContacts() {
        navigateToContacts(getString(R.string.contact_container_contact));
    }

    @Override
    public void navigateToCalculator() {
        openFragment(new ProfiCalculatorFragment(), true);
    }

    @Override
    public void navigateToResult(CalculationResultModel calculationResultModel, CultureModel cultureModel) {
        openFragment(ProfiCalculatorDetailsFragment.newInstance(calculationResultModel, cultureModel), true);
    }

    @Override
    public void navigateToContacts(String contactContainer) {
        // On a tablet the requested container opens in place; phones pass it on to ContactActivity.
        if (getResources().getBoolean(R.bool.isTablet)) {
            openFragment(ConteinerContactFragment.newInstance(contactContainer, true), true);
        } else {
            // Uses the same extra key that MainActivity sets when it starts ContactActivity.
            Intent intent = new Intent(this, ContactActivity.class);
            intent.putExtra("contact_conteiner_type", contactContainer);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }
    }
}
