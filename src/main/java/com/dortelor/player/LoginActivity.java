/*
 * Runs the login screen, which authenticates either a typed access code or a free trial code
 * fetched from the server, then opens RequestNewChannelActivity and finishes. The manual path
 * needs the stored statement flag to be 1. It then checks the code and calls the primary
 * authentication service. A network error retries on the backup service, and an "Expired account"
 * reply asks for a new code, puts it in the field and runs login again. The trial path keeps a
 * counter in a file on external storage, so it needs write permission. Requests share the
 * subscription field and the two progress bars; showError and onLoginSuccess hide both bars.
 */
package com.dortelor.player;


import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dortelor.player.config.Constants;
import com.dortelor.player.network.ApiClient;
import com.dortelor.player.util.AppLogger;
import com.dortelor.player.util.CodeEncoder;
import com.dortelor.player.util.DensityUtils;
import com.dortelor.player.util.FileStorage;
import com.dortelor.player.util.NetworkUtils;
import com.dortelor.player.util.PreferenceStore;
import com.dortelor.player.model.Authentification;
import com.dortelor.player.model.FreeCode;
import com.dortelor.player.model.NewCodeEntry;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.Locale;

public class LoginActivity extends AppCompatActivity {
    @BindView(R.id.edit_code)
    EditText etCode;
    @BindView(R.id.btn_reset)
    Button btnReset;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.pb)
    ProgressBar pb;
    /**
     * freePb is shown during trial requests and pb during manual login; onKeyDown blocks keys only
     * while pb is visible.
     */
    @BindView(R.id.pb_free)
    ProgressBar freePb;
    /**
     * Mirrors the statementLabel preference, which login requires to be 1 before sending any
     * request.
     */
    @BindView(R.id.statement_check)
    AppCompatCheckBox statementCheck;

    /**
     * Only the latest request is kept here, because each call overwrites it; onStop calls dispose() on
     * that last one only.
     */
    private Disposable subscription;



    /**
     * Without write permission this only asks for it (request code 0) and stops, so the user has
     * to tap again once it is granted. Nothing happens when storage does not exist or the counter
     * file is empty.
     */
    @OnClick(R.id.free_test_login)
    public void freeLogin(){
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},0);
        } else {
            FileStorage fileStorage = new FileStorage(getApplicationContext());
            if (fileStorage.exists()){
                String content = fileStorage.read("ANDROID_2018090509000889.txt");
                content = content.trim();
                AppLogger.log("current file :"+content);
                if (!TextUtils.isEmpty(content)){
                    // The counter file drives the trial. "-1" deletes the file and starts a check
                    // from 0. A value of 1 or more means a trial code was already issued, so only
                    // the promotion message is fetched. Example: "0" runs startFreeCheck with 0,
                    // which writes "1" on success, so the next tap goes to freeTest.
                    if (content.equals("-1")) {
                        try {
                            fileStorage.delete("ANDROID_2018090509000889.txt");
                            startFreeCheck(fileStorage, 0);
                        } catch (IOException e){
                            e.printStackTrace();
                        }
                    } else {
                        // Content that is not an integer makes parseInt throw
                        // NumberFormatException, which this method does not catch.
                        int index = Integer.parseInt(content);
                        if (index >= 1) {
                            //试用免费版本
                            freeTest();
                        } else {
                            startFreeCheck(fileStorage, index);
                        }
                    }
                }
            }
        }
    }

    /**
     * Status 190 with a non-empty code stores index+1 before authenticating, so the trial counts
     * as used even if authentication then fails. Status 192 shows the promotion dialog, and other
     * statuses change nothing on screen.
     */
    private void startFreeCheck(final FileStorage fileStorage, final int index){
        showFreeProgress();
        subscription = ApiClient.getFreeCode("DWd=v5%x3DArkQWC%").subscribe(new Consumer<FreeCode>() {
            @Override
            public void accept(FreeCode freeCode) throws Exception {
                if (freeCode.status == 190){
                    if (!TextUtils.isEmpty(freeCode.code)){
                        fileStorage.write(String.valueOf(index+1), "ANDROID_2018090509000889.txt");
                        loginWithAuth(freeCode.code);
                    }
                } else if (freeCode.status == 192){
                    showFreeCodeDialog(freeCode);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // showError also hides the trial progress bar.
                showError(getString(R.string.check_network));
            }
        });
    }

    /**
     * The dialog text is Message, a newline, then rennewlink, and Glide loads imglink into the
     * image view. Without a msg payload a free_test_count toast is shown instead, and the progress
     * bar is hidden in both cases.
     */
    private void showFreeCodeDialog(FreeCode freeCode){
        if (freeCode != null && freeCode.msg != null){
            Dialog dialog = new Dialog(LoginActivity.this, R.style.DialogTheme);
            dialog.setContentView(R.layout.renew_dialog);
            ImageView imageView = dialog.findViewById(R.id.renew_imgview);
            TextView tvContent = dialog.findViewById(R.id.renew_text_dialog);
            Glide.with(getApplicationContext()).load(freeCode.msg.imglink).into(imageView);
            String content = freeCode.msg.Message+"\n"+freeCode.msg.rennewlink;
            tvContent.setText(content);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    // Only a DPAD_CENTER key-down closes the dialog, and returning true consumes
                    // it. Every other key falls through to default dialog handling, such as back.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                        dialogInterface.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            dialog.show();
        } else {
            Toast.makeText(LoginActivity.this, R.string.free_test_count, Toast.LENGTH_SHORT)
                    .show();
        }

        hideProgress();
    }

    /**
     * Empty input does nothing. A fixed locale keeps lowercasing independent of the device
     * language.
     */
    @OnClick(R.id.btn_login)
    public void login() {
        int value = PreferenceStore.getInt(Constants.statementLabel, 0);
        boolean hasSigned = value == 1;
        if (!hasSigned){
            Toast.makeText(LoginActivity.this, R.string.statent_alter, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        final String code = etCode.getText()
                .toString().toLowerCase(Locale.US);
        if(!TextUtils.isEmpty(code)) {
            String msg = null;
            // Example: "4a237" fails the digit check; "41237" has '4' first and '7' fifth, so it
            // gets the rejection message; "17123" goes on to the request.
            if (!isDigits(code)) {
                msg = "Please enter numbers!";
            } else if (isValidCode(code)) {
                // codes matching this pattern are rejected
                msg = "Not a valid code! Enter a code with start of '17'";
            } else {
                showLoginProgress();
                // The encoded code is sent, but the raw code is what onLoginSuccess stores.
                subscription = ApiClient.getAuthentification(CodeEncoder.encode(code))
                        .subscribe(new Consumer<Authentification>() {
                            @Override
                            public void accept(Authentification authentification) {
                                // Only the first entry of the response list is read. "001" records
                                // host 0. "000" with exactly "Expired account" asks for a new
                                // code, and any other reply shows code_error.
                                if ("001".equals(authentification.authentification.get(0).status)) {
                                    PreferenceStore.putInt(Constants.loginHostInfo, 0);
                                    onLoginSuccess(code, authentification.authentification.get(0).msg);
                                } else if (authentification.authentification.get(0).status.equals("000")
                                        && authentification.authentification.get(0).msg.equals("Expired account")) {
                                    loginWithNewCode(code);
                                } else {
                                    showError(getString(R.string.code_error));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                AppLogger.logError(throwable, "");
                                // Only request errors, not rejections, fall back to the backup
                                // service, and pb stays visible while it runs.
                                loginWithBackupAuth(code);
                            }
                        });
                // Returning here skips showError, which with a null message would toast "Login
                // failed".
                return;
            }
            showError(msg);
        }
    }

    /**
     * Handles replies like login does but records host 1. A network failure here ends with the
     * check_network toast and no further attempt.
     */
    private void loginWithBackupAuth(final String code) {
        subscription = ApiClient.getBackupAuthentification(CodeEncoder.encode(code))
                .subscribe(new Consumer<Authentification>() {
                    @Override
                    public void accept(Authentification authentification) {
                        if ("001".equals(authentification.authentification.get(0).status)) {
                            PreferenceStore.putInt(Constants.loginHostInfo, 1);
                            onLoginSuccess(code, authentification.authentification.get(0).msg);
                        } else if (authentification.authentification.get(0).status.equals("000")
                                && authentification.authentification.get(0).msg.equals("Expired account")) {
                            loginWithNewCode(code);
                        } else {
                            showError(getString(R.string.code_error));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        AppLogger.logError(throwable, "");
                        showError(getString(R.string.check_network));
                    }
                });
    }


    /**
     * Sends the raw, unencoded code. On status 1 the new code goes into the field, and login()
     * reads that field, so the statement, digit and pattern checks and authentication all run
     * again with the new code.
     */
    private void loginWithNewCode(final String code){
        //new code
        subscription = ApiClient.getNewCode(code).subscribe(new Consumer<NewCodeEntry>() {
            @Override
            public void accept(NewCodeEntry newCodeEntry) throws Exception {
                if (newCodeEntry.status == 1) {
                    etCode.setText(newCodeEntry.new_code);
                    login();
                } else {
                    showError(getString(R.string.code_error));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                showError(getString(R.string.code_error));
            }
        });
    }
    
    /**
     * Authenticates a server-issued trial code under the trial progress bar. Any reply other than
     * "001", including an expired one, shows code_error, while a request error falls back to the
     * backup service.
     */
    private void loginWithAuth(final String code){
        showFreeProgress();
        subscription = ApiClient.getAuthentification(CodeEncoder.encode(code))
                .subscribe(new Consumer<Authentification>() {
                    @Override
                    public void accept(Authentification authentification) {
                        if ("001".equals(authentification.authentification.get(0).status)){
                            PreferenceStore.putInt(Constants.loginHostInfo, 0);
                            onLoginSuccess(code, authentification.authentification.get(0).msg);
                        } else  {
                            showError(getString(R.string.code_error));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        AppLogger.logError(throwable, "");
                        loginWithBackupAuth(code);
                    }
                });
    }

    /**
     * Clearing the stored active_code stops onCreate from prefilling the field next time.
     */
    @OnClick(R.id.btn_reset)
    public void reset() {
        etCode.setText("");
        PreferenceStore.putString("active_code", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        String code = PreferenceStore.getString("active_code");
        if (!TextUtils.isEmpty(code)) etCode.setText(code);

        setupStatementCheck();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While manual login runs, every key, back included, is consumed, so the screen cannot be
        // left mid-request; the trial bar does not block keys.
        if (pb.getVisibility() == View.VISIBLE) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposing here means a response that arrives after the screen stops does not reach its
        // callbacks.
        if(subscription != null) subscription.dispose();
    }

    /**
     * The stored active_code is what onCreate prefills on the next launch of this screen.
     */
    private void onLoginSuccess(String code, String msg) {
        AppLogger.log("qhd expire msg:"+msg);
        hideProgress();
        PreferenceStore.putString("active_code", code);
        PreferenceStore.putString("active_msg", msg);
        openChannels();
    }

    /**
     * @method checks for digits only
     * @param str
     * @return boolean
     */
    public static boolean isDigits(String str) {
        // Scans from the last character to the first. An empty string returns true, but login
        // rejects empty input before calling this. Character.isDigit also accepts non-ASCII
        // Unicode digits.
        for(int i = str.length(); --i >= 0;) {
            if(!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only for at least five characters with numeric value 4 first and 7 fifth. Example:
     * "41237" gives true and "4123" gives false on length. getNumericValue returns -1 for
     * characters without a value and 10 or more for letters, so those never match.
     */
    public static boolean isValidCode(String code) {
        if (code.length() < 5) return false;
        int firstDigit = Character.getNumericValue(code.charAt(0));
        int code7 = Character.getNumericValue(code.charAt(4));

        if (firstDigit != 4 || code7 != 7) return false;
        return true;
    }

    /**
     * A null or empty message falls back to "Login failed".
     */
    private void showError(String msg) {
        hideProgress();
        if(TextUtils.isEmpty(msg)) msg = "Login failed";
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

    }

    private void showFreeProgress(){
        freePb.setVisibility(View.VISIBLE);
    }
    /**
     * Restores the zero padding that showLoginProgress set on the login button.
     */
    private void hideProgress() {
        if(pb.getVisibility() == View.VISIBLE) {
            pb.setVisibility(View.GONE);
            btnLogin.setPadding(0,0,0,0);
        }
        if (freePb.getVisibility() == View.VISIBLE){
            freePb.setVisibility(View.GONE);
        }
    }

    private void openChannels() {
        startActivity(new Intent(this, RequestNewChannelActivity.class));
        finish();
    }

    /**
     * Pads the login button 50dp on the right when a network is connected, and 50dp on the left
     * when not.
     */
    private void showLoginProgress() {
        pb.setVisibility(View.VISIBLE);
        boolean isNetworkConnected = NetworkUtils.isNetworkConnected(getApplicationContext());
        if (isNetworkConnected){
            btnLogin.setPadding(0,0, DensityUtils.dpToPx(50.0F), 0);
        } else {
            btnLogin.setPadding(DensityUtils.dpToPx(50.0F), 0, 0, 0);
        }
    }

    /**
     * The box is set from the stored flag before the listener is attached, so that initial
     * setChecked does not write the preference back. Focus swaps in a selected background for
     * D-pad navigation.
     */
    private void setupStatementCheck(){
        int  value = PreferenceStore.getInt(Constants.statementLabel, 0);
        if (value == 1){
            statementCheck.setChecked(true);
        } else {
            statementCheck.setChecked(false);
        }

        statementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton check, boolean isChecked) {
                if (isChecked){
                    PreferenceStore.putInt(Constants.statementLabel, 1);
                } else {
                    PreferenceStore.putInt(Constants.statementLabel, 0);
                }
            }
        });

        statementCheck.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    statementCheck.setBackgroundResource(R.drawable.btn_bg_selected_box);
                    return;
                }
                ViewCompat.setBackground(statementCheck, null);
            }
        });
    }

    /**
     * Only a reply with status 193 and a msg payload shows the promotion dialog. Any other reply,
     * or a request error, shows the free_test_count toast, and both paths hide the progress bar.
     */
    private void freeTest(){

        showFreeProgress();
        subscription = ApiClient.getFreeCode("DWd=v5%x3DArkQWC%msg").subscribe(new Consumer<FreeCode>() {
            @Override
            public void accept(FreeCode freeCode) throws Exception {
                if (freeCode != null && freeCode.msg != null && freeCode.status == 193){
                    Dialog dialog = new Dialog(LoginActivity.this, R.style.DialogTheme);
                    dialog.setContentView(R.layout.renew_dialog);
                    ImageView imageView = dialog.findViewById(R.id.renew_imgview);
                    TextView tvContent = dialog.findViewById(R.id.renew_text_dialog);
                    Glide.with(getApplicationContext()).load(freeCode.msg.imglink).into(imageView);
                    String content = freeCode.msg.Message+"\n"+freeCode.msg.rennewlink;
                    tvContent.setText(content);
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                                dialogInterface.dismiss();
                                return true;
                            }
                            return false;
                        }
                    });
                    dialog.show();
                } else {
                    Toast.makeText(LoginActivity.this, R.string.free_test_count, Toast.LENGTH_SHORT)
                            .show();
                }
                hideProgress();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                AppLogger.logError(throwable, "");
                Toast.makeText(LoginActivity.this, R.string.free_test_count, Toast.LENGTH_SHORT)
                        .show();
                hideProgress();
            }
        });
    }
}
