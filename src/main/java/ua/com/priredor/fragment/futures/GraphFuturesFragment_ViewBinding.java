/*
 * Puts the view with id R.id.chart into the fragment's mChart and fails if that view is missing or
 * is not a LineChart; unbind clears the field and throws IllegalStateException when called a
 * second time.
 */
package ua.com.priredor.fragment.futures;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;

import ua.com.priredor.R;

public class GraphFuturesFragment_ViewBinding implements Unbinder {
  private GraphFuturesFragment target;

  public GraphFuturesFragment_ViewBinding(GraphFuturesFragment target, View source) {
    this.target = target;

    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", LineChart.class);
  }

  @Override
  public void unbind() {
    GraphFuturesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChart = null;
  }
}
