package ua.com.priredor.fragment.info;

/**
 * The full user agreement, opened from the agreement dialog's link.
 */
public class AgreementFragment extends InfoFragment {

    @Override
    protected String getTextAsset() {
        // Read by InfoFragment in place of the about text.
        return "agreement.txt";
    }
}
