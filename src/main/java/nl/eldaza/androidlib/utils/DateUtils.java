/*
 * Parses API dates written as yyyy-MM-dd into Date objects. It also formats dates in the device
 * locale's medium date style for display, and chains both steps for API strings.
 */
package nl.eldaza.androidlib.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final String format = "yyyy-MM-dd";

    /**
     * A fixed locale keeps parsing of this numeric pattern the same whatever the device language
     * is set to.
     */
    private static final SimpleDateFormat apiFormatter  = new SimpleDateFormat(format, Locale.GERMAN);
    private static final DateFormat readFormatter       = SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM);

    /**
     * Returns null when the string does not match the pattern. The ParseException is printed, not
     * rethrown.
     */
    public static Date dateFromApiString(String apiString) {
        Date result = null;
        try {
            result = apiFormatter.parse(apiString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String readableStringFromDate(Date date) {
        if (date == null) return null;
        return readFormatter.format(date);
    }

    /**
     * An API string that can't be parsed becomes a null Date, and that makes the readable result
     * null as well.
     */
    public static String readableStringFromApiString(String apiString) {
        Date date = dateFromApiString(apiString);
        return readableStringFromDate(date);
    }

}
