// Replacement for the range date picker's CalendarPickerView (com.savvi.rangedatepicker): a scrolling list of months whose days are tapped to choose one.
package com.savvi.rangedatepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarPickerView extends ListView {
    private final List<Calendar> months = new ArrayList<>();
    private final Calendar minCal = Calendar.getInstance();
    private final Calendar maxCal = Calendar.getInstance();
    private DateFormat monthFormat;
    private String[] shortWeekdays;
    private Typeface titleTypeface;
    private Date selectedDate;
    private OnDateSelectedListener dateListener;
    private OnInvalidDateSelectedListener invalidDateListener;

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Days from minDate (inclusive) to maxDate (exclusive) may be chosen. */
    public FluentInitializer init(Date minDate, Date maxDate, DateFormat monthFormat) {
        this.monthFormat = monthFormat;
        minCal.setTime(minDate);
        maxCal.setTime(maxDate);
        setMidnight(minCal);
        setMidnight(maxCal);
        months.clear();
        Calendar month = (Calendar) minCal.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        while (!month.after(maxCal)) {
            months.add((Calendar) month.clone());
            month.add(Calendar.MONTH, 1);
        }
        selectedDate = null;
        setAdapter(new MonthAdapter());
        return new FluentInitializer();
    }

    public void setTitleTypeface(Typeface typeface) {
        titleTypeface = typeface;
        invalidateViews();
    }

    public void scrollToDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        for (int i = 0; i < months.size(); i++) {
            if (months.get(i).get(Calendar.YEAR) == cal.get(Calendar.YEAR)
                    && months.get(i).get(Calendar.MONTH) == cal.get(Calendar.MONTH)) {
                setSelection(i);
                return;
            }
        }
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    public void setOnInvalidDateSelectedListener(OnInvalidDateSelectedListener listener) {
        invalidDateListener = listener;
    }

    private static void setMidnight(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }

    private boolean isValid(Date date) {
        return !date.before(minCal.getTime()) && date.before(maxCal.getTime());
    }

    private void onDayTapped(Date date) {
        if (!isValid(date)) {
            if (invalidDateListener != null) {
                invalidDateListener.onInvalidDateSelected(date);
            }
            return;
        }
        Date old = selectedDate;
        selectedDate = date;
        invalidateViews();
        if (dateListener != null) {
            if (old != null) {
                dateListener.onDateUnselected(old);
            }
            dateListener.onDateSelected(date);
        }
    }

    public enum SelectionMode {
        SINGLE
    }

    public class FluentInitializer {
        /** One day at a time: the only mode. */
        public FluentInitializer inMode(SelectionMode mode) {
            return this;
        }

        /** Weekday labels, indexed by Calendar.SUNDAY (1) to Calendar.SATURDAY (7). */
        public FluentInitializer setShortWeekdays(String[] weekdays) {
            shortWeekdays = weekdays;
            invalidateViews();
            return this;
        }
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);

        void onDateUnselected(Date date);
    }

    public interface OnInvalidDateSelectedListener {
        void onInvalidDateSelected(Date date);
    }

    private class MonthAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MonthView view = convertView instanceof MonthView ? (MonthView) convertView : new MonthView(getContext());
            view.month = months.get(position);
            view.invalidate();
            return view;
        }
    }

    /** One month: its title, the weekday row and a 7-column grid of days. */
    private class MonthView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density = getResources().getDisplayMetrics().density;
        private final int rowHeight = (int) (44 * density);
        private Calendar month;

        MonthView(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
            setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight * 8));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rowHeight * 8);
        }

        private int firstColumn() {
            return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        }

        private Date dayAt(int day) {
            Calendar cal = (Calendar) month.clone();
            cal.set(Calendar.DAY_OF_MONTH, day);
            return cal.getTime();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cell = getWidth() / 7f;
            paint.setTypeface(titleTypeface);
            paint.setTextSize(16 * density);
            paint.setColor(Color.BLACK);
            canvas.drawText(monthFormat.format(month.getTime()), getWidth() / 2f, rowHeight * 0.65f, paint);
            paint.setTypeface(null);
            paint.setTextSize(14 * density);
            for (int column = 0; column < 7; column++) {
                int weekday = Calendar.SUNDAY + column;
                if (shortWeekdays != null && weekday < shortWeekdays.length) {
                    paint.setColor(Color.GRAY);
                    canvas.drawText(shortWeekdays[weekday], cell * (column + 0.5f), rowHeight * 1.65f, paint);
                }
            }
            int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int day = 1; day <= days; day++) {
                int index = firstColumn() + day - 1;
                float cx = cell * (index % 7 + 0.5f);
                float cy = rowHeight * (2 + index / 7) + rowHeight / 2f;
                Date date = dayAt(day);
                if (date.equals(selectedDate)) {
                    paint.setColor(Color.rgb(0x27, 0xd1, 0xc6));
                    canvas.drawCircle(cx, cy, Math.min(cell, rowHeight) * 0.4f, paint);
                    paint.setColor(Color.WHITE);
                } else {
                    paint.setColor(isValid(date) ? Color.BLACK : Color.LTGRAY);
                }
                canvas.drawText(String.valueOf(day), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                return true;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getY() >= rowHeight * 2) {
                int index = (int) ((event.getY() - rowHeight * 2) / rowHeight) * 7 + (int) (event.getX() / (getWidth() / 7f));
                int day = index - firstColumn() + 1;
                if (day >= 1 && day <= month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    onDayTapped(dayAt(day));
                }
                return true;
            }
            return super.onTouchEvent(event);
        }
    }
}
