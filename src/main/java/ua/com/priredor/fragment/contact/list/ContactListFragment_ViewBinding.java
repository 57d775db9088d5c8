/*
 * Fills each view field of a ContactListFragment with the view of the matching id found under a
 * given root, and clears those fields again on unbind. The constructor must run before any field
 * is used, and unbind can run only once per instance. Between the two calls, the fragment holds
 * the views of exactly one layout.
 */
package ua.com.priredor.fragment.contact.list;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.priredor.R;
import ua.com.priredor.view.map.MapContactView;

public class ContactListFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value means the bindings are already
   * gone.
   */
  private ContactListFragment target;

  /**
   * Each lookup requires a view with that id under source, of the stated type. If a lookup fails,
   * binding stops with an exception whose message uses the quoted field description.
   */
  public ContactListFragment_ViewBinding(ContactListFragment target, View source) {
    this.target = target;

    // The layout must contain all seventeen ids. If any one is missing or has another type, no
    // usable binding exists, even though the fields assigned before it are already set.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", NestedScrollView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapContactView.class);
    target.mContactView = Utils.findRequiredViewAsType(source, R.id.contact_view, "field 'mContactView'", ConstraintLayout.class);
    target.mContactImageView = Utils.findRequiredViewAsType(source, R.id.contact_image_view, "field 'mContactImageView'", ImageView.class);
    target.mContactNameTextView = Utils.findRequiredViewAsType(source, R.id.contact_name_text_view, "field 'mContactNameTextView'", TextView.class);
    target.mContactPositionTextView = Utils.findRequiredViewAsType(source, R.id.contact_position_text_view, "field 'mContactPositionTextView'", TextView.class);
    target.mContactPhoneTextView = Utils.findRequiredViewAsType(source, R.id.contact_phone_text_view, "field 'mContactPhoneTextView'", TextView.class);
    target.mContactEmailTextView = Utils.findRequiredViewAsType(source, R.id.contact_email_text_view, "field 'mContactEmailTextView'", TextView.class);
    target.region1View = Utils.findRequiredViewAsType(source, R.id.region_view_1, "field 'region1View'", ConstraintLayout.class);
    target.region2View = Utils.findRequiredViewAsType(source, R.id.region_view_2, "field 'region2View'", ConstraintLayout.class);
    target.region1ImageView = Utils.findRequiredViewAsType(source, R.id.image_region_1, "field 'region1ImageView'", ImageView.class);
    target.region2ImageView = Utils.findRequiredViewAsType(source, R.id.image_region_2, "field 'region2ImageView'", ImageView.class);
    target.region1TextView = Utils.findRequiredViewAsType(source, R.id.text_view_regions_1, "field 'region1TextView'", TextView.class);
    target.region2TextView = Utils.findRequiredViewAsType(source, R.id.text_view_regions_2, "field 'region2TextView'", TextView.class);
    target.mBtnAllContacts = Utils.findRequiredViewAsType(source, R.id.btn_all_contacts, "field 'mBtnAllContacts'", Button.class);
    target.mImgDisclaimer = Utils.findRequiredViewAsType(source, R.id.img_disclaimer, "field 'mImgDisclaimer'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared at once, so a second call to unbind
    // fails at the null check.
    ContactListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the fragment's references to the old views. Any code that reads
    // these fields after unbind sees null until a new binding is made.
    target.root = null;
    target.mRecyclerView = null;
    target.mMapView = null;
    target.mContactView = null;
    target.mContactImageView = null;
    target.mContactNameTextView = null;
    target.mContactPositionTextView = null;
    target.mContactPhoneTextView = null;
    target.mContactEmailTextView = null;
    target.region1View = null;
    target.region2View = null;
    target.region1ImageView = null;
    target.region2ImageView = null;
    target.region1TextView = null;
    target.region2TextView = null;
    target.mBtnAllContacts = null;
    target.mImgDisclaimer = null;
  }
}
