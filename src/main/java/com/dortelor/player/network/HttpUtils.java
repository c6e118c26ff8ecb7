/*
 * Builds a URL by appending a URL-encoded code to a base, reads the whole reply as UTF-8 text, and
 * turns any I/O failure into a logged empty string.
 */
package com.dortelor.player.network;

import com.dortelor.player.util.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Blocking HTTP calls; run them off the main thread. */
public class HttpUtils {

    /**
     * GETs url with the code appended and returns the body; "" when the request fails, so
     * callers can log and parse the answer without a null check.
     */
    public static String fetchAdResponse(String url, String code) {
        HttpURLConnection connection = null;
        try {
            // Only the code is URL-encoded, not the base, so url must already end where the value
            // belongs; for example, a base ending in ?c= with code "a b" gives ?c=a+b.
            connection = (HttpURLConnection) new URL(url + URLEncoder.encode(code, "UTF-8")).openConnection();
            // A ten-second limit on connecting and on each read, so a silent server ends in an
            // IOException rather than a hang.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // An HTTP error status makes getInputStream throw, so those replies also end up as "".
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop; each chunk is
                // copied in turn until then.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } catch (IOException e) {
            AppLogger.logError(e, "fetch " + url);
            return "";
        } finally {
            // Runs on success and on failure alike, so the connection is always released.
            if (connection != null) connection.disconnect();
        }
    }
}
