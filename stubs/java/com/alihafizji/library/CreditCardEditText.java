/* Stand-in for the credit card field library, which no reachable registry serves: a plain text
   field that gives the card number's digits. */
package com.alihafizji.library;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class CreditCardEditText extends AppCompatEditText {

    public CreditCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The digits of the typed number, without spaces or dashes. */
    public String getCreditCardNumber() {
        return getText().toString().replaceAll("\\D", "");
    }
}
