/*
 * Binds the six view fields of a PriceGraphFuturesAdapter view holder to views found by id inside
 * a source view, and clears them again on unbind. The constructor does the binding. Unbind works
 * only once, because a second call finds the target already cleared and throws.
 */
package ua.com.priredor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.priredor.R;

public class PriceGraphFuturesAdapter$ViewHolder_ViewBinding implements Unbinder {

    private PriceGraphFuturesAdapter.ViewHolder target;

    public PriceGraphFuturesAdapter$ViewHolder_ViewBinding(PriceGraphFuturesAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type. The quoted field
        // name is used in that error message.
        target.mImageGraph = Utils.findRequiredViewAsType(source, R.id.image_graph, "field 'mImageGraph'", ImageView.class);
        target.mTextDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'mTextDate'", TextView.class);
        target.mLayoutGraph = Utils.findRequiredViewAsType(source, R.id.layout_graph, "field 'mLayoutGraph'", LinearLayout.class);
        target.mTextPriceOpen = Utils.findRequiredViewAsType(source, R.id.text_price_open, "field 'mTextPriceOpen'", TextView.class);
        target.mTextPriceWeek = Utils.findRequiredViewAsType(source, R.id.text_price_week, "field 'mTextPriceWeek'", TextView.class);
        target.mTextPriceMonth = Utils.findRequiredViewAsType(source, R.id.text_price_month, "field 'mTextPriceMonth'", TextView.class);
    }

    @Override
    public void unbind() {
        PriceGraphFuturesAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a repeated unbind call reaches the throw
        // above.
        this.target = null;

        target.mImageGraph = null;
        target.mTextDate = null;
        target.mLayoutGraph = null;
        target.mTextPriceOpen = null;
        target.mTextPriceWeek = null;
        target.mTextPriceMonth = null;
    }
}
