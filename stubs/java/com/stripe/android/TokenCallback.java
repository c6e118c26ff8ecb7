/* Stand-in for the payment SDK (a billing service, not reached from here): only the members the app calls. */
package com.stripe.android;

import com.stripe.android.model.Token;

public interface TokenCallback {
    void onSuccess(Token token);

    void onError(Exception error);
}
