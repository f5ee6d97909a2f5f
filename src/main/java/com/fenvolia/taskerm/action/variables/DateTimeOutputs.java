/*
 * Snapshots one Joda DateTime: the constructor reads epoch milliseconds, whole seconds, day of
 * month, month and year once into final fields, and the getters only return those copies. Every
 * getter except getDateTime is a TaskerOutputVariable under the "dt" prefix, with indices 1 to 5
 * that DetailedDateTimeOutputs continues from 6. A null DateTime fails with a NullPointerException
 * at the first getMillis call.
 */
package com.fenvolia.taskerm.action.variables;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import org.joda.time.DateTime;

import net.ixletro.android.taskerm.R;

@TaskerOutputObject(varPrefix = "dt")
class DateTimeOutputs {
    private final DateTime dateTime;
    private final int dayOfMonth;
    private final long millis;
    private final int monthOfYear;
    private final long seconds;
    private final int year;

    public DateTimeOutputs(DateTime dateTime) {
        this.dateTime = dateTime;
        this.millis = this.dateTime.getMillis();
        // Integer division truncates toward zero, so 1999 ms gives 1 second and -1500 ms gives -1,
        // not -2.
        this.seconds = this.millis / 1000;
        this.dayOfMonth = this.dateTime.getDayOfMonth();
        this.monthOfYear = this.dateTime.getMonthOfYear();
        this.year = this.dateTime.getYear();
    }

    /**
     * This getter is unannotated, so it is not an output itself; the subclass reads it to compute
     * the zone offset.
     */
    public final DateTime getDateTime() {
        return this.dateTime;
    }

    @TaskerOutputVariable(htmlLabelResId = R.string.milliseconds_description, index = 1, labelResId = R.string.milliseconds, name = "millis")
    public final long getMillis() {
        return this.millis;
    }

    @TaskerOutputVariable(htmlLabelResId = R.string.seconds_description, index = 2, labelResId = R.string.seconds, name = "seconds")
    public final long getSeconds() {
        return this.seconds;
    }

    @TaskerOutputVariable(index = 3, labelResId = R.string.day_of_month, name = "day_of_month")
    public final int getDayOfMonth() {
        return this.dayOfMonth;
    }

    @TaskerOutputVariable(index = 4, labelResId = R.string.month_of_year, name = "month_of_year")
    public final int getMonthOfYear() {
        return this.monthOfYear;
    }

    @TaskerOutputVariable(index = 5, labelResId = R.string.year, name = "year")
    public final int getYear() {
        return this.year;
    }
}
