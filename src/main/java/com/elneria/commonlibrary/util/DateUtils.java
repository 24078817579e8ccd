package com.elneria.commonlibrary.util;

import android.content.Context;
import android.widget.RadioButton;

import com.elneria.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times in the phone's time zone. Timestamps are in milliseconds unless a name says
 * otherwise ("decade": a ten-digit timestamp in seconds). Weeks start on Monday: a day of the
 * week is 1 (Monday) to 7 (Sunday). A "flag" is an offset from the current day, week, month or
 * season (quarter): 0 is the current one, -1 the one before. A "week number" counts the weeks
 * since the Monday before 1 January 1970, and a month is written yyyyMM.
 */
public class DateUtils {

    public static final long ONE_DAY = 24L * 60 * 60 * 1000;

    private static final String[] WEEK_DAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    // ---------------------------------------------------------------- formatting and parsing

    public static String changeTimeStampToFormatTime(long time, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
    }

    public static String formatLongDate(long time, String format) {
        return changeTimeStampToFormatTime(time, format);
    }

    public static String timeStamp2Date(long time, String format) {
        return changeTimeStampToFormatTime(time, format);
    }

    /** time: a timestamp in seconds. */
    public static String decadeChangeTimeStampToFormatTime(long time, String format) {
        return changeTimeStampToFormatTime(time * 1000L, format);
    }

    public static String changeTimeStampToFormatTimePM(long time) {
        return changeTimeStampToFormatTime(time, "yyyy.MM.dd a hh:mm");
    }

    public static String getCurrentTime(String format) {
        return changeTimeStampToFormatTime(System.currentTimeMillis(), format);
    }

    /** The time as a yyyyMMdd string. */
    public static String getFormatDate(long time) {
        return changeTimeStampToFormatTime(time, "yyyyMMdd");
    }

    /** The time as a yyyyMMdd number. */
    public static long getFormatDateL(long time) {
        return Long.parseLong(getFormatDate(time));
    }

    /** Today as a yyyyMMdd number. */
    public static int getTodayDate() {
        return Integer.parseInt(getFormatDate(System.currentTimeMillis()));
    }

    /** The month of the time, as yyyyMM. */
    public static String getMonth(long time) {
        return changeTimeStampToFormatTime(time, "yyyyMM");
    }

    /** Parses the text with the format; 0 when it does not parse. */
    public static long changeFormatTimeToTimeStamp(String time, String format) {
        Date date = changeStringToDate(time, format);
        return date == null ? 0 : date.getTime();
    }

    public static long changeStringToTimestamp(String time, String format) {
        return changeFormatTimeToTimeStamp(time, format);
    }

    public static long getDateStringToLong(String format, String time) {
        return changeFormatTimeToTimeStamp(time, format);
    }

    /** Parses the text with the format; null when it does not parse. */
    public static Date changeStringToDate(String time, String format) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The same date written in another format; the text itself when it does not parse. */
    public static String changeOldTimeStringToNewTimeString(String time, String oldFormat, String newFormat) {
        Date date = changeStringToDate(time, oldFormat);
        return date == null ? time : new SimpleDateFormat(newFormat, Locale.CHINA).format(date);
    }

    public static String addDaysToAFormatTime(String time, String format, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(changeFormatTimeToTimeStamp(time, format));
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return changeTimeStampToFormatTime(calendar.getTimeInMillis(), format);
    }

    /** The time's clock time, HH:mm. */
    public static String getLongTimeToDateTime(long time) {
        return changeTimeStampToFormatTime(time, "HH:mm");
    }

    /** A duration in milliseconds as mm:ss, or HH:mm:ss from one hour on. */
    public static String getLongTimeToDateTimeNew(long duration) {
        long seconds = duration / 1000;
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    public static String getFormatTime(long time) {
        return changeTimeStampToFormatTime(time, "yyyy年M月d日");
    }

    /** time: a timestamp or a yyyyMMdd date. */
    public static String getFormatTimeNew(long time) {
        return getFormatTime(toMillis(time));
    }

    /** time: a timestamp or a yyyyMMdd date; type 1 writes the year, type 2 leaves it out. */
    public static String formatLongDateNew(long time, int type) {
        return changeTimeStampToFormatTime(toMillis(time), type == 1 ? "yyyy年M月d日" : "M月d日");
    }

    /** A yyyyMMdd date (eight digits at most) becomes the timestamp of its start. */
    private static long toMillis(long time) {
        return time < 100000000L ? changeFormatTimeToTimeStamp(String.valueOf(time), "yyyyMMdd") : time;
    }

    /** "2021年3月1日 - 3月7日"; the end keeps its year when the two years differ. */
    /** startTime, endTime: timestamps or yyyyMMdd dates (the trends' ranges). */
    public static String getPeriodTime(long startTime, long endTime) {
        startTime = toMillis(startTime);
        endTime = toMillis(endTime);
        String start = getFormatTime(startTime);
        if (isSameDay(startTime, endTime)) {
            return start;
        }
        return start + " - " + formatLongDate(endTime, isExceedYear(startTime, endTime) ? "yyyy年M月d日" : "M月d日");
    }

    public static String getBeginAndEndTime(long beginTime, long endTime) {
        return formatLongDate(beginTime, "M月d日") + " - " + formatLongDate(endTime, "M月d日");
    }

    /** The title of a trend period: week 1 gives the two days, month 2 the month, season 3 its months. */
    public static String getBeginAndEndTimeStr(long startTime, long endTime, int dataType) {
        if (dataType == 2) {
            return formatLongDate(startTime, "yyyy年M月");
        } else if (dataType == 3) {
            return formatLongDate(startTime, "yyyy年M月") + " - " + formatLongDate(endTime, "M月");
        }
        return formatLongDate(startTime, "yyyy年MM月dd日") + " - " + formatLongDate(endTime, "yyyy年MM月dd日");
    }

    public static String getDateTypeSection(long time, String format) {
        return changeTimeStampToFormatTime(time, format);
    }

    /** The date followed by the baby's age on that day; birthday is yyyyMMdd. */
    public static String getBabyDateTypeSection(Context context, long time, String format, String birthday) {
        String age = getBabyAge(context, time, birthday);
        String date = changeTimeStampToFormatTime(time, format);
        return age.length() == 0 ? date : date + " " + age;
    }

    /** The baby's age on the day: "1岁2个月3天", "2个月3天"; empty before its birth. */
    public static String getBabyAge(Context context, long time, String birthday) {
        long birth = changeFormatTimeToTimeStamp(birthday, "yyyyMMdd");
        if (birth <= 0 || birth > time) {
            return "";
        }
        int months = getBabyMonth(time, birthday);
        Calendar b = getCalendar(birth);
        b.add(Calendar.MONTH, months);
        long days = getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(time, b.getTimeInMillis());
        return (months >= 12 ? months / 12 + "岁" : "") + (months % 12 > 0 ? months % 12 + "个月" : "") + days + "天";
    }

    /** "今天", "昨天", or the date (with the year outside the current one). */
    public static String getDateStrAboutToDay(Context context, long time, boolean isBaby) {
        long days = getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), time);
        if (days == 0) {
            return "今天";
        } else if (days == 1) {
            return "昨天";
        }
        return changeTimeStampToFormatTime(time, isCurrentYear(time, "MM月dd日"));
    }

    /** When a weighing was: the clock time today, "昨天" and the time yesterday, else the date. */
    public static String matchTimeFormatDefault(long time) {
        return getNormalTime(time, isCurrentYear(time, "MM月dd日"), null);
    }

    /** A diet course's dates: "M月d日-M月d日". */
    public static String getDietBeginAndEndTime(long beginTime, long endTime) {
        return formatLongDate(beginTime, "M月d日") + "-" + formatLongDate(endTime, "M月d日");
    }

    /** The meal an article's time falls at: 1 breakfast before 10:00, 2 lunch before 16:00, else 3 dinner. */
    public static int getDietPeriodsByTimeStamp(long time) {
        int hour = getHourByTimestamp(time);
        return hour < 10 ? 1 : hour < 16 ? 2 : 3;
    }

    /** A guest's weighing time: the clock time today, else the date and time. */
    public static String matchTimeFormatVisitor(long time) {
        return changeTimeStampToFormatTime(time, isToday(time) ? "HH:mm" : isCurrentYear(time, "MM月dd日 HH:mm"));
    }

    /** "今天 HH:mm", "昨天 HH:mm", or the date and time. */
    public static String getDate(Context context, long time) {
        long days = getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), time);
        if (days == 0) {
            return "今天 " + changeTimeStampToFormatTime(time, "HH:mm");
        } else if (days == 1) {
            return "昨天 " + changeTimeStampToFormatTime(time, "HH:mm");
        }
        return changeTimeStampToFormatTime(time, isThisYear(time) ? "MM月dd日 HH:mm" : "yyyy年MM月dd日 HH:mm");
    }

    /** How long ago: "刚刚", minutes, hours, "昨天", or the date. */
    public static String getTimeDisplay(long time, Context context) {
        long diff = System.currentTimeMillis() - time;
        if (diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        } else if (isToday(time)) {
            return diff / (60 * 60 * 1000L) + "小时前";
        } else if (getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), time) == 1) {
            return "昨天";
        }
        return changeTimeStampToFormatTime(time, isThisYear(time) ? "MM-dd" : "yyyy-MM-dd");
    }

    public static String timeFormatDefault(long time) {
        return getTimeDisplay(time, null);
    }

    /** time: a timestamp in seconds. */
    public static String timeFormatDefault_new(int time) {
        return getTimeDisplay(time * 1000L, null);
    }

    public static String timeFormatDefault_new_dyn(long time) {
        return getTimeDisplay(time, null);
    }

    /** The earlier time as seen from the later one: "今天", "昨天", "n天前". */
    public static String getCompareTimeDateStr(long lastTime, long currentTime, Context context) {
        long days = getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(currentTime, lastTime);
        if (days <= 0) {
            return "今天";
        } else if (days == 1) {
            return "昨天";
        }
        return days + "天前";
    }

    /** The format itself in the current year, else with the year in front. */
    public static String isCurrentYear(long time, String format) {
        return isThisYear(time) ? format : "yyyy年" + format;
    }

    /** "今天"/"昨天" and the clock time, else the time in the format. */
    public static String getNormalTime(long time, String format, Context context) {
        long days = getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), time);
        if (days == 0) {
            return "今天 " + changeTimeStampToFormatTime(time, "HH:mm");
        } else if (days == 1) {
            return "昨天 " + changeTimeStampToFormatTime(time, "HH:mm");
        }
        return changeTimeStampToFormatTime(time, format);
    }

    public static String getNewNormalTime(long time, Context context) {
        return getNormalTime(time, isCurrentYear(time, "MM月dd日 HH:mm"), context);
    }

    public static String getMesureNormalTime(long time, Context context) {
        return getNormalTime(time, isCurrentYear(time, "MM月dd日"), context);
    }

    /** The button reads "今天" for a time of today, else the date. */
    public static void getNormalRadioButtonText(RadioButton button, long time, Context context) {
        button.setText(isToday(time) ? "今天" : changeTimeStampToFormatTime(time, isCurrentYear(time, "MM月dd日")));
    }

    /** The date in the format followed by the day of the week. */
    public static String getWeekAndDate(long time, String format) {
        return changeTimeStampToFormatTime(time, format) + " " + WEEK_DAYS[getWeekendByTimestamp(time) - 1];
    }

    /** 14 tab titles, one a day from the start: "周一\n03.01". */
    public static String[] getWeekDays(long startTime) {
        String[] days = new String[14];
        for (int i = 0; i < days.length; i++) {
            long time = startTime + i * ONE_DAY;
            days[i] = WEEK_DAYS[getWeekendByTimestamp(time) - 1] + "\n" + changeTimeStampToFormatTime(time, "MM.dd");
        }
        return days;
    }

    /** 7 tab titles, one a day from the start. */
    public static String[] getWeekDaysNew(long startTime) {
        String[] days = new String[7];
        for (int i = 0; i < days.length; i++) {
            long time = startTime + i * ONE_DAY;
            days[i] = WEEK_DAYS[getWeekendByTimestamp(time) - 1] + "\n" + changeTimeStampToFormatTime(time, "MM.dd");
        }
        return days;
    }

    /** The meal of a diet period: 1 breakfast, 2 lunch, 3 dinner, else a snack. */
    public static String getDietPeriodStr(Context context, int period) {
        switch (period) {
            case 1:
                return "早餐";
            case 2:
                return "午餐";
            case 3:
                return "晚餐";
            default:
                return "加餐";
        }
    }

    /** The meal that a diet set is for: 1 breakfast, 2 lunch, 3 dinner, 4 a snack. */
    public static String getDietSetPeriodStr(Context context, int period) {
        return getDietPeriodStr(context, period);
    }

    /** The label of a role's weight period 1 to 4 (the labels of the period picker). */
    public static String getRoleWeightStringByPeriod(Context context, int period) {
        String display = getRoleWeightStringByPeriodDisplay(context, period);
        return display.length() == 0 ? context.getString(R.string.period_info) : display;
    }

    /** The label of a role's weight period 1 to 4; empty when none is set. */
    public static String getRoleWeightStringByPeriodDisplay(Context context, int period) {
        switch (period) {
            case 1:
                return context.getString(R.string.period_info);
            case 2:
                return context.getString(R.string.period_info1);
            case 3:
                return context.getString(R.string.period_info2);
            case 4:
                return context.getString(R.string.period_info3);
            default:
                return "";
        }
    }

    // ---------------------------------------------------------------- tomorrow, for the class pages

    /** Tomorrow as "M月d日". */
    public static String getTomorrowDate() {
        return changeTimeStampToFormatTime(System.currentTimeMillis() + ONE_DAY, "M月d日");
    }

    /** Tomorrow as "yyyy.MM.dd". */
    public static String getTomorrowDateOther() {
        return changeTimeStampToFormatTime(System.currentTimeMillis() + ONE_DAY, "yyyy.MM.dd");
    }

    // ---------------------------------------------------------------- calendars

    public static Calendar getCalendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    /** date: yyyyMMdd. */
    public static Calendar getCalendar(String date) {
        return getCalendar(changeFormatTimeToTimeStamp(date, "yyyyMMdd"));
    }

    public static Calendar getCurrentDateTime() {
        return Calendar.getInstance();
    }

    /** -1, 0 or 1 as the first day is before, the same as or after the second. */
    public static int compareCal(Calendar first, Calendar second) {
        long a = getFormatDateL(first.getTimeInMillis());
        long b = getFormatDateL(second.getTimeInMillis());
        return a < b ? -1 : a > b ? 1 : 0;
    }

    /** The number of days from the first day to the second. */
    public static int getTotalDiffer(Calendar first, Calendar second) {
        return (int) Math.abs(getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(second.getTimeInMillis(), first.getTimeInMillis()));
    }

    /** The start of the day the given number of days from today (negative: before). */
    public static long getOldDateTime(int days) {
        return getDayStartTimeAndEndTimeByTimestamp(System.currentTimeMillis() + days * ONE_DAY)[0];
    }

    /** The start of the same day the given number of years from today. */
    public static long getYearTime(int years) {
        Calendar calendar = startOfDay(System.currentTimeMillis());
        calendar.add(Calendar.YEAR, years);
        return calendar.getTimeInMillis();
    }

    public static long getTheSecondDayDate(long time) {
        return time + ONE_DAY;
    }

    // ---------------------------------------------------------------- comparisons

    /** Whole calendar days from the old time to the new one (negative when the old is later). */
    public static long getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(long newTime, long oldTime) {
        return epochDay(newTime) - epochDay(oldTime);
    }

    /** The same for two dates written in the format (such as yyyyMMdd). */
    public static long getHowManyDaysBetweenNewTimeStampAndOldTimeStamp2(long newDate, long oldDate, String format) {
        return getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(changeFormatTimeToTimeStamp(String.valueOf(newDate), format),
                changeFormatTimeToTimeStamp(String.valueOf(oldDate), format));
    }

    /** Days from the time to now. */
    public static long calculateTime(long time) {
        return getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), time);
    }

    public static boolean isSameDay(long first, long second) {
        return epochDay(first) == epochDay(second);
    }

    public static boolean isSameMonth(long first, long second) {
        return getMonth(first).equals(getMonth(second));
    }

    public static boolean isToday(long time) {
        return isSameDay(time, System.currentTimeMillis());
    }

    public static boolean isThisYear(long time) {
        return getCalendar(time).get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    /** The two times fall in different years. */
    public static boolean isExceedYear(long startTime, long endTime) {
        return getCalendar(startTime).get(Calendar.YEAR) != getCalendar(endTime).get(Calendar.YEAR);
    }

    /** The same for timestamps or yyyyMMdd dates. */
    public static boolean isExceedYearNew(long startTime, long endTime) {
        return isExceedYear(toMillis(startTime), toMillis(endTime));
    }

    /** The time is between midnight and four in the morning. */
    public static boolean isBetweenZeroAndFour(long time) {
        return getHourByTimestamp(time) < 4;
    }

    /** The time is between five and ten in the morning. */
    public static boolean isBetweenFiveAndTen(long time) {
        int hour = getHourByTimestamp(time);
        return hour >= 5 && hour < 10;
    }

    // ---------------------------------------------------------------- parts of a time

    public static int getHourByTimestamp(long time) {
        return getCalendar(time).get(Calendar.HOUR_OF_DAY);
    }

    /** {hour, minute}. */
    public static int[] getHourAndMinitByTimestamp(long time) {
        Calendar calendar = getCalendar(time);
        return new int[]{calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)};
    }

    /** The day of the week, 1 (Monday) to 7 (Sunday). */
    public static int getWeekendByTimestamp(long time) {
        int day = getCalendar(time).get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    public static int getWeekNumNew(long time) {
        return getWeekendByTimestamp(time);
    }

    /** The day of the month. */
    public static int getMonthendByTimestamp(long time) {
        return getCalendar(time).get(Calendar.DAY_OF_MONTH);
    }

    public static int getWeekOfYearByTimestamp(long time) {
        Calendar calendar = getCalendar(time);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    /** The number of days in the time's month. */
    public static int getHowManyDaysOnAmonth(long time) {
        return getCalendar(time).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The time slot of the day that a weighing falls in: 0 before 4:00, 1 before 11:00, 2 before 16:00, 3 before 20:00, else 4. */
    public static int getWeightPeriodsByTimeStamp(long time) {
        int hour = getHourByTimestamp(time);
        return hour < 4 ? 0 : hour < 11 ? 1 : hour < 16 ? 2 : hour < 20 ? 3 : 4;
    }

    /** The baby's age in whole months at the time; birthday is yyyyMMdd. */
    public static int getBabyMonth(long time, String birthday) {
        Calendar b = getCalendar(changeFormatTimeToTimeStamp(birthday, "yyyyMMdd"));
        Calendar t = getCalendar(time);
        int months = (t.get(Calendar.YEAR) - b.get(Calendar.YEAR)) * 12 + t.get(Calendar.MONTH) - b.get(Calendar.MONTH);
        return t.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH) ? months - 1 : months;
    }

    /** Age in whole years on the given day. */
    public static int getAge(Date birthday, Date day) {
        Calendar b = Calendar.getInstance();
        b.setTime(birthday);
        Calendar d = Calendar.getInstance();
        d.setTime(day);
        int age = d.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        if (d.get(Calendar.MONTH) < b.get(Calendar.MONTH) || d.get(Calendar.MONTH) == b.get(Calendar.MONTH)
                && d.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }

    /** Age in whole years at the time of a measurement; 0 when the birthday does not parse. */
    public static int getMeasureAge(long time, String birthday, String format) {
        Date date = changeStringToDate(birthday, format);
        return date == null ? 0 : getAge(date, new Date(time));
    }

    /** Age in whole years today; 0 when the birthday does not parse. */
    public static int getAge(String birthday, String format) {
        Date date = changeStringToDate(birthday, format);
        return date == null ? 0 : getAge(date, new Date());
    }

    // ---------------------------------------------------------------- days, weeks, months, seasons

    /** {start, end} of the time's day. */
    public static long[] getDayStartTimeAndEndTimeByTimestamp(long time) {
        long start = startOfDay(time).getTimeInMillis();
        return new long[]{start, start + ONE_DAY - 1};
    }

    public static long[] getDayStartAndEnd(long time) {
        return getDayStartTimeAndEndTimeByTimestamp(time);
    }

    /** {start, end} of the day the flag points at. */
    public static long[] getDayStartTimeAndEndTimeByFlag(int flag) {
        Calendar calendar = startOfDay(System.currentTimeMillis());
        calendar.add(Calendar.DAY_OF_MONTH, flag);
        return getDayStartTimeAndEndTimeByTimestamp(calendar.getTimeInMillis());
    }

    /** {start, end} of the time's week. */
    public static long[] getWeekStartTimeAndEndTimeByTimeStamp(long time) {
        Calendar calendar = startOfDay(time);
        calendar.add(Calendar.DAY_OF_MONTH, 1 - getWeekendByTimestamp(time));
        long start = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        return new long[]{start, calendar.getTimeInMillis() - 1};
    }

    public static long[] getWeekStartAndEnd(long time) {
        return getWeekStartTimeAndEndTimeByTimeStamp(time);
    }

    /** The last moment of the time's week. */
    public static long getWeekEndStamp(long time) {
        return getWeekStartTimeAndEndTimeByTimeStamp(time)[1];
    }

    /** {start, end} of the week the flag points at. */
    public static long[] getWeekStartTimeAndEndTimeByFlag(int flag) {
        return getWeekStartTimeAndEndTimeByTimeStamp(System.currentTimeMillis() + flag * 7 * ONE_DAY);
    }

    /** The week's offset from the current week. */
    public static int getWeekFlagByTimestamp(long time) {
        return (int) (getWeeksNumByTime(time) - getWeeksNumByTime(System.currentTimeMillis()));
    }

    /** The week number of the time. */
    public static long getWeeksNumByTime(long time) {
        return Math.floorDiv(epochDay(time) + 3, 7);
    }

    /** The start of the week with that number. */
    public static long getTimeStamp(int week) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(1970, Calendar.JANUARY, 1);
        calendar.add(Calendar.DAY_OF_MONTH, week * 7 - 3);
        return calendar.getTimeInMillis();
    }

    /** {start, end} of the time's month. */
    public static long[] getMonthStartAndEnd(long time) {
        Calendar calendar = startOfDay(time);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        long start = calendar.getTimeInMillis();
        calendar.add(Calendar.MONTH, 1);
        return new long[]{start, calendar.getTimeInMillis() - 1};
    }

    /** The start of the time's month. */
    public static long getMothStartTimeAndEndTimeByTimestamp(long time) {
        return getMonthStartAndEnd(time)[0];
    }

    /** {start, end} of the month the flag points at. */
    public static long[] getMonthStartTimeAndEndTimeByFlag(int flag) {
        Calendar calendar = startOfDay(System.currentTimeMillis());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, flag);
        return getMonthStartAndEnd(calendar.getTimeInMillis());
    }

    /** The month's offset from the current month. */
    public static int getMonthFlagByTimeStamp(long time) {
        return monthIndex(time) - monthIndex(System.currentTimeMillis());
    }

    /** The season's (quarter's) offset from the current season. */
    public static int getSeasonFlagByTimeStamp(long time) {
        return Math.floorDiv(monthIndex(time), 3) - Math.floorDiv(monthIndex(System.currentTimeMillis()), 3);
    }

    /**
     * The season (quarter) the flag points at: {start, end, number of days, and the numbers (1 to
     * 12) of its three months}.
     */
    public static long[] getSeasonStartTimeAndTimeAndDays(int flag) {
        Calendar calendar = startOfDay(System.currentTimeMillis());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) / 3 * 3);
        calendar.add(Calendar.MONTH, flag * 3);
        long start = calendar.getTimeInMillis();
        int firstMonth = calendar.get(Calendar.MONTH) + 1;
        calendar.add(Calendar.MONTH, 3);
        long end = calendar.getTimeInMillis() - 1;
        long days = getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(end, start) + 1;
        return new long[]{start, end, days, firstMonth, firstMonth + 1, firstMonth + 2};
    }

    // ---------------------------------------------------------------- helpers

    private static Calendar startOfDay(long time) {
        Calendar calendar = getCalendar(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** Days since 1 January 1970, counted in the phone's time zone. */
    private static long epochDay(long time) {
        Calendar calendar = getCalendar(time);
        long local = time + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        return Math.floorDiv(local, ONE_DAY);
    }

    /** Months since January of year 0. */
    private static int monthIndex(long time) {
        Calendar calendar = getCalendar(time);
        return calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
    }
}
