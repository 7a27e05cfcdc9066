/*
 * Connects an IncomeDetailsFragment to its inflated layout. The constructor finds the next button
 * and eleven EditText fields in the source view by resource id, stores them on the fragment, and
 * routes the button's clicks to the fragment's nextFrag method. It must run after the layout
 * holding all these ids exists, because each lookup is required and throws if an id is missing.
 * unbind reverses the work by nulling every field the constructor set and detaching the click
 * listener. It may run only once per binding, since a second call finds the target already cleared
 * and throws IllegalStateException.
 */
package com.dranorex.clockhrm.loanactivity.activty.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranorex.clockhrm.R;

public class IncomeDetailsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private IncomeDetailsFragment target;

  /**
   * Kept separately so unbind can still remove the listener after the fragment's own next field
   * has been nulled.
   */
  private View view7f0a00d5;

  public IncomeDetailsFragment_ViewBinding(final IncomeDetailsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'nextFrag'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
    view7f0a00d5 = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has handled the
    // previous one, so a rapid double tap calls nextFrag once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextFrag();
      }
    });
    // Lookup and cast happen in one step. A view that has the id but is not an EditText makes the
    // call throw, and the message names the field.
    target.self_income = Utils.findRequiredViewAsType(source, R.id.self_income, "field 'self_income'", EditText.class);
    target.wife_father_sun = Utils.findRequiredViewAsType(source, R.id.wife_father_sun, "field 'wife_father_sun'", EditText.class);
    target.any_income = Utils.findRequiredViewAsType(source, R.id.any_income, "field 'any_income'", EditText.class);
    target.total_income = Utils.findRequiredViewAsType(source, R.id.total_income, "field 'total_income'", EditText.class);
    target.residual_income = Utils.findRequiredViewAsType(source, R.id.residual_income, "field 'residual_income'", EditText.class);
    target.bussness_related = Utils.findRequiredViewAsType(source, R.id.bussness_related, "field 'bussness_related'", EditText.class);
    target.home_releated = Utils.findRequiredViewAsType(source, R.id.home_releated, "field 'home_releated'", EditText.class);
    target.loan_payment = Utils.findRequiredViewAsType(source, R.id.loan_payment, "field 'loan_payment'", EditText.class);
    target.total_expense = Utils.findRequiredViewAsType(source, R.id.total_expense, "field 'total_expense'", EditText.class);
    target.total_value_assets = Utils.findRequiredViewAsType(source, R.id.total_value_assets, "field 'total_value_assets'", EditText.class);
    target.other_expense = Utils.findRequiredViewAsType(source, R.id.other_expense, "field 'other_expense'", EditText.class);
  }

  @Override
  public void unbind() {
    IncomeDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call fails the check above.
    this.target = null;

    target.next = null;
    target.self_income = null;
    target.wife_father_sun = null;
    target.any_income = null;
    target.total_income = null;
    target.residual_income = null;
    target.bussness_related = null;
    target.home_releated = null;
    target.loan_payment = null;
    target.total_expense = null;
    target.total_value_assets = null;
    target.other_expense = null;

    // The anonymous listener captures the fragment, so removing it stops the still-living view
    // from holding the fragment.
    view7f0a00d5.setOnClickListener(null);
    view7f0a00d5 = null;
  }
}
