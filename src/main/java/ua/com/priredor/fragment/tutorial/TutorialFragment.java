package ua.com.priredor.fragment.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ua.com.priredor.R;
import ua.com.priredor.activity.TutorialActivity;
import ua.com.priredor.fragment.info.InfoFragment;

/**
 * The instruction: how each menu section is used. In TutorialActivity (phones) it gets buttons to
 * the feedback form and back to the menu; MainActivity (tablets) shows its menu beside it.
 */
public class TutorialFragment extends InfoFragment {

    @Override
    protected String getTextAsset() {
        return "tutorial.txt";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Only the phone host has these actions; under MainActivity the buttons keep the layout's
        // visibility and get no listeners.
        if (getActivity() instanceof TutorialActivity) {
            TutorialActivity host = (TutorialActivity) getActivity();
            view.findViewById(R.id.tutorial_buttons).setVisibility(View.VISIBLE);
            view.findViewById(R.id.feedback_button).setOnClickListener(clicked -> host.navigateToContacts());
            view.findViewById(R.id.main_menu_button).setOnClickListener(clicked -> host.navigateToMainMenu());
        }
        return view;
    }
}
