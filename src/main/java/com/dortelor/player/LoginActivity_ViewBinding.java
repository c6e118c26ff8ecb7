/*
 * Binds LoginActivity's view fields by layout id and routes clicks on the reset, login and
 * free-trial views to reset, login and freeLogin through debounced listeners. The findRequired
 * helpers throw when an id is missing or has the wrong type, so a layout change fails at bind
 * time. unbind reverses every step and can run once.
 */
package com.dortelor.player;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View viewReset;

  private View viewLogin;

  private View viewFreeTestLogin;

  /**
   * Each clickable view is kept in its own field so that unbind can detach its listener.
   * free_test_login has no activity field, only a click handler.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.etCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btnReset' and method 'reset'");
    target.btnReset = Utils.castView(view, R.id.btn_reset, "field 'btnReset'", Button.class);
    viewReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.reset();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'login'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.login();
      }
    });
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.freePb = Utils.findRequiredViewAsType(source, R.id.pb_free, "field 'freePb'", ProgressBar.class);
    target.statementCheck = Utils.findRequiredViewAsType(source, R.id.statement_check, "field 'statementCheck'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.free_test_login, "method 'freeLogin'");
    viewFreeTestLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.freeLogin();
      }
    });
  }

  /**
   * A second call throws because target is already null. Fields are cleared first, then the three
   * click listeners.
   */
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCode = null;
    target.btnReset = null;
    target.btnLogin = null;
    target.pb = null;
    target.freePb = null;
    target.statementCheck = null;

    viewReset.setOnClickListener(null);
    viewReset = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewFreeTestLogin.setOnClickListener(null);
    viewFreeTestLogin = null;
  }
}
