/*
 * Draws a bar chart using BarView's bounds, mapping and ellipsize: each data point gets a column
 * of the plot width divided by cellCount, holding a grey track for the whole range and a filled
 * bar from the range minimum up to its value. Under each bar the value, suffixed with 元, and the
 * shortened label are centered in the column. onDraw replaces the parent's pass, skipping the axis
 * and grid and calling only the overridden drawBars. The constructor replaces the paddings and
 * label paint settings that BarView's constructor set.
 */
package com.ralsadex.fortunedrpro.user.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

public class BarViewV2 extends BarView {

    private static final String TAG2 = BarViewV2.class.getSimpleName();

    protected int backgroundColor = Color.parseColor("#e6e6e6");
    protected int barColor2 = Color.parseColor("#19b4ed");
    protected int valueTextColor = Color.parseColor("#626262");
    protected int labelTextColor = Color.parseColor("#626262");

    protected Paint barPaint2 = new Paint();
    protected Paint backgroundPaint = new Paint();
    protected Paint valuePaint = new Paint();
    /**
     * Number of columns the plot width is split into; 5 unless setCellNumber changes it.
     */
    private int cellCount = 5;

    public BarViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Replaces the paddings set by BarView's constructor, leaving a taller bottom margin for
        // the value and label rows.
        paddingLeft = 60;
        paddingRight = 60;
        paddingTop = 150;
        paddingBottom = 200;

        barPaint2.setColor(barColor2);
        barPaint2.setTextSize(valueTextSize);
        barPaint2.setStyle(Paint.Style.FILL);
        barPaint2.setAntiAlias(true);

        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setTextSize(valueTextSize);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);

        labelPaint.setColor(labelTextColor);
        labelPaint.setTextSize(30);

        valuePaint.setColor(valueTextColor);
        valuePaint.setTextSize(32);
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setAntiAlias(true);
    }

    /**
     * Takes effect on the next draw; it divides the plot width, so it needs to be positive.
     */
    public void setCellNumber(int n) {
        cellCount = n;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();
        // Float division, then truncation: width 1080 with 60 padding per side and 5 cells gives
        // 960 / 5 = 192.
        columnWidth = Double.valueOf(
                ((viewWidth - paddingLeft - paddingRight)*1.0f/cellCount)).intValue();

        updateBounds();

        drawBars(canvas, chartBounds);
    }

    @Override
    protected void drawBars(Canvas canvas, Bounds chartBounds) {
        if (dataPoints != null) {
            int pointsCount = dataPoints.size();

            // Bars are half a column wide and centered in it: with 192-pixel columns, 96-pixel
            // bars start 48 pixels into each cell, and both text sizes become 192 / 5 = 38.
            int barWidth = columnWidth / 2;
            labelPaint.setTextSize(columnWidth / 5);
            valuePaint.setTextSize(columnWidth / 5);

            for (int i = 0; i < pointsCount; i++) {
                int cellLeft = paddingLeft + columnWidth * i;
                int barLeft = cellLeft + (columnWidth - barWidth)/2;

                DataPoint point = dataPoints.get(i);

                // The grey track spans the whole range, so the bar drawn over it shows the value
                // as a share of that height.
                canvas.drawRect(barLeft, valueToY(this.chartBounds, maxValue),
                        barLeft + barWidth, valueToY(this.chartBounds, minValue), backgroundPaint);
                canvas.drawRect(barLeft, valueToY(this.chartBounds, point.value),
                        barLeft + barWidth, valueToY(this.chartBounds, minValue), barPaint2);

                // The same row as the range minimum, where the bars end.
                int baseline = viewHeight - paddingBottom;

                Rect rect = new Rect();
                String value = String.format("%.0f元", point.value);
                valuePaint.getTextBounds(value, 0, value.length(), rect);
                // Value and label are centered in the cell 80 and 140 pixels below the bars; each
                // getTextBounds call refills the shared Rect before it is used.
                canvas.drawText(value,
                        (columnWidth-rect.width())/2+cellLeft,
                        baseline + 80,
                        valuePaint);

                String label = ellipsize(point.label);
                labelPaint.getTextBounds(label, 0, label.length(), rect);
                canvas.drawText(label,
                        (columnWidth-rect.width())/2+cellLeft,
                        baseline + 140,
                        labelPaint);
            }
        }
    }

}
