/*
 * Gson target for the renewal reply, matched to the JSON keys by field name.
 */
package com.dortelor.player.model;

/** EXECUTE_SUCCESS, CODE_FOUND or EXECUTE_FAIL, with the server's message. */
public class RenewResult {

    public String resultStatusCode;
    public String message;
}
