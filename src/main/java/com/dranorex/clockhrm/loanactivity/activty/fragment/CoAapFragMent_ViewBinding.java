/*
 * Connects a CoAapFragMent instance to the views of an inflated layout. The constructor looks up
 * each required view by id, casts it and stores it in the matching fragment field. It also
 * attaches debounced click listeners to the date-of-birth field and the verify_form button. unbind
 * reverses this by nulling every field and detaching both listeners, and it may run only once
 * after the constructor, because a second call throws.
 */
package com.dranorex.clockhrm.loanactivity.activty.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranorex.clockhrm.R;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

public class CoAapFragMent_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private CoAapFragMent target;

  /**
   * Kept so unbind can remove the click listener from the dob view.
   */
  private View view7f0b025a;

  /**
   * Kept so unbind can remove the click listener from the verify_form button.
   */
  private View view7f0b0688;

  /**
   * Each lookup throws an exception naming the field if source lacks that id or the view has the
   * wrong type, so the layout must contain every view bound here.
   */
  public CoAapFragMent_ViewBinding(final CoAapFragMent target, View source) {
    this.target = target;

    View view;
    target.relation_status = Utils.findRequiredViewAsType(source, R.id.relation_status, "field 'relation_status'", MaterialBetterSpinner.class);
    target.firstNameEt = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'firstNameEt'", EditText.class);
    target.lastNameEt = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'lastNameEt'", EditText.class);
    target.mobileNuEt = Utils.findRequiredViewAsType(source, R.id.mobile_no, "field 'mobileNuEt'", EditText.class);
    // The dob view is both a field and a click target, so it is found once, then cast and stored,
    // and the raw reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.dob, "field 'dobEt' and method 'getDob'");
    target.dobEt = Utils.castView(view, R.id.dob, "field 'dobEt'", EditText.class);
    view7f0b025a = view;
    // The debounced listener drops rapid repeat taps, so one double tap does not call getDob
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getDob();
      }
    });
    target.uid_number = Utils.findRequiredViewAsType(source, R.id.uid_number, "field 'uid_number'", EditText.class);
    target.voter_id_card = Utils.findRequiredViewAsType(source, R.id.voter_id_card, "field 'voter_id_card'", EditText.class);
    target.income_tax_id_number = Utils.findRequiredViewAsType(source, R.id.income_tax_id_number, "field 'income_tax_id_number'", EditText.class);
    target.driving_licence_no = Utils.findRequiredViewAsType(source, R.id.driving_licence_no, "field 'driving_licence_no'", EditText.class);
    target.middle_name = Utils.findRequiredViewAsType(source, R.id.middle_name, "field 'middle_name'", EditText.class);
    target.martial_status = Utils.findRequiredViewAsType(source, R.id.martial_status, "field 'martial_status'", MaterialBetterSpinner.class);
    target.select_Gender_Spinner = Utils.findRequiredViewAsType(source, R.id.select_Gender, "field 'select_Gender_Spinner'", MaterialBetterSpinner.class);
    target.no_of_dependent = Utils.findRequiredViewAsType(source, R.id.no_of_dependent, "field 'no_of_dependent'", EditText.class);
    target.occupation_et = Utils.findRequiredViewAsType(source, R.id.occupation_et, "field 'occupation_et'", EditText.class);
    target.mother_name = Utils.findRequiredViewAsType(source, R.id.mother_name, "field 'mother_name'", EditText.class);
    target.father_name = Utils.findRequiredViewAsType(source, R.id.father_name, "field 'father_name'", EditText.class);
    target.name_of_spouse = Utils.findRequiredViewAsType(source, R.id.name_of_spouse, "field 'name_of_spouse'", EditText.class);
    target.spouseLinearLayout = Utils.findRequiredViewAsType(source, R.id.spouseLinearLayout, "field 'spouseLinearLayout'", LinearLayout.class);
    target.education_Spinner = Utils.findRequiredViewAsType(source, R.id.education_Spinner, "field 'education_Spinner'", MaterialBetterSpinner.class);
    target.socialCatagery_Spinner = Utils.findRequiredViewAsType(source, R.id.socialCatagery_Spinner, "field 'socialCatagery_Spinner'", MaterialBetterSpinner.class);
    target.religion_Spinner = Utils.findRequiredViewAsType(source, R.id.religion_Spinner, "field 'religion_Spinner'", MaterialBetterSpinner.class);
    // Same pattern as dob: verify_form is stored as next, and its clicks call nextAddressFrag.
    view = Utils.findRequiredView(source, R.id.verify_form, "field 'next' and method 'nextAddressFrag'");
    target.next = Utils.castView(view, R.id.verify_form, "field 'next'", Button.class);
    view7f0b0688 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextAddressFrag();
      }
    });
  }

  @Override
  public void unbind() {
    CoAapFragMent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call fails at the check above.
    this.target = null;

    target.relation_status = null;
    target.firstNameEt = null;
    target.lastNameEt = null;
    target.mobileNuEt = null;
    target.dobEt = null;
    target.uid_number = null;
    target.voter_id_card = null;
    target.income_tax_id_number = null;
    target.driving_licence_no = null;
    target.middle_name = null;
    target.martial_status = null;
    target.select_Gender_Spinner = null;
    target.no_of_dependent = null;
    target.occupation_et = null;
    target.mother_name = null;
    target.father_name = null;
    target.name_of_spouse = null;
    target.spouseLinearLayout = null;
    target.education_Spinner = null;
    target.socialCatagery_Spinner = null;
    target.religion_Spinner = null;
    target.next = null;

    // Listeners are detached as well as the references dropped, so the views stop holding the
    // anonymous listeners, which capture target.
    view7f0b025a.setOnClickListener(null);
    view7f0b025a = null;
    view7f0b0688.setOnClickListener(null);
    view7f0b0688 = null;
  }
}
