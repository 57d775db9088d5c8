/*
 * Connects a ContainerPriceFragment to its layout. The constructor finds nine views by id in the
 * given root view and stores each one, cast to its expected type, in the fragment's fields. unbind
 * later sets those fields back to null. The binding holds the fragment only between these two
 * calls, so unbind can run only once after binding.
 */
package ua.com.priredor.fragment.price;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pnikosis.materialishprogress.ProgressWheel;

import ua.com.priredor.R;
import ua.com.priredor.view.BottomBarView;
import ua.com.priredor.view.ExchangeRatesView;
import ua.com.priredor.view.ImageTextView;

public class ContainerPriceFragment_ViewBinding implements Unbinder {
  private ContainerPriceFragment target;

  @UiThread
  public ContainerPriceFragment_ViewBinding(ContainerPriceFragment target, View source) {
    this.target = target;

    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner2, "field 'mSpinner'", Spinner.class);
    target.mReloadImage = Utils.findRequiredViewAsType(source, R.id.ic_action_reload, "field 'mReloadImage'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_second, "field 'mToolbar'", Toolbar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tabs_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mRatesView = Utils.findRequiredViewAsType(source, R.id.exchange_rates_view, "field 'mRatesView'", ExchangeRatesView.class);
    target.mBottomBarView = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'mBottomBarView'", BottomBarView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressWheel.class);
    target.mUpdateDateText = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'mUpdateDateText'", ImageTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContainerPriceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpinner = null;
    target.mReloadImage = null;
    target.mToolbar = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mRatesView = null;
    target.mBottomBarView = null;
    target.mProgress = null;
    target.mUpdateDateText = null;
  }
}
