// Stand-in for the toolkit runtime's DateTime keywords (no registry serves that runtime).
package anywheresoftware.b4a.keywords;

import java.text.SimpleDateFormat;

import anywheresoftware.b4a.BA;

public class DateTime {
    private static String dateFormat = "MM/dd/yyyy";

    public static void setDateFormat(String format) {
        dateFormat = format;
    }

    public static long getNow() {
        return System.currentTimeMillis();
    }

    public static String Date(long ticks) {
        return new SimpleDateFormat(dateFormat, BA.cul).format(new java.util.Date(ticks));
    }
}
