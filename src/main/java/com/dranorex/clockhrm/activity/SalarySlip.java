/*
 * Lists one row per month of salary figures for the year chosen in a spinner. Choosing a year
 * posts to `salary_details`, and the response fills `jsonArray`, which `SalaryAdapter` renders.
 * Tapping a row hides the list and spinner and loads that month's slip page into the WebView. That
 * load also sets `monthyear`, which the download button uses in the PDF file name. Download prints
 * the WebView through `PdfView`, and `SlipPrintCallback` closes the progress dialog when printing
 * ends. Back returns from the slip view to the list.
 */
package com.dranorex.clockhrm.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.print.PdfView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.Utils;
import com.dranorex.los.Constants;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalarySlip extends AppCompatActivity{

    WebView webView;
    Activity thisActivity=this;
    AppSharedPreference appSharedPreference;
    JSONArray jsonArray=new JSONArray();
    Spinner spin_year;
    LoadingBox loadingBox;
    ImageView download;
    AppSharedPreferences appSharedPreferences;
    SalaryAdapter adapter=new SalaryAdapter();
    String[] monthA={"January","February","March","April","May","June","July","August","September","October",
            "November","December"};
    ListView listView;
    RequestQueue requestQue;
    /**
     * With several grouping separators, DecimalFormat uses the last interval (3), so 1234567 is
     * shown as "1,234,567".
     */
    DecimalFormat formatter=new DecimalFormat("#,##,###");
    /**
     * Empty until a slip is opened. `loadUrl` sets it to month and year, e.g. "3_" followed by the
     * year.
     */
    String monthyear="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.salary_slip);
        spin_year=(Spinner)findViewById(R.id.spin_year);
        loadingBox=new LoadingBox(SalarySlip.this);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        listView=(ListView)findViewById(R.id.listView);
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view ->onBackPressed());
        download=(ImageView)findViewById(R.id.download);
        webView=(WebView)findViewById(R.id.webView);
        listView.setAdapter(adapter);
        // The spinner is disabled here and the shown code never enables it again, so the year
        // selected below is the one that gets loaded.
        spin_year.setEnabled(false);
        download.setOnClickListener(view -> {
            File mypath = new File(Constants.myAppDir);
            if (!mypath.exists()) {
                mypath.mkdirs();
            }
            // Spaces are removed from the employee number. For example "A 12" with `monthyear`
            // "3_Y" gives "A123_Y_salary_slip.pdf".
            String fileName=appSharedPreference.getEmpNo().replace(" ","")+"_"+monthyear+"_salary_slip.pdf";
            ProgressDialog progressDialog=new ProgressDialog(thisActivity);
            progressDialog.setMessage("Please wait");
            progressDialog.show();
            // The dialog cannot be cancelled by the user; only `SlipPrintCallback` dismisses it,
            // in either outcome.
            progressDialog.setCancelable(false);

            // Inside this lambda `this` is the activity itself, which the callback needs to reach
            // `thisActivity` and string resources.
            PdfView.createWebPrintJob(thisActivity,webView,mypath, fileName, new SlipPrintCallback(this, progressDialog, fileName));
        });
        ArrayList<String> years=new ArrayList<>();
        int year= Calendar.getInstance().get(Calendar.YEAR);
        // Runs from five years back up to the current year inclusive: six entries, with the
        // current year last.
        for(int i=year-5;i<=year;i++){
            years.add(Integer.toString(i));
        }
        ArrayAdapter<String> adapter=new ArrayAdapter<>(SalarySlip.this, R.layout.spinlay,
                years);
        spin_year.setAdapter(adapter);
        // Selects the current year. A spinner reports its initial selection to the listener once
        // laid out, which triggers the first `salary_details` load.
        spin_year.setSelection(years.size()-1);
        spin_year.setVisibility(View.VISIBLE);
        download.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        spin_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                salary_details();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(requestQue!=null) requestQue.stop();
    }

    @Override
    public void onBackPressed() {
        // Back from the slip view restores the list and spinner and keeps the activity open.
        if(webView.getVisibility() == View.VISIBLE){
            webView.setVisibility(View.GONE);
            download.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            spin_year.setVisibility(View.VISIBLE);
        }else super.onBackPressed();
    }

    /**
     * Treats "" and the text "null" as zero, then formats with the grouping above; "1234567.8"
     * becomes "1,234,568".
     */
    private String getFormat(String ste){
        if (ste.isEmpty() || ste.equals("null"))
            ste="0";
        return formatter.format(Double.valueOf(ste));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadUrl(JSONObject jsonObject,int month){
        try {
            monthyear = month+"_"+spin_year.getSelectedItem().toString();
            String newUrl="https://"+appSharedPreferences.getDomainName() + "/hrm/salary_slip_new_2_app.php?empl_id=" + appSharedPreference.getEmpId() + "&date=" + spin_year.getSelectedItem().toString()+"-"+Utils.getFormat(month)+"&depid="+jsonObject.getString("employee_department_id");
            WebSettings webSetting = webView.getSettings();
            // JavaScript is turned on for the loaded page. Wide viewport with overview mode fits
            // the page to the screen, and zoom lets the user enlarge it.
            webSetting.setJavaScriptEnabled(true);
            webSetting.setLoadWithOverviewMode(true);
            webSetting.setUseWideViewPort(true);
            webSetting.setBuiltInZoomControls(true);
            webSetting.setSupportZoom(true);
            webView.loadUrl(newUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void salary_details() {
        String url = appSharedPreferences.getApi() + "salary_details";
        JSONObject jsonObject = new JSONObject();
        try {
            // `accumulate` on a new object with distinct keys stores plain values, the same as
            // `put`.
            jsonObject.accumulate("emp_id",appSharedPreference.getEmpId());
            jsonObject.accumulate("year", spin_year.getSelectedItem().toString());
        }catch (JSONException e) {
            e.printStackTrace();
        }

        loadingBox.show();
        if(requestQue==null) requestQue= Volley.newRequestQueue(this);
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {
            loadingBox.hide();
            try {
                // Any status other than 1 clears the list and shows the server message; a parse
                // failure leaves the previous rows.
                if(response.getInt("status") == 1){
                    jsonArray=response.getJSONArray("data");
                }else {
                    jsonArray=new JSONArray();
                    Toast.makeText(thisActivity,response.getString("message"),Toast.LENGTH_SHORT).show();
                }
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // On an error the list is left as it was and no message is shown.
            loadingBox.hide();
        });
        // Each attempt waits 15000 ms, using Volley's default retry count and backoff.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQue.add(jsonObjectRequest);

    }

    public class SalaryAdapter extends BaseAdapter
    {
        @Override
        public int getCount() {
            return jsonArray.length();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView=getLayoutInflater().inflate(R.layout.salary_by_month_adp,parent,false);
            TextView month=(TextView)convertView.findViewById(R.id.month);
            TextView ctc=(TextView)convertView.findViewById(R.id.ctc);
            TextView gross=(TextView)convertView.findViewById(R.id.gross);
            TextView genrated=(TextView)convertView.findViewById(R.id.genrated);
            TextView deduction=(TextView)convertView.findViewById(R.id.deduction);
            try {
                JSONObject jsonObject=jsonArray.getJSONObject(position);
                // Takes the second dash-separated field of `date` as the month, so "yyyy-07-dd"
                // gives 7 and `monthA[6]`, "July".
                Integer cMonth=Integer.valueOf(jsonObject.getString("date").split("-")[1]);
                month.setText("\uD83D\uDCC6  "+monthA[cMonth-1]);
                ctc.setText("\u20B9 "+getFormat(jsonObject.getString("ctc")));
                gross.setText("\u20B9 "+getFormat(jsonObject.getString("gross")));
                genrated.setText("\u20B9 "+getFormat(jsonObject.getString("generate")));
                deduction.setText("\u20B9 "+getFormat(jsonObject.getString("deduction")));
                // The listener keeps this row's object and month, so tapping opens the slip for
                // exactly this row.
                convertView.setOnClickListener(view ->{
                    listView.setVisibility(View.GONE);
                    spin_year.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    download.setVisibility(View.VISIBLE);
                    loadUrl(jsonObject, cMonth);
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }
}
