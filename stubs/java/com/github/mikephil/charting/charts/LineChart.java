// Stand-in for MPAndroidChart's LineChart (2.x API): draws the lines of its data on a Canvas, animates them in
// along x, and highlights the value nearest a touch, telling the listener and drawing the marker there.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;
import java.util.List;

public class LineChart extends Chart {

    private static final int Y_GRID_LINES = 5;
    private static final DecimalFormat VALUE_FORMAT = new DecimalFormat("###,###,##0.0");

    private final float density = getResources().getDisplayMetrics().density;
    private final AxisBase xAxis = new AxisBase();
    private final AxisBase axisLeft = new AxisBase();
    private final AxisBase axisRight = new AxisBase();
    private final Legend legend = new Legend();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final Paint highlightPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private LineData data;
    private OnChartValueSelectedListener listener;
    private MarkerView marker;
    private String description = "Description";
    private Highlight highlight;
    private float phaseX = 1f;
    private float yMin;
    private float yMax;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.GRAY);
        highlightPaint.setColor(Color.rgb(255, 187, 115));
        textPaint.setTextSize(10 * density);
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** Zooming is not built, so there is nothing to turn off. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public AxisBase getAxisLeft() {
        return axisLeft;
    }

    public AxisBase getAxisRight() {
        return axisRight;
    }

    public AxisBase getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setMarkerView(MarkerView marker) {
        this.marker = marker;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public void clearValues() {
        data.clearValues();
        highlight = null;
        invalidate();
    }

    public void animateX(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float pad = 15 * density;
        content.set(pad, pad, w - pad, h - pad);
    }

    private boolean hasValues() {
        if (data != null) {
            for (ILineDataSet set : data.getDataSets()) {
                if (!set.getEntries().isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The y-range starts at zero (or the lowest value below it) and leaves 10% room on top. */
    private void computeRange() {
        yMin = 0;
        yMax = 0;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                yMin = Math.min(yMin, e.getVal());
                yMax = Math.max(yMax, e.getVal());
            }
        }
        float range = yMax > yMin ? yMax - yMin : 1;
        yMax += range * 0.1f;
    }

    private float x(int xIndex) {
        int count = data.getXValCount();
        return count > 1 ? content.left + xIndex * content.width() / (count - 1) : content.centerX();
    }

    private float y(float val) {
        return content.bottom - (val - yMin) / (yMax - yMin) * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (!hasValues()) {
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        computeRange();
        // Only grid lines and axis lines are drawn, here and in drawYAxis, with no labels, whereas
        // the library writes x labels and y values along its axes.
        if (xAxis.isEnabled()) {
            for (int i = 0; xAxis.isDrawGridLinesEnabled() && i < data.getXValCount(); i++) {
                canvas.drawLine(x(i), content.top, x(i), content.bottom, gridPaint);
            }
            if (xAxis.isDrawAxisLineEnabled()) {
                canvas.drawLine(content.left, content.bottom, content.right, content.bottom, gridPaint);
            }
        }
        drawYAxis(canvas, axisLeft, content.left);
        drawYAxis(canvas, axisRight, content.right);
        for (ILineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set);
        }
        drawHighlight(canvas);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        if (!TextUtils.isEmpty(description)) {
            canvas.drawText(description, getWidth() - 5 * density, getHeight() - 5 * density, textPaint);
        }
        if (legend.isEnabled()) {
            drawLegend(canvas);
        }
    }

    private void drawYAxis(Canvas canvas, AxisBase axis, float lineX) {
        if (!axis.isEnabled()) {
            return;
        }
        for (int i = 0; axis.isDrawGridLinesEnabled() && i <= Y_GRID_LINES; i++) {
            float y = content.bottom - i * content.height() / Y_GRID_LINES;
            canvas.drawLine(content.left, y, content.right, y, gridPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            canvas.drawLine(lineX, content.top, lineX, content.bottom, gridPaint);
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        List<Entry> entries = set.getEntries();
        int shown = (int) Math.ceil(entries.size() * phaseX);
        linePaint.setColor(set.getColor());
        linePaint.setStrokeWidth(set.getLineWidth() * density);
        fillPaint.setColor(set.getColor());
        Path path = new Path();
        for (int i = 0; i < shown; i++) {
            Entry e = entries.get(i);
            if (i == 0) {
                path.moveTo(x(e.getXIndex()), y(e.getVal()));
            } else {
                path.lineTo(x(e.getXIndex()), y(e.getVal()));
            }
        }
        canvas.drawPath(path, linePaint);
        for (int i = 0; i < shown; i++) {
            Entry e = entries.get(i);
            if (set.isDrawCirclesEnabled()) {
                canvas.drawCircle(x(e.getXIndex()), y(e.getVal()), 4 * density, fillPaint);
            }
            if (set.isDrawValuesEnabled()) {
                canvas.drawText(VALUE_FORMAT.format(e.getVal()), x(e.getXIndex()), y(e.getVal()) - 6 * density, textPaint);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        Entry e = highlight == null ? null : entryFor(highlight);
        if (e == null) {
            return;
        }
        float px = x(e.getXIndex());
        float py = y(e.getVal());
        canvas.drawLine(px, content.top, px, content.bottom, highlightPaint);
        if (data.getDataSets().get(highlight.getDataSetIndex()).isHorizontalHighlightIndicatorEnabled()) {
            canvas.drawLine(content.left, py, content.right, py, highlightPaint);
        }
        if (marker != null) {
            marker.refreshContent(e, highlight);
            marker.measureAndLayout();
            marker.draw(canvas, px, py);
        }
    }

    private void drawLegend(Canvas canvas) {
        textPaint.setTextAlign(Paint.Align.LEFT);
        float x = 5 * density;
        float y = getHeight() - 5 * density;
        float box = 8 * density;
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getLabel() != null) {
                fillPaint.setColor(set.getColor());
                canvas.drawRect(x, y - box, x + box, y, fillPaint);
                x += box + 3 * density;
                canvas.drawText(set.getLabel(), x, y, textPaint);
                x += textPaint.measureText(set.getLabel()) + 10 * density;
            }
        }
    }

    private Entry entryFor(Highlight h) {
        for (Entry e : data.getDataSets().get(h.getDataSetIndex()).getEntries()) {
            if (e.getXIndex() == h.getXIndex()) {
                return e;
            }
        }
        return null;
    }

    /** The value at the touched x-index whose line is nearest the touch. */
    private Highlight nearest(float touchX, float touchY) {
        int count = data.getXValCount();
        int xIndex = count > 1 ? Math.round((touchX - content.left) * (count - 1) / content.width()) : 0;
        xIndex = Math.max(0, Math.min(count - 1, xIndex));
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        List<ILineDataSet> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            Highlight h = new Highlight(xIndex, i);
            Entry e = entryFor(h);
            if (e != null && Math.abs(y(e.getVal()) - touchY) < bestDistance) {
                bestDistance = Math.abs(y(e.getVal()) - touchY);
                best = h;
            }
        }
        return best;
    }

    private static boolean same(Highlight a, Highlight b) {
        return a != null && b != null && a.getXIndex() == b.getXIndex() && a.getDataSetIndex() == b.getDataSetIndex();
    }

    /** A touch highlights the nearest value and a drag moves the highlight; touching the highlighted value again clears it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches here only highlight values, whereas the library's chart also pans and zooms by
        // drag, pinch and double tap by default.
        if (!hasValues()) {
            return false;
        }
        computeRange();
        Highlight h = nearest(event.getX(), event.getY());
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            select(same(h, highlight) ? null : h);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && highlight != null && h != null && !same(h, highlight)) {
            select(h);
        }
        return true;
    }

    private void select(Highlight h) {
        highlight = h;
        if (listener != null) {
            if (h == null) {
                listener.onNothingSelected();
            } else {
                listener.onValueSelected(entryFor(h), h.getDataSetIndex(), h);
            }
        }
        invalidate();
    }
}
