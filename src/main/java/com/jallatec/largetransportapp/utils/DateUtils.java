/*
 * Static helpers that format epoch milliseconds, Dates and Calendars as strings, parse strings
 * back into milliseconds or Calendars, and compute day offsets from now. Each method builds its
 * own SimpleDateFormat in the default time zone, except the overload that takes the caller's
 * formatter. The methods that parse into milliseconds return the current time when the text does
 * not match their pattern. getWeekDay and getMonth print week and month boundaries to standard
 * output rather than returning them.
 */
package com.jallatec.largetransportapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {

    /**
     * 返回完整时间
     *
     * @param time
     * @return
     */
    public static String getDate2StringAll(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = simpleDateFormat.format(new Date(time));
        return dateString;
    }

    /**
     * 将Date格式的时间转化到yyyy-MM-dd HH:mm:ss格式的字符串
     *
     * @param date 传进来的value参数
     * @return
     */
    public static String getFormatedFullTime(Date date) {
        //准备将时间格式化
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //格式化
        return sdf.format(date);
    }

    /**
     * Private constructor: the class only holds static methods.
     */
    private DateUtils() {

    }

    /**
     * 将long型时间转换成字符串输出
     */
    public static String changeDates2(long time) {
        SimpleDateFormat df = null;
        // Only the minute and second fields are printed, so whole hours are dropped. In a time
        // zone offset by whole hours, both 125000 ms and 3725000 ms give 02:05.
        df = new SimpleDateFormat("mm:ss");
        String strTime = df.format(new Date(time));

        return strTime;
    }

    /**
     * Turns a count of seconds into mm:ss, or into hh:mm:ss from one hour upward. Zero or negative
     * input gives 00:00, and 100 hours (360000 seconds) or more is capped at 99:59:59.
     */
    public static String secToTime2(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            // Under one hour: 125 seconds gives minute 2 and second 5, so 02:05.
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat2(minute) + ":" + unitFormat2(second);
            } else {
                // 3725 seconds: minute is 62, hour 1, minute 2 after the modulo, and 3725 - 3600 -
                // 120 leaves 5 seconds, so 01:02:05.
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat2(hour) + ":" + unitFormat2(minute) + ":" + unitFormat2(second);
            }
        }
        return timeStr;
    }

    private static String unitFormat2(int i) {
        String retStr = null;
        // Pads 0 to 9 with a leading zero, so 5 becomes 05; other values print as they are.
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * 返回Time
     */
    public static String getStringDate() {
        Date currentTime = new Date();
        // Current local date and time to the second.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    /**
     * 返回时间
     */
    public static String getStringDate2() {
        Date currentTime = new Date();
        // 23:59:59 contains no pattern letters, so it is copied literally: the result is today's
        // date followed by a fixed end-of-day time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    /**
     * 返回时间
     */
    public static String getStringDate1() {
        Date currentTime = new Date();
        // Same literal-text approach, giving today's date with 00:00:00, the start of the day.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    public static String getStringDate5() {
        Date currentTime = new Date();
        // Month and day only, with no year, followed by a literal midnight time.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd 00:00:00");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    public static String getStringDate6() {
        Date currentTime = new Date();
        // Month, day and the current time to the second, without the year.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    /**
     * 返回日期
     */
    public static String getStringDate3() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    /**
     * 返回昨天日期
     */
    public static String getStringDate4() {
        // Yesterday is now minus one calendar day from getDayDifferMillis, and only its date part
        // is printed.
        Date currentTime = new Date(getDayDifferMillis(-1));
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(currentTime);
        return dateString;
    }


    /**
     * 取得两个时间戳相隔的天数
     *
     * @param StartTime
     * @param EndTime
     * @return
     */
    public static int getDateDiff(long StartTime, long EndTime) {
        // Whole days between two timestamps, truncated: a 36-hour gap gives 1, and anything under
        // 24 hours gives 0. An end before the start returns -1.
        long diff = EndTime - StartTime;
        int days = -1;
        if (diff < 0)
            return days;
        // 1000*60*60*24 is 86,400,000, which fits in an int, so the divisor does not overflow
        // before the long division.
        days = (int) (diff / (1000 * 60 * 60 * 24));
        return days;
    }


    /*
     * 将Calendar格式化为yyyy-MM-dd字符串
     */
    public static String formatDate(Calendar time) {
        // Only the calendar's instant is used; it is formatted in the default time zone, not the
        // calendar's own zone.
        Date date2 = time.getTime();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        String result = fmt.format(date2);

        return result;
    }

    /**
     * 把字符串转为日期
     */
    public static Calendar string2Calendar(String dateStr) {
        // Parses a yyyy-MM-dd string into a calendar set to midnight of that day in the default
        // time zone. The parser is lenient by default, so an out-of-range month or day rolls over
        // into the next period.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = fmt.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /*
     * 格式化，返回星期几
     */
    public static String formatWeekly(String dateStr) {
        Calendar cd = string2Calendar(dateStr);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which is the order of the cases
        // below.
        int x = cd.get(Calendar.DAY_OF_WEEK);
        String result = "";
        switch (x) {
            case 1:
                result = "星期日";
                break;
            case 2:
                result = "星期一";
                break;
            case 3:
                result = "星期二";
                break;
            case 4:
                result = "星期三";
                break;
            case 5:
                result = "星期四";
                break;
            case 6:
                result = "星期五";
                break;
            case 7:
                result = "星期六";
                break;
        }
        return result;
    }

    /**
     * 返回时间
     */
    public static long changeDates(String strDate) {
        // Parses a full yyyy-MM-dd HH:mm:ss string into epoch milliseconds. Text that fails to
        // parse yields the current time instead of an exception.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            calendar.setTime(formatter.parse(strDate));
        } catch (ParseException e) {
            e.printStackTrace();
            return System.currentTimeMillis();
        }
        return calendar.getTimeInMillis();

    }

    /**
     * long 2 string
     */
    public static String getDate2String(String pattern, long longDate) {
        // A new formatter is built from the pattern on every call. A malformed pattern makes the
        // constructor throw IllegalArgumentException.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        String dateString = formatter.format(new Date(longDate));
        return dateString;
    }

    /**
     * long 2 string
     */
    public static String getDate2String(SimpleDateFormat sdf, long longDate) {
        // The caller's formatter decides the pattern and time zone of the output.
        return sdf.format(new Date(longDate));
    }

    /**
     * 从当前时间按照days的差值返回
     */
    public static long getDayDifferMillis(int days) {
        // Adds the given number of days to now, letting Calendar carry over into the next month
        // and year. -1 gives this time yesterday, and 30 gives this time thirty days ahead.
        Calendar ca = Calendar.getInstance();
        ca.setTime(new Date()); // 当前日期
        ca.add(Calendar.DATE, days);
        return ca.getTimeInMillis();
    }

    /**
     * 从当前时间按照15天的差值返回
     */
    public static Date getDayDifferMillisDate() {
        // Same result as getDayDifferMillis(-15), but returned as a Date.
        Calendar ca = Calendar.getInstance();
        ca.setTime(new Date()); // 当前日期
        ca.add(Calendar.DATE, -15); //我们这里是-15
        return ca.getTime();
    }

    /**
     * Parses yyyy-MM-dd HH:mm, so seconds and milliseconds are zero. Text that fails to parse
     * returns the current time.
     */
    public static long changeDateHourMinute2Millis(String strDate) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            calendar.setTime(formatter.parse(strDate));
        } catch (ParseException e) {
            e.printStackTrace();
            return System.currentTimeMillis();
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Uses the same pattern and fallback as changeDateHourMinute2Millis, so both return the same
     * value for the same input.
     */
    public static long changeDate2Millis1(String strDate) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            calendar.setTime(formatter.parse(strDate));
        } catch (ParseException e) {
            e.printStackTrace();
            return System.currentTimeMillis();
        }
        return calendar.getTimeInMillis();
    }

    /**
     * 返回时间
     */
    public static long changeDate2Millis(String strDate) {
        // Parses a date only, so the result is local midnight of that day; unparsable text returns
        // the current time.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            calendar.setTime(formatter.parse(strDate));
        } catch (ParseException e) {
            e.printStackTrace();
            return System.currentTimeMillis();
        }
        return calendar.getTimeInMillis();

    }


    /**
     * Prints, in the caller's format, the current time and days around this week, each from a
     * fresh Calendar. Each day is found by first adding days and then setting DAY_OF_WEEK. Setting
     * DAY_OF_WEEK moves to that weekday inside the week the calendar currently falls in, and where
     * that week starts depends on the default locale's first day of the week.
     */
    public static void getWeekDay(SimpleDateFormat sdf) {
        // 获取当前时间
        Calendar cal = Calendar.getInstance();
        System.out.println("当前时间: " + sdf.format(cal.getTime()));

        // 获取本周一的日期
        Calendar cal2 = Calendar.getInstance();
        cal2.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        System.out.println("本周一: " + sdf.format(cal2.getTime()));

        // 获取本周日的日期
        Calendar cal3 = Calendar.getInstance();
        cal3.add(Calendar.DAY_OF_WEEK, +7);
        cal3.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        System.out.println("本周日: " + sdf.format(cal3.getTime()));

        // 获取下周一的日期
        Calendar cal4 = Calendar.getInstance();
        cal4.add(Calendar.DATE, +7);
        cal4.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        System.out.println("下周一: " + sdf.format(cal4.getTime()));

        // 获取下周日的日期
        Calendar cal5 = Calendar.getInstance();
        cal5.add(Calendar.DATE, +14);
        cal5.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        System.out.println("下周日: " + sdf.format(cal5.getTime()));

        // 获取上周一的日期
        Calendar cal6 = Calendar.getInstance();
        cal6.add(Calendar.DAY_OF_YEAR, -7);
        cal6.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        System.out.println("上周一: " + sdf.format(cal6.getTime()));

        // 获取上周日的日期
        Calendar cal7 = Calendar.getInstance();
        cal7.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        System.out.println("上周日: " + sdf.format(cal7.getTime()));
    }

    /**
     * Prints the first and last days of this month, next month and last month. Each last day comes
     * from getActualMaximum, so it follows the real length of that month, from 28 to 31 days.
     */
    public static void getMonth(SimpleDateFormat sdf) {
        // 获取当前时间
        Calendar cal = Calendar.getInstance();
        System.out.println("当前时间: " + sdf.format(cal.getTime()));

        // 获取本月第一天日期
        Calendar cal2 = Calendar.getInstance();
        cal2.set(Calendar.DAY_OF_MONTH, 1);
        System.out.println("本月第一天: " + sdf.format(cal2.getTime()));

        // 获取本月最后一天日期
        Calendar cal3 = Calendar.getInstance();
        cal3.set(Calendar.DAY_OF_MONTH, cal3.getActualMaximum(Calendar.DAY_OF_MONTH));
        System.out.println("本月最后一天: " + sdf.format(cal3.getTime()));

        // 下个月第一天日期
        Calendar cal4 = Calendar.getInstance();
        // The month is moved before the day is set. Adding a month from the 31st clamps to the
        // last day of a shorter month, and day 1 then overrides that.
        cal4.add(Calendar.MONTH, 1);
        cal4.set(Calendar.DAY_OF_MONTH, 1);
        System.out.println("下月第一天: " + sdf.format(cal4.getTime()));

        // 下个月最后一天日期
        Calendar cal5 = Calendar.getInstance();
        cal5.add(Calendar.MONTH, 1);
        // getActualMaximum is read after the month change, so it gives next month's length rather
        // than this month's.
        cal5.set(Calendar.DAY_OF_MONTH, cal5.getActualMaximum(Calendar.DAY_OF_MONTH));
        System.out.println("下月最后一天: " + sdf.format(cal5.getTime()));

        // 上个月第一天日期
        Calendar cal6 = Calendar.getInstance();
        cal6.add(Calendar.MONTH, -1);
        cal6.set(Calendar.DAY_OF_MONTH, 1);
        System.out.println("上月第一天: " + sdf.format(cal6.getTime()));

        // 上个月最后一天日期
        Calendar cal7 = Calendar.getInstance();
        cal7.add(Calendar.MONTH, -1);
        cal7.set(Calendar.DAY_OF_MONTH, cal7.getActualMaximum(Calendar.DAY_OF_MONTH));
        System.out.println("上月最后一天: " + sdf.format(cal7.getTime()));

    }
}
