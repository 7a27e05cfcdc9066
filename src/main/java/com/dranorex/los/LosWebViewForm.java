/*
 * Shows a server page in a WebView, chosen by the "type" extra, and lets the user save the
 * rendered page as a PDF. onCreate reads preferences and the "app_id" extra, wires the toolbar and
 * download button, then loadUrl configures the WebView and loads the page. The download button
 * hands the WebView to PdfView.createWebPrintJob, whose success callback offers to open the saved
 * file. File inputs on the page go through LosWebChromeClient, which parks the page's callback in
 * uploadMessage or mUploadMessage and starts a picker; onActivityResult later delivers the picked
 * result to that callback and clears it.
 */
package com.dranorex.los;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.print.PdfView;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;

import java.io.File;

public class LosWebViewForm extends AppCompatActivity {
    WebView webview;

    //You can choose any number here, it is a code I use to verify later
    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Request codes for the two picker paths: onActivityResult checks REQUEST_SELECT_FILE only on
     * Lollipop and later, and FILECHOOSER_RESULTCODE only below it.
     */
    public static final int REQUEST_SELECT_FILE = 100;

    ImageView download;

    /**
     * Lets the anonymous PdfView.Callback refer to the activity, since inside that anonymous class
     * plain this would be the callback object.
     */
    Activity thisActivity = this;

    /**
     * Application id from the launching intent; it becomes part of the PDF file name.
     */
    String app_id;
    Toolbar toolbar;
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.los_webview_forms);

        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());

        app_id = getIntent().getStringExtra("app_id");

        toolbar = findViewById(R.id.toolbar);
        // Routes the toolbar's back arrow through onBackPressed, so it steps back in web history
        // before leaving.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        download = findViewById(R.id.download);

        webview = findViewById(R.id.webView);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        download.setOnClickListener(view -> {
            // Creates the output directory on first use, because the print job writes into it.
            File pdfFile = new File(Constants.myAppDir);
            if (!pdfFile.exists()) {
                pdfFile.mkdirs();
            }
            // All spaces are stripped from the employee number; for example, emp no "EMP 07" and
            // app_id "45" give "EMP07_45_los_forum.pdf".
            String fileName = appSharedPreference.getEmpNo().replace(" ", "") + "_" + app_id + "_los_forum.pdf";
            ProgressDialog progressDialog = new ProgressDialog(thisActivity);
            progressDialog.setMessage("Please wait");
            progressDialog.show();
            // The dialog cannot be cancelled, so it stays up until success or failure dismisses
            // it.
            progressDialog.setCancelable(false);
            PdfView.createWebPrintJob(thisActivity, webview, pdfFile, fileName, new PdfView.Callback() {
                @Override
                public void success(String path) {
                    progressDialog.dismiss();
                    // Passes the saved path, and a prompt built from fileName, to
                    // PdfView.openPdfFile.
                    PdfView.openPdfFile(thisActivity, getString(com.moos.library.R.string.app_name), "Do you want to open the LOS forum?" + fileName, path);
                }

                @Override
                public void failure() {
                    // Failure only closes the dialog and shows no message.
                    progressDialog.dismiss();
                }
            });
        });

        loadUrl();
    }

    /**
     * Picks the page from the "type" extra. A value of 1 loads the loan application report for the
     * "app_id" extra. A value of 2 loads the report page and retitles the toolbar. Any other
     * value, including the default 0 when the extra is missing, leaves url empty. All settings are
     * applied before the page loads.
     */
    private void loadUrl() {
        Integer type = getIntent().getIntExtra("type", 0);
        String url = "";
        if (type == 1) {
            // The host comes from the stored domain name, and app_id is read from the intent
            // again; it is the same extra held in the field.
            url = "https://" + appSharedPreferences.getDomainName() + "/los_management/loan_application_report_app.php?app_id=" + getIntent().getStringExtra("app_id");
        } else if (type == 2) {
            toolbar.setTitle("LOS Report");
            url = "https://" + appSharedPreferences.getDomainName() + "/los_management/los_report_app.php";
        }

        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSupportMultipleWindows(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setGeolocationEnabled(true);
        webview.getSettings().setAllowFileAccessFromFileURLs(false);
        webview.getSettings().setDisplayZoomControls(false);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setAllowContentAccess(true);
        webview.getSettings().setAllowFileAccess(false);
        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setGeolocationEnabled(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.setScrollbarFadingEnabled(false);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.setWebViewClient(new WebViewClient());
        // The custom chrome client is what lets page file inputs open an Android picker.
        webview.setWebChromeClient(new LosWebViewForm.LosWebChromeClient());
        // Only this client stays installed, because each setWebViewClient call replaces the one
        // before.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                webview.loadUrl(String.format
                        ("javascript:(function() { nulldocument.getElementsByTagName('body')" +
                                "[0].innerHTML =  document.getElementsByTagName('body')[0].innerHTML." +
                                "replace(exp,'<a href='$1'>$1</a>');})()"));
            }
        });
        webview.loadUrl(url);
    }

    /**
     * Walks back through the WebView's history first, and leaves the activity only when there is
     * no history left.
     */
    @Override
    public void onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Delivers the picker result to whichever callback the chrome client stored, then clears it so
     * the next chooser request starts fresh. If no callback is stored, nothing is waiting and the
     * result is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                // parseResult gives null on cancel, which tells the page that no file was chosen.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        } else {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage)
                    return;
                // A cancelled pick or a null intent sends null to the page.
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }

    //you need to have two member variable, one for called
    //from android 5.0+ and the older

    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser; it is set in LosWebChromeClient and cleared in
     * onActivityResult.
     */
    public ValueCallback<Uri[]> uploadMessage;

    /**
     * Bridges page file inputs to Android pickers. Each variant stores the page's callback in the
     * activity's fields before starting the picker, so onActivityResult can answer it.
     */
    public class LosWebChromeClient extends WebChromeClient {

        protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
            getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
            getContentIntent.setType("image/*");

            startActivityForResult(Intent.createChooser(getContentIntent, "File Browser"), FILECHOOSER_RESULTCODE);
        }

        // For Android 5.0+
        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams) {

            // Any earlier callback still unanswered gets null before it is replaced, so the page's
            // earlier request is not left waiting.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }


            uploadMessage = filePathCallback;

            Intent intent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // createIntent builds the picker intent from the page's FileChooserParams.
                intent = fileChooserParams.createIntent();
            }
            try {
                startActivityForResult(intent, REQUEST_SELECT_FILE);
            } catch (ActivityNotFoundException e) {
                // If no app can handle the intent, the callback is dropped and false tells the
                // WebView that no chooser was shown.
                uploadMessage = null;
                return false;
            }
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                       String capture) {
            mUploadMessage = uploadMsg;
            Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
            getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
            getContentIntent.setType("image/*");

            startActivityForResult(Intent.createChooser(getContentIntent, "File Browser"), FILECHOOSER_RESULTCODE);
        }

        protected void openFileChooser(ValueCallback<Uri> valueCallback) {
            mUploadMessage = valueCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
        }
    }
}
