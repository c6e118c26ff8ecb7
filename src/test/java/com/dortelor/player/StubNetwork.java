/*
 * Gives the tests one setup path: start() launches StubServer over stubs/data on a free port and
 * routes HTTP through it, and waitFor() polls while running main-looper work.
 */
package com.dortelor.player;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.dortelor.stubs.StubServer;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server of stubs/ for a test and points the JVM's proxy setting at it, so
 * the hosts the app names reach it; waits for answers on the main looper.
 */
final class StubNetwork {

    static HttpServer start(String... downHosts) throws IOException {
        HttpServer server = StubServer.start(0, Paths.get("stubs", "data"), downHosts);
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Port 0 asks for any free port, so the real one is read back from the bound address.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A 15 s cap, after which the test fails with an AssertionError.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling before each check runs callbacks that background work posted to the main
            // thread.
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }
}
