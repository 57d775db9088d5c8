/*
 * Shows a region map, a list of contacts and a single-contact detail panel inside one scrolling
 * root, and swaps between the list and the panel. Map touches and the "all contacts" button pass
 * region ids to the presenter. The presenter sends contact lists back through showContacts into
 * the adapter. Tapping a row fills the detail panel and hides the map, list and button. While
 * mSelectedContact is set, pressBack undoes that and restores the button from the presenter's
 * region state.
 */
package ua.com.priredor.fragment.contact.list;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

import ua.com.priredor.R;
import ua.com.priredor.adapter.ContactAdapter;
import ua.com.priredor.common.mvp.MvpFragment;
import ua.com.priredor.data.model.contacts.Contact;
import ua.com.priredor.data.model.contacts.Region;
import ua.com.priredor.util.CircleTransform;
import ua.com.priredor.util.Utils;
import ua.com.priredor.view.map.MapContactView;

public class ContactListFragment extends MvpFragment<ContactListFragmentView, ContactListFragmentPresenter> implements ContactListFragmentView {

    @BindView(R.id.root)
    NestedScrollView root;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.map_view)
    MapContactView mMapView;
    @BindView(R.id.contact_view)
    ConstraintLayout mContactView;
    @BindView(R.id.contact_image_view)
    ImageView mContactImageView;
    @BindView(R.id.contact_name_text_view)
    TextView mContactNameTextView;
    @BindView(R.id.contact_position_text_view)
    TextView mContactPositionTextView;
    @BindView(R.id.contact_phone_text_view)
    TextView mContactPhoneTextView;
    @BindView(R.id.contact_email_text_view)
    TextView mContactEmailTextView;
    @BindView(R.id.region_view_1)
    ConstraintLayout region1View;
    @BindView(R.id.region_view_2)
    ConstraintLayout region2View;
    @BindView(R.id.image_region_1)
    ImageView region1ImageView;
    @BindView(R.id.image_region_2)
    ImageView region2ImageView;
    @BindView(R.id.text_view_regions_1)
    TextView region1TextView;
    @BindView(R.id.text_view_regions_2)
    TextView region2TextView;
    @BindView(R.id.btn_all_contacts)
    Button mBtnAllContacts;
    @BindView(R.id.img_disclaimer)
    ImageView mImgDisclaimer;

    /**
     * Non-null only while the detail panel is showing. pressBack checks it to decide whether the
     * back press is consumed.
     */
    Contact mSelectedContact;

    /**
     * Click handler for a list row: switches to the detail panel and fills it from the clicked
     * contact.
     */
    ContactAdapter adapter = new ContactAdapter((contact) -> {

        // Resets the scroll offset left over from the list so the detail panel is seen from its
        // top.
        root.scrollTo(0, 0);
        mSelectedContact = contact;
        mBtnAllContacts.setVisibility(View.GONE);
        mMapView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mContactView.setVisibility(View.VISIBLE);
        mContactNameTextView.setText(contact.getName());
        mContactPositionTextView.setText(contact.getPosition());
        mContactPhoneTextView.setText(contact.getPhone());
        // The listener is set again on every selection so it captures this contact's phone; call
        // ignores a null or empty number.
        mContactPhoneTextView.setOnClickListener(view -> call(contact.getPhone()));
        mContactEmailTextView.setText(contact.getEmail());
        mContactEmailTextView.setOnClickListener(view -> {
            // A mailto: URI with ACTION_SENDTO limits the chooser to email apps, addressed to this
            // contact.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + contact.getEmail()));
            startActivity(intent);
        });
        // The placeholder avatar shows while the image loads and stays if loading fails.
        Picasso.with(getContext()).load(contact.getImagePath()).transform(new CircleTransform())
                .placeholder(R.drawable.ic_avatar_placeholder).error(R.drawable.ic_avatar_placeholder).into(mContactImageView);

        // Both rows are hidden first so that rows from a previously shown contact do not remain
        // when this contact has fewer groups.
        region1View.setVisibility(View.GONE);
        region2View.setVisibility(View.GONE);
        // SparseArray keys come in ascending order, so only the two smallest union ids are shown,
        // and any further groups are not displayed.
        SparseArray<List<Region>> regionGroups = contact.getRegionGroups();
        if (regionGroups.size() > 0) {
            region1View.setVisibility(View.VISIBLE);
            int unionId1 = regionGroups.keyAt(0);
            region1ImageView.setImageResource(Utils.getIconByUnion(unionId1));
            // The flag is true when this row is the last one shown. For keys 2 and 5, row 1 gets
            // key 2 with false and row 2 gets key 5 with true.
            region1TextView.setText(Utils.getRegionsListString(regionGroups.get(unionId1), regionGroups.size() == 1, getContext()));
            if (regionGroups.size() > 1) {
                region2View.setVisibility(View.VISIBLE);
                int unionId2 = regionGroups.keyAt(1);
                region2ImageView.setImageResource(Utils.getIconByUnion(unionId2));
                region2TextView.setText(Utils.getRegionsListString(regionGroups.get(unionId2), true, getContext()));
            }
        }
    });

    @Override
    public int getLayout() {
        return R.layout.fragment_contact;
    }

    @Override
    protected ContactListFragmentPresenter createPresenter() {
        // Each fragment instance gets its own presenter, which starts with the id list [0].
        return new ContactListFragmentPresenterImpl();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A null list (a touch outside every region) changes nothing, so the button stays while a
        // filter is on. An empty list or one containing 0 hides the button but still loads contacts.
        mMapView.setOnMapTouchListener((regionIds) -> {
            if(regionIds == null) return;
            mBtnAllContacts.setVisibility((regionIds.isEmpty() || regionIds.contains(0)) ? View.GONE : View.VISIBLE);
            // The disclaimer shows when the touched ids include 1 or 3 and is hidden for any other
            // touch.
            mImgDisclaimer.setVisibility((regionIds.contains(3) || regionIds.contains(1)) ? View.VISIBLE : View.GONE);
            // The presenter drops any loads still running before it starts the new ones, so an
            // older selection cannot overwrite this one.
            presenter.provideContactList(regionIds);
        });
        // Returns to the unfiltered state: clears the map selection, reloads with id 0 as on first
        // show, and scrolls back to the top.
        mBtnAllContacts.setOnClickListener(button -> {
            mMapView.clear();
            mBtnAllContacts.setVisibility(View.GONE);
            presenter.provideContactList(Collections.singletonList(0));
            root.fullScroll(View.FOCUS_UP);
        });
        mRecyclerView.setAdapter(adapter);

        // The first load uses id 0, which the presenter treats as "no specific region".
        presenter.provideContactList(Collections.singletonList(0));
    }

    /**
     * Returns false when no contact is open, so the caller handles back itself. Otherwise it
     * closes the panel and returns true. The button was hidden when the panel opened, so its
     * visibility is rebuilt from regionSelected.
     */
    public boolean pressBack() {
        if (mSelectedContact == null) {
            return false;
        } else {
            mSelectedContact = null;
            mContactView.setVisibility(View.GONE);
            mMapView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            if(presenter.regionSelected()) mBtnAllContacts.setVisibility(View.VISIBLE);
            else mBtnAllContacts.setVisibility(View.GONE);
            return true;
        }
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
     */
    private void call(String phone) {

        if (TextUtils.isEmpty(phone)) return;

        Intent toCall = new Intent(Intent.ACTION_DIAL);
        toCall.setData(Uri.parse("tel:" + phone));
        toCall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(toCall);
    }

    /**
     * Called once per requested region id, and the results may arrive in any order. isFirst is
     * true only for the result of the first id in the request.
     */
    @Override
    public void showContacts(List<Contact> contacts, int regionId, boolean isFirst) {
        adapter.setData(contacts, regionId, isFirst);
    }
}
