package ua.com.priredor.fragment.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ua.com.priredor.R;

/**
 * Contacts (the map and the contact list) or the feedback form, by the container type it is
 * created with.
 */
public class ConteinerContactFragment extends Fragment {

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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_conteiner_contact, container, false);
    }
}
