/* Stand-in for the payment SDK (a billing service, not reached from here): only the members the app calls. */
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

/**
 * Answers every token request unpaid (onError), on the main thread. Only a test's own call to
 * setTokenForTests makes it hand out a token instead.
 */
public class Stripe {

    private static String tokenForTests;

    private final String publishableKey;

    public Stripe(Context context, String publishableKey) {
        this.publishableKey = publishableKey;
    }

    /** For tests only: the token id to answer with, or null to answer unpaid again. */
    public static void setTokenForTests(String tokenId) {
        tokenForTests = tokenId;
    }

    public void createToken(final Card card, final TokenCallback callback) {
        final String tokenId = tokenForTests;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (tokenId == null || publishableKey == null || publishableKey.isEmpty()) {
                    callback.onError(new Exception("Payment service not available: the card was not charged"));
                } else {
                    callback.onSuccess(new Token(tokenId));
                }
            }
        });
    }
}
