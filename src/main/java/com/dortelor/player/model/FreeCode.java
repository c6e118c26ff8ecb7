/*
 * Gson target for the free code reply; Message and rennewlink keep the JSON key spelling, because
 * Gson matches fields by name.
 */
package com.dortelor.player.model;

/** The free code answer: 190 with a code, 192 or 193 with the renewal message. */
public class FreeCode {

    public int status;
    public String code;
    public Msg msg;

    public static class Msg {
        public String imglink;
        public String Message;
        public String rennewlink;
    }
}
