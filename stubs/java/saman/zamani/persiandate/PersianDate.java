package saman.zamani.persiandate;

import java.util.TimeZone;

/**
 * Stand-in for the Persian (Jalali) date library's PersianDate, which the package registry does
 * not serve. Holds a Jalali date (today by default) with the members the app uses: Gregorian to
 * Jalali conversion, setting the Jalali year/month/day, adding days, weekday and month names.
 * Conversion goes through a day count: Gregorian days from 1970-01-01 by the civil-calendar
 * arithmetic, Jalali days by the 33-year leap rule (year y is leap when (25y + 11) mod 33 < 8),
 * which matches the calendar in use for present-day dates.
 */
public class PersianDate {
    private static final String[] DAY_NAMES = {"شنبه", "یکشنبه", "دوشنبه", "سه شنبه", "چهارشنبه", "پنجشنبه", "جمعه"};
    private static final String[] MONTH_NAMES = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    /** Day count (from 1970-01-01) of 1 Farvardin of year 1, from 1 Farvardin 1403 = 2024-03-20. */
    private static final long JALALI_EPOCH = gregorianToDays(2024, 3, 20) - jalaliToDays(1403, 1, 1, 0);

    private int shYear;
    private int shMonth;
    private int shDay;

    /** Today in the device's time zone. */
    public PersianDate() {
        long now = System.currentTimeMillis();
        setDays((now + TimeZone.getDefault().getOffset(now)) / 86400000L);
    }

    /** Gregorian year, month (1-12), day to Jalali {year, month, day}. */
    public int[] toJalali(int year, int month, int day) {
        return daysToJalali(gregorianToDays(year, month, day));
    }

    public PersianDate addDay(long days) {
        setDays(days() + days);
        return this;
    }

    public PersianDate setShYear(int shYear) {
        this.shYear = shYear;
        return this;
    }

    public PersianDate setShMonth(int shMonth) {
        this.shMonth = shMonth;
        return this;
    }

    public PersianDate setShDay(int shDay) {
        this.shDay = shDay;
        return this;
    }

    public int getShYear() {
        return shYear;
    }

    public int getShMonth() {
        return shMonth;
    }

    public int getShDay() {
        return shDay;
    }

    /** Weekday name, the week starting on Saturday. */
    public String dayName() {
        // 1970-01-01 was a Thursday, the sixth day of the Persian week.
        return DAY_NAMES[(int) (((days() + 5) % 7 + 7) % 7)];
    }

    public String monthName() {
        return MONTH_NAMES[shMonth - 1];
    }

    private long days() {
        return jalaliToDays(shYear, shMonth, shDay, JALALI_EPOCH);
    }

    private void setDays(long days) {
        int[] jalali = daysToJalali(days);
        shYear = jalali[0];
        shMonth = jalali[1];
        shDay = jalali[2];
    }

    private static long jalaliToDays(int year, int month, int day, long epoch) {
        long leapsBefore = (8L * year + 21) / 33;
        int daysBeforeMonth = month <= 7 ? (month - 1) * 31 : 186 + (month - 7) * 30;
        return epoch + 365L * (year - 1) + leapsBefore + daysBeforeMonth + day - 1;
    }

    private static int[] daysToJalali(long days) {
        int year = (int) ((days - JALALI_EPOCH) * 33 / 12053) + 1;
        while (jalaliToDays(year + 1, 1, 1, JALALI_EPOCH) <= days)
            year++;
        while (jalaliToDays(year, 1, 1, JALALI_EPOCH) > days)
            year--;
        int dayOfYear = (int) (days - jalaliToDays(year, 1, 1, JALALI_EPOCH));
        if (dayOfYear < 186)
            return new int[]{year, dayOfYear / 31 + 1, dayOfYear % 31 + 1};
        dayOfYear -= 186;
        return new int[]{year, dayOfYear / 30 + 7, dayOfYear % 30 + 1};
    }

    /** Days from 1970-01-01 of a proleptic Gregorian date. */
    private static long gregorianToDays(int year, int month, int day) {
        long y = month <= 2 ? year - 1 : year;
        long era = y / 400;
        long yearOfEra = y - era * 400;
        long dayOfYear = (153L * (month > 2 ? month - 3 : month + 9) + 2) / 5 + day - 1;
        long dayOfEra = yearOfEra * 365 + yearOfEra / 4 - yearOfEra / 100 + dayOfYear;
        return era * 146097 + dayOfEra - 719468;
    }
}
