/*
 * Walks an exception's chain of causes and answers questions from it. getThrowables lists the
 * chain outermost first. isTimeout and getDescription both read that list, so they share its cut
 * at the first repeated cause.
 */
package com.fenvolia.taskerm.util;

import android.util.Log;

import com.fenvolia.taskerm.securesettings.SecureSettingsPermissionException;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * Reads exceptions and their causes.
 */
public class ExceptionUtil {
    /** e and its causes, outermost first. */
    public static List<Throwable> getThrowables(Throwable e) {
        List<Throwable> throwables = new ArrayList<>();
        // The contains check stops a cause chain that loops back on itself, which would otherwise
        // never end; a null argument gives an empty list.
        for (Throwable t = e; t != null && !throwables.contains(t); t = t.getCause())
            throwables.add(t);
        return throwables;
    }

    public static String getStackTraceString(Throwable e) {
        return Log.getStackTraceString(e);
    }

    /** The app lacks a permission: an error that asks for it to be requested. */
    public static Single<Boolean> toPermissionError(SecurityException e) {
        return Single.error(new SecureSettingsPermissionException(e));
    }

    public static boolean isTimeout(Throwable e) {
        for (Throwable t : getThrowables(e))
            if (t instanceof TimeoutException)
                return true;
        return false;
    }

    public static String getDescription(Throwable e) {
        StringBuilder description = new StringBuilder();
        for (Throwable t : getThrowables(e)) {
            // The arrow goes only between entries, so an IOException caused by a TimeoutException
            // reads "IOException: a <- TimeoutException: b".
            if (description.length() > 0)
                description.append(" <- ");
            description.append(t.getClass().getSimpleName()).append(": ").append(t.getMessage());
        }
        return description.toString();
    }
}
