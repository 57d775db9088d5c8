/*
 * Shows a horizontally scrolling image strip under a custom toolbar, with left and right arrow
 * buttons that are enabled according to the scroller's reported position. The host activity is
 * captured in onAttach as the navigation interface, and the question menu item opens contacts
 * through it. The toolbar's back arrow first tries to pop a contact fragment from the offers
 * details container, and falls back to the activity's own back handling when there is none.
 */
package ua.com.priredor.fragment.offers.banks;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ua.com.priredor.R;
import ua.com.priredor.fragment.contact.ConteinerContactFragment;
import ua.com.priredor.navigation.OffersNavigationInterface;
import ua.com.priredor.view.ImageHorizontalScrollView;

public class BanksRequirementsFragment extends Fragment {

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageHorizontalScrollView imageScroller;
    private ImageView leftButton;
    private ImageView rightButton;

    /**
     * Set only in onAttach, and only when the host context implements the interface; otherwise it
     * stays null.
     */
    private OffersNavigationInterface navigationInterface;

    public BanksRequirementsFragment() {}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OffersNavigationInterface) {
            navigationInterface = (OffersNavigationInterface) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the framework would not call onCreateOptionsMenu or
        // onOptionsItemSelected on this fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_banks_requirements, container, false);
        // The view fields are looked up here, before onViewCreated, which uses every one of them.
        initializeUi(view);
        return view;
    }

    private void initializeUi(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        imageScroller = view.findViewById(R.id.image_scroller);
        leftButton = view.findViewById(R.id.button_left);
        rightButton = view.findViewById(R.id.button_right);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title is shown in a separate TextView, so the action bar's built-in title is turned
        // off below.
        toolbarTitle.setText("Вимоги банків");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Restores the question icon, then pops a contact fragment if one is showing; the
        // activity's normal back handling runs only when nothing was popped.
        toolbar.setNavigationOnClickListener(v -> {
            showQuestionIcon(true);
            boolean isPopped = onBackPressed();
            if (!isPopped) {
                getActivity().onBackPressed();
            }
        });

        // These match what the LEFT status sets below, so the arrows are correct before any scroll
        // callback arrives.
        leftButton.setEnabled(false);
        rightButton.setEnabled(true);
        imageScroller.setSmoothScrollingEnabled(true);
        // At LEFT only the right arrow is enabled, at RIGHT only the left one, and in MIDDLE both.
        imageScroller.setOnScrollStatusChanged(status -> {
            switch (status) {
                case LEFT: {
                    leftButton.setEnabled(false);
                    rightButton.setEnabled(true);
                } break;
                case MIDDLE: {
                    leftButton.setEnabled(true);
                    rightButton.setEnabled(true);
                } break;
                case RIGHT: {
                    leftButton.setEnabled(true);
                    rightButton.setEnabled(false);
                }
            }
        });
        // Arrow taps only delegate to the scroller; enabled state is changed only by the status
        // callback.
        leftButton.setOnClickListener(v -> imageScroller.scrollLeft());
        rightButton.setOnClickListener(v -> imageScroller.scrollRight());
    }

    private void showQuestionIcon(boolean enabled) {
        // INVISIBLE hides the question item while keeping its space in the toolbar.
        getView().findViewById(R.id.action_question).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_question) {
            navigationInterface.openContacts();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clearing first drops items added earlier by the activity or other fragments, so only
        // this menu's items remain.
        menu.clear();
        inflater.inflate(R.menu.menu_offers_details, menu);
    }

    /**
     * Returns true when a ConteinerContactFragment occupied the details container and a back-stack
     * pop was requested; popBackStack runs asynchronously.
     */
    private Boolean onBackPressed() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.fl_offers_details_container);
        if (currentFragment instanceof ConteinerContactFragment) {
            fragmentManager.popBackStack();
            showQuestionIcon(true);
            return true;
        }
        return false;
    }
}
