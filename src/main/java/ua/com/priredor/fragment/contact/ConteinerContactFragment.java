/*
 * The container type string passed to newInstance is kept in the arguments, and isFeedback
 * compares it with a string resource each time it is needed. In feedback mode only the form is
 * inflated and its topic spinner is filled. Any other type inflates the contacts container. The
 * first time that view is created, a ContactListFragment is added as a child, and a back callback
 * is registered for as long as the view lives.
 */
package ua.com.priredor.fragment.contact;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;

import ua.com.priredor.R;
import ua.com.priredor.adapter.spinner.FeedbackSpinnerAdapter;
import ua.com.priredor.fragment.contact.list.ContactListFragment;

/**
 * Contacts (the map and the contact list) or the feedback form, by the container type it is
 * created with.
 */
public class ConteinerContactFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the container type and isFeedback reads it back.
     */
    private static final String CONTAINER_TYPE = "contact_conteiner_type";

    /**
     * Every tablet pane passes isTablet = true; the screen is the same in both hosts.
     */
    public static ConteinerContactFragment newInstance(String containerType, boolean isTablet) {
        ConteinerContactFragment fragment = new ConteinerContactFragment();
        Bundle args = new Bundle();
        args.putString(CONTAINER_TYPE, containerType);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isFeedback() {
        // getArguments() is only set by newInstance, so the fragment must be built through it. A
        // missing type compares unequal and selects the contacts screen.
        return getString(R.string.contact_container_feedback).equals(getArguments().getString(CONTAINER_TYPE));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (isFeedback()) {
            View view = inflater.inflate(R.layout.fragment_feedback, container, false);
            Spinner topicSpinner = view.findViewById(R.id.spinner_feedback_topic);
            // The topics are copied from a string array into an ArrayList. The font is loaded from
            // the assets each time the view is created.
            topicSpinner.setAdapter(new FeedbackSpinnerAdapter(getContext(),
                    new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.feedback_topics))),
                    Typeface.createFromAsset(getContext().getAssets(), "fonts/Manrope-Regular.ttf")));
            return view;
        }
        // This layout must contain contact_list_container, which onViewCreated and the back
        // callback look up.
        return inflater.inflate(R.layout.fragment_conteiner_contact, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The feedback layout has no list container, so neither the child list nor the back
        // handling applies to it.
        if (isFeedback()) return;
        // After recreation the child fragment manager restores the list itself, and adding it
        // again would stack a second one.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.contact_list_container, new ContactListFragment())
                    .commit();
        }
        // Back first closes an open contact's detail panel; otherwise the host handles it.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // The cast relies on the list added above being the fragment in that container.
                ContactListFragment list = (ContactListFragment) getChildFragmentManager().findFragmentById(R.id.contact_list_container);
                if (!list.pressBack()) {
                    // The callback is switched off before forwarding, otherwise the activity's
                    // back dispatch would call it again in a loop. It is switched back on so the
                    // next press reaches it.
                    setEnabled(false);
                    requireActivity().onBackPressed();
                    setEnabled(true);
                }
            }
        });
    }
}
