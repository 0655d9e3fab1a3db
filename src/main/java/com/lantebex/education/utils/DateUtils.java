/*
 * Static helpers that parse and format date strings with SimpleDateFormat, label dates relative to
 * today or to now, name weekdays, and build an age string with colored number spans. Each method
 * builds its own SimpleDateFormat per call, so no formatter state is shared between calls. The
 * today/yesterday formatters compare a midnight parse of the input with getTodayZero.
 * calculateAgeWithBeginDate combines compareDates, getGapCount and getDaysOfMonth. Parse errors
 * are caught inside each method that parses and are never declared to callers.
 */
package com.lantebex.education.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtils {

    /**
     * SimpleDateFormat patterns; the ones containing 年, 月 and 日 produce Chinese-style dates, and
     * the YYYYMM and YYYYMMDD patterns have no separators.
     */
    public final static String DF_HH_MM = "HH:mm";
    public static final String DF_HH_MM_SS = "HH:mm:ss";
    public static final String DF_YYYY_MM_DD2 = "yyyy年MM月dd日";
    public static final String DF_YYYY_MM_DD = "yyyy-MM-dd";
    public static final String DF_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
    public static final String DF_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
    public static final String MM_DD = "MM月dd日";
    public static final String DF_MM_DD_HH_MM = "MM月dd日 HH:mm";
    public static final String YYYYMM = "yyyyMM";
    public static final String YYYYMMDD = "yyyyMMdd";
    /**
     * Fixed spans in milliseconds used by formatFriendly and the day comparisons. year is 12
     * months of 31 days (32,140,800,000 ms) and month is 31 days; the 12L and 31L literals make
     * the products long, because 372 days in milliseconds exceeds the int range.
     */
    private static final long year = 12L * 31 * 24 * 60 * 60 * 1000;
    private static final long month = 31L * 24 * 60 * 60 * 1000;
    /**
     * Computed in int arithmetic; 86,400,000 fits in an int, so it widens to long without
     * overflow.
     */
    private static final long day = 24 * 60 * 60 * 1000;
    private static final long hour = 60 * 60 * 1000;
    private static final long minute = 60 * 1000;

    /**
     * Parses only the leading yyyy-MM-dd part, because DateFormat.parse(String) ignores trailing
     * text such as a time. The result is 今日 for today's local midnight, 昨日 for the day before, and
     * otherwise a substring of the input.
     */
    public static String formatDateTime(String date) {
        String strDateTime = "";
        if (date.isEmpty())
            strDateTime = "";
        else {
            Date d = null;
            try {
                d = new SimpleDateFormat(DateUtils.DF_YYYY_MM_DD).parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date curDate = new Date(getTodayZero());
            // Both sides are local midnights, so exact millisecond equality means the same
            // calendar day; adding day to d tests whether d is the previous midnight.
            if (curDate.getTime() == d.getTime())
                strDateTime = "今日";
            else if (curDate.getTime() == d.getTime() + day)
                strDateTime = "昨日";
            else
                strDateTime = date.substring(5, Math.min(16, date.length()));
        }
        return strDateTime;
    }

    /**
     * Same today/yesterday test as formatDateTime, but other dates always become characters 5 to 9
     * (MM-dd), so the input needs at least 10 characters.
     */
    public static String formatDateTime2(String date) {
        String strDateTime = "";
        if (date.isEmpty())
            strDateTime = "";
        else {
            Date d = null;
            try {
                d = new SimpleDateFormat(DateUtils.DF_YYYY_MM_DD).parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date curDate = new Date(getTodayZero());
            if (curDate.getTime() == d.getTime())
                strDateTime = "今日";
            else if (curDate.getTime() == d.getTime() + day)
                strDateTime = "昨日";
            else
                strDateTime = date.substring(5, 10);
        }
        return strDateTime;
    }

    /**
     * Same today/yesterday test, but other dates and the empty string are returned unchanged.
     */
    public static String formatDateTime3(String date) {
        String strDateTime = "";
        if (date.isEmpty())
            strDateTime = date;
        else {
            Date d = null;
            try {
                d = new SimpleDateFormat(DateUtils.DF_YYYY_MM_DD).parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date curDate = new Date(getTodayZero());
            if (curDate.getTime() == d.getTime())
                strDateTime = "今日";
            else if (curDate.getTime() == d.getTime() + day)
                strDateTime = "昨日";
            else
                strDateTime = date;
        }
        return strDateTime;
    }

    /**
     * Same today/yesterday test, but other dates are reformatted with DF_YYYY_MM_DD2, so any time
     * part of the input is dropped.
     */
    public static String formatDateTime4(String date) {
        String strDateTime = "";
        if (date.isEmpty())
            strDateTime = "";
        else {
            Date d = null;
            try {
                d = new SimpleDateFormat(DateUtils.DF_YYYY_MM_DD).parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date curDate = new Date(getTodayZero());
            if (curDate.getTime() == d.getTime())
                strDateTime = "今日";
            else if (curDate.getTime() == d.getTime() + day)
                strDateTime = "昨日";
            else
                strDateTime = new SimpleDateFormat(DateUtils.DF_YYYY_MM_DD2).format(d);
        }
        return strDateTime;
    }

    /**
     * The input must match DF_YYYY_MM_DD_HH_MM_SS including the seconds; a value without them
     * fails to parse. The parsed moment is then rewritten in the caller's pattern.
     */
    public static String formatDate(String date, String format) {
        String strDateTime = "";
        if (date.isEmpty())
            strDateTime = "";
        else {
            SimpleDateFormat sdf = new SimpleDateFormat(DateUtils.DF_YYYY_MM_DD_HH_MM_SS);
            Date d = null;
            try {
                d = sdf.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat dft = new SimpleDateFormat(format);
            strDateTime = dft.format(d);
        }
        return strDateTime;
    }

    /**
     * With the yy pattern, a four-digit year is still read literally, while a two-digit year is
     * placed in SimpleDateFormat's century window around now. The result is local midnight in
     * epoch milliseconds, or 0 when parsing fails.
     */
    public static long convert2long(String date) {
        long time = 0;
        try {
            SimpleDateFormat sf = new SimpleDateFormat("yy-MM-dd");
            Date d = sf.parse(date);
            time = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Tests the elapsed time against the largest unit first and floor-divides by it, with strict
     * comparisons throughout. For example, 90 minutes is 5,400,000 ms, which is not above day but
     * is above hour, so the result is 1个小时前. Exactly 60,000 ms, and any future date (negative
     * diff), fall through to 刚刚. Null input returns null.
     */
    public static String formatFriendly(Date date) {
        if (date == null) {
            return null;
        }
        long diff = new Date().getTime() - date.getTime();
        long count = 0;
        if (diff > year) {
            count = (diff / year);
            return count + "年前";
        }
        if (diff > month) {
            count = (diff / month);
            return count + "个月前";
        }
        if (diff > day) {
            count = (diff / day);
            return count + "天前";
        }
        if (diff > hour) {
            count = (diff / hour);
            return count + "个小时前";
        }
        if (diff > minute) {
            count = (diff / minute);
            return count + "分钟前";
        }
        return "刚刚";
    }

    /**
     * Parses with yy-MM-dd and steps back one day through the Calendar. Setting DATE to 0 on the
     * first of a month rolls back to the last day of the previous month, because Calendar is
     * lenient by default. The local day shadows the class constant here.
     */
    public static String getSpecifiedDayBefore(String specifiedDay) {
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("yy-MM-dd").parse(specifiedDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        int day = c.get(Calendar.DATE);
        c.set(Calendar.DATE, day - 1);

        String dayBefore = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        return dayBefore;
    }

    /**
     * 获取今天的零点
     */
    public static long getTodayZero() {
        // Formatting now as yyyyMMdd drops the time, so parsing that string back yields today's
        // midnight in the default time zone.
        String today = new SimpleDateFormat(DateUtils.YYYYMMDD).format(new Date());
        Date d = null;
        try {
            d = new SimpleDateFormat(DateUtils.YYYYMMDD).parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d.getTime();
    }

    /**
     * Formats epoch milliseconds with the default locale. Unlike format(long, String), it does not
     * check for negative millis or an empty pattern.
     */
    public static String formatDate(long date, String fmt) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(fmt);

        Date dt = new Date(date);
        return dateFormat.format(dt);
    }

    /**
     * 获得星期
     */
    public static String getShortDayOfWeek(int dayOfWeek) {
        // dayOfWeek uses Calendar.DAY_OF_WEEK numbering, where 1 is Sunday; values outside 1 to 7 give "".
        String weekday = "";
        if (1 == dayOfWeek) {
            weekday = "周日";
        } else if (2 == dayOfWeek) {
            weekday = "周一";
        } else if (3 == dayOfWeek) {
            weekday = "周二";
        } else if (4 == dayOfWeek) {
            weekday = "周三";
        } else if (5 == dayOfWeek) {
            weekday = "周四";
        } else if (6 == dayOfWeek) {
            weekday = "周五";
        } else if (7 == dayOfWeek) {
            weekday = "周六";
        }
        return weekday;
    }

    /**
     * Parses yyyy-MM-dd and maps Calendar.DAY_OF_WEEK to a long weekday name; the final else
     * covers Sunday as 星期天.
     */
    public static String getDateWeek(String date) {
        String strDate = "";
        Calendar calendar = Calendar.getInstance();
        if (date.isEmpty())
            strDate = "";
        else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date d = null;
            try {
                d = sdf.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            calendar.setTime(d);
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            if (Calendar.MONDAY == week)
                strDate = "星期一";
            else if (Calendar.TUESDAY == week)
                strDate = "星期二";
            else if (Calendar.WEDNESDAY == week)
                strDate = "星期三";
            else if (Calendar.THURSDAY == week)
                strDate = "星期四";
            else if (Calendar.FRIDAY == week)
                strDate = "星期五";
            else if (Calendar.SATURDAY == week)
                strDate = "星期六";
            else
                strDate = "星期天";
        }
        return strDate;
    }

    /**
     * Builds an age text between two dates and ignores any time after a space. If begin is after
     * end, it returns 出生前 followed by the day count and 天. Otherwise it returns years, months and
     * days up to and including the end date. When aYearMonth is not 1, each number is colored
     * white.
     */
    public static SpannableStringBuilder calculateAgeWithBeginDate(String aBeginDate, String aEndDate, int aYearMonth) {
        SpannableStringBuilder ageString = null;
        if (TextUtils.isEmpty(aBeginDate) || TextUtils.isEmpty(aEndDate)) {
            ageString = new SpannableStringBuilder();
            return ageString;
        } else {
            ageString = new SpannableStringBuilder("");
        }

        // Splitting on a space keeps only the date, so yyyy-MM-dd HH:mm:ss values still fit the
        // yyyy-MM-dd parser.
        String beginDate = aBeginDate.split(" ")[0];
        String endDate = aEndDate.split(" ")[0];

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date bornDate = null;
        Date currentDate = null;
        try {
            bornDate = sdf.parse(beginDate);
            currentDate = sdf.parse(endDate);
        } catch (Exception e) {
        }
        // compareDates returns 1 when begin is after end, which is the before-birth case.
        int intervalAge = compareDates(beginDate, "yyyy-MM-dd", endDate,
                "yyyy-MM-dd");

        if (intervalAge == 1) {
            // The arguments are passed as (end, begin) so the day count comes out positive.
            String dayString = "" + getGapCount(endDate, beginDate);
            ageString.append("出生前");
            ageString.append(dayString);
            ageString.append("天");
            if (aYearMonth != 1) {
                // Start index 3 skips the three-character prefix 出生前, so only the digits are
                // colored.
                ageString.setSpan(new ForegroundColorSpan(Color.WHITE), 3,
                        3 + dayString.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            return ageString;
        }

        Calendar calendar = new GregorianCalendar();
        calendar.setTime(currentDate);
        // Moving the end forward one day counts the end date itself. For example, equal begin and
        // end give a day gap of 1, shown as 1天. If that date is the 31st, the shifted day is the
        // 1st of the next month, and the borrow step below turns 1 - 31 back into 1.
        calendar.add(Calendar.DATE, 1);
        currentDate = calendar.getTime();
        // getYear counts years since 1900 and getMonth is 0-based; both are consistent on each
        // side, so the gaps are plain differences.
        int yearBorn = bornDate.getYear();
        int monthBorn = bornDate.getMonth();
        int dayOfMonthBorn = bornDate.getDate();

        int yearCurrent = currentDate.getYear();
        int monthCurrent = currentDate.getMonth();
        int dayOfMonthCurrent = currentDate.getDate();

        int yearGap = yearCurrent - yearBorn;
        int monthGap = monthCurrent - monthBorn;
        int dayOfMonthGap = dayOfMonthCurrent - dayOfMonthBorn;
        // 当前日期在出生日期所在月份，day值为负数，需要退一月所有天数加
        if (dayOfMonthGap < 0) {
            // Borrows the length of the birth month, using +1900 to get the real year for the leap
            // test. For example, born on the 20th of a 30-day month with the shifted end on the
            // 5th of the next month: 5 - 20 = -15, plus 30 gives 15 days, and monthGap drops from
            // 1 to 0.
            int bornYear = bornDate.getYear() + 1900;
            int preMonthDays = getDaysOfMonth(bornYear, bornDate.getMonth());
            dayOfMonthGap = dayOfMonthGap + preMonthDays;
            monthGap = monthGap - 1;
        }
        // 当前日期在出生日期后面月份，month值为负数，需要退一年所有月加
        if (monthGap < 0) {
            // For example, a month gap of -8 becomes 4, and the year gap drops by one.
            monthGap = monthGap + 12;
            yearGap = yearGap - 1;
        }

        // index is where the next number starts, so each span covers only digits; it advances by
        // the digits plus the unit length (1 for 岁 and 天, 2 for 个月). For gaps of 2, 3 and 4 the
        // text is 2岁3个月4天, with spans at 0–1, 2–3 and 5–6.
        int index = 0;
        // Reached when no gap is positive; the text is then 0天 with the 0 colored.
        if (yearGap <= 0 && monthGap <= 0 && dayOfMonthGap <= 0) {
            ageString.append("0");
            ageString.append("天");
            if (aYearMonth != 1) {
                ageString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 1,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            return ageString;
        }
        if (yearGap > 0) {
            ageString.append(yearGap + "");
            ageString.append("岁");
            if (aYearMonth != 1) {
                ageString.setSpan(new ForegroundColorSpan(Color.WHITE), index, index
                        + (yearGap + "").length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                index = index + (yearGap + "").length() + 1;
            }
        }
        if (monthGap > 0) {
            ageString.append(monthGap + "");
            ageString.append("个月");
            if (aYearMonth != 1) {
                ageString.setSpan(new ForegroundColorSpan(Color.WHITE), index, index
                        + (monthGap + "").length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                index = index + (monthGap + "").length() + 2;
            }
        }
        if (dayOfMonthGap > 0) {
            ageString.append(dayOfMonthGap + "");
            ageString.append("天");
            if (aYearMonth != 1) {
                ageString.setSpan(new ForegroundColorSpan(Color.WHITE), index, index
                        + (dayOfMonthGap + "").length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                index = index + (dayOfMonthGap + "").length() + 1;
            }
        }


        return ageString;
    }

    /**
     * 两个时间比较
     *
     * @param time1   时间字符串1
     * @param format1 时间格式1
     * @param time2   时间字符串2
     * @param format2 时间格式2
     * @return time1比time2小返回-1，相等返回0，大返回1，出现异常返回0
     */
    public static int compareDates(String time1, String format1, String time2,
                                   String format2) {
        int flag = 0;
        // Empty or null arguments return 0, the same value as equal dates, so callers cannot tell
        // these cases apart. Each time string may use its own pattern.
        if (TextUtils.isEmpty(time1) || TextUtils.isEmpty(time2)
                || TextUtils.isEmpty(format1) || TextUtils.isEmpty(format2)) {
            return flag;
        }
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat(format1, Locale.CHINA);
            SimpleDateFormat sdf2 = new SimpleDateFormat(format2, Locale.CHINA);
            Date d1 = sdf1.parse(time1);
            Date d2 = sdf2.parse(time2);
            if (d1.after(d2)) { // 如果d1的时间比d2晚，即大于
                flag = 1;
            } else if (d1.before(d2)) { // 如果d1的时间比d2早，即小于
                flag = -1;
            } else {
                flag = 0;
            }
        } catch (Exception exception) {
        }
        return flag;
    }

    /**
     * Returns whole days from begin to end, both yyyy-MM-dd, by integer-dividing the millisecond
     * difference by day. For example, the 1st to the 4th of a month gives 259,200,000 / 86,400,000
     * = 3. The result is negative when end comes first.
     */
    public static long getGapCount(String _beginTime, String _endTime) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date beginTime = null;
        try {
            beginTime = simpleDateFormat.parse(_beginTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date endTime = null;
        try {
            endTime = simpleDateFormat.parse(_endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        GregorianCalendar cal1 = new GregorianCalendar();
        GregorianCalendar cal2 = new GregorianCalendar();

        cal1.setTime(beginTime);
        cal2.setTime(endTime);

        long dayCount = (cal2.getTimeInMillis() - cal1.getTimeInMillis()) / day;
        return dayCount;
    }

    /**
     * 取得指定年月的天数
     */
    private static int getDaysOfMonth(long aYear, int aMonth) {
        // aMonth is 0-based, as from Date.getMonth, and must be 0 to 11. The array is rebuilt on
        // each call, so setting February to 29 never carries into later calls.
        int[] monDays = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        // judge is leap year
        if (((aYear % 4) == 0 && aYear % 100 != 0) || (aYear % 400 == 0)) {
            // Gregorian rule: years divisible by 400, or by 4 but not by 100, give February 29
            // days.
            monDays[1] = 29;
        }
        return monDays[aMonth];
    }

    public static String format(long millis, String format) {
        // Negative millis or an empty pattern return an empty string before any formatting.
        if (millis < 0 || TextUtils.isEmpty(format)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        Date dt = new Date(millis);
        return sdf.format(dt);
    }

    /**
     * Rewrites value from pattern previous to pattern dest. An empty value, an empty dest or a
     * parse failure each give an empty string; previous itself is not checked.
     */
    public static String format(String value, String previous, String dest) {
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(dest)) {
            String sTime = "";
            SimpleDateFormat sdf1 = new SimpleDateFormat(previous, Locale.CHINA);
            SimpleDateFormat sdf2 = new SimpleDateFormat(dest, Locale.CHINA);
            try {
                Date dt = sdf1.parse(value);
                sTime = sdf2.format(dt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return sTime;
        } else {
            return "";
        }
    }

    public static Long stringToLong(String strTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;

        try {
            date = format.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 0 marks a parse failure; otherwise the value is local midnight in epoch milliseconds.
        return date != null ? date.getTime() : 0;
    }

    public static String getMonthAndDay(String date){
        String ret = "";
        Calendar calendar = Calendar.getInstance();
        try {
            // yyyy-M-d accepts one- or two-digit month and day, and the output is unpadded: month
            // 3, day 5 gives 3月5日. A parse failure returns an empty string.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-d");
            Date curDate = formatter.parse(date);
            calendar.setTime(curDate);
            // +1 converts Calendar's 0-based month to the calendar month.
            ret = String.valueOf(calendar.get(Calendar.MONTH) + 1) + "月" +
                    String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) + "日";
        } catch (ParseException e) {
        }
        return ret;
    }

    public static String getCompleteTime(String date){
        String ret = "";
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-d");
            Date curDate = formatter.parse(date);
            calendar.setTime(curDate);
            // Same parse as getMonthAndDay, followed by the year, two spaces and the long weekday
            // name from getDayOfWeek.
            ret = String.valueOf(calendar.get(Calendar.YEAR)) + "年" +
                    String.valueOf(calendar.get(Calendar.MONTH) + 1) + "月" +
                    String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) + "日  " +
                    getDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK));
        } catch (ParseException e) {
        }
        return ret;
    }

    /**
     * Maps Calendar.DAY_OF_WEEK values 1 (Sunday) to 7 to long names, using 星期日 for Sunday where
     * getDateWeek uses 星期天; any other value gives an empty string.
     */
    public static String getDayOfWeek(int day){
        String ret = "";
        switch (day){
            case 1:
                ret = "星期日";
                break;
            case 2:
                ret = "星期一";
                break;
            case 3:
                ret = "星期二";
                break;
            case 4:
                ret = "星期三";
                break;
            case 5:
                ret = "星期四";
                break;
            case 6:
                ret = "星期五";
                break;
            case 7:
                ret = "星期六";
                break;
        }
        return ret;
    }
}
