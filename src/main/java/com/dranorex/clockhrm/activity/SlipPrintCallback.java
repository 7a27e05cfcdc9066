/*
 * Receives the outcome of the salary slip PDF print started by `SalarySlip`'s download button. It
 * always dismisses the progress dialog. On success it also asks, through `PdfView`, whether to
 * open the file, passing on the string the print reported.
 */
package com.dranorex.clockhrm.activity;

import android.app.ProgressDialog;
import android.print.PdfView;

import com.dranorex.clockhrm.R;

class  SlipPrintCallback implements PdfView.Callback {
    final SalarySlip salarySlip;
    final ProgressDialog progressDialog;
    final String fileName;

    SlipPrintCallback(SalarySlip salarySlip, ProgressDialog progressDialog, String fileName) {
        this.salarySlip = salarySlip;
        this.progressDialog = progressDialog;
        this.fileName = fileName;
    }

    @Override
    public void success(String success) {
        progressDialog.dismiss();
        // Uses the app name as the title. The prompt text has the file name added straight after
        // the question, and `success` is passed through unchanged.
        PdfView.openPdfFile(salarySlip.thisActivity,
                salarySlip.getString(R.string.app_name),
                "Do you want to open the salary slip?"+fileName, success);
    }

    @Override
    public void failure() {
        // A failed print only closes the dialog, with no message to the user.
        progressDialog.dismiss();
    }
}
