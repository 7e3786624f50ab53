/*
 * Draws a month as a fixed 7-by-6 grid of square day cells under a row of weekday letters. It
 * marks today and the days given to setVisitDate, and turns a tap into a single-day selection
 * reported to a DateSelectListener. layoutDays fills dayNumbers for the month in currentDate,
 * padding with the previous and next months, and onDraw, drawSelection and handleDown all read
 * those cells and their bounds. Sizes and paints come from CalendarStyle and exist only after a
 * layout with a size change. prevMonth and nextMonth move the shared static currentDate and
 * redraw.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.ralsadex.fortunedrpro.R;

import java.util.Calendar;
import java.util.Date;

public class CalendarView extends View implements OnTouchListener {
    /**
     * Public and static, so it is shared by every instance; while it is set, the next
     * drawSelection outlines one cell and then clears it.
     */
    public static boolean pendingSelectionDraw = false;
    /**
     * Static, so every CalendarView pages through the same month, and each new instance resets it
     * to now in init. Its time of day is carried into every cell date built from it.
     */
    public static Date currentDate; // Current page date
    private final static String TAG = "anCalendar";

    private Date todayDate;
    /**
     * Dates of grid cells 0 and 41, set by layoutDays; drawSelection uses them to skip a selection
     * that lies off the page.
     */
    private Date firstCellDate;
    private Date lastCellDate;

    /**
     * The selection is a single day: both ends start as today and are set together on each tap.
     */
    private Date selectedEnd;
    private Date selectedStart;
    /**
     * ACTION_UP commits this date and then sets it back to null.
     */
    private Date pendingDownDate; // pending down date

    /**
     * Day-of-month numbers to mark with a dot; onDraw matches them only against cells of the page
     * month.
     */
    private int[] visitDate;
    public int[] getVisitDate() {
        return visitDate;
    }

    /**
     * Stores the day numbers to mark and schedules a redraw.
     */
    public void setVisitDate(int[] visitDate) {
        invalidate();
        this.visitDate = visitDate;
    }

    /**
     * Grid index of the last touched cell, from 0 to 41.
     */
    private int downIndex;
    /**
     * Index one past the month's last day, equal to firstWeekdayOffset plus the month's day count.
     */
    private int lastDayIndex;
    /**
     * Index of the 1st of the month, from 1 to 7; a month starting on Sunday gets a whole leading
     * row of the previous month.
     */
    private int firstWeekdayOffset;

    private Calendar calendar;
    private CalendarStyle style;

    private Context context;
    /**
     * Day number shown in each of the 42 cells, row by row, filled by layoutDays.
     */
    private int[] dayNumbers = new int[42];

    /**
     * The canvas of the draw in progress. drawGrayRect and drawDayCircle paint to it, so they may
     * only run inside onDraw.
     */
    private Canvas currentCanvas;

    private DateSelectListener dateSelectListener;

    /**
     * fullyDrawn turns true on the third drawSelection call that gets past its early return;
     * drawCount counts those calls starting from 1.
     */
    private boolean fullyDrawn = false;
    private int drawCount = 1;

    public CalendarView(Context context) {
        super(context);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        todayDate = new Date();
        // The two selection ends, the page date and today all start as one Date instance.
        selectedStart = selectedEnd = currentDate = todayDate;

        calendar = Calendar.getInstance();
        calendar.setTime(currentDate);

        style = new CalendarStyle();
        // density scales the grid stroke width in initPaints.
        style.density = getResources().getDisplayMetrics().density;
        setBackgroundColor(style.backgroundColor);

        setOnTouchListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the full screen width whatever the parent's specs; this first height is
        // replaced just below.
        style.viewWidth = getResources().getDisplayMetrics().widthPixels;
        style.viewHeight = getResources().getDisplayMetrics().heightPixels*2/5;
        // The height comes from the screen width, e.g. 1080 px wide gives 1080 - 61 = 1019 px.
        // This is the header plus six square rows; rounding may leave a strip under a pixel high
        // below row six, which handleDown counts as row six.
        style.viewHeight =style.viewWidth - style.viewWidth*2/35;
        int widthSpec = MeasureSpec.makeMeasureSpec(style.viewWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(style.viewHeight, MeasureSpec.EXACTLY);
        setMeasuredDimension(widthSpec, heightSpec);
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {

        Log.d(
                TAG,
                "[onLayout] changed:" + (changed ? "new size" : "not change") + " left:" + left + " top:" + top + " right:" + right
                        + " bottom:" + bottom);

        // onDraw uses these paints and cell sizes, so it relies on a layout with changed set
        // having run first.
        if (changed) {
            style.initPaints();
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        currentCanvas = canvas;
        Log.d(TAG, "onDraw");
        // Rows one, three and five of the grid get a gray band; each row is cellHeight tall below
        // the header.
        drawGrayRect(0, style.headerHeight, style.viewWidth, style.cellHeight+style.headerHeight);
        drawGrayRect(0, style.cellHeight*2+style.headerHeight, style.viewWidth, style.cellHeight*3+style.headerHeight);
        drawGrayRect(0, style.cellHeight*4+style.headerHeight, style.viewWidth, style.cellHeight*5+style.headerHeight);
        // 画日历的框框
        canvas.drawPath(style.gridPath, style.gridPaint);

        // Weekday letters sit on a baseline three quarters of the way down the header, each
        // centered in its column.
        float top = style.top + style.headerHeight * 3 / 4;

        style.fillPaint.setColor(style.headerBgColor);
        canvas.drawRect(style.headerHeight, style.viewWidth, style.headerHeight, style.viewWidth, style.fillPaint);
        // 画星期标题
        for (int i = 0; i < style.weekDayNames.length; i++) {
            float x = i * style.cellWidth + (style.cellWidth - style.dimTextPaint.measureText(style.weekDayNames[i])) / 2;
            canvas.drawText(style.weekDayNames[i], x, top, style.dimTextPaint);

        }

        // dayNumbers and the month bounds must be rebuilt for the page month before any cell is
        // drawn. The selection outline is drawn next, so the day text lands on top of it.
        layoutDays();

        // draw selection preview or until user back to real selection range
        drawSelection(canvas);

        int todayIndex = -1;

        // Today cell
        calendar.setTime(currentDate);
        // Today is marked only when the page shows today's year and month.
        String pageMonth = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH);
        calendar.setTime(todayDate);
        String todayMonth = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH);
        if (pageMonth.equals(todayMonth)) {
            // For example, the 15th with an offset of 3 is cell 17.
            todayIndex = calendar.get(Calendar.DAY_OF_MONTH) + firstWeekdayOffset - 1;
        }

        // first day cell
        int firstDay = 0;
        int lastDay = 0;

        // Each of the 42 cells gets its number. Cells outside the page month use the grid color,
        // and today's cell is filled with white text.
        for (int i = 0; i < 42; i++) {
            // default day color
            int dayColor = style.dayColor;

            // before this month
            if (isBeforeMonth(i)) {
                dayColor = style.gridColor;
            } else if (isAfterMonth(i)) {
                dayColor = style.gridColor;
            }
            // if current cell is Today
            boolean isToday = false;
            if (todayIndex != -1 && i == todayIndex) {
                isToday = true;
                drawDayCell(canvas, todayIndex, style.todayColor, true);
                dayColor = style.selectedTextColor;
            }

            //画日历的数字
            drawDayText(canvas, i, "" + dayNumbers[i], dayColor);

            // 画出诊日期
            int dotRow = i / 7 + 2;
            // Because dotRow is counted from 2, drawDayCircle's top minus 1 is the 0-based row
            // plus 1. This puts the dot just above the bottom edge of its cell; dotColumn is the
            // 0-based column.
            int dotColumn = i % 7;

            //记录第一天
            if (dayNumbers[i] == 1 && i < 14){
                // Only the page month's 1st can hold 1 below index 14, because the leading cells
                // hold late days of the previous month.
                firstDay = i;
            }
            if (dayNumbers[i] == 1 && i > 20){
                // The next month's 1st is always past index 20 (at least 29), so lastDay becomes
                // the page month's last index.
                lastDay = i - 1;
            }

            if (getVisitDate() != null && getVisitDate().length > 0){
                for (int j = 0; j < getVisitDate().length; j++){
                    // Together the two branches put dots only on page-month cells. Leading cells
                    // come before firstDay is set, and no branch matches once lastDay is set. A
                    // cell is dotted once for each matching visitDate entry.
                    if (firstDay > 0 && lastDay == 0){
                        if (dayNumbers[i] == getVisitDate()[j]){
                            drawDayCircle(dotColumn, dotRow, isToday);
                        }
                    }else if(lastDay > 0 && i < lastDay){
                        if (dayNumbers[i] == getVisitDate()[j]){
                            drawDayCircle(dotColumn, dotRow, isToday);
                        }
                    }

                }
            }


        }

        super.onDraw(canvas);
    }

    /**
     * Fills dayNumbers and sets firstWeekdayOffset, lastDayIndex, firstCellDate and lastCellDate.
     * It moves the shared calendar, so code after it sets the calendar again before use.
     */
    private void layoutDays() {
        calendar.setTime(currentDate);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, matching the Sunday-first header. A month
        // starting on Wednesday (4) gets an offset of 3.
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        Log.d(TAG, "day in week:" + day);

        // 如果1号是周日，挪到后面一周
        if (day == 1) {
            day = 8;
        }
        firstWeekdayOffset = day - 1;

        // the first row date
        dayNumbers[firstWeekdayOffset] = 1;

        // 计算前一个月天数
        int beforeMonthDays = 0;

        // Setting day 0 rolls the lenient calendar back to the previous month's last day. With an
        // offset of 3 after a 30-day month, cells 0 to 2 become 28, 29 and 30.
        if (firstWeekdayOffset > 0) {
            // 取上一个月天数
            calendar.set(Calendar.DAY_OF_MONTH, 0);
            beforeMonthDays = calendar.get(Calendar.DAY_OF_MONTH);

            for (int i = firstWeekdayOffset - 1; i >= 0; i--) {
                dayNumbers[i] = beforeMonthDays;
                beforeMonthDays--;
            }
            // The calendar is still in the previous month, so this makes firstCellDate the date of
            // cell 0.
            calendar.set(Calendar.DAY_OF_MONTH, dayNumbers[0]);
        }

        firstCellDate = calendar.getTime();

        // 当前月天数
        calendar.setTime(currentDate);
        // Adding a month and then setting day 0 gives the page month's last day. add clamps the
        // day, so a page date on the 31st still lands in the next month before rolling back.
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 0);
        int curMonthDays = calendar.get(Calendar.DAY_OF_MONTH);

        // The cell at the offset already holds 1, so this loop fills days 2 through curMonthDays.
        for (int i = 1; i < curMonthDays; i++) {
            dayNumbers[firstWeekdayOffset + i] = i + 1;
        }

        // With an offset of 3 and 30 days this is 33, and cells 33 to 41 get 1 to 9 below.
        lastDayIndex = firstWeekdayOffset + curMonthDays;

        // next month
        for (int i = firstWeekdayOffset + curMonthDays; i < 42; i++) {
            dayNumbers[i] = i - (firstWeekdayOffset + curMonthDays) + 1;
        }

        // next month
        if (lastDayIndex < 42) {
            // The offset is at most 7 and a month has at most 31 days, so lastDayIndex is at most
            // 38 and this step always runs. It steps to the next month's 1st, so the set below
            // yields the date of cell 41.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // last cell day number
        calendar.set(Calendar.DAY_OF_MONTH, dayNumbers[41]);
        lastCellDate = calendar.getTime();

    }

    /**
     * Centers the text in its column. The baseline is 0.7 cell below the cell's top edge: top plus
     * cellWidth is 0.4 cell past the 0.6-cell header, and 0.3 more is added.
     */
    private void drawDayText(Canvas canvas, int index, String text, int color) {
        int col = columnOf(index);
        int row = rowOf(index);

        style.dayPaint.setColor(color);

        float baseLine = style.top + style.cellWidth;

        float y = baseLine + (row - 1) * style.cellHeight + style.cellWidth * 0.3f;
        float x = (col - 1) * style.cellWidth + (style.cellWidth - style.dayPaint.measureText(text)) / 2;

        canvas.drawText(text, x, y, style.dayPaint);
    }

    /**
     * Fills or outlines one cell, inset by gridPadding at its top and left only. fillPaint is
     * shared, so its color and style stay changed for later draws.
     */
    private void drawDayCell(Canvas canvas, int index, int color, boolean fill) {

        int col = columnOf(index);
        int row = rowOf(index);

        style.fillPaint.setColor(color);
        if (fill) {
            style.fillPaint.setStyle(Style.FILL);
        } else {
            style.fillPaint.setStyle(Style.STROKE);
            style.fillPaint.setStrokeWidth(2f);
        }

        float x = (col - 1) * style.cellWidth + style.gridPadding;
        float y = style.top + style.headerHeight + (row - 1) * style.cellHeight + style.gridPadding;

        canvas.drawRect(x, y, x + style.cellWidth - style.gridPadding, y + style.cellHeight - style.gridPadding, style.fillPaint);
    }

    /**
     * Finds the grid indices of selectedStart and selectedEnd. It scans the leading cells against
     * the previous month, then the page month, then the trailing cells against the next month,
     * stopping once the end is found. A missing start becomes 0 and a missing end becomes 41, so a
     * range that runs off the page is clipped to the grid.
     */
    private void drawSelection(Canvas canvas) {
        // selected date means nothing to show in this month
        if (selectedEnd.before(firstCellDate) || selectedStart.after(lastCellDate)) {
            return;
        }

        int[] selectedIndex = new int[] { -1, -1 };

        // find the selectedIndex just before current month but not completely,
        // has detail cell number real date
        calendar.setTime(currentDate);
        calendar.add(Calendar.MONTH, -1);
        findSelectionIndices(0, firstWeekdayOffset, calendar, selectedIndex);

        // find the selectedIndex in current month, should be careful to set
        // calendar to currentDate
        if (selectedIndex[1] == -1) {
            calendar.setTime(currentDate);
            findSelectionIndices(firstWeekdayOffset, lastDayIndex, calendar, selectedIndex);
        }

        // just next month, need add month 1
        if (selectedIndex[1] == -1) {
            calendar.setTime(currentDate);
            calendar.add(Calendar.MONTH, 1);
            findSelectionIndices(lastDayIndex, 42, calendar, selectedIndex);
        }

        // default start index
        if (selectedIndex[0] == -1) {
            selectedIndex[0] = 0;
        }

        // default end index
        if (selectedIndex[1] == -1) {
            selectedIndex[1] = 41;
        }

        // draw selection
        for (int i = selectedIndex[0]; i <= selectedIndex[1]; i++) {
            // Only the first cell of the range is outlined, and only while the static flag is set;
            // clearing it at once means each raise gives one outline.
            if (pendingSelectionDraw) {
                drawDayCell(canvas, i, style.selectionColor, false);
                pendingSelectionDraw = false;
            }
        }

        if (drawCount > 2) {
            fullyDrawn = true;
        }
        drawCount++;
    }

    /**
     * Matching is exact to the millisecond, so it relies on the passed calendar and the selection
     * both carrying currentDate's time of day, as taps built in handleDown do.
     */
    private void findSelectionIndices(int start, int end, Calendar calendar, int[] selectedIndex) {
        for (int i = start; i < end; i++) {
            calendar.set(Calendar.DAY_OF_MONTH, dayNumbers[i]);
            Date curDate = calendar.getTime();

            if (curDate.compareTo(selectedStart) == 0) {
                selectedIndex[0] = i;
            }

            if (curDate.compareTo(selectedEnd) == 0) {
                selectedIndex[1] = i;
                break;
            }
        }
    }

    public Date getSelectedStartDate() {
        return selectedStart;
    }

    public Date getSelectedEndDate() {
        return selectedEnd;
    }

    /**
     * Both tests use the bounds from the last layoutDays: before the offset is the previous month,
     * and at or after lastDayIndex is the next month.
     */
    private boolean isBeforeMonth(int index) {
        return (index < firstWeekdayOffset);
    }

    private boolean isAfterMonth(int index) {
        return (index >= lastDayIndex);
    }

    /**
     * These 1-based column and row values feed the draw helpers; for example, index 16 is column
     * 3, row 3.
     */
    private int columnOf(int index) {
        return index % 7 + 1;
    }

    private int rowOf(int index) {
        return index / 7 + 1;
    }

    /**
     * Joins the year, a dash and the two-digit month from monthNames; month index 2 gives "03".
     */
    public String getYearAndMonth() {
        calendar.setTime(currentDate);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);

        return year + "-" + style.monthNames[month];
    }

    /**
     * Calendar.add clamps the day, so moving from a 31st into a 30-day month lands on the 30th. In
     * both directions the static currentDate changes for every instance.
     */
    public String prevMonth() {
        calendar.setTime(currentDate);
        calendar.add(Calendar.MONTH, -1);
        currentDate = calendar.getTime();

        invalidate();

        return getYearAndMonth();
    }

    public String nextMonth() {
        calendar.setTime(currentDate);
        calendar.add(Calendar.MONTH, 1);
        currentDate = calendar.getTime();

        invalidate();

        return getYearAndMonth();
    }

    /**
     * Maps a touch to a cell and the date it shows, without selecting it yet. With 100 px cells
     * and a 60 px header, a touch at (250, 290) gives column 3, row floor(230/100)+1 = 3, and
     * index 16. Rows are clamped to 6 for the strip below the last row. A touch in the header sets
     * nothing but still redraws.
     */
    private void handleDown(float downX, float downY) {
        if (downY <= style.top + style.headerHeight) {
            // do nothing in header zone
        } else {
            // get the touch day cell
            int col = (int) (Math.floor(downX / style.cellWidth) + 1);
            int row = (int) (Math.floor((downY - (style.top + style.headerHeight)) / style.cellHeight) + 1);
            row = Math.min(row, 6);

            downIndex = col + (row - 1) * 7 - 1;

            Log.d(TAG, "downIndex:" + downIndex);



            // click on current month day cell
            calendar.setTime(currentDate);
            // Leading and trailing cells show the neighbouring months' days, so the month is
            // shifted before the day number is set.
            if (isBeforeMonth(downIndex)) {
                // click on last month day cell
                calendar.add(Calendar.MONTH, -1);
            } else if (isAfterMonth(downIndex)) {
                // click on next month day cell
                calendar.add(Calendar.MONTH, 1);
            }

            calendar.set(Calendar.DAY_OF_MONTH, dayNumbers[downIndex]);
            pendingDownDate = calendar.getTime();
        }

        invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true claims the gesture, so the ACTION_UP that follows the ACTION_DOWN arrives
        // here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (pendingDownDate != null) {

                    // The listener is called without a null check, so setOnItemClickListener must
                    // run before the first tap.
                    selectedStart = selectedEnd = pendingDownDate;
                    dateSelectListener.onDateSelected(selectedStart);

                    pendingDownDate = null;

                    //update selection
                    invalidate();
                }
                break;
        }

        return true;
    }

    /**
     * Receives the date of the cell the touch went down on, when the touch lifts.
     */
    public interface DateSelectListener {
        public void onDateSelected(Date selectedStart);
    }

    public void setOnItemClickListener(DateSelectListener listener) {
        this.dateSelectListener = listener;
    }


    /**
     * Holds the sizes, colors and paints used by all drawing. The sizes derive from viewWidth, so
     * initPaints must run after onMeasure has set it.
     */
    private class CalendarStyle {
        public float density;
        public int viewWidth;
        public int viewHeight;
        public float top;
        public float headerHeight;
        public float cellWidth;
        public float cellHeight;
        public float gridPadding;
        public float circleSize;

        public Paint gridPaint;
        public Paint dayTextPaint;
        public Paint dimTextPaint;
        public Paint dayPaint;
        public Paint titleTextPaint;
        public Paint fillPaint;

        public Path gridPath;
        public int backgroundColor = Color.parseColor("#FFFFFF");

        private int dayColor = Color.BLACK;
        private int selectedTextColor = Color.parseColor("#FFFFFF");
        private int dimColor = Color.parseColor("#9b9b9b");
        private int textColor = Color.BLACK;
        private int headerBgColor = Color.parseColor("#f8f8f8");
        private int headerTextColor = Color.parseColor("#666666");

        private int gridColor = Color.parseColor("#CCCCCC");

        public int accentColor = Color.parseColor("#19b3ed");
        public int todayColor = Color.parseColor("#19b3ed");
        public int selectionColor = Color.parseColor("#19b3ed");

        /**
         * Starts on Sunday to match the DAY_OF_WEEK order used by layoutDays.
         */
        public String[] weekDayNames = new String[] { "S", "M", "T", "W", "T", "F", "S"};

        /**
         * Indexed by the 0-based Calendar.MONTH value.
         */
        public String[] monthNames = new String[] { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12" };

        /**
         * Cells are square, a seventh of the width wide. A 1080 px width gives cells of about
         * 154.3 px, a header of about 92.6 px (0.6 cell) and a dot of about 15.4 px (0.1 cell).
         * Grid strokes are half a density unit, never under 1 px, and all three text paints are
         * 0.4 cell tall.
         */
        public void initPaints() {
            float rowHeight = viewHeight / 7f;
            top = 0;
            cellWidth = viewWidth / 7f;
            cellHeight = cellWidth;
            circleSize = (float) (cellWidth * 0.1);
            headerHeight = (float) (cellWidth * 0.6);

            gridPaint = new Paint();
            gridPaint.setColor(gridColor);
            gridPaint.setStyle(Style.STROKE);
            gridPadding = (float) (0.5 * density);
            gridPadding = gridPadding < 1 ? 1 : gridPadding;
            gridPaint.setStrokeWidth(gridPadding);

            dayTextPaint = new Paint();
            dayTextPaint.setColor(textColor);
            dayTextPaint.setAntiAlias(true);
            float textSize = (float) (cellHeight *0.4);
            Log.d(TAG, "text size:" + textSize);
            dayTextPaint.setTextSize(textSize);

            dimTextPaint = new Paint();
            dimTextPaint.setColor(dimColor);
            dimTextPaint.setAntiAlias(true);
            dimTextPaint.setTextSize((float) (cellHeight *0.4));

            dayPaint = new Paint();
            dayPaint.setColor(dayColor);
            dayPaint.setAntiAlias(true);
            dayPaint.setTextSize((float) (cellHeight *0.4));


            gridPath = new Path();

            titleTextPaint = new Paint();
            titleTextPaint.setAntiAlias(true);
            titleTextPaint.setStyle(Style.FILL_AND_STROKE);
            titleTextPaint.setColor(headerTextColor);

            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Style.FILL);
            fillPaint.setColor(selectionColor);
        }
    }


    /**
     * Fills a band on currentCanvas; the float edges are truncated to whole pixels.
     */
    private void drawGrayRect(int left , float top ,float right, float bottom){

        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.calendar_gray1));
        paint.setStyle(Style.FILL);
        currentCanvas.drawRect(new Rect(left,(int)top,(int)right,(int)bottom), paint );
    }

    /**
     * Draws a visit dot for a 0-based column and a row counted from 2, white on today's filled
     * cell and blue elsewhere. With square cells, the x offset centers the dot in its column.
     */
    private void drawDayCircle(int left , int top ,boolean isToday){

        Paint paint = new Paint();
        if (isToday){
            paint.setColor(getResources().getColor(R.color.white));
        }else {
            paint.setColor(getResources().getColor(R.color.calendar_blue));
        }

        RectF oval = new RectF(
                (style.cellWidth*left)+(style.cellHeight - style.circleSize)/2,
                style.headerHeight+style.cellHeight*(top-1)-style.circleSize*2,
                (style.cellWidth*left)+(style.cellHeight - style.circleSize)/2+style.circleSize,
                style.headerHeight+style.cellHeight*(top-1)-style.circleSize);
        currentCanvas.drawOval(oval, paint );
    }
}
