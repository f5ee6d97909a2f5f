/*
 * Extends the basic date snapshot with eighteen more values read from the same DateTime. They are
 * numbered 6 to 23 so they follow the parent's 1 to 5 under the shared "dt" prefix. The
 * constructor fills every field once, after super(dateTime) has stored the parent's values, and
 * the annotated getters return those copies. Two values are derived rather than read: week of
 * month from the parent's day of month, and the weekday flag from day of week. The zone offset is
 * the one output computed on each call.
 */
package com.fenvolia.taskerm.action.variables;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import java.util.Arrays;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Period;

import net.ixletro.android.taskerm.R;

/**
 * indexDigits = 2 because indices here go up to 23, past a single digit.
 */
@TaskerOutputObject(indexDigits = 2, varPrefix = "dt")
class DetailedDateTimeOutputs extends DateTimeOutputs {
    private final int centuryOfEra;
    private final int dayOfWeek;
    private final int dayOfYear;
    private final int era;
    private final int hourOfDay;
    private final boolean isWeekDay;
    private final int millisOfDay;
    private final int millisOfSecond;
    private final int minuteOfDay;
    private final int minuteOfHour;
    private final int secondOfDay;
    private final int secondOfMinute;
    private final int weekOfMonth;
    private final int weekOfYear;
    private final int yearOfCentury;
    private final int yearOfEra;
    private final DateTimeZone zone;

    public DetailedDateTimeOutputs(DateTime dateTime) {
        super(dateTime);
        this.millisOfSecond = dateTime.getMillisOfSecond();
        this.millisOfDay = dateTime.getMillisOfDay();
        this.secondOfMinute = dateTime.getSecondOfMinute();
        this.secondOfDay = dateTime.getSecondOfDay();
        this.minuteOfHour = dateTime.getMinuteOfHour();
        this.minuteOfDay = dateTime.getMinuteOfDay();
        this.hourOfDay = dateTime.getHourOfDay();
        this.dayOfWeek = dateTime.getDayOfWeek();
        this.dayOfYear = dateTime.getDayOfYear();
        // 1-based week within the month, counted from its first day
        this.weekOfMonth = (getDayOfMonth() - 1) / 7 + 1;
        // This is Joda's ISO week of the weekyear, so early January dates can report week 52 or 53
        // of the previous weekyear.
        this.weekOfYear = dateTime.getWeekOfWeekyear();
        this.yearOfCentury = dateTime.getYearOfCentury();
        this.yearOfEra = dateTime.getYearOfEra();
        this.centuryOfEra = dateTime.getCenturyOfEra();
        this.era = dateTime.getEra();
        // Monday (1) to Friday (5)
        this.isWeekDay = this.dayOfWeek < 6;
        this.zone = dateTime.getZone();
    }

    @TaskerOutputVariable(index = 6, labelResId = R.string.millis_of_second, name = "millis_of_second")
    public final int getMillisOfSecond() {
        return this.millisOfSecond;
    }

    @TaskerOutputVariable(index = 7, labelResId = R.string.millis_of_day, name = "millis_of_day")
    public final int getMillisOfDay() {
        return this.millisOfDay;
    }

    @TaskerOutputVariable(index = 8, labelResId = R.string.second_of_minute, name = "second_of_minute")
    public final int getSecondOfMinute() {
        return this.secondOfMinute;
    }

    @TaskerOutputVariable(index = 9, labelResId = R.string.second_of_day, name = "second_of_day")
    public final int getSecondOfDay() {
        return this.secondOfDay;
    }

    @TaskerOutputVariable(index = 10, labelResId = R.string.minute_of_hour, name = "minute_of_hour")
    public final int getMinuteOfHour() {
        return this.minuteOfHour;
    }

    @TaskerOutputVariable(index = 11, labelResId = R.string.minute_of_day, name = "minute_of_day")
    public final int getMinuteOfDay() {
        return this.minuteOfDay;
    }

    @TaskerOutputVariable(index = 12, labelResId = R.string.hour_of_day, name = "hour_of_day")
    public final int getHourOfDay() {
        return this.hourOfDay;
    }

    @TaskerOutputVariable(index = 13, labelResId = R.string.day_of_week, name = "day_of_week")
    public final int getDayOfWeek() {
        return this.dayOfWeek;
    }

    @TaskerOutputVariable(index = 14, labelResId = R.string.day_of_year, name = "day_of_year")
    public final int getDayOfYear() {
        return this.dayOfYear;
    }

    @TaskerOutputVariable(index = 15, labelResId = R.string.week_of_month, name = "week_of_month")
    public final int getWeekOfMonth() {
        return this.weekOfMonth;
    }

    @TaskerOutputVariable(index = 16, labelResId = R.string.week_of_year, name = "week_of_year")
    public final int getWeekOfYear() {
        return this.weekOfYear;
    }

    @TaskerOutputVariable(index = 17, labelResId = R.string.year_of_century, name = "year_of_century")
    public final int getYearOfCentury() {
        return this.yearOfCentury;
    }

    @TaskerOutputVariable(index = 18, labelResId = R.string.year_of_era, name = "year_of_era")
    public final int getYearOfEra() {
        return this.yearOfEra;
    }

    @TaskerOutputVariable(index = 19, labelResId = R.string.century_of_era, name = "century_of_era")
    public final int getCenturyOfEra() {
        return this.centuryOfEra;
    }

    @TaskerOutputVariable(index = 20, labelResId = R.string.era, name = "era")
    public final int getEra() {
        return this.era;
    }

    @TaskerOutputVariable(index = 21, labelResId = R.string.is_week_day, name = "is_week_day")
    public final boolean isWeekDay() {
        return this.isWeekDay;
    }

    @TaskerOutputVariable(index = 22, labelResId = R.string.time_zone, name = "zone")
    public final DateTimeZone getZone() {
        return this.zone;
    }

    // Zone offset at this instant, formatted as +HH:MM or -HH:MM.
    @TaskerOutputVariable(index = 23, labelResId = R.string.time_zone_offset, name = "zone_offset")
    public final String getZoneOffset() {
        boolean positive = true;
        // Asks the zone for its offset at this exact instant, so daylight-saving shifts are
        // reflected; the result is signed milliseconds.
        int offset = getDateTime().getZone().getOffset(getDateTime().getMillis());
        // The offset is widened to long before Math.abs so the absolute value cannot overflow int.
        // The sign is kept separately so the hours and minutes below are never negative.
        long abs = Math.abs((long) offset);
        // A Period built from a duration fills only its time fields, so the whole offset lands in
        // hours and minutes; any seconds are left out of the text.
        Period period = new Period(abs);
        if (offset < 0) {
            positive = false;
        }
        // An offset of -19800000 ms gives a period of 5 hours 30 minutes and the text "-05:30",
        // while a zero offset gives "+00:00"; %02d pads single digits with a zero.
        String format = String.format((positive ? "+" : "-") + "%02d:%02d", Arrays.copyOf(new Object[]{period.getHours(), period.getMinutes()}, 2));
        return format;
    }
}
