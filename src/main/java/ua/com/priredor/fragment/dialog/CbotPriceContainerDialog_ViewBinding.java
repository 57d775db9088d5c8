/*
 * Links the five view fields of CbotPriceContainerDialog to views in an inflated layout, and
 * clears them again. The constructor looks up each view by id and type in the given root. unbind
 * nulls the same fields so the dialog stops holding the views.
 */
package ua.com.priredor.fragment.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import ua.com.priredor.R;

public class CbotPriceContainerDialog_ViewBinding implements Unbinder {
  private CbotPriceContainerDialog target;

  public CbotPriceContainerDialog_ViewBinding(CbotPriceContainerDialog target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type, naming the field in
    // the message.
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mDialogDismissButton = Utils.findRequiredViewAsType(source, R.id.dialog_dismiss_button, "field 'mDialogDismissButton'", ImageButton.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.mButtonClose = Utils.findRequiredViewAsType(source, R.id.button_close, "field 'mButtonClose'", Button.class);
  }

  @Override public void unbind() {
    CbotPriceContainerDialog target = this.target;
    // unbind works only once, because the target is cleared before the fields are and a second
    // call then throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mDialogDismissButton = null;
    target.mTabs = null;
    target.mViewpager = null;
    target.mButtonClose = null;
  }
}
