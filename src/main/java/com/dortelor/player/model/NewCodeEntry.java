/*
 * Gson target for the new code reply; new_code keeps the JSON key spelling.
 */
package com.dortelor.player.model;

/** Status 1 carries the code that replaces an expired one. */
public class NewCodeEntry {

    public int status;
    public String new_code;
}
