/*
 * Connects NewImageSignFragment's image view, signature pad and four buttons to its layout. The
 * constructor also forwards clicks on save and verify_form to setSignOnImageView and goToActivity.
 * Each lookup must succeed or binding fails immediately. unbind may be called once: it nulls the
 * six fields and removes both listeners.
 */
package com.dranorex.clockhrm.loanactivity.activty.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.dranorex.clockhrm.R;

public class NewImageSignFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a second unbind finds it null and throws.
   */
  private NewImageSignFragment target;

  /**
   * The clicked views are kept here so unbind can remove their listeners after the fragment fields
   * are cleared.
   */
  private View saveClickView;

  private View verifyFormClickView;

  public NewImageSignFragment_ViewBinding(final NewImageSignFragment target, View source) {
    this.target = target;

    View view;
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.signaturepad = Utils.findRequiredViewAsType(source, R.id.signaturePad, "field 'signaturepad'", SignaturePad.class);
    target.clear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'clear'", Button.class);
    // One lookup serves both the save field and the click target that calls setSignOnImageView.
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'setSignOnImageView'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", Button.class);
    saveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSignOnImageView();
      }
    });
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", Button.class);
    // verify_form is bound to the field nextBtn, which the fragment makes visible once a signature
    // is present.
    view = Utils.findRequiredView(source, R.id.verify_form, "field 'nextBtn' and method 'goToActivity'");
    target.nextBtn = Utils.castView(view, R.id.verify_form, "field 'nextBtn'", Button.class);
    verifyFormClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToActivity();
      }
    });
  }

  @Override
  public void unbind() {
    NewImageSignFragment target = this.target;
    // Copying and clearing target first turns a repeated unbind into an immediate
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.signaturepad = null;
    target.clear = null;
    target.save = null;
    target.back = null;
    target.nextBtn = null;

    // Removing the listeners stops clicks that arrive after unbind from reaching the fragment's
    // cleared fields.
    saveClickView.setOnClickListener(null);
    saveClickView = null;
    verifyFormClickView.setOnClickListener(null);
    verifyFormClickView = null;
  }
}
