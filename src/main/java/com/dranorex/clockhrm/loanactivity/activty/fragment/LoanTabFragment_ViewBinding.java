/*
 * Connects a LoanTabFragment to its layout. It finds the recycler view, the submit and new-entry
 * buttons, and three linear layouts by id and assigns them to the fragment. Clicks on four of
 * these views are routed to SubmitBtn, goToCoAap, goToOtherDetails and goToNewEntry. Each lookup
 * is required, so a layout missing any of the ids fails at bind time. unbind nulls the fragment
 * fields, detaches all four listeners, and throws if it is called a second time.
 */
package com.dranorex.clockhrm.loanactivity.activty.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranorex.clockhrm.R;

public class LoanTabFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a second unbind detect that the bindings are already
   * cleared.
   */
  private LoanTabFragment target;

  /**
   * Each clickable view is also kept here, so unbind can remove its listener after the fragment's
   * fields are nulled.
   */
  private View view7f0a00b9;

  private View view7f0a00b6;

  private View view7f0a00ba;

  private View view7f0a013a;

  public LoanTabFragment_ViewBinding(final LoanTabFragment target, View source) {
    this.target = target;

    View view;
    target.appCoaapRecyclerview = Utils.findRequiredViewAsType(source, R.id.appCoaapRecyclerview, "field 'appCoaapRecyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.submitBtn1, "field 'submitBtn' and method 'SubmitBtn'");
    target.submitBtn = Utils.castView(view, R.id.submitBtn1, "field 'submitBtn'", Button.class);
    view7f0a00b9 = view;
    // All four listeners debounce, so a rapid double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SubmitBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.addApplicantLayout, "field 'addApplicantLayout' and method 'goToCoAap'");
    target.addApplicantLayout = Utils.castView(view, R.id.addApplicantLayout, "field 'addApplicantLayout'", LinearLayout.class);
    view7f0a00b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToCoAap();
      }
    });
    view = Utils.findRequiredView(source, R.id.addOtherDetails, "field 'addOtherDetails' and method 'goToOtherDetails'");
    target.addOtherDetails = Utils.castView(view, R.id.addOtherDetails, "field 'addOtherDetails'", LinearLayout.class);
    view7f0a00ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToOtherDetails();
      }
    });
    // mainLayout has no click handler, so it is only assigned as a field.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.gotoNewEntry, "field 'gotoNewEntry' and method 'goToNewEntry'");
    target.gotoNewEntry = Utils.castView(view, R.id.gotoNewEntry, "field 'gotoNewEntry'", Button.class);
    view7f0a013a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToNewEntry();
      }
    });
  }

  @Override
  public void unbind() {
    LoanTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call fails the null check above.
    this.target = null;

    target.appCoaapRecyclerview = null;
    target.submitBtn = null;
    target.addApplicantLayout = null;
    target.addOtherDetails = null;
    target.mainLayout = null;
    target.gotoNewEntry = null;

    // Each listener captures the fragment, so detaching it stops the views from keeping the
    // fragment alive.
    view7f0a00b9.setOnClickListener(null);
    view7f0a00b9 = null;
    view7f0a00b6.setOnClickListener(null);
    view7f0a00b6 = null;
    view7f0a00ba.setOnClickListener(null);
    view7f0a00ba = null;
    view7f0a013a.setOnClickListener(null);
    view7f0a013a = null;
  }
}
