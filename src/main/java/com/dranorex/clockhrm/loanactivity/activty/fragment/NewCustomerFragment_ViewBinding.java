/*
 * Binds the loan customer form of NewCustomerFragment, with many text fields, six
 * MaterialBetterSpinner pickers and a spouse section layout. The constructor fills each fragment
 * field from source by id and fails at once if a view is missing or has the wrong type. Only the
 * date-of-birth field and the verify_form button get click handlers, which call getDob and
 * nextAddressFrag. unbind reverses all of this exactly once.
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

public class NewCustomerFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor; unbind sets it to null, and a null value makes any later unbind throw.
   */
  private NewCustomerFragment target;

  /**
   * These hold the two clicked views so unbind can detach their listeners, because by then the
   * fragment's own fields are already null.
   */
  private View dobClickView;

  private View verifyFormClickView;

  public NewCustomerFragment_ViewBinding(final NewCustomerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // or the view has another class, so a layout missing any id here fails at bind time rather
    // than later with a NullPointerException.
    target.productEditText = Utils.findRequiredViewAsType(source, R.id.product, "field 'productEditText'", EditText.class);
    // Field names and ids differ in several lines, such as duration bound from repayment_duration,
    // so renaming either side means updating this mapping.
    target.duration = Utils.findRequiredViewAsType(source, R.id.repayment_duration, "field 'duration'", EditText.class);
    target.laonTenureEt = Utils.findRequiredViewAsType(source, R.id.loan_tenure, "field 'laonTenureEt'", EditText.class);
    target.laonAmountEt = Utils.findRequiredViewAsType(source, R.id.loan_amount, "field 'laonAmountEt'", EditText.class);
    target.firstNameEt = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'firstNameEt'", EditText.class);
    target.lastNameEt = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'lastNameEt'", EditText.class);
    target.mobileNuEt = Utils.findRequiredViewAsType(source, R.id.mobile_no, "field 'mobileNuEt'", EditText.class);
    // dob is looked up once as a plain View and then cast, so the same instance is both dobEt and
    // the click target; tapping it runs getDob through the debouncing listener.
    view = Utils.findRequiredView(source, R.id.dob, "field 'dobEt' and method 'getDob'");
    target.dobEt = Utils.castView(view, R.id.dob, "field 'dobEt'", EditText.class);
    dobClickView = view;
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
    target.no_of_dependent = Utils.findRequiredViewAsType(source, R.id.no_of_dependent, "field 'no_of_dependent'", EditText.class);
    target.occupation_et = Utils.findRequiredViewAsType(source, R.id.occupation_et, "field 'occupation_et'", EditText.class);
    target.mother_name = Utils.findRequiredViewAsType(source, R.id.mother_name, "field 'mother_name'", EditText.class);
    target.father_name = Utils.findRequiredViewAsType(source, R.id.father_name, "field 'father_name'", EditText.class);
    target.name_of_spouse = Utils.findRequiredViewAsType(source, R.id.name_of_spouse, "field 'name_of_spouse'", EditText.class);
    // The spouse container is bound as a LinearLayout, so its id must point at that layout type,
    // not at a text field.
    target.spouseLinearLayout = Utils.findRequiredViewAsType(source, R.id.spouseLinearLayout, "field 'spouseLinearLayout'", LinearLayout.class);
    // A layout that uses another widget class for any of these six picker ids fails the cast here.
    target.education_Spinner = Utils.findRequiredViewAsType(source, R.id.education_Spinner, "field 'education_Spinner'", MaterialBetterSpinner.class);
    target.socialCatagery_Spinner = Utils.findRequiredViewAsType(source, R.id.socialCatagery_Spinner, "field 'socialCatagery_Spinner'", MaterialBetterSpinner.class);
    target.religion_Spinner = Utils.findRequiredViewAsType(source, R.id.religion_Spinner, "field 'religion_Spinner'", MaterialBetterSpinner.class);
    target.select_Gender_Spinner = Utils.findRequiredViewAsType(source, R.id.select_Gender, "field 'select_Gender_Spinner'", MaterialBetterSpinner.class);
    target.loan_reason = Utils.findRequiredViewAsType(source, R.id.loan_reason, "field 'loan_reason'", MaterialBetterSpinner.class);
    target.martial_status = Utils.findRequiredViewAsType(source, R.id.martial_status, "field 'martial_status'", MaterialBetterSpinner.class);
    // The verify_form button is stored in the field next, so the fragment refers to it by that
    // name; its click runs nextAddressFrag.
    view = Utils.findRequiredView(source, R.id.verify_form, "field 'next' and method 'nextAddressFrag'");
    target.next = Utils.castView(view, R.id.verify_form, "field 'next'", Button.class);
    verifyFormClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextAddressFrag();
      }
    });
  }

  @Override
  public void unbind() {
    NewCustomerFragment target = this.target;
    // A second unbind hits this check because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is cleared here; a newly bound field needs a matching
    // line, or the fragment keeps a reference to the old view.
    target.productEditText = null;
    target.duration = null;
    target.laonTenureEt = null;
    target.laonAmountEt = null;
    target.firstNameEt = null;
    target.lastNameEt = null;
    target.mobileNuEt = null;
    target.dobEt = null;
    target.uid_number = null;
    target.voter_id_card = null;
    target.income_tax_id_number = null;
    target.driving_licence_no = null;
    target.middle_name = null;
    target.no_of_dependent = null;
    target.occupation_et = null;
    target.mother_name = null;
    target.father_name = null;
    target.name_of_spouse = null;
    target.spouseLinearLayout = null;
    target.education_Spinner = null;
    target.socialCatagery_Spinner = null;
    target.religion_Spinner = null;
    target.select_Gender_Spinner = null;
    target.loan_reason = null;
    target.martial_status = null;
    target.next = null;

    // Listeners are removed through the locally kept views, since the fragment fields were nulled
    // above.
    dobClickView.setOnClickListener(null);
    dobClickView = null;
    verifyFormClickView.setOnClickListener(null);
    verifyFormClickView = null;
  }
}
