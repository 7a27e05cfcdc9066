/*
 * Wires the address step's views into NewAddressFragment and sends three button clicks to its
 * methods. The constructor looks up each required view by id in source and stores it in the
 * fragment's field. For next, saveAddress and addMoreAddressBtn it also keeps the view locally and
 * attaches a debouncing click listener that calls nextFrag, saveAddBtn or addMoreAddress. unbind
 * undoes all of this once; a second call throws because target is already null.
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

public class NewAddressFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  private NewAddressFragment target;

  /**
   * Kept so unbind can detach the listener from next after the fragment field is nulled; the two
   * fields below do the same for saveAddress and addMoreAddressBtn.
   */
  private View nextClickView;

  private View saveAddressClickView;

  private View addMoreAddressClickView;

  public NewAddressFragment_ViewBinding(final NewAddressFragment target, View source) {
    this.target = target;

    View view;
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", Button.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'nextFrag'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
    nextClickView = view;
    // The debouncing listener ignores further clicks on any debounced view until the main thread
    // runs the re-enable it posts, so a quick double tap calls nextFrag once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextFrag();
      }
    });
    view = Utils.findRequiredView(source, R.id.saveAddress, "field 'saveAddress' and method 'saveAddBtn'");
    target.saveAddress = Utils.castView(view, R.id.saveAddress, "field 'saveAddress'", Button.class);
    saveAddressClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveAddBtn();
      }
    });
    target.addressList = Utils.findRequiredViewAsType(source, R.id.addressList, "field 'addressList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.addMoreAddressBtn, "field 'addMoreAddressBtn' and method 'addMoreAddress'");
    target.addMoreAddressBtn = Utils.castView(view, R.id.addMoreAddressBtn, "field 'addMoreAddressBtn'", Button.class);
    addMoreAddressClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMoreAddress();
      }
    });
    target.myApplicantLay = Utils.findRequiredViewAsType(source, R.id.myApplicantLay, "field 'myApplicantLay'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NewAddressFragment target = this.target;
    // Copying target to a local and clearing the field first makes a repeated unbind fail fast
    // instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.next = null;
    target.saveAddress = null;
    target.addressList = null;
    target.addMoreAddressBtn = null;
    target.myApplicantLay = null;

    // Detaching listeners stops a late click from calling into a fragment whose view fields were
    // just set to null.
    nextClickView.setOnClickListener(null);
    nextClickView = null;
    saveAddressClickView.setOnClickListener(null);
    saveAddressClickView = null;
    addMoreAddressClickView.setOnClickListener(null);
    addMoreAddressClickView = null;
  }
}
