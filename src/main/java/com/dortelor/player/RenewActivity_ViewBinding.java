/*
 * Binds and clears renewText for RenewActivity: the constructor looks up renew_text in source as a
 * required TextView, and unbind nulls it, throwing if it is called a second time.
 */
package com.dortelor.player;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RenewActivity_ViewBinding implements Unbinder {
  private RenewActivity target;

  public RenewActivity_ViewBinding(RenewActivity target, View source) {
    this.target = target;

    target.renewText = Utils.findRequiredViewAsType(source, R.id.renew_text, "field 'renewText'", TextView.class);
  }

  @Override
  public void unbind() {
    RenewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.renewText = null;
  }
}
