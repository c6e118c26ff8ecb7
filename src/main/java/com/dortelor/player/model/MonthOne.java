/*
 * Fixed text lists for the card expiry spinners; the years are computed once, when the class
 * loads.
 */
package com.dortelor.player.model;

import java.util.Calendar;

/** The entries of the card expiry spinners: the twelve months, and this year and the next 20. */
public class MonthOne {

    public static final String[] month = {
            "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};

    public static final String[] years = new String[21];

    static {
        // Read once at class load, so a current year Y fills the 21 slots with Y through Y+20.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < years.length; i++) {
            years[i] = String.valueOf(year + i);
        }
    }
}
