/*
 * Sells a renewal through a card payment, in two steps on one screen. Products load into a grid
 * priced in USD, and a spinner re-prices them by currency. Picking a product stores its id, name,
 * price and currency, then swaps the product layout for the card form. Confirm checks the form,
 * shows a waiting dialog and builds a Stripe card. It then gets a key from ApiClient, creates a
 * token and submits the renewal, and the reply replaces the waiting dialog. These steps share the
 * confirm button's clickability, resultDialog and the reused disposable field, and onKeyDown moves
 * focus for a remote D-pad.
 */
package com.dortelor.player;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alihafizji.library.CreditCardEditText;
import com.github.mmin18.widget.FlexLayout;
import com.dortelor.player.config.Constants;
import com.dortelor.player.network.ApiClient;
import com.dortelor.player.util.AppLogger;
import com.dortelor.player.util.CodeEncoder;
import com.dortelor.player.util.KeyboardUtils;
import com.dortelor.player.model.MonthOne;
import com.dortelor.player.model.PublicKeyEntry;
import com.dortelor.player.model.RenewProducts;
import com.dortelor.player.model.RenewResult;
import com.dortelor.player.widget.PaymentResultView;
import com.dortelor.player.widget.RenewGridView;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.jsoup.Jsoup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RenewProductActivity extends AppCompatActivity {

    @BindView(R.id.credit_num)
    CreditCardEditText creditCardEditText;
    @BindView(R.id.csv_eidt)
    EditText csvEdit;
    @BindView(R.id.first_name_edit)
    EditText firstName;
    @BindView(R.id.email_address)
    EditText emailAddress;
    @BindView(R.id.confim_button)
    Button confimButton;
    @BindView(R.id.spinner)
    AppCompatSpinner spinner;
    @BindView(R.id.spinner_year)
    AppCompatSpinner spinnerYear;
    @BindView(R.id.spinner_month)
    AppCompatSpinner spinnerMonth;
    @BindView(R.id.credit_layout)
    FlexLayout creditLayout;
    @BindView(R.id.product_layout)
    FlexLayout productLayout;
    @BindView(R.id.my_grid)
    RenewGridView renewGridView;

    /**
     * These hold the picked expiry as strings from MonthOne until a spinner reports a selection.
     * submitCard and isCardDateValid parse them as integers.
     */
    String month = "01";
    String year = "1990";
    /**
     * Copied from the form in onNextClick only after every check passes, then read by submitCard.
     */
    String cardNumber = "";
    String csvCode = "";
    String email = "";
    /**
     * Set by fetchPublicIp. It stays empty if that request has not finished, or has failed, when
     * the renewal is submitted.
     */
    String publicIp = "";
    /**
     * Reassigned by fetchPublicIp, createStripeToken and submitPayment, so it holds only the
     * subscription started last.
     */
    private Disposable disposable;
    private Disposable productsDisposable;
    /**
     * These four are set together by selectProduct, and only when all four values are non-empty.
     */
    private String productId = "";
    private String productName = "";
    private String price = "";
    private String currency = "";
    private String holderName = "";
    /**
     * The single waiting or result dialog. Its dismiss listener sets this back to null, so the
     * dismiss-if-showing checks elsewhere skip a closed dialog.
     */
    private Dialog resultDialog = null;

    /**
     * Moves focus on the keyboard's Next action for the card, CSV and name fields. Returning true
     * consumes every editor action these fields raise, even ones that move no focus.
     */
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (v.getId()) {
                case R.id.credit_num:
                    // Each field hands focus to the next field of the form.
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        focusField(1);
                    }
                    break;
                case R.id.csv_eidt:
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        // The next target is a spinner, which takes no typing, so the soft
                        // keyboard is hidden first.
                        KeyboardUtils.hideKeyboard(v);
                        focusField(2);
                    }
                    break;
                case R.id.first_name_edit:

                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        focusField(5);
                    }
                    break;

                default:
                    break;

            }
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew_product);
        // Binding must come first, because every later call here uses the bound views.
        ButterKnife.bind(this);
        initProducts();
        setupListeners();
        setupSpinners();
        fetchPublicIp();

    }

    @Override
    protected void onDestroy() {
        // Disposes the products subscription and the one stored last, so their callbacks do not
        // reach the views of a destroyed activity.
        super.onDestroy();
        if (productsDisposable != null) {
            productsDisposable.dispose();
        }
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private void showPaymentResult(int status, final RenewResult result) {
        // Only one dialog is kept: a showing one is dismissed before the new one is built, so the
        // waiting dialog (status 0) is replaced by the result dialog (status 1).
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
        resultDialog = new Dialog(this, R.style.DialogTheme);
        // Touches outside do not close it, so the remote keys handled below decide when it goes.
        resultDialog.setCanceledOnTouchOutside(false);
        PaymentResultView view = new PaymentResultView(getApplicationContext());
        resultDialog.setContentView(view);


        resultDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acts on the down event of the centre or back key. EXECUTE_SUCCESS and CODE_FOUND
                // close the dialog and finish the activity. EXECUTE_FAIL closes it and re-enables
                // confirm so the card can be retried. Any other status, or no result as with the
                // waiting dialog, keeps it open. Other keys return false and get the dialog's
                // default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_BACK) {
                        AppLogger.log("current dialog ：" + resultDialog);

                        if (result != null && result.resultStatusCode.equals("EXECUTE_SUCCESS")) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        } else if (result != null && result.resultStatusCode.equals("CODE_FOUND")) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        } else {
                            if (result != null && result.resultStatusCode.equals("EXECUTE_FAIL")) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                setConfirmEnabled(true);
                            }
                            // payment still running or failed: stay on this screen
                            return true;
                        }

                        finish();
                        return true;
                    }
                }
                return false;

            }
        });
        resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resultDialog = null;
            }
        });


        // Status 0 shows the view without a result and serves as the waiting dialog during
        // submission; status 1 with a result fills in the outcome.
        if (status == 1) {
            if (result != null)  view.setPaymentResult(result);

        }
        resultDialog.show();
    }

    private void createStripeToken(final Card card) {
        // Gets the key first. A status other than 1, a failed request or a failed token each close
        // the waiting dialog, re-enable confirm and show a toast, leaving the card form for
        // another try.
        disposable = ApiClient.getPublicKey("YOUR_API_KEY")
                .subscribe(new Consumer<PublicKeyEntry>() {
                    @Override
                    public void accept(PublicKeyEntry entry) throws Exception {
                        if (entry.status == 1) {
                            // Uses entry.api_key from this response, and a new Stripe client is
                            // made for each attempt.
                            Stripe stripe = new Stripe(RenewProductActivity.this, entry.api_key);
                            stripe.createToken(card, new TokenCallback() {
                                @Override
                                public void onSuccess(Token stripeToken) {

                                    //submit card informations,and we will get token for make payment
                                    submitPayment(stripeToken);
                                }

                                @Override
                                public void onError(Exception error) {
                                    AppLogger.log("current token error " + error);
                                    if (resultDialog != null && resultDialog.isShowing()) {
                                        resultDialog.dismiss();
                                    }
                                    setConfirmEnabled(true);
                                    Toast.makeText(RenewProductActivity.this, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            if (resultDialog != null && resultDialog.isShowing()) {
                                resultDialog.dismiss();
                            }
                            setConfirmEnabled(true);
                            Toast.makeText(RenewProductActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (resultDialog != null && resultDialog.isShowing()) {
                            resultDialog.dismiss();
                        }
                        setConfirmEnabled(true);
                        Toast.makeText(RenewProductActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
                    }
                });

    }


    /**
     * Runs only after a token was created. The result, whatever its status, goes to
     * showPaymentResult; the error handler closes the waiting dialog and re-enables confirm.
     */
    private void submitPayment(Token stripeToken) {

        // The active code is read from the CodeEncoder singleton when the payment is sent, not
        // when the screen opens.
        String activeCode = CodeEncoder.getInstance().activeCode;

        // price must hold a number string for Float.valueOf, as selectProduct stores it; "9.99"
        // gives 9.99f. A new order id is generated for each submission, and publicIp may still be
        // empty.
        disposable = ApiClient.submitRenewal(stripeToken.v(), email, holderName,
                Float.valueOf(price), currency, activeCode, generateOrderId(), productName, productId, publicIp)
                .subscribe(new Consumer<RenewResult>() {
                    @Override
                    public void accept(RenewResult result) throws Exception {
                        showPaymentResult(1, result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (resultDialog != null && resultDialog.isShowing()) {
                            resultDialog.dismiss();
                        }
                        setConfirmEnabled(true);
                        Toast.makeText(RenewProductActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
                    }
                });

    }


    private void selectProduct(String productId, String productName, String price, String currency) {
        // Stays empty unless the price contains the separator, so the length check below falls
        // back to the raw price.
        String[] priceArr = new String[]{};
        if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(productName) && !TextUtils.isEmpty(price) && !TextUtils.isEmpty(currency)) {
            // The price is HTML-decoded and split on "#::&", and the second part is stored. For
            // example, "A#::&9.99" gives ["A", "9.99"], so price becomes "9.99". A price without
            // "#::&" is stored whole.
            if (!TextUtils.isEmpty(price) && price.contains("#::&")) {

                Spanned html = Html.fromHtml(price);
                priceArr = html.toString().split("#::&");
            }

            this.productId = productId;
            this.productName = productName;
            // split drops trailing empty strings, so "A#::&" gives ["A"] and the raw, undecoded
            // price is kept.
            this.price = priceArr.length > 1 ? priceArr[1] : price;
            this.currency = currency;
            // Leaves the product list for the card form; onBackPressed and onPreviosClick swap
            // these back.
            if (productLayout.getVisibility() == View.VISIBLE) productLayout.setVisibility(View.GONE);
            if (creditLayout.getVisibility() == View.GONE) creditLayout.setVisibility(View.VISIBLE);

        }

    }

    private void setConfirmEnabled(boolean enable) {
        // Clickability is set false when onNextClick starts. It is set true again on each
        // validation, network or token failure and after EXECUTE_FAIL, while success and
        // CODE_FOUND finish the activity instead.
        confimButton.setClickable(enable);
    }


    public static boolean isValidCardNumber(String cardNum) {

        if (cardNum == null)
            return false;

        // Only lengths 15 to 19 pass, and the length counts every character of the string.
        int number = cardNum.length();
        if (number < 15 || number > 19)
            return false;

        // Luhn checksum
        int sum = 0;
        for (int i = 0; i < number; i++) {

            // Walks from the rightmost character. Positions 0, 2, 4 add as they are, and odd
            // positions are doubled with their digits summed; e.g. 7 becomes 14, adding 1 + 4 = 5.
            // Character.getNumericValue gives letters 10 to 35 and other non-digits -1, and these
            // values enter the sum as they are.
            int digit = Character.getNumericValue(cardNum.charAt(number - 1 - i));
            if ((i % 2) == 0)
                sum += digit;
            else {
                digit = digit * 2;
                sum += digit / 10 + digit % 10;
            }
        }

        // Valid when the total is a multiple of 10, e.g. a total of 70 passes and 71 fails.
        return (sum % 10 == 0);
    }

    private boolean isValidEmail(String email) {
        // matches needs the whole string to fit: a local part of word characters, dots or hyphens,
        // then @ and a domain. The domain's last label must have at least two word characters
        // after a dot, so a value with no dot after the @ fails.
        return email.matches("[\\w.-]+@[\\w-]+(\\.[\\w-]+)*\\.\\w{2,}");
    }

    private void loadProducts(int type) {
        // On a non-empty product list, the grid shows USD prices first. The currency spinner lists
        // the keys of the first product's products_currency map and re-renders the grid with the
        // picked currency. An empty or null list changes nothing, and errors are only logged,
        // leaving the grid as it was.
        productsDisposable = ApiClient.getRenewProducts(type, Constants.digitsKey).subscribe(new Consumer<RenewProducts>() {
                    @Override
                    public void accept(final RenewProducts products) throws Exception {
                        if (products.product_info != null && products.product_info.size() > 0) {
                            renewGridView.setProducts(products.product_info, "USD");
                            // get currencys by products
                            Map<String, ?> productsCurrencys = products.product_info.get(0).products_currency;
                            // Currencies come from the first product only, so the spinner offers
                            // those keys for every product.
                            final List<String> list = new ArrayList<String>(productsCurrencys.keySet());
                            spinner.setAdapter(new ArrayAdapter(RenewProductActivity.this, android.R.layout.simple_spinner_dropdown_item, list));
                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    String currency = list.get(position);
                                    renewGridView.setProducts(products.product_info, currency);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });

                        }

                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppLogger.log("" + throwable);
                    }
                });

    }

    private void initProducts() {
        // Loads product type 1, the only type this screen requests.
        loadProducts(1);


    }


    // 0 card number, 1 csv, 2 month, 3 year, 4 holder name, 5 email
    private void focusField(int field) {
        // Each case makes the view focusable before requestFocus, which does not move focus to a
        // non-focusable view. An index outside 0 to 5 does nothing.
        switch (field) {
            case 0:
                creditCardEditText.setFocusable(true);
                creditCardEditText.requestFocus();
                break;
            case 1:
                csvEdit.setFocusable(true);
                csvEdit.requestFocus();
                break;
            case 2:
                spinnerMonth.setFocusable(true);
                spinnerMonth.requestFocus();
                break;
            case 3:
                spinnerYear.setFocusable(true);
                spinnerYear.requestFocus();
                break;
            case 4:
                firstName.setFocusable(true);
                firstName.requestFocus();
                break;
            case 5:
                emailAddress.setFocusable(true);
                emailAddress.requestFocus();
                break;
            default:
                break;
        }

    }

    private void setupSpinners() {

        // The listeners copy the chosen entry into month and year, and until one fires the
        // defaults "01" and "1990" stay. Entries must be integer strings for submitCard and
        // isCardDateValid.
        spinnerMonth.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, MonthOne.month));
        spinnerYear.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, MonthOne.years));

        spinnerMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                month = MonthOne.month[position];
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                year = MonthOne.years[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void fetchPublicIp() {
        String url = "http://checkip.amazonaws.com/";
        // Downloads the page body text on an io thread and stores it in publicIp on the main
        // thread. On failure it only logs, and publicIp stays empty.
        disposable = Observable.just(url)
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String pageUrl) throws Exception {
                        return Observable.just(Jsoup.connect(pageUrl).get().body().text());

                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String ip) {
                        publicIp = ip;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppLogger.log("" + throwable);
                    }
                });

    }

    private String generateOrderId() {
        // 12 digits of year to minute plus 4 random digits 0 to 9 make a 16-character id. Ids made
        // in the same minute differ only in the suffix, one of 10,000 values.
        long now = Calendar.getInstance(Locale.getDefault()).getTimeInMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.FRANCE);
        String format = simpleDateFormat.format(now);
        StringBuilder builder = new StringBuilder(format);
        for (int i = 0; i < 4; i++) {
            int j = (int) (Math.random() * 10);
            builder.append(j);
        }
        return builder.toString();
    }


    private void setupListeners() {
        // The grid's product pick is the only callback used. It passes the selection to
        // selectProduct, whose checks decide whether the card form opens.
        renewGridView.setOnAction(new RenewGridView.OnActionListener() {
            @Override
            public void onKeyPressed(int keyCode) {

            }

            @Override
            public void onProductSelected(int position, String productId, String productName, String product_price, String currency) {
                AppLogger.log("current select : " + position + "-" + productName + "-" + product_price + "-" + currency);
                selectProduct(productId, productName, product_price, currency);
            }

            @Override
            public void onKeyReleased(int keyCode) {

            }
        });

        // Only these three fields get the listener; the email field, the last in the chain, keeps
        // its default editor action.
        csvEdit.setOnEditorActionListener(editorActionListener);
        creditCardEditText.setOnEditorActionListener(editorActionListener);
        firstName.setOnEditorActionListener(editorActionListener);
    }


    @Override
    public void onBackPressed() {
        // Back first returns from the card form to the product list, and closes the screen only
        // from the list.
        if (creditLayout.getVisibility() == View.VISIBLE) {
            creditLayout.setVisibility(View.GONE);
            productLayout.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }


    @OnClick(R.id.confim_button)
    public void onNextClick() {
        //  if is credit card layout, we will submit card informations
        if (creditLayout.getVisibility() == View.VISIBLE) {
            // Disabled before the checks, and each failing check below turns it back on.
            setConfirmEnabled(false);
            String cardNum = creditCardEditText.getCreditCardNumber();
            String csv = csvEdit.getText().toString();
            String firstN = firstName.getText().toString();
            String emailA = emailAddress.getText().toString();
            // The prompt names the first empty field of card, CSV, name and email, in that order.
            // An empty year or month alone leaves the prompt blank.
            if (TextUtils.isEmpty(cardNum) || TextUtils.isEmpty(csv) || TextUtils.isEmpty(year) || TextUtils.isEmpty(month) ||
                    TextUtils.isEmpty(firstN) || TextUtils.isEmpty(emailA)) {
                setConfirmEnabled(true);
                String prompt = "";
                if (TextUtils.isEmpty(cardNum)) {
                    prompt = getString(R.string.card_number);
                } else if (TextUtils.isEmpty(csv)) {
                    prompt = getString(R.string.card_csv);
                } else if (TextUtils.isEmpty(firstN)) {
                    prompt = getString(R.string.hold_name);
                } else if (TextUtils.isEmpty(emailA)) {
                    prompt = getString(R.string.email);
                }
                Toast.makeText(this, getString(R.string.need_enter) + " " + prompt, Toast.LENGTH_SHORT).show();
            } else {
                // Checks run in the order Luhn, expiry, email, and each failure shows its own
                // toast.
                if (!isValidCardNumber(cardNum)) {
                    setConfirmEnabled(true);
                    Toast.makeText(this, R.string.card_wrong, Toast.LENGTH_SHORT).show();

                } else if (!isCardDateValid()) {
                    Toast.makeText(this, R.string.card_expired, Toast.LENGTH_SHORT).show();
                    setConfirmEnabled(true);
                } else {

                    if (!isValidEmail(emailA)) {
                        Toast.makeText(this, getString(R.string.email_wrong), Toast.LENGTH_SHORT).show();
                        setConfirmEnabled(true);
                    } else {

                        // The status-0 dialog stays up as the waiting screen until a result
                        // replaces it or an error dismisses it.
                        showPaymentResult(0, null);

                        this.cardNumber = cardNum;
                        this.csvCode = csv;
                        this.holderName = firstN;
                        this.email = emailA;
                        submitCard();
                    }
                }
            }
        }
    }

    private void submitCard() {

        // Integer.valueOf needs numeric month and year strings from MonthOne. card.d receives the
        // email, and card.c() decides between requesting a token and rejecting the card with the
        // card_wrong toast.
        Card card = new Card(cardNumber, Integer.valueOf(month), Integer.valueOf(year), csvCode);
        card.d(email);

        if (card.c()) {
            createStripeToken(card);
        } else {
            if (resultDialog != null && resultDialog.isShowing()) {
                resultDialog.dismiss();
            }
            setConfirmEnabled(true);
            Toast.makeText(this, R.string.card_wrong, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Valid while the picked expiry is not before the current month: either a later year, or the
     * same year with the current or a later month.
     */
    private boolean isCardDateValid() {
        // The current date is formatted as yyyy-MM and split into year and month. For example, in
        // month 5 of year Y, picking 3/Y fails, while 5/Y or any month of Y+1 passes.
        long currentTimestamp = Calendar.getInstance().getTimeInMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault()); // get current date time with Calendar()
        String format = sdf.format(currentTimestamp);
        String[] dates = format.split("-");
        int cMonth = Integer.parseInt(month);
        int cYear = Integer.parseInt(year);
        boolean valid = false;
        if (Integer.parseInt(dates[0]) < cYear) {
            valid = true;
        } else {
            if (Integer.parseInt(dates[0]) == cYear && Integer.parseInt(dates[1]) <= cMonth) {
                valid = true;
            }
        }
        return valid;
    }


    @OnClick(R.id.previous_button)
    public void onPreviosClick() {
        // Unlike onBackPressed, this never finishes the activity; it only returns from the card
        // form.
        if (creditLayout.getVisibility() == View.VISIBLE) {
            creditLayout.setVisibility(View.GONE);
            productLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Up and down move focus along the chain card, CSV, month, name, email, and between the
        // currency spinner and the grid, consuming the key. The year spinner can be left by these
        // keys but never entered. Other keys, and focus positions not listed, go to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (renewGridView.hasFocus() && spinner.getVisibility() == View.VISIBLE) {
                    spinner.setFocusable(true);
                    spinner.requestFocus();
                    return true;
                } else if (emailAddress.isFocused()) {
                    focusField(4);
                    return true;
                } else if (firstName.isFocused()) {

                    focusField(2);
                    return true;
                } else if (spinnerMonth.isFocused() || spinnerYear.isFocused()) {
                    focusField(1);
                    return true;
                } else if (csvEdit.isFocused()) {
                    focusField(0);
                    return true;
                }


            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (spinner.isFocused() && renewGridView.getVisibility() == View.VISIBLE) {

                    renewGridView.getFocus();

                    return true;
                } else if (creditCardEditText.isFocused()) {
                    focusField(1);
                    return true;
                } else if (csvEdit.isFocused()) {
                    focusField(2);
                    return true;
                } else if (spinnerMonth.isFocused() || spinnerYear.isFocused()) {
                    focusField(4);
                    return true;
                } else if (firstName.isFocused()) {
                    focusField(5);
                    return true;
                }

            }

        }
        return super.onKeyDown(keyCode, event);
    }


}
