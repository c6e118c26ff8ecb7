/* Stand-in for the payment SDK (a billing service, not reached from here): only the members the app calls. */
package com.stripe.android.model;

public class Token {

    private final String id;

    public Token(String id) {
        this.id = id;
    }

    /** The token id. */
    public String v() {
        return id;
    }
}
