/*
 * Draws a line chart: a value axis on the left with six labelled horizontal grid lines, and one
 * point per data entry, spaced a fifth of the plot width apart, joined by line segments with the
 * area down to value 0 filled under each segment. Callers pass points with setData and the value
 * range with setRange, then call refresh. Each onDraw pass reads the view size, recomputes the
 * column width, copies the range into chartBounds through updateBounds, then draws the axis before
 * the points so the points sit on top. valueToY is the one value-to-pixel mapping used by drawAxis
 * and drawBars, and BarViewV2 reuses the paddings, paints, bounds and ellipsize.
 */
package com.ralsadex.fortunedrpro.user.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class BarView extends View {

    private static final String TAG = BarView.class.getSimpleName();

    /**
     * Static, so these sizes are shared by every BarView and BarViewV2 instance; the paints only
     * take the text sizes when a view is constructed.
     */
    protected static int pointRadius = 8;
    protected static int valueTextSize = 30;
    protected static int labelTextSize = 24;
    protected static int labelMaxLength = 20;

    protected List<DataPoint> dataPoints;
    /**
     * Range set by setRange: minValue is drawn at the lower edge of the plot and maxValue at the
     * upper edge.
     */
    protected double minValue;
    protected double maxValue;

    protected int axisColor = Color.parseColor("#d2d2d2");
    protected int gridColor = Color.parseColor("#f2f2f2");
    protected int barColor = Color.parseColor("#c000b8ee");
    protected int barHighlightColor = Color.parseColor("#80bfe5f8");
    protected int labelColor = Color.parseColor("#bababa");

    /**
     * Pixel margins around the plot; the value labels sit inside the left margin and the point
     * labels inside the bottom margin.
     */
    protected int paddingLeft = 100;
    protected int paddingRight = 100;
    protected int paddingTop = 100;
    protected int paddingBottom = 100;

    protected Paint axisPaint = new Paint();
    protected Paint gridPaint = new Paint();
    protected Paint barPaint = new Paint();
    protected Paint areaPaint = new Paint();
    protected Paint labelPaint = new Paint();

    protected int viewHeight = 0;
    protected int viewWidth = 0;
    /**
     * Horizontal spacing between points, recomputed on every draw from the current width.
     */
    protected int columnWidth = 0;

    /**
     * Reused on every draw; its top field holds the lower screen row (where min is drawn) and
     * bottom the upper one, as set in updateBounds.
     */
    protected Bounds chartBounds = new Bounds();

    protected static class Bounds {
        public double min;
        public double max;
        public int top;
        public int bottom;
    }

    public static class DataPoint {
        public double value;
        public String label;

        public DataPoint(double value, String label) {
            this.value = value;
            this.label = label;
        }
    }

    /**
     * Field initializers have already run here, so each paint takes the color from its field.
     */
    public BarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        axisPaint.setStrokeWidth(2);
        axisPaint.setColor(axisColor);
        axisPaint.setStyle(Paint.Style.FILL);
        axisPaint.setAntiAlias(true);

        gridPaint.setStrokeWidth(2);
        gridPaint.setColor(gridColor);
        gridPaint.setStyle(Paint.Style.FILL);
        gridPaint.setAntiAlias(true);

        barPaint.setColor(barColor);
        barPaint.setTextSize(valueTextSize);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setAntiAlias(true);

        areaPaint.setColor(barHighlightColor);
        areaPaint.setTextSize(valueTextSize);
        areaPaint.setStyle(Paint.Style.FILL);
        areaPaint.setAntiAlias(true);

        labelPaint.setColor(labelColor);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setAntiAlias(true);
    }

    /**
     * Labels longer than labelMaxLength keep their first 19 characters plus "...": a 25-character
     * label becomes 22 characters long.
     */
    protected String ellipsize(String label) {
        if (label.length() > labelMaxLength)
            label = label.substring(0, labelMaxLength - 1) + "...";
        return label;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        viewWidth = this.getWidth();
        viewHeight = this.getHeight();
        // Integer division: a 1080-wide view with 100 padding per side gives 880 / 5 = 176 pixels
        // per column, so points 0 to 5 span the plot and later points run past the right padding.
        columnWidth = Double.valueOf(
                (viewWidth - paddingLeft - paddingRight) / 5).intValue();

        // Must run before drawing, because valueToY reads chartBounds and the view height may have
        // changed since the last pass.
        updateBounds();

        drawAxis(canvas, chartBounds);
        drawBars(canvas, chartBounds);
    }

    /**
     * Draws each point as a circle at column i with a full-height vertical grid line, a segment to
     * the next point and a filled strip under that segment; a null or empty list draws nothing.
     */
    protected void drawBars(Canvas canvas, Bounds chartBounds) {
        if (dataPoints != null && dataPoints.size() > 0) {
            int pointsCount = dataPoints.size();

            for (int i = 0; i < pointsCount; i++) {
                int x = paddingLeft + columnWidth * i;

                DataPoint point = dataPoints.get(i);

                int y = valueToY(this.chartBounds, point.value);
                canvas.drawLine(x, this.chartBounds.top, x,
                        this.chartBounds.bottom, gridPaint);

                // Fills reach down to the pixel row of value 0, not to the row of the range
                // minimum.
                int baseline = valueToY(this.chartBounds, 0f);

                // The last point has no successor, so it only gets its grid line, circle and
                // label.
                if (i < pointsCount - 1) {
                    // draw line between two points
                    DataPoint point2 = dataPoints.get(i + 1);
                    int x2 = x + columnWidth;
                    int y2 = valueToY(this.chartBounds, point2.value);

                    canvas.drawLine(x, y, x2, y2, barPaint);

                    Path highlightArea = new Path();
                    highlightArea.moveTo(x, y);
                    highlightArea.lineTo(x, baseline);
                    highlightArea.lineTo(x2, baseline);
                    highlightArea.lineTo(x2, y2);
                    highlightArea.close();
                    canvas.drawPath(highlightArea, areaPaint);
                }

                // The circle is drawn after the segment and fill so it covers their ends.
                canvas.drawCircle(x, y, pointRadius, barPaint);

                String label = ellipsize(point.label);
                Rect rect = new Rect();
                labelPaint.getTextBounds(label, 0, label.length(), rect);
                // The label is centered on the point's x and placed 40 pixels below the plot's
                // lower edge.
                canvas.drawText(label,
                        x - rect.width() / 2,
                        viewHeight - paddingBottom + 40,
                        labelPaint);
            }
        }
    }

    /**
     * Draws the y axis, the x axis and six horizontal grid lines from min to max inclusive, each
     * labelled left of the y axis.
     */
    protected void drawAxis(Canvas canvas, Bounds chartBounds) {
        // y axis
        canvas.drawLine(paddingLeft, viewHeight - paddingBottom, paddingLeft,
                paddingTop, axisPaint);
        // x axis
        canvas.drawLine(paddingLeft, viewHeight - paddingBottom, viewWidth
                        - paddingRight / 2, viewHeight - paddingBottom, axisPaint);

        // horizontal grid
        double step = (chartBounds.max - chartBounds.min) / 5;

        // Six lines at steps of a fifth of the range: with range 0 to 1000 they sit at 0, 200,
        // 400, 600, 800 and 1000.
        for (int i = 0; i < 6; i++) {
            double value = chartBounds.min + i * step;
            int y = valueToY(chartBounds, value);
            // Only paddingRight is halved, so grid lines and the x axis end half the right padding
            // short of the view's edge.
            canvas.drawLine(paddingLeft, y, viewWidth - paddingRight / 2, y, gridPaint);

            String valueStr;
            // Values of 1000 and above are shown in thousands, rounded to a whole number: 1200
            // becomes "1k".
            if (value >= 1000) {
                valueStr = String.format("%.0fk", value / 1000);
            } else {
                valueStr = String.format("%.0f", value);
            }

            Rect rect = new Rect();
            labelPaint.getTextBounds(valueStr, 0, valueStr.length(), rect);
            int width = rect.width();
            // Right-aligns the label 10 pixels left of the y axis, with its text baseline on the
            // grid line.
            canvas.drawText(valueStr, paddingLeft - width - 10, y, labelPaint);
        }
    }

    /**
     * Draws vertical lines at the right edge of each column, one per data point or five when there
     * is no data, spanning chartBounds from top to bottom.
     */
    protected void drawGridLines(Canvas canvas, Bounds chartBounds) {
        int xLines = 5;

        if (dataPoints != null && dataPoints.size() > 0) {
            xLines = dataPoints.size();
        }

        for (int i = 0; i < xLines; i++) {
            int x = paddingLeft + (i + 1) * columnWidth;
            canvas.drawLine(x, chartBounds.top, x, chartBounds.bottom, gridPaint);
        }
    }

    /**
     * Stores the caller's list itself and does not redraw; call refresh afterwards.
     */
    public void setData(List<DataPoint> dataPoints) {
        this.dataPoints = dataPoints;
    }

    public void setRange(double min, double max) {
        minValue = min;
        maxValue = max;
    }

    /**
     * Maps the range onto pixel rows: top gets the plot's lower edge and bottom gets paddingTop,
     * so larger values get smaller y.
     */
    protected void updateBounds() {
        chartBounds.min = this.minValue;
        chartBounds.max = this.maxValue;
        chartBounds.top = viewHeight - paddingBottom;
        chartBounds.bottom = paddingTop;
    }

    /**
     * Linear mapping with a negative slope: with height 600, padding 100 and range 0 to 1000,
     * chartHeight is 100 - 500 = -400 and pixelsPerValue -0.4, so 250 maps to 500 - 100 = 400. The
     * range is the divisor, so setRange needs distinct bounds.
     */
    protected int valueToY(Bounds chartBounds, double value) {
        int chartHeight = chartBounds.bottom - chartBounds.top;
        double valueRange = chartBounds.max - chartBounds.min;
        double pixelsPerValue = chartHeight / valueRange;
        int y = Double.valueOf(chartBounds.top + pixelsPerValue
                * (value - chartBounds.min)).intValue();

        return y;
    }

    /**
     * postInvalidate may be called off the UI thread; the redraw uses whatever data and range are
     * set at that time.
     */
    public void refresh() {
        postInvalidate();
    }
}
