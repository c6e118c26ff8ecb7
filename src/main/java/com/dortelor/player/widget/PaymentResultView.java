/*
 * A text view built in code; it shows a waiting message until setPaymentResult replaces it with a
 * renewal's status code and message.
 */
package com.dortelor.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.dortelor.player.model.RenewResult;
import com.dortelor.player.util.DensityUtils;

/** The payment dialog's content: a waiting text until the result is set. */
public class PaymentResultView extends TextView {

    public PaymentResultView(Context context) {
        super(context);
        // Padding of 24 dp converted to pixels for this screen; DensityUtils needs ContextHolder
        // to be set.
        int padding = DensityUtils.dpToPx(24);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        setTextSize(18);
        setText("Processing payment, please wait...");
    }

    public void setPaymentResult(RenewResult result) {
        // A null message gives an empty second line; for example, EXECUTE_FAIL with no message
        // shows only that code.
        setText(result.resultStatusCode + "\n" + (result.message == null ? "" : result.message));
    }
}
