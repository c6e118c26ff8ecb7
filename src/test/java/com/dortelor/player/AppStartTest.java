/*
 * Two Robolectric tests that start the application from the manifest and check how it is wired.
 * The first checks that MApplication stored itself in ContextHolder and set its user agent, and
 * that the launcher intent opens the login screen with both buttons labelled. The second checks
 * that the download tracker is created once and learns the manager is ready once the main looper
 * runs. It also checks that the tracker's actions file sits beside the manager's in the external
 * files folder, and that both data source factories carry the app's user agent.
 */
package com.dortelor.player;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dortelor.player.app.ContextHolder;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host creates MApplication and opens the launcher; the player services. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startCreatesTheAppAndOpensLoginFromTheLauncher() {
        MApplication app = (MApplication) RuntimeEnvironment.getApplication();
        assertSame(app, ContextHolder.getContext());
        assertTrue(app.userAgent, app.userAgent.startsWith("Dortelor Player/1.0"));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        // setup drives the activity through create, start and resume, so its views are bound and
        // laid out before their texts are read.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals("Login", login.btnLogin.getText().toString());
        assertEquals("Free trial", ((TextView) login.findViewById(R.id.free_test_login)).getText().toString());
    }

    @Test
    public void downloadTrackerIsMadeOnceListeningToTheManagerAndFactoriesCarryTheUserAgent() {
        MApplication app = (MApplication) RuntimeEnvironment.getApplication();
        DownloadTracker tracker = app.getDownloadTracker();
        assertSame(tracker, app.getDownloadTracker());
        // onInitialized arrives through the main looper, so the looper must run before
        // downloadManager is checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(tracker.downloadManager != null);
        assertEquals(app.getExternalFilesDir(null), tracker.actionFile.getParentFile());
        assertEquals(tracker.actionFile.getParentFile(), tracker.downloadManager.actionFile.getParentFile());
        assertTrue(app.isExtensionsEnabled());

        // The data source factory wraps an HTTP factory, and both must use the app's user agent.
        DefaultDataSourceFactory factory = (DefaultDataSourceFactory) app.buildDataSourceFactory(null);
        assertEquals(app.userAgent, ((DefaultHttpDataSourceFactory) factory.baseDataSourceFactory).userAgent);
        assertEquals(app.userAgent, ((DefaultHttpDataSourceFactory) app.buildHttpDataSourceFactory(null)).userAgent);
    }
}
