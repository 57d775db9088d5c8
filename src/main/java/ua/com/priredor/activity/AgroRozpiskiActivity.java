/*
 * Implements the receipt navigation interface, so hosted fragments ask the activity to change
 * screens. Every in-section step goes through openFragment, which swaps the one container and
 * records a back-stack entry, so Back returns to the previous screen. Results and recalculations
 * get their inputs as Bundles built by each fragment's Arguments class. Contacts open in
 * ContactActivity.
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
import ua.com.priredor.fragment.agrorozpiski.AgroRozpiskiFragment;
import ua.com.priredor.fragment.agrorozpiski.calculator.AgroAvanceCalculatorFragment;
import ua.com.priredor.fragment.agrorozpiski.calculator.AgroCalculatorResultFragment;
import ua.com.priredor.fragment.agrorozpiski.calculator.AgroChooseCalculatorFragment;
import ua.com.priredor.fragment.agrorozpiski.calculator.AgroMultiCultureResultFragment;
import ua.com.priredor.fragment.agrorozpiski.calculator.AgroRecalculateFragment;
import ua.com.priredor.fragment.agrorozpiski.calculator.AgroZzrCalculatorFragment;
import ua.com.priredor.navigation.AgroReceiptNavigationInterface;

/**
 * Phone host of the agrarian receipts: the info screen first, then the calculators, their results
 * and recalculation, each slid in over the previous one with a back-stack entry.
 */
public class AgroRozpiskiActivity extends AppCompatActivity implements AgroReceiptNavigationInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agro_rozpiski);

        // Runs only on first creation: after recreation the fragment manager restores the stack
        // itself, and adding again would put a second info screen in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_offers_details_container, new AgroRozpiskiFragment())
                    .commit();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to every view
        // inflated in this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * arguments is null for the calculators that take no input; it is set before the transaction
     * commits, so the fragment has it when it is created.
     */
    private void openFragment(Fragment fragment, Bundle arguments) {
        fragment.setArguments(arguments);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Enter and exit animations for going forward, then popEnter and popExit for when Back
        // pops this entry.
        transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left,
                R.anim.slide_from_left, R.anim.slide_to_right);
        // replace removes the current screen's view, so only the top screen is shown in the
        // container; popping the entry brings the previous one back.
        transaction.replace(R.id.fl_offers_details_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void openChooseCalculator() {
        openFragment(new AgroChooseCalculatorFragment(), null);
    }

    @Override
    public void openAvanceCalculator() {
        openFragment(new AgroAvanceCalculatorFragment(), null);
    }

    @Override
    public void openZzrCalculator() {
        openFragment(new AgroZzrCalculatorFragment(), null);
    }

    @Override
    public void openResult(AgroCalculatorResultFragment.Arguments arguments) {
        openFragment(new AgroCalculatorResultFragment(), arguments.toBundle());
    }

    @Override
    public void openRecalculation(AgroRecalculateFragment.Arguments arguments) {
        openFragment(new AgroRecalculateFragment(), arguments.toBundle());
    }

    @Override
    public void openMultiResult(AgroMultiCultureResultFragment.Arguments arguments) {
        openFragment(new AgroMultiCultureResultFragment(), arguments.toBundle());
    }

    @Override
    public void toContacts() {
        Intent intent = new Intent(this, ContactActivity.class);
        // ContactActivity reads this key to choose between the contacts and the feedback screen.
        intent.putExtra("contact_conteiner_type", getString(R.string.contact_container_contact));
        startActivity(intent);
        // Called right after startActivity so the contacts screen slides in like the in-section
        // steps.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }
}
