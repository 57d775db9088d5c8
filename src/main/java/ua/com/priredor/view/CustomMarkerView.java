/*
 * Chart marker that shows the highlighted entry's x value as a day/month/year date and its y value
 * to two decimals. On a line chart it places itself beside the touched point so that it stays
 * clear of the left axis labels.
 */
package ua.com.priredor.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import ua.com.priredor.R;

public class CustomMarkerView extends MarkerView {

    private TextView tvContent;
    private TextView tvValue;
    private DateFormat df;

    public CustomMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        df = new SimpleDateFormat("dd/MM/yyyy");
        tvContent = findViewById(R.id.tvContent);
        tvValue = findViewById(R.id.tvValue);
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The x value is read as milliseconds since the epoch, and the cast to long drops any
        // fraction.
        String date = df.format(new Date((long) e.getX()));
        // The separator is added only while the value text is shown, so a hidden value leaves just
        // the date.
        if (tvValue.getVisibility() == VISIBLE) {
            date += ": ";
        }
        tvContent.setText(date);
        tvValue.setText(String.format("%.2f", e.getY()));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float xpos, float ypos) {
        // Charts that are not line charts get a zero offset, so the marker's top-left corner sits
        // on the point.
        if (!(getChartView() instanceof LineChart)) {
            return new MPPointF(0f, 0f);
        }
        LineChart chartView = (LineChart) getChartView();
        float width = chartView.getAxisLeft().getRequiredWidthSpace(chartView.getRendererLeftYAxis().getPaintAxisLabels());
        MPPointF offset = new MPPointF(-getWidth(), 0f);
        // By default the marker sits to the left of the point, and it flips to the right if it
        // would reach into the left axis label space. Example: with label space 60, marker width
        // 200 and the point at 240, 40 <= 60 holds, so x becomes 0.
        if (xpos - getWidth() <= width) {
            offset.x = 0f;
        }
        return offset;
    }

}
