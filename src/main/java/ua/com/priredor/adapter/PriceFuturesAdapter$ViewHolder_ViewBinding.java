/*
 * Connects the eight view fields of a PriceFuturesAdapter.ViewHolder to the views with matching
 * ids in a row view, and clears them again. The constructor does every lookup at once, and unbind
 * sets the fields to null and may run only once.
 */
package ua.com.priredor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.priredor.R;

public class PriceFuturesAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; null after unbind.
   */
  private PriceFuturesAdapter.ViewHolder target;

  public PriceFuturesAdapter$ViewHolder_ViewBinding(PriceFuturesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, with a message naming the field, if the id is missing from the layout or
    // its view has another type.
    target.mTextDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'mTextDate'", TextView.class);
    target.mTextPriceOpen = Utils.findRequiredViewAsType(source, R.id.text_price_open, "field 'mTextPriceOpen'", TextView.class);
    target.mTextPriceChange = Utils.findRequiredViewAsType(source, R.id.text_price_change, "field 'mTextPriceChange'", TextView.class);
    target.mTextPriceClose = Utils.findRequiredViewAsType(source, R.id.text_price_close, "field 'mTextPriceClose'", TextView.class);
    target.mTextPriceLov = Utils.findRequiredViewAsType(source, R.id.text_price_lov, "field 'mTextPriceLov'", TextView.class);
    target.mTextPriceHigh = Utils.findRequiredViewAsType(source, R.id.text_price_high, "field 'mTextPriceHigh'", TextView.class);
    target.mLayoutGraph = Utils.findRequiredViewAsType(source, R.id.layout_graph, "field 'mLayoutGraph'", LinearLayout.class);
    target.mImageGraph = Utils.findRequiredViewAsType(source, R.id.image_graph, "field 'mImageGraph'", ImageView.class);
  }

  @Override
  public void unbind() {
    PriceFuturesAdapter.ViewHolder target = this.target;
    // The target is detached before its fields are cleared, so a second call throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextDate = null;
    target.mTextPriceOpen = null;
    target.mTextPriceChange = null;
    target.mTextPriceClose = null;
    target.mTextPriceLov = null;
    target.mTextPriceHigh = null;
    target.mLayoutGraph = null;
    target.mImageGraph = null;
  }
}
