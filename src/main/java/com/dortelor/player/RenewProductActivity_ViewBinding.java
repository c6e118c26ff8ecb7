/*
 * Connects a RenewProductActivity's view fields and click handlers to the views of its layout, and
 * undoes that on unbind. The constructor looks up each required view under source, casts it to the
 * field's type and stores it on the target. The confirm and previous buttons also get debounced
 * listeners that call back into the activity. unbind may be called once; afterwards the target's
 * fields are null and both buttons have no listener.
 */
package com.dortelor.player;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alihafizji.library.CreditCardEditText;
import com.dortelor.player.widget.RenewGridView;
import com.github.mmin18.widget.FlexLayout;

public class RenewProductActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; that null is what makes a second unbind fail.
   */
  private RenewProductActivity target;

  /**
   * Kept so that unbind can remove the listener from the same view after the target's fields are
   * already cleared.
   */
  private View viewConfim;

  private View viewPrevious;

  public RenewProductActivity_ViewBinding(final RenewProductActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has another type; the quoted text only
    // names the field in that error.
    target.creditCardEditText = Utils.findRequiredViewAsType(source, R.id.credit_num, "field 'creditCardEditText'", CreditCardEditText.class);
    target.csvEdit = Utils.findRequiredViewAsType(source, R.id.csv_eidt, "field 'csvEdit'", EditText.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.first_name_edit, "field 'firstName'", EditText.class);
    target.emailAddress = Utils.findRequiredViewAsType(source, R.id.email_address, "field 'emailAddress'", EditText.class);
    // The view is fetched once and serves both the field and the click handler, so the listener
    // sits on the same button the field holds.
    view = Utils.findRequiredView(source, R.id.confim_button, "field 'confimButton' and method 'onNextClick'");
    target.confimButton = Utils.castView(view, R.id.confim_button, "field 'confimButton'", Button.class);
    viewConfim = view;
    // The debouncing listener keeps a rapid double press from calling onNextClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onNextClick();
      }
    });
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", AppCompatSpinner.class);
    target.spinnerYear = Utils.findRequiredViewAsType(source, R.id.spinner_year, "field 'spinnerYear'", AppCompatSpinner.class);
    target.spinnerMonth = Utils.findRequiredViewAsType(source, R.id.spinner_month, "field 'spinnerMonth'", AppCompatSpinner.class);
    target.creditLayout = Utils.findRequiredViewAsType(source, R.id.credit_layout, "field 'creditLayout'", FlexLayout.class);
    target.productLayout = Utils.findRequiredViewAsType(source, R.id.product_layout, "field 'productLayout'", FlexLayout.class);
    target.renewGridView = Utils.findRequiredViewAsType(source, R.id.my_grid, "field 'renewGridView'", RenewGridView.class);
    // The previous button has no field; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.previous_button, "method 'onPreviosClick'");
    viewPrevious = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onPreviosClick();
      }
    });
  }

  @Override
  public void unbind() {
    RenewProductActivity target = this.target;
    // A second unbind stops here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the binding no longer points at the activity.
    this.target = null;

    target.creditCardEditText = null;
    target.csvEdit = null;
    target.firstName = null;
    target.emailAddress = null;
    target.confimButton = null;
    target.spinner = null;
    target.spinnerYear = null;
    target.spinnerMonth = null;
    target.creditLayout = null;
    target.productLayout = null;
    target.renewGridView = null;

    viewConfim.setOnClickListener(null);
    viewConfim = null;
    viewPrevious.setOnClickListener(null);
    viewPrevious = null;
  }
}
