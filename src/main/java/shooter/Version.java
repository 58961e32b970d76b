/*
 * Version string and release date shared across the app; dates are formatted as full month name,
 * day and year.
 */
package shooter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class Version {
    public static String versonNumber = "1.1.0";
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.CANADA);
    /**
     * GregorianCalendar months are zero-based.
     */
    public static Calendar updatedDate = new GregorianCalendar(2017, 6, 27);
}
