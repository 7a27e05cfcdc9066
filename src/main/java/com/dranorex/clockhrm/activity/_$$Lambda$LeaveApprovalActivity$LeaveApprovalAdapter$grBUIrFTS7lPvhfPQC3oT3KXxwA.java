/*
 * Click listener that holds an adapter, an EditText, a Dialog and eight strings fixed at
 * construction, and on each click hands them all, plus the clicked view, to the adapter's
 * _lambda$DialogBoxApproved$0$LeaveApprovalActivity$LeaveApprovalAdapter method.
 */
package com.dranorex.clockhrm.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

public final class _$$Lambda$LeaveApprovalActivity$LeaveApprovalAdapter$grBUIrFTS7lPvhfPQC3oT3KXxwA implements View.OnClickListener {
    public final LeaveApprovalActivity.LeaveApprovalAdapter f$0;
    public final EditText f$1;
    public final Dialog f$2;
    public final String f$3;
    public final String f$4;
    public final String f$5;
    public final String f$6;
    public final String f$7;
    public final String f$8;
    public final String f$9;
    public final String f$10;

    /**
     * Arguments are stored in order: the adapter in f$0, the EditText in f$1, the Dialog in f$2,
     * and s through s7 in f$3 through f$10.
     */
    public _$$Lambda$LeaveApprovalActivity$LeaveApprovalAdapter$grBUIrFTS7lPvhfPQC3oT3KXxwA(LeaveApprovalActivity.LeaveApprovalAdapter leaveApprovalAdapter, EditText editText, Dialog dialog, String s, String s1, String s2, String s3, String s4, String s5, String s6, String s7) {
        this.f$0 = leaveApprovalAdapter;
        this.f$1 = editText;
        this.f$2 = dialog;
        this.f$3 = s;
        this.f$4 = s1;
        this.f$5 = s2;
        this.f$6 = s3;
        this.f$7 = s4;
        this.f$8 = s5;
        this.f$9 = s6;
        this.f$10 = s7;
    }

    @Override
    public final void onClick(View view) {
        // Fields go out in order f$1 to f$10, so the constructor's argument order decides each
        // parameter of the target method.
        this.f$0._lambda$DialogBoxApproved$0$LeaveApprovalActivity$LeaveApprovalAdapter(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, view);
    }
}
