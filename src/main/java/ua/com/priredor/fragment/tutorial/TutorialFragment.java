package ua.com.priredor.fragment.tutorial;

import ua.com.priredor.fragment.info.InfoFragment;

/**
 * The instruction: how each menu section is used.
 */
public class TutorialFragment extends InfoFragment {

    @Override
    protected String getTextAsset() {
        return "tutorial.txt";
    }
}
