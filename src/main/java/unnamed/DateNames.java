/*
 * Shared static tables beside one GMT calendar that all callers share. dayNames is indexed by
 * Calendar.DAY_OF_WEEK minus 1 (Sunday is 1), and each monthNames row by Calendar.MONTH (January
 * is 0).
 */
package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Calendar in GMT with the day and month names used to print dates (cookie expiry, script
 * dates). monthNames has one row per language; row 0 is English.
 */
public class DateNames {
	static final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
	static final String[] dayNames = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
	static final String[][] monthNames = { { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" } };
}
