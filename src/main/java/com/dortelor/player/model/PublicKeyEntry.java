/*
 * Gson target for the public key reply; api_key matches the JSON key.
 */
package com.dortelor.player.model;

/** Status 1 carries the payment service's public key. */
public class PublicKeyEntry {

    public int status;
    public String api_key;
}
