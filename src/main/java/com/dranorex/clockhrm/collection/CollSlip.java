/*
 * Shows a statement web page for the loan id passed in the intent extra id, and can save that page
 * as a PDF. loadUrl fills the WebView from the stored domain name. The download button prints the
 * WebView's current content through PdfView into Constants.myAppDir, blocking with an uncancelable
 * progress dialog until the callback. On success the user is offered to open the saved file.
 */
package com.dranorex.clockhrm.collection;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.print.PdfView;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.los.Constants;

import java.io.File;

public class CollSlip extends AppCompatActivity {

    Activity thisActivity = this;
    WebView webView;
    String loanId = "";

    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    ImageView download;
    LoadingBox loadingBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coll_slip);

        loadingBox = new LoadingBox(this);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        // The same loanId names the toolbar, the query parameter in loadUrl and the PDF file.
        loanId = getIntent().getStringExtra("id");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("SOA " + loanId);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        download = findViewById(R.id.download);
        webView = findViewById(R.id.webView);

        download.setOnClickListener(view -> {
            File file = new File(Constants.myAppDir);
            // Creates the folder before printing so the PDF has somewhere to be written.
            if (!file.exists()) {
                file.mkdirs();
            }

            // Example: employee number E 12 and loan L5 give E12_L5_soa_coll_slip.pdf.
            String fileName = appSharedPreference.getEmpNo().replace(" ", "") + "_" + loanId + "_soa_coll_slip.pdf";

            ProgressDialog progressDialog = new ProgressDialog(CollSlip.this);
            progressDialog.setMessage("Please wait");
            progressDialog.show();
            // Not cancelable, so it stays until success or failure dismisses it.
            progressDialog.setCancelable(false);

            PdfView.createWebPrintJob(CollSlip.this, webView, file, fileName, new PdfView.Callback() {
                @Override
                public void success(String path) {
                    progressDialog.dismiss();
                    PdfView.openPdfFile(CollSlip.this,
                            getString(R.string.app_name),
                            "Do you want to open the salary slip?" + fileName, path);
                }

                @Override
                public void failure() {
                    progressDialog.dismiss();
                }
            });

        });

        loadUrl();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void loadUrl() {
        // The loan id is appended as the loan_id query value of the statement page on the stored
        // domain.
        String url = "https://" + appSharedPreferences.getDomainName() + "/hrm/account_statement.php?loan_id=" + loanId;
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled for the page; overview mode with a wide viewport fits its width to
        // the screen, and zoom lets the user enlarge it.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webView.loadUrl(url);
    }
}
