/*
 * Exercises RenewActivity and RenewProductActivity under Robolectric against the local server. It
 * covers the seller text looked up for the saved code, the product grid and currency spinner,
 * card-form navigation and its checks, and the payment path through a Stripe token, the renewal
 * request and the public IP. Network results arrive off the main thread, so tests poll with
 * waitFor, or with sleepIdle when the expected outcome is that nothing changes. Form tests go
 * through openProducts, pick, fill and confirm in that order. Stripe.setTokenForTests decides what
 * tokenizing yields and is cleared after each test.
 */
package com.dortelor.player;

import static android.os.Looper.getMainLooper;
import static com.dortelor.player.StubNetwork.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dortelor.player.model.MonthOne;
import com.dortelor.player.model.RenewProducts;
import com.dortelor.player.util.PreferenceStore;
import com.stripe.android.Stripe;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;

/** Seller info, products, card checks, payment and public IP. */
@RunWith(RobolectricTestRunner.class)
public class RenewTest {

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = StubNetwork.start();
    }

    @After
    public void stopServer() {
        // The token is static, so it is cleared to keep one test's token out of the next.
        Stripe.setTokenForTests(null);
        server.stop(0);
    }

    /**
     * Idles the main looper every 20 ms for the given time, so any reply arriving in that span is
     * handled. waitFor cannot check that something never happens; this can.
     */
    private static void sleepIdle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Clicks, then lets the debouncing listener re-arm, as the next frame would. */
    private static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void sellerInfoIsShownForTheSavedCode() throws Exception {
        PreferenceStore.putString("active_code", "1700001");
        RenewActivity activity = Robolectric.buildActivity(RenewActivity.class).setup().get();
        // Polls until the text has been replaced by one that starts with From.
        waitFor(() -> activity.renewText.getText().toString().startsWith("From"));
        assertEquals("From your seller Star TV Shop, your code expires soon, renew here: http://renew.startvshop.example/",
                activity.renewText.getText().toString());
    }

    @Test
    public void missingSellerInfoLeavesTheTextAndAnyKeyOrTouchCloses() throws Exception {
        PreferenceStore.putString("active_code", "1234567");
        RenewActivity activity = Robolectric.buildActivity(RenewActivity.class).setup().get();
        // Gives a reply 1.5 s to arrive before checking that the default text is still there.
        sleepIdle(1500);
        assertEquals(activity.getString(R.string.renew_default), activity.renewText.getText().toString());
        // Any key closes the screen with RESULT_CANCELED.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        RenewActivity touched = Robolectric.buildActivity(RenewActivity.class).setup().get();
        // A touch down closes it too.
        touched.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(touched.isFinishing());
    }

    private RenewProductActivity openProducts() throws Exception {
        RenewProductActivity activity = Robolectric.buildActivity(RenewProductActivity.class).setup().get();
        // The grid and the spinner adapter are filled by separate asynchronous loads, so the wait
        // covers both: three products and an adapter set.
        waitFor(() -> activity.renewGridView.getCount() == 3 && activity.spinner.getAdapter() != null);
        return activity;
    }

    private static String cell(RenewProductActivity activity, int position) {
        // Builds a fresh cell with no convertView, so the text reflects the grid's current
        // currency.
        return ((TextView) activity.renewGridView.getAdapter().getView(position, null, activity.renewGridView)).getText().toString();
    }

    private static void pick(RenewProductActivity activity, int position) {
        // A null view is passed; the position also serves as the item id.
        activity.renewGridView.performItemClick(null, position, position);
    }

    @Test
    public void productsLoadInUsdAndTheCurrencySpinnerRedrawsTheGrid() throws Exception {
        RenewProductActivity activity = openProducts();
        // Each cell is the product name, a newline, then the symbol, price and currency code.
        assertEquals("1 month\n$9.99 USD", cell(activity, 0));
        assertEquals(3, activity.spinner.getAdapter().getCount());
        assertEquals("EUR", activity.spinner.getAdapter().getItem(1));
        activity.spinner.setSelection(1);
        // The 200 ms idle lets the posted selection callback run so the grid is redrawn in EUR.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("1 month\n\u20ac8.99 EUR", cell(activity, 0));
    }

    @Test
    public void pickingShowsTheCardFormAndPreviousOrBackReturn() throws Exception {
        RenewProductActivity activity = openProducts();
        pick(activity, 1);
        assertEquals(View.VISIBLE, activity.creditLayout.getVisibility());
        assertEquals(View.GONE, activity.productLayout.getVisibility());
        click(activity.findViewById(R.id.previous_button));
        assertEquals(View.VISIBLE, activity.productLayout.getVisibility());
        assertEquals(View.GONE, activity.creditLayout.getVisibility());

        pick(activity, 0);
        // Back from the card form returns to the products without finishing.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.productLayout.getVisibility());
        assertFalse(activity.isFinishing());

        RenewProducts.Product plain = new RenewProducts.Product();
        plain.product_id = "p1w";
        plain.product_name = "1 week";
        plain.products_currency = Collections.singletonMap("USD", "2.99");
        // Products can be set directly; one with only a USD price still opens the form.
        activity.renewGridView.setProducts(Collections.singletonList(plain), "USD");
        pick(activity, 0);
        assertEquals(View.VISIBLE, activity.creditLayout.getVisibility());
        activity.onBackPressed();
        // The first back returns to the products; the second, from the products, finishes the
        // activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static void fill(RenewProductActivity activity, String card, String csv, String name, String email) {
        activity.creditCardEditText.setText(card);
        activity.csvEdit.setText(csv);
        activity.firstName.setText(name);
        activity.emailAddress.setText(email);
    }

    private static String confirm(RenewProductActivity activity) {
        // Reset so that a check that shows no toast returns null instead of an old message.
        ShadowToast.reset();
        activity.onNextClick();
        // Every failed check re-enables confirm, so it must be clickable after each attempt.
        assertTrue(activity.confimButton.isClickable());
        return ShadowToast.getTextOfLatestToast();
    }

    private static void expiry(RenewProductActivity activity, int monthIndex, int yearIndex) {
        activity.spinnerMonth.setSelection(monthIndex);
        activity.spinnerYear.setSelection(yearIndex);
        // Idling lets the spinner listeners copy the chosen month and year before confirm reads
        // them.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void cardChecksPromptInOrderAndReenableConfirm() throws Exception {
        RenewProductActivity activity = openProducts();
        pick(activity, 0);
        // Each prompt is need_enter, a space, then the missing field, and the fields are checked
        // in this order: card, CSV, holder name, email.
        String enter = activity.getString(R.string.need_enter) + " ";
        assertEquals(enter + "card number", confirm(activity));
        fill(activity, "4242 4242 4242 4242", "", "", "");
        assertEquals(enter + "CSV", confirm(activity));
        fill(activity, "4242 4242 4242 4242", "123", "", "");
        assertEquals(enter + "card holder name", confirm(activity));
        fill(activity, "4242 4242 4242 4242", "123", "Ann Lee", "");
        assertEquals(enter + "email", confirm(activity));

        // Differs from the accepted number only in its last digit and gets card_wrong, so the
        // number check runs before the email check.
        fill(activity, "4242 4242 4242 4241", "123", "Ann Lee", "ann@mail.com");
        assertEquals(activity.getString(R.string.card_wrong), confirm(activity));
        fill(activity, "4242 4242 4242 4242", "123", "Ann Lee", "ann@mail");
        // The current month is chosen so the expiry check passes and the bad email is what gets
        // reported.
        expiry(activity, Calendar.getInstance().get(Calendar.MONTH), 0);
        assertEquals(activity.getString(R.string.email_wrong), confirm(activity));
        // The year is set directly to last year, which gives card_expired; the expiry check runs
        // after the email check.
        activity.year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);
        assertEquals(activity.getString(R.string.card_expired), confirm(activity));

        // A 15- and a 19-digit number pass, 14 and 20 digits fail, and null gives false without
        // throwing.
        assertTrue(RenewProductActivity.isValidCardNumber("378282246310005"));
        assertTrue(RenewProductActivity.isValidCardNumber("6011000990139424009"));
        assertFalse(RenewProductActivity.isValidCardNumber("42424242424242"));
        assertFalse(RenewProductActivity.isValidCardNumber("42424242424242424242"));
        assertFalse(RenewProductActivity.isValidCardNumber(null));
    }

    @Test
    public void dpadAndImeNextWalkTheForm() throws Exception {
        RenewProductActivity activity = openProducts();
        pick(activity, 0);
        activity.creditCardEditText.requestFocus();
        // D-pad down and up move focus between the card and CSV fields and report the key as
        // handled.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        assertTrue(activity.csvEdit.isFocused());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)));
        assertTrue(activity.creditCardEditText.isFocused());
        // IME next moves focus forward, from card to CSV and from name to email.
        activity.creditCardEditText.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertTrue(activity.csvEdit.isFocused());
        activity.firstName.requestFocus();
        activity.firstName.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertTrue(activity.emailAddress.isFocused());
    }

    private RenewProductActivity submitValidCard() throws Exception {
        RenewProductActivity activity = openProducts();
        pick(activity, 0);
        fill(activity, "4242 4242 4242 4242", "123", "Ann Lee", "ann.lee@my-mail.info");
        // Month index 0 with year index 1 is chosen so the expiry check passes.
        expiry(activity, 0, 1);
        activity.onNextClick();
        // After a card passes every check, confirm stays disabled and a waiting dialog shows until
        // the outcome.
        assertFalse(activity.confimButton.isClickable());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    @Test
    public void refusedTokenOrRenewalShowsTheErrorClosesTheDialogAndReenablesConfirm() throws Exception {
        RenewProductActivity activity = submitValidCard();
        Dialog waiting = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // With no token set, the toast begins with the payment-service message, and the dialog is
        // closed and confirm re-enabled.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Payment service not available"));
        assertFalse(waiting.isShowing());
        assertTrue(activity.confimButton.isClickable());

        // An empty token gets past tokenizing, but the renewal step ends with check_network.
        Stripe.setTokenForTests("");
        ShadowToast.reset();
        activity.onNextClick();
        Dialog waitingAgain = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.check_network), ShadowToast.getTextOfLatestToast());
        assertFalse(waitingAgain.isShowing());
        assertTrue(activity.confimButton.isClickable());
    }

    @Test
    public void paymentSendsTheRenewalWithThePublicIpAndShowsTheResult() throws Exception {
        // Set before submitting, because tokenizing happens inside onNextClick.
        Stripe.setTokenForTests("tok_test");
        RenewProductActivity activity = submitValidCard();
        Dialog waiting = ShadowDialog.getLatestDialog();
        // Waits until a result dialog has replaced the waiting one.
        waitFor(() -> ShadowDialog.getLatestDialog() != waiting);
        // publicIp holds the loopback address, as the lookup goes through the local server.
        assertEquals("127.0.0.1", activity.publicIp);
        Dialog result = ShadowDialog.getLatestDialog();
        String shown = ((TextView) ((ViewGroup) result.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        // The result is the status line and a payment-failed message for a 16-digit order number.
        assertTrue(shown, shown.matches("EXECUTE_FAIL\nPayment not received for order \\d{16}"));
        assertTrue(result.isShowing());
        assertFalse(waiting.isShowing());

        result.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertFalse(result.isShowing());
        // After a failed payment the result closes on DPAD_CENTER, confirm works again and the
        // activity stays open.
        assertTrue(activity.confimButton.isClickable());
        assertFalse(activity.isFinishing());
    }
}
