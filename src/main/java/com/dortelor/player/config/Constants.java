/*
 * Shared preference keys and base URLs; the three hosts back ApiClient's auth, backup auth and
 * payment clients.
 */
package com.dortelor.player.config;

/**
 * Preference keys and the hosts the API calls go to.
 */
public class Constants {

    /** Preference holding 1 once the statement box is checked, 0 otherwise. */
    public static final String statementLabel = "statement_label";

    /** Preference holding the host that accepted the last login: 0 primary, 1 backup. */
    public static final String loginHostInfo = "login_host_info";

    /** Key sent with the renew products request. */
    public static final String digitsKey = "renew_products";

    /**
     * Each base URL ends with a slash, which Retrofit requires of a baseUrl so the relative api/
     * paths resolve under it.
     */
    public static final String API_HOST = "http://api.dortelor.example/";

    public static final String BACKUP_API_HOST = "http://backup.dortelor.example/";

    public static final String PAY_HOST = "http://pay.dortelor.example/";
}
