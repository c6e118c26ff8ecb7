/*
 * Gson target for the auth hosts' reply; field names must match the JSON keys.
 */
package com.dortelor.player.model;

import java.util.List;

/** The auth hosts' answer; status "001" accepts the code, "000" refuses it. */
public class Authentification {

    public List<Entry> authentification;

    public static class Entry {
        public String status;
        public String msg;
    }
}
