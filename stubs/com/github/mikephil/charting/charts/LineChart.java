// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here serves.
// Written for this project: only the members the app calls, with the library's public names. It has no
// renderer, axes, legend, gestures or zoom: onDraw draws each data set as a polyline (filled below when
// the set asks for it) inside the view minus its view port offsets.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Path fill = new Path();
    private LineData data;
    private String noDataText = "No chart data available.";
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    // Left edge of the visible x window; it is clamped to the x range when drawn.
    private float viewX = -Float.MAX_VALUE;
    // Ranges the entries are mapped into, set by notifyDataSetChanged.
    private float xMin, xMax, yMin, yMax;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        notifyDataSetChanged();
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /** Takes the x range from the x axis (or the data) and the y range from the data, 10% spare each side. */
    public void notifyDataSetChanged() {
        if (data == null) {
            return;
        }
        xMin = xAxis.isAxisMinCustom() ? xAxis.getAxisMinimum() : data.getXMin();
        xMax = xAxis.isAxisMaxCustom() ? xAxis.getAxisMaximum() : data.getXMax();
        if (xMax == xMin) {
            xMax += 1f;
            xMin -= 1f;
        }
        // The y range always comes from the data: a custom minimum or maximum set on getAxisLeft
        // or getAxisRight is ignored here, unlike the library, which uses it.
        yMin = data.getYMin();
        yMax = data.getYMax();
        if (yMax == yMin) {
            yMax += 1f;
            yMin -= 1f;
        }
        float space = Math.abs(yMax - yMin) / 10f;
        yMin -= space;
        yMax += space;
    }

    // This stand-in has no touch gestures, so these have nothing to switch off.
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /** Borders are never drawn by this stand-in. */
    public void setDrawBorders(boolean enabled) {
    }

    /** Text drawn in the middle while the chart has no data. */
    public void setNoDataText(String text) {
        noDataText = text;
    }

    /** Fixed space between the view's edges and the area the data is drawn in. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** The widest x range shown at once. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
    }

    /** Puts x at the left edge of the view, as a job posted to the view's queue. */
    public void moveViewToX(final float x) {
        post(() -> {
            viewX = x;
            invalidate();
        });
    }

    /** Undoes any move: the view shows its x range from the start. */
    public void fitScreen() {
        viewX = -Float.MAX_VALUE;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            // The shared paint keeps the colour and width the last data set left on it, where the
            // library draws this text with its own info paint.
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float width = getWidth() - offsetLeft - offsetRight;
        float height = getHeight() - offsetTop - offsetBottom;
        if (width <= 0 || height <= 0) {
            return;
        }
        float span = Math.min(xMax - xMin, visibleXRangeMaximum);
        float left = Math.max(xMin, Math.min(viewX, xMax - span));
        float bottom = offsetTop + height;
        canvas.save();
        canvas.clipRect(offsetLeft, offsetTop, offsetLeft + width, bottom);
        for (LineDataSet set : data.getDataSets()) {
            int count = set.getEntryCount();
            if (count == 0) {
                continue;
            }
            path.reset();
            float firstX = 0, lastX = 0;
            for (int i = 0; i < count; i++) {
                lastX = offsetLeft + (set.getEntryForIndex(i).getX() - left) / span * width;
                // Every set is mapped into the one y range whatever its axis dependency; the
                // library scales RIGHT sets against the right axis.
                float y = bottom - (set.getEntryForIndex(i).getY() - yMin) / (yMax - yMin) * height;
                if (i == 0) {
                    firstX = lastX;
                    path.moveTo(lastX, y);
                } else {
                    path.lineTo(lastX, y);
                }
            }
            if (set.isDrawFilledEnabled()) {
                fill.set(path);
                fill.lineTo(lastX, bottom);
                fill.lineTo(firstX, bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth());
            canvas.drawPath(path, paint);
        }
        canvas.restore();
    }
}
