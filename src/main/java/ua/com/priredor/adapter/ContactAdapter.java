/*
 * Feeds a RecyclerView with a flat list of header and contact rows built from Contact objects.
 * setData filters the contacts, adds a region-office header in front of them, and either replaces
 * or extends the list. getItemViewType then picks a layout for each row, onCreateViewHolder
 * inflates it, and onBindViewHolder hands the matching item to one of the nested holders. Contact
 * holders draw up to two region groups with union icons. They forward row clicks to the single
 * listener given in the constructor, which every holder shares.
 */
package ua.com.priredor.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import ua.com.priredor.R;
import ua.com.priredor.data.model.contacts.Contact;
import ua.com.priredor.data.model.contacts.ContactHeader;
import ua.com.priredor.data.model.contacts.ContactListItem;
import ua.com.priredor.data.model.contacts.Region;
import ua.com.priredor.util.CircleTransform;
import ua.com.priredor.util.Utils;

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes that getItemViewType returns and that onCreateViewHolder and
     * onBindViewHolder switch on. A code with no case of its own falls through to the header
     * layout and the header binding.
     */
    public static final int HEADER_TYPE = 0;
    public static final int CONTACT_TYPE = 1;
    public static final int CONTACT_WITH_PHOTO_TYPE = 2;

    /**
     * Rows in display order, with ContactHeader and Contact items mixed in one list, so adapter
     * positions count headers too. Only setData changes it.
     */
    List<ContactListItem> mData = new ArrayList<>();
    /**
     * Union ids passed to setData. A full reload resets it to one entry; any other call appends to
     * it.
     */
    List<Integer> mSelectedUnions = new ArrayList<>();

    private RecyclerViewClickListener mListener;

    public ContactAdapter(RecyclerViewClickListener listener) {
        mListener = listener;
    }

    /**
     * When areManagersLoaded is true, the previous rows and unions are discarded; when false, the
     * new rows go after the existing ones. For example, a call with true and contacts A, B, then a
     * call with false and contact C, leaves header, A, B, header, C. A contact whose getManager()
     * is true is never added.
     */
    public void setData(List<Contact> contacts, int selectedUnion, final boolean areManagersLoaded) {
        if (areManagersLoaded) {
            mSelectedUnions.clear();
            mSelectedUnions.add(selectedUnion);
            mData.clear();
        } else {
            mSelectedUnions.add(selectedUnion);
        }
        // Both branches keep only non-manager contacts and add the header only when at least one
        // remains, so an empty or all-manager list adds no rows.
        if (selectedUnion == 0) {
            List<Contact> contactWithoutManager = new ArrayList<>();
            for (Contact contact :
                    contacts) {
                if (!contact.getManager()) {
                    contactWithoutManager.add(contact);
                }
            }
            if (!contactWithoutManager.isEmpty()) {
                mData.add(new ContactHeader(R.string.region_office));
                mData.addAll(contactWithoutManager);
            }
        } else {
            List<Contact> contactWithoutManager = new ArrayList<>();
            for (Contact contact :
                    contacts) {
                if (!contact.getManager()) {
                    contactWithoutManager.add(contact);
                }
            }
            if (!contactWithoutManager.isEmpty()) {
                mData.add(new ContactHeader(R.string.region_office));
                mData.addAll(contactWithoutManager);
            }
        }
        // A full refresh rather than a ranged notify, because rows may have been both removed and
        // added.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // Any viewType without its own case gets the header layout, so every code still yields a
        // holder.
        switch (viewType) {
            case CONTACT_TYPE:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
                return new ContactViewHolder(itemView);
            case CONTACT_WITH_PHOTO_TYPE:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_with_photo, parent, false);
                return new ContactWithPhotoViewHolder(itemView);
            case HEADER_TYPE:
            default:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_office_header, parent, false);
                return new HeaderViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The instanceof checks skip binding when the row's item and the holder are of different
        // kinds. The holder then keeps whatever it showed before, instead of a ClassCastException
        // being thrown.
        switch (getItemViewType(position)) {
            case CONTACT_TYPE:
                if (mData.get(position) instanceof Contact && holder instanceof ContactViewHolder) {
                    ((ContactViewHolder) holder).bind((Contact) mData.get(position), mListener);
                }
                break;
            case CONTACT_WITH_PHOTO_TYPE:
                if (mData.get(position) instanceof Contact && holder instanceof ContactWithPhotoViewHolder) {
                    ((ContactWithPhotoViewHolder) holder).bind((Contact) mData.get(position), mListener);
                }
                break;
            case HEADER_TYPE:
            default:
                if (mData.get(position) instanceof ContactHeader && holder instanceof HeaderViewHolder) {
                    ((HeaderViewHolder) holder).bind((ContactHeader) mData.get(position));
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A type value of 1 maps to the photo layout and every other value to the header layout.
        // The position must be within mData, or get throws.
        if (mData.get(position).getType() == 1) {
            return CONTACT_WITH_PHOTO_TYPE;
        } else {
            return HEADER_TYPE;
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.title_text_view);
        }

        /**
         * The title is passed to setText as a resource id, so the text comes from the view's
         * resources.
         */
        void bind(ContactHeader item) {
            textView.setText(item.getTitleId());
        }
    }

    private class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;
        TextView phoneTextView;
        TextView emailTextView;
        TextView positionTextView;
        View region1View;
        View region2View;
        ImageView region1ImageView;
        ImageView region2ImageView;
        TextView region1TextView;
        TextView region2TextView;

        ContactViewHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.text_view_contact_name);
            phoneTextView = itemView.findViewById(R.id.text_view_contact_phone);
            emailTextView = itemView.findViewById(R.id.text_view_contact_email);
            positionTextView = itemView.findViewById(R.id.text_view_contact_position);
            region1View = itemView.findViewById(R.id.region_view_1);
            region2View = itemView.findViewById(R.id.region_view_2);
            region1ImageView = itemView.findViewById(R.id.image_region_1);
            region2ImageView = itemView.findViewById(R.id.image_region_2);
            region1TextView = itemView.findViewById(R.id.text_view_regions_1);
            region2TextView = itemView.findViewById(R.id.text_view_regions_2);
        }

        /**
         * Both region rows are hidden first because holders are recycled; otherwise a contact with
         * fewer groups would keep the previous contact's regions. At most the first two groups are
         * drawn, in SparseArray's ascending key order, and further groups are not shown. The click
         * listener is set again on every bind so that it captures the current item.
         */
        void bind(final Contact item, final RecyclerViewClickListener listener) {
            nameTextView.setText(item.getName());
            phoneTextView.setText(item.getPhone());
            emailTextView.setText(item.getEmail());
            positionTextView.setText(item.getPosition());
            region1View.setVisibility(View.GONE);
            region2View.setVisibility(View.GONE);
            SparseArray<List<Region>> regions = item.getRegionGroups();
            if (regions.size() > 0) {
                region1View.setVisibility(View.VISIBLE);
                int unionId1 = regions.keyAt(0);
                region1ImageView.setImageResource(Utils.getIconByUnion(unionId1));
                // The flag is true only when this is the sole group; the second group always
                // passes true.
                region1TextView.setText(Utils.getRegionsListString(regions.get(unionId1), regions.size() == 1, itemView.getContext()));
                if (regions.size() > 1) {
                    region2View.setVisibility(View.VISIBLE);
                    int unionId2 = regions.keyAt(1);
                    region2ImageView.setImageResource(Utils.getIconByUnion(unionId2));
                    region2TextView.setText(Utils.getRegionsListString(regions.get(unionId2), true, itemView.getContext()));
                }
            }
            itemView.setOnClickListener(v -> listener.onClick(item));
        }

    }

    private class ContactWithPhotoViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;
        TextView phoneTextView;
        TextView emailTextView;
        TextView positionTextView;
        ImageView imageView;
        View region1View;
        View region2View;
        ImageView region1ImageView;
        ImageView region2ImageView;
        TextView region1TextView;
        TextView region2TextView;

        ContactWithPhotoViewHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.text_view_contact_name);
            phoneTextView = itemView.findViewById(R.id.text_view_contact_phone);
            emailTextView = itemView.findViewById(R.id.text_view_contact_email);
            positionTextView = itemView.findViewById(R.id.text_view_contact_position);
            imageView = itemView.findViewById(R.id.image_view);
            region1View = itemView.findViewById(R.id.region_view_1);
            region2View = itemView.findViewById(R.id.region_view_2);
            region1ImageView = itemView.findViewById(R.id.image_region_1);
            region2ImageView = itemView.findViewById(R.id.image_region_2);
            region1TextView = itemView.findViewById(R.id.text_view_regions_1);
            region2TextView = itemView.findViewById(R.id.text_view_regions_2);
        }

        /**
         * Fills the same text fields as ContactViewHolder.bind and resets and fills the region
         * rows the same way, for the same recycling reason, and also loads the contact photo.
         */
        void bind(final Contact item, final RecyclerViewClickListener listener) {
            nameTextView.setText(item.getName());
            phoneTextView.setText(item.getPhone());
            emailTextView.setText(item.getEmail());
            positionTextView.setText(item.getPosition());
            // Picasso loads asynchronously and crops the image to a circle with CircleTransform.
            // The placeholder shows until the image arrives and stays if loading fails.
            Picasso.with(itemView.getContext()).load(item.getImagePath())
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.ic_avatar_placeholder)
                    .error(R.drawable.ic_avatar_placeholder)
                    .into(imageView);
            region1View.setVisibility(View.GONE);
            region2View.setVisibility(View.GONE);
            SparseArray<List<Region>> regions = item.getRegionGroups();
            if (regions.size() > 0) {
                region1View.setVisibility(View.VISIBLE);
                int unionId1 = regions.keyAt(0);
                region1ImageView.setImageResource(Utils.getIconByUnion(unionId1));
                region1TextView.setText(Utils.getRegionsListString(regions.get(unionId1), regions.size() == 1, itemView.getContext()));
                if (regions.size() > 1) {
                    region2View.setVisibility(View.VISIBLE);
                    int unionId2 = regions.keyAt(1);
                    region2ImageView.setImageResource(Utils.getIconByUnion(unionId2));
                    region2TextView.setText(Utils.getRegionsListString(regions.get(unionId2), true, itemView.getContext()));
                }
            }
            itemView.setOnClickListener(v -> listener.onClick(item));
        }
    }

    /**
     * Implemented by the adapter's owner. It receives the Contact of the tapped row; header rows
     * set no click listener.
     */
    public interface RecyclerViewClickListener {
        void onClick(Contact item);
    }
}
