/*
 * Marker drawn for a highlighted chart point that shows the start of the point's TimeFrame as a
 * full month name and day, such as "March 5". draw clamps the marker horizontally so it stays
 * within the chart.
 */
package me.dwnld.advanced_analytics;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import me.dwnld.R;
import me.dwnld.core.models.keen_analytics.TimeFrame;
import me.dwnld.utils.UIHelper;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TextMarkerView extends MarkerView {

    /**
     * The Joda formatter is built once and shared; Joda formatters are immutable, so all markers
     * can use it.
     */
    private static final DateTimeFormatter fmt = DateTimeFormat.forPattern("MMMM d");
    private final TextView tvContent;
    private final int yOffset;
    private final Chart mChart;

    public TextMarkerView(Context context, Chart chartWidget) {
        super(context, R.layout.text_marker_layout);
        mChart = chartWidget;
        tvContent = (TextView) findViewById(R.id.tvContent);
        // Ten dp converted to pixels; getYOffset returns its negative.
        yOffset = UIHelper.dpToPx(10, context);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // This relies on setMapData storing each record's TimeFrame as the entry data. Any other
        // data type fails this cast.
        TimeFrame timeFrame = (TimeFrame) e.getData();
        String date = fmt.print(timeFrame.getStart());
        tvContent.setText(date);
    }

    @Override
    public int getXOffset(float xpos) {
        // Half the marker width to the left, which centres the marker on the point. Integer
        // division drops a pixel for odd widths.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        return -yOffset;
    }

    /**
     * With W the chart width and w the marker width, a point near the right edge pins the marker's
     * right edge at W - w, and one near the left edge pins its left edge at 0. Otherwise the
     * marker is centred. Example: W 1000 and w 200 give 800 for x 950, 0 for x 50, and 400 for x
     * 500.
     */
    @Override
    public void draw(Canvas canvas, float posx, float posy) {
        float tranlateX;
        // take offsets into consideration
        if (posx > mChart.getWidth() + getXOffset(posx)) {
            tranlateX = posx + ((mChart.getWidth() + getXOffset(posx)) - posx + getXOffset(posx));
        } else if (posx < (getWidth() / 2)) {
            tranlateX = posx + ((getWidth() / 2) - posx + getXOffset(posx));
        } else {
            tranlateX = posx + getXOffset(posx);
        }
        // The vertical shift is getYOffset alone, which ignores posy. Translating back afterwards
        // restores the canvas for the rest of the chart drawing.
        canvas.translate(tranlateX, getYOffset(posy));
        draw(canvas);
        canvas.translate(-tranlateX, -getYOffset(posy));
    }
}
