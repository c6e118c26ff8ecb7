/*
 * Drives LoginActivity under Robolectric against a local HTTP server that is started fresh for
 * each test. It covers the statement box, the code checks, the expired-code and backup-host paths,
 * the free-trial counter file and the hand-off to MainActivity. Each test builds the activity
 * through open(), which stores the statement flag first, then types and clicks through loginWith()
 * or click(). Where a request runs off the main thread, the test polls with waitFor() until a
 * toast or dialog appears. Custom server replies come from answer() and must be registered before
 * the click that sends the request.
 */
package com.dortelor.player;

import static android.os.Looper.getMainLooper;
import static com.dortelor.player.StubNetwork.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dortelor.player.config.Constants;
import com.dortelor.player.util.PreferenceStore;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The login screen against the stand-in server, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * File name of the free-trial counter in the external storage root; tests write or read it to
     * choose and check which free-trial path the button takes.
     */
    private static final String COUNTER = "ANDROID_2018090509000889.txt";
    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        // Each start also points the JVM proxy properties at the new server's port, so each test's
        // requests reach only its own server.
        server = StubNetwork.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * The flag is stored before the build because the activity reads it while it is set up: true
     * stores 1 and false stores 0. setup() runs create, start and resume, so the views and
     * listeners exist when this returns.
     */
    private LoginActivity open(boolean signed) {
        PreferenceStore.putInt(Constants.statementLabel, signed ? 1 : 0);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Adds a handler for one path that always replies 200 with the given JSON; HttpServer throws
     * if the same path is registered twice on one server, so each test registers a path at most
     * once.
     */
    private void answer(String path, String json) {
        server.createContext(path, exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            // The length comes from the encoded bytes, not the string, so multi-byte characters
            // still give a matching Content-Length.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    private void loginWith(LoginActivity activity, String code) {
        // Setting the text first means the click reads the new code; click() then idles the looper
        // so a second login in the same test is accepted.
        activity.etCode.setText(code);
        click(activity.btnLogin);
    }

    private static File counter() {
        return new File(Environment.getExternalStorageDirectory(), COUNTER);
    }

    private static void grantStorage() {
        // Without this grant the free-trial button only requests the permission, as
        // freeTrialWithoutPermissionOnlyAsksForIt shows, so it must run before the click.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null both before any dialog exists and after the latest one is dismissed, which
        // lets waitFor poll on it and lets a test wait for the next dialog.
        return dialog != null && dialog.isShowing()
                ? ((TextView) dialog.findViewById(R.id.renew_text_dialog)).getText().toString() : null;
    }

    /** Clicks, then lets the debouncing listener re-arm, as the next frame would. */
    private static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void prefillsTheSavedCodeAndStatementFlag() {
        // Saved under the same key that the reset test later expects to be emptied.
        PreferenceStore.putString("active_code", "1700001");
        LoginActivity activity = open(true);
        assertEquals("1700001", activity.etCode.getText().toString());
        assertTrue(activity.statementCheck.isChecked());
        // A second activity built with the flag at 0 shows the box unchecked, so the box follows
        // the stored value and not a default.
        assertFalse(open(false).statementCheck.isChecked());
    }

    @Test
    public void statementBoxStoresTheFlagAndShowsFocus() {
        LoginActivity activity = open(false);
        activity.statementCheck.setChecked(true);
        // The read defaults differ, 0 here and 1 below, so each assertion can only pass if the
        // listener really wrote the value.
        assertEquals(1, PreferenceStore.getInt(Constants.statementLabel, 0));
        activity.statementCheck.setChecked(false);
        assertEquals(0, PreferenceStore.getInt(Constants.statementLabel, 1));

        // The focus listener is called directly: focus gained sets a background and focus lost
        // clears it to null.
        activity.statementCheck.getOnFocusChangeListener().onFocusChange(activity.statementCheck, true);
        assertTrue(activity.statementCheck.getBackground() != null);
        activity.statementCheck.getOnFocusChangeListener().onFocusChange(activity.statementCheck, false);
        assertNull(activity.statementCheck.getBackground());
    }

    @Test
    public void refusedCodeShowsCodeErrorWhileKeysAreSwallowed() throws Exception {
        LoginActivity activity = open(true);
        activity.etCode.setText("1234567");
        // A plain performClick without idling, so the progress bar can be seen as visible before
        // the refusal arrives.
        activity.btnLogin.performClick();
        assertEquals(View.VISIBLE, activity.pb.getVisibility());
        // While the request is pending, back is consumed (true); after the reply, keys pass
        // through again (false).
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.code_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.pb.getVisibility());
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)));
    }

    @Test
    public void loginChecksTheStatementAndTheCodeBeforeAskingTheServer() {
        LoginActivity activity = open(false);
        loginWith(activity, "1234567");
        // With the statement unchecked, even a well-formed code gives the statent_alter toast at
        // once, before any network call.
        assertEquals(activity.getString(R.string.statent_alter), ShadowToast.getTextOfLatestToast());

        activity = open(true);
        // Clears the earlier toast so the count below reflects only the empty-code click.
        ShadowToast.reset();
        loginWith(activity, "");
        // An empty code does nothing: no toast and no progress bar.
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(View.GONE, activity.pb.getVisibility());

        loginWith(activity, "12a45");
        // Checks run in order: non-digits give the numbers message; digits that fail the code rule
        // give the '17' message.
        assertEquals("Please enter numbers!", ShadowToast.getTextOfLatestToast());
        loginWith(activity, "41237");
        assertEquals("Not a valid code! Enter a code with start of '17'", ShadowToast.getTextOfLatestToast());

        // The static checks are asserted directly: isDigits rejects an inner space, and
        // isValidCode accepts 41237 but rejects the four-digit 4123 and 17237.
        assertTrue(LoginActivity.isDigits("0123"));
        assertFalse(LoginActivity.isDigits("12 3"));
        assertTrue(LoginActivity.isValidCode("41237"));
        assertFalse(LoginActivity.isValidCode("4123"));
        assertFalse(LoginActivity.isValidCode("17237"));
    }

    @Test
    public void expiredCodeAsksForANewCodeAndLogsInWithIt() throws Exception {
        // With a newcode reply registered, login with 1700001 ends with the field replaced by the
        // returned new_code, and the toast that follows is still code_error.
        answer("/api/newcode", "{\"status\":1,\"new_code\":\"1700099\"}");
        LoginActivity activity = open(true);
        loginWith(activity, "1700001");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("1700099", activity.etCode.getText().toString());
        assertEquals(activity.getString(R.string.code_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredCodeWithoutANewCodeShowsCodeError() throws Exception {
        LoginActivity activity = open(true);
        loginWith(activity, "1700001");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // With no newcode reply, the field keeps the code that was typed.
        assertEquals("1700001", activity.etCode.getText().toString());
        assertEquals(activity.getString(R.string.code_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void primaryHostErrorFallsBackToTheBackupHost() throws Exception {
        server.stop(0);
        // Restarted with only the first host down, so the activity must fall back to the other
        // host; that host's refusal then gives the ordinary code_error toast.
        server = StubNetwork.start("api.dortelor.example");
        LoginActivity activity = open(true);
        loginWith(activity, "1234567");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.code_error), ShadowToast.getTextOfLatestToast());

        server.stop(0);
        // With both hosts down, the login ends with check_network instead.
        server = StubNetwork.start("api.dortelor.example", "backup.dortelor.example");
        // Reset so waitFor waits for the new toast and does not return on the earlier one.
        ShadowToast.reset();
        loginWith(activity, "1234567");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.check_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetEmptiesTheFieldAndTheSavedCode() {
        PreferenceStore.putString("active_code", "1700001");
        LoginActivity activity = open(true);
        click(activity.btnReset);
        // Reset clears both the field and the stored active_code, which becomes an empty string.
        assertEquals("", activity.etCode.getText().toString());
        assertEquals("", PreferenceStore.getString("active_code"));
    }

    @Test
    public void freeTrialWithoutPermissionOnlyAsksForIt() {
        LoginActivity activity = open(true);
        click(activity.findViewById(R.id.free_test_login));
        // Without the grant, the click only requests WRITE_EXTERNAL_STORAGE and the free-trial
        // progress bar never shows.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(View.GONE, activity.freePb.getVisibility());
    }

    @Test
    public void firstFreeTrialTapReachesTheServerAndShowsTheRenewalDialog() throws Exception {
        grantStorage();
        LoginActivity activity = open(true);
        // Not idled, so freePb can be checked as visible while the request is pending.
        activity.findViewById(R.id.free_test_login).performClick();
        assertEquals(View.VISIBLE, activity.freePb.getVisibility());
        waitFor(() -> latestDialogText() != null);
        // The dialog text is the ended-trial message, a newline, then an http link.
        assertTrue(latestDialogText().startsWith("Your free trial has ended. Renew to keep watching.\nhttp://"));
        assertEquals(View.GONE, activity.freePb.getVisibility());

        Dialog dialog = ShadowDialog.getLatestDialog();
        // DPAD_CENTER on the dialog dismisses it.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void freeCodeAdvancesTheCounterAndLogsInWithIt() throws Exception {
        grantStorage();
        // Status 190 with a code makes the activity write 1 to the counter file and log in with
        // 1755555; that login is then refused with code_error.
        answer("/api/freecode", "{\"status\":190,\"code\":\"1755555\"}");
        LoginActivity activity = open(true);
        click(activity.findViewById(R.id.free_test_login));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("1", new String(Files.readAllBytes(counter().toPath()), StandardCharsets.UTF_8));
        assertEquals(activity.getString(R.string.code_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void counterStatesDecideTheFreeTrialPath() throws Exception {
        grantStorage();
        LoginActivity activity = open(true);

        // A counter of -1 leads to the renewal dialog and deletes the file.
        Files.write(counter().toPath(), "-1".getBytes(StandardCharsets.UTF_8));
        click(activity.findViewById(R.id.free_test_login));
        waitFor(() -> latestDialogText() != null);
        assertFalse(counter().exists());
        // Dismissed so latestDialogText returns null again before the next step.
        ShadowDialog.getLatestDialog().dismiss();

        // A trailing newline does not stop this path; with status 192 the toast is
        // free_test_count.
        Files.write(counter().toPath(), "2\n".getBytes(StandardCharsets.UTF_8));
        answer("/api/freecode", "{\"status\":192}");
        click(activity.findViewById(R.id.free_test_login));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.free_test_count), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // A blank counter does nothing: nothing is requested, so the assertions can run right
        // after the click without waiting.
        Files.write(counter().toPath(), " ".getBytes(StandardCharsets.UTF_8));
        click(activity.findViewById(R.id.free_test_login));
        assertEquals(View.GONE, activity.freePb.getVisibility());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void countedTrialFetchesOnlyTheTrialMessage() throws Exception {
        grantStorage();
        // A counter of 1 shows only the trial message and leaves the file at 1.
        Files.write(counter().toPath(), "1".getBytes(StandardCharsets.UTF_8));
        LoginActivity activity = open(true);
        click(activity.findViewById(R.id.free_test_login));
        waitFor(() -> latestDialogText() != null);
        assertTrue(latestDialogText().startsWith("Your free trial has ended."));
        assertEquals("1", new String(Files.readAllBytes(counter().toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void afterLoginThePlayerScreenOpensWithItsViews() {
        RequestNewChannelActivity request = Robolectric.buildActivity(RequestNewChannelActivity.class).setup().get();
        // Building RequestNewChannelActivity alone starts MainActivity and finishes itself; no
        // login is involved.
        Intent next = shadowOf(request).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(request.isFinishing());
        // MainActivity is built from that intent so it gets whatever the intent carries.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.loadingView != null && main.mVideoView != null && main.mMenuView != null
                && main.infoView != null && main.cv != null && main.tvNum != null);
    }
}
