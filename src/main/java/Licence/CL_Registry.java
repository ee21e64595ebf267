/*
 * Keeps the trial period and two block flags as strings in the user-root Java Preferences node, so
 * they persist across runs for the same OS user. insertKEYS records the first-run day, year and a
 * default limit. verifyKEYS turns these into the remaining trial days and latches a block once
 * they run out.
 */
package Licence;

import Constants.CL_Constants;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

public class CL_Registry implements CL_Constants {

    /**
     * Writes each key only when it is absent or empty, so repeated calls keep the first-run date.
     */
    public static void insertKEYS() {

        final GregorianCalendar calendar = new GregorianCalendar();
        final Preferences p = Preferences.userRoot();

        if (p.get("FSKEY", "").equals("")) {
            p.put("FSKEY", "" + calendar.get(Calendar.DAY_OF_YEAR));
        }

        if (p.get("FSYEARKEY", "").equals("")) {
            p.put("FSYEARKEY", "" + calendar.get(Calendar.YEAR));
        }

        if (p.get("FSLIMITKEY", "").equals("")) {
            p.put("FSLIMITKEY", "100");
        }
    }

    /**
     * Returns the days left of a 30-day trial. Start day 100 and today 110 in the same year give
     * 20. Start day 350 last year and today 5 give 30-(5+365)+350 = 10.
     */
    public static int verifyKEYS() {

        final GregorianCalendar calendar = new GregorianCalendar();
        final int NowDay = calendar.get(Calendar.DAY_OF_YEAR);
        final Preferences p = Preferences.userRoot();

        if (p.get("FSOKKEY", "").equals("BLOCK")) {
            return 0;
        }

        if ((calendar.get(Calendar.YEAR) == Integer.parseInt(p.get("FSYEARKEY",
                                                                   ""))) &&
            ((30 - NowDay + Integer.parseInt(p.get("FSKEY", ""))) > 0)) {
            return 30 - NowDay + Integer.parseInt(p.get("FSKEY", ""));
        }
        else if ((calendar.get(Calendar.YEAR) > Integer.parseInt(p.get("FSYEARKEY",
                                                                      ""))) &&
                 ((30 - (NowDay + 365) + Integer.parseInt(p.get("FSKEY", ""))) > 0)) {
            return 30 - (NowDay + 365) + Integer.parseInt(p.get("FSKEY", ""));
        }

        else {
            // Once the count reaches zero or less, the block is stored, so every later call
            // returns 0 without looking at the date.
            p.put("FSOKKEY", "BLOCK");
            return 0;
        }
    }

    public static boolean isPirate() {
        final Preferences p = Preferences.userRoot();

        if (p.get("FSPIRATEKEY", "").equals("BLOCK")) {
            return true;
        }
        else {
            return false;
        }
    }

    public static void unblockPirate() {
        final Preferences p = Preferences.userRoot();
        p.put("FSPIRATEKEY", "OK");
    }

    public static void blockPirate() {
        final Preferences p = Preferences.userRoot();
        p.put("FSPIRATEKEY", "BLOCK");
    }

    public static void blockHTTP() {
        final Preferences p = Preferences.userRoot();
        p.put("FSHTTPKEY", "BLOCK");
    }

    public static void unblockHTTP() {
        final Preferences p = Preferences.userRoot();
        p.put("FSHTTPKEY", "OK");
    }

    public static boolean isBlockHTTP() {
        final Preferences p = Preferences.userRoot();

        if (p.get("FSHTTPKEY", "").equals("BLOCK")) {
            return true;
        }
        else {
            return false;
        }
    }

    public static int getLimit() {
        final Preferences p = Preferences.userRoot();
        // An absent key yields 50, whereas insertKEYS stores 100.
        return Integer.parseInt(p.get("FSLIMITKEY", "50"));
    }

    public static void setLimit(final int _iLimit) {
        final Preferences p = Preferences.userRoot();
        p.put("FSLIMITKEY", "" + _iLimit);
    }
}
