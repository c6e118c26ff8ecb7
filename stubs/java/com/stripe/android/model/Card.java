/* Stand-in for the payment SDK (a billing service, not reached from here): only the members the app calls. */
package com.stripe.android.model;

import java.util.Calendar;

public class Card {

    private final String number;
    private final Integer expMonth;
    private final Integer expYear;
    private final String cvc;
    private String email;

    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc;
    }

    /** Sets the card holder's email. */
    public void d(String email) {
        this.email = email;
    }

    /**
     * The card check: 12 to 19 digits passing the Luhn sum, a month from 1 to 12 not in the past,
     * and a cvc of 3 or 4 digits.
     */
    public boolean c() {
        if (number == null || !number.matches("\\d{12,19}") || cvc == null || !cvc.matches("\\d{3,4}")
                || expMonth == null || expYear == null || expMonth < 1 || expMonth > 12) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            sum += digit;
        }
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        return sum % 10 == 0 && (expYear > thisYear || expYear == thisYear && expMonth >= now.get(Calendar.MONTH) + 1);
    }
}
