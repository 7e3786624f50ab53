/*
 * Draws one week as seven equal columns. Each column shows a weekday name and a date number, with
 * a filled circle for days that have orders, a ring for today, and a dot for days the status
 * adapter reports available. setWeekFirstDay must be called before dates appear; it stores the
 * first day and precomputes the seven keys that drawDay compares with the adapter and with today's
 * key. Measuring and layout rebuild the paints and sizes in WeekOrderStyle, and a tap that lifts
 * in the column where it went down reports that day to the listener.
 */
package com.ralsadex.fortunedrpro.order.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralsadex.fortunedrpro.order.util.WeekDateUtils;
import com.ralsadex.mhs.android.tools.DisplayUtils;

import java.util.Calendar;

public class WeekOrderView extends View implements View.OnTouchListener {
    private int[] dayKeys;
    /**
     * Static and overwritten by each new view, so every instance compares against the day on which
     * the latest view was created.
     */
    private static int todayKey = 0;
    private Context context;

    private Calendar weekFirstDay;

    private WeekOrderStyle style;
    /**
     * Column under the last ACTION_DOWN, or -1 before any touch.
     */
    private int pressedIndex = -1;

    public WeekOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WeekOrderView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        style = new WeekOrderStyle();
        todayKey = WeekDateUtils.dateKey(Calendar.getInstance());
        setOnTouchListener(this);
    }

    public void setWeekFirstDay(Calendar weekFirstDay) {
        this.weekFirstDay = weekFirstDay;


        // 生成星期的dateKey
        dayKeys = new int[7];
        // Steps through a clone so weekFirstDay itself is unchanged; the keys are computed once
        // here and only read while drawing.
        Calendar firstDay = (Calendar) this.weekFirstDay.clone();
        dayKeys[0] = WeekDateUtils.dateKey(firstDay);
        firstDay.add(Calendar.DATE, 1);
        dayKeys[1] = WeekDateUtils.dateKey(firstDay);
        firstDay.add(Calendar.DATE, 1);
        dayKeys[2] = WeekDateUtils.dateKey(firstDay);
        firstDay.add(Calendar.DATE, 1);
        dayKeys[3] = WeekDateUtils.dateKey(firstDay);
        firstDay.add(Calendar.DATE, 1);
        dayKeys[4] = WeekDateUtils.dateKey(firstDay);
        firstDay.add(Calendar.DATE, 1);
        dayKeys[5] = WeekDateUtils.dateKey(firstDay);
        firstDay.add(Calendar.DATE, 1);
        dayKeys[6] = WeekDateUtils.dateKey(firstDay);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (style != null) {
            // 画背景
            canvas.drawColor(style.backgroundColor);

            // 画星期
            for (int i = 0; i < 7; ++i) {
                drawDay(canvas, i);
            }
        }
    }

    /**
     * 绘制日期
     *
     * @param canvas
     * @param index  0 - 6表示周日到周六
     */
    private void drawDay(Canvas canvas, int index) {
        // Columns start at index times dayWidth with no gap, and text and shapes are centered by
        // halving the spare width.
        float x = index * style.dayWidth;

        // 星期文本
        float weekTextX = x + (style.dayWidth - style.textPaint.measureText(style.weekNames[index])) / 2;
        // The measured width of the weekday glyph stands in for its height, placing the baseline
        // that far below weekTextTop.
        float weekTextY = style.weekTextTop + style.textPaint.measureText(style.weekNames[index]);
        canvas.drawText(style.weekNames[index], weekTextX, weekTextY, style.textPaint);

        // 日期文本
        if (weekFirstDay != null) {
            // 生成日期
            Calendar day = (Calendar) weekFirstDay.clone();
            // The column index is the day offset from weekFirstDay, and Calendar.add rolls over
            // month and year ends.
            if (index > 0) {
                day.add(Calendar.DATE, index);
            }

            // The first of a month is drawn as month.1 in the smaller month size, so the first day
            // of month index 2 reads 3.1.
            int date = day.get(Calendar.DATE);
            StringBuilder dateBuffer = new StringBuilder();

            // 1号显示为月份
            if (date == 1) {
                // calendar的月从0开始，日历从1开始
                dateBuffer.append(day.get(Calendar.MONTH) + 1).append(".1");
                style.dateTextPaint.setTextSize(DisplayUtils.dip2px(context, style.monthTextSize));
            } else {
                style.dateTextPaint.setTextSize(DisplayUtils.dip2px(context, style.dateTextSize));
                dateBuffer.append(date);
            }

            // The shared paint may still hold the selected color from the previous column, so it
            // is reset for each day.
            style.dateTextPaint.setColor(style.dateTextColor);

            float top = weekTextY + style.circleTopOffset;

            // The width of one CJK glyph serves as the date text height for vertical centering.
            float textHeight = style.dateTextPaint.measureText("三");
            float dateX = x + (style.dayWidth - style.dateTextPaint.measureText(dateBuffer.toString())) / 2;
            float dateY = (textHeight + style.dateTopOffset) / 2 + top - 5;

            // The circle is centered in the dateTopOffset band; after prepare that band is 26dp
            // and the circle 24dp, leaving 1dp above and below.
            float ringY = top + (style.dateTopOffset - style.circleDiameter) / 2;
            float ringX = x + (style.dayWidth - style.circleDiameter) / 2;
            RectF ringRect = new RectF(ringX, ringY, ringX + style.circleDiameter, ringY + style.circleDiameter);
            // 有订单或者今天
            if (null != dateChecker && dateChecker.hasOrdersOn(dayKeys[index])) {
                // A day with orders takes precedence and gets the filled circle and selected text
                // color even when it is today; only a today without orders gets the ring.
                canvas.drawOval(ringRect, style.fillPaint);
                style.dateTextPaint.setColor(style.selectedTextColor);
            } else if (todayKey == dayKeys[index]) {
                canvas.drawOval(ringRect, style.ringPaint);
            }

            canvas.drawText(dateBuffer.toString(), dateX, dateY, style.dateTextPaint);

            // 画圆点
            if (null != dateChecker) {
                // tryLoad is true only for column 0, so only the first column may ask the adapter
                // to load.
                if (dateChecker.isDayAvailable(day, dayKeys[index], index == 0)) {
                    // Keys sort in date order, so days before today get the past color and today
                    // itself counts as future.
                    if (dayKeys[index] < todayKey) {
                        style.dotPaint.setColor(style.pastDotColor);
                    } else {
                        style.dotPaint.setColor(style.futureDotColor);
                    }

                    float x1 = x + (style.dayWidth - style.dotDiameter) / 2;
                    // The dot sits below the date band, offset by circleTopOffset and dotOffset
                    // and raised 5 pixels.
                    float y1 = top + style.dateTopOffset + style.dotOffset;
                    y1 += style.circleTopOffset;
                    y1 -= 5;
                    RectF dotRect = new RectF(x1, y1, x1 + style.dotDiameter, y1 + style.dotDiameter);
                    canvas.drawOval(dotRect, style.dotPaint);
                }
            }

        }
    }

    private DayOrderStatusAdapter dateChecker;


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Rebuilt only when the bounds changed; onMeasure has already rebuilt them for the
        // measured size.
        if (changed && style != null) {
            style.prepare();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (style != null) {
            // The measured size is copied in before prepare because dayWidth and weekTextTop are
            // derived from it.
            style.measuredWidth = getMeasuredWidth();
            style.measuredHeight = getMeasuredHeight();
            style.prepare();
        }
    }

    // 触控部分

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a week or a style no column can be mapped, so the event is not consumed.
        if (null == weekFirstDay || null == style) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Maps the x position to a column: with dayWidth 154, a touch at x 400 gives
                // column 2.
                pressedIndex = (int) (event.getX() / style.dayWidth);
                break;
            case MotionEvent.ACTION_UP:
                int ui = (int) (event.getX() / style.dayWidth);
                // Fires only when the finger lifts in the column where it went down, so a drag
                // across columns selects nothing.
                if (ui == pressedIndex) {
                    if (null != listener) {
                        Calendar day = (Calendar) weekFirstDay.clone();
                        if (pressedIndex > 0) {
                            day.add(Calendar.DATE, pressedIndex);
                        }
                        listener.onDaySelected(this, day);
                    }

                    invalidate();
                }

                break;
            default:
                break;

        }

        // Consuming every event, ACTION_DOWN included, is what makes Android deliver the later
        // ACTION_UP here.
        return true;
    }

    private OnWeekDaySelectedListener listener;

    public void setWeekDaySelectedListener(OnWeekDaySelectedListener listener) {
        this.listener = listener;
    }

    public interface OnWeekDaySelectedListener {
        void onDaySelected(View view, Calendar date);
    }

    public void setDayOrderStatusAdatpter(DayOrderStatusAdapter adapter) {
        this.dateChecker = adapter;
    }

    /**
     * hasOrdersOn decides the filled circle and isDayAvailable the dot, and both receive keys
     * built by WeekDateUtils.dateKey.
     */
    public interface DayOrderStatusAdapter {
        // 是否有订单
        boolean hasOrdersOn(int dateKey);

        // 日期是否可用
        boolean isDayAvailable(Calendar date, int dateKey, boolean tryLoad);
    }



    // 样式部分



    private class WeekOrderStyle {
        // 文本
        public Paint textPaint;
        // 日期文本
        public Paint dateTextPaint;

        // 圆圈
        public Paint ringPaint;
        public Paint fillPaint;

        // 圆点paint
        public Paint dotPaint;

        // View宽高
        public int measuredWidth = 0;
        public int measuredHeight = 0;

        // 每天的宽度
        public int dayWidth = 0;
        // 内容高度
        public int contentHeight = 0;

        // 背景颜色
        public int backgroundColor = Color.parseColor("#FFFFFF");
        // 星期文本颜色
        public int weekTextColor = Color.parseColor("#9b9b9b");
        // 星期文本字号
        public int weekTextSize = 14;
        // 星期文本
        public final String[] weekNames = new String[]{"日", "一", "二", "三", "四", "五", "六"};
        // 星期文本顶部偏移
        public int weekTextTop = 10;


        // 普通日期文本颜色
        public int dateTextColor = Color.parseColor("#434343");

        // 选中日期文本颜色
        public int selectedTextColor = Color.parseColor("#FFFFFF");

        // 日期字号
        public int dateTextSize = 17;
        // 月份字号
        public int monthTextSize = 14;

        // 今天和有订单提示颜色
        public int accentColor = Color.parseColor("#19b4ed");
        // 顶部星期文本下方距离
        public int circleTopOffset = 2;
        // 日期下边的距离
        public int dateTopOffset = 26;

        // 圆的直径
        public int circleDiameter = 20;

        // 圆点直径
        public int dotDiameter = 10;

        // 今天及以后的圆点颜色
        public int futureDotColor = Color.parseColor("#E96F6A");
        // 过去日期的圆点颜色
        public int pastDotColor = Color.parseColor("#b9b9b9");
        // 圆点距离圆
        public int dotOffset = 2;

        /**
         * Converts the dp and sp settings to pixels and recreates every paint, setting
         * circleDiameter to 24dp, dotDiameter to 10dp and dotOffset to 0. dayWidth drops the
         * remainder, so a width of 1080 gives 154 per column and leaves 2 pixels unused at the
         * right.
         */
        public void prepare() {
            dayWidth = measuredWidth / 7;
            contentHeight = measuredHeight;

            textPaint = new Paint();
            textPaint.setTextSize(DisplayUtils.sp2px(context, weekTextSize));
            textPaint.setColor(weekTextColor);
            textPaint.setAntiAlias(true);
            dateTextPaint = new Paint();
            dateTextPaint.setColor(dateTextColor);
            dateTextPaint.setTextSize(DisplayUtils.sp2px(context, dateTextSize));
            dateTextPaint.setAntiAlias(true);

            circleTopOffset = DisplayUtils.dip2px(context, 2);
            dateTopOffset = DisplayUtils.dip2px(context, 26);
            circleDiameter = DisplayUtils.dip2px(context, 24);

            ringPaint = new Paint();
            ringPaint.setColor(accentColor);
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setStrokeWidth(2);
            ringPaint.setAntiAlias(true);
            fillPaint = new Paint();
            fillPaint.setColor(accentColor);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);

            dotPaint = new Paint();
            dotPaint.setColor(futureDotColor);
            dotPaint.setStyle(Paint.Style.FILL);
            dotPaint.setAntiAlias(true);
            dotDiameter = DisplayUtils.dip2px(context, 10);
            dotOffset = 0;

            // 上边距为剩余高度的一半，使内容垂直居中
            float height = measuredHeight - (textPaint.measureText(weekNames[0]) + dateTopOffset + circleTopOffset + dotDiameter + dotOffset);
            // The weekday text height is again approximated by its glyph width.
            weekTextTop = (int) (height / 2);
        }
    }
}
