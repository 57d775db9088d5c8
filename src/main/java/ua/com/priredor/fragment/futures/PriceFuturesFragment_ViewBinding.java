/*
 * The constructor finds three views by id inside source, checks their types and assigns them to
 * the target fragment's fields. unbind clears those fields and drops the target, so the pair must
 * be called constructor first, then unbind once.
 */
package ua.com.priredor.fragment.futures;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.priredor.R;

/**
 * Binds the list and the two header rows of PriceFuturesFragment by id.
 */
public class PriceFuturesFragment_ViewBinding implements Unbinder {
  private PriceFuturesFragment target;

  public PriceFuturesFragment_ViewBinding(PriceFuturesFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // message names the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLayoutFutures = Utils.findRequiredViewAsType(source, R.id.layout_futures, "field 'mLayoutFutures'", LinearLayout.class);
    target.mLayoutFuturesGraph = Utils.findRequiredViewAsType(source, R.id.layout_futures_graph, "field 'mLayoutFuturesGraph'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PriceFuturesFragment target = this.target;
    // A second unbind finds target already cleared and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLayoutFutures = null;
    target.mLayoutFuturesGraph = null;
  }
}
