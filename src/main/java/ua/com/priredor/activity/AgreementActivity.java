/*
 * Shows the agreement screen in InfoActivity's full-screen host instead of the default info
 * fragment.
 */
package ua.com.priredor.activity;

import androidx.fragment.app.Fragment;

import ua.com.priredor.fragment.info.AgreementFragment;

public class AgreementActivity extends InfoActivity {

    @Override
    protected Fragment createFragment() {
        return new AgreementFragment();
    }
}
