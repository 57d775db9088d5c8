/*
 * Implements the profit calculator navigation, so its fragments ask the activity for the next
 * screen. The form is added once on first creation. navigateToResult stacks the details fragment
 * over it, and Back pops that entry to show the form again. Contacts and feedback open
 * ContactActivity, with the container type passed on as an extra.
 */
package ua.com.priredor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ua.com.priredor.R;
import ua.com.priredor.data.model.profi_calc.CalculationResultModel;
import ua.com.priredor.data.model.profi_calc.CultureModel;
import ua.com.priredor.fragment.profi_calc.details.ProfiCalculatorDetailsFragment;
import ua.com.priredor.fragment.profi_calc.edit.ProfiCalculatorFragment;
import ua.com.priredor.navigation.ProfiCaclculatorNavigation;

/**
 * Phone host of the profit calculator: the form first, its result slid in over it, contacts and
 * feedback in ContactActivity.
 */
public class ContainerActivity extends AppCompatActivity implements ProfiCaclculatorNavigation {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new ProfiCalculatorFragment())
                    .commit();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void navigateToResult(CalculationResultModel calculationResultModel, CultureModel cultureModel) {
        // add rather than replace: the form fragment stays in the container under the result, so
        // its view and inputs are still there when Back pops the result.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left,
                        R.anim.slide_from_left, R.anim.slide_to_right)
                .add(R.id.container, ProfiCalculatorDetailsFragment.newInstance(calculationResultModel, cultureModel))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void navigateToContacts(String contactContainer) {
        Intent intent = new Intent(this, ContactActivity.class);
        // ContactActivity reads this extra to choose contacts or feedback.
        intent.putExtra("contact_conteiner_type", contactContainer);
        startActivity(intent);
        // Slides the new activity in the same way as the in-app fragment steps.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }
}
