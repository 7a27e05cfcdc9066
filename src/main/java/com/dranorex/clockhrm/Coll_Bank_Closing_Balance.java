/*
 * Lets a user record the transfer of a branch's cash to one or more banks. It loads the bank list
 * at start, fetches a branch's cash summary for the chosen date, collects an amount, a bank and a
 * receipt photo for each row, and posts them together. With page_type 1 it first shows the
 * branches returned by cash_balance_at_branch, and tapping one clears the form through setPage2.
 * Rows are children of layoutContainerLout, and bankId and imagePathList hold each row's bank id
 * and receipt string at that same child index, filled by the spinner listeners and
 * onActivityResult. Submit checks every row in order and calls update_new_transfer_bal only when
 * the last row passes.
 */
package com.dranorex.clockhrm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.activity.TeamActivity;
import com.dranorex.clockhrm.adapter.BankBean;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.collection.CollectionMenu;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.Utils;
import com.dranorex.gps_camra.GPS_CaptureImage;
import com.dranorex.los.ImageResize;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity holds both the branch list (recyclerView) and the transfer form (lay1), and
 * switches between them by visibility rather than by opening another screen.
 */
public class Coll_Bank_Closing_Balance extends AppCompatActivity {
    /**
     * lay1 is the transfer form, lay2 the cash summary filled by fetch_cash_at_branch_balance,
     * calender the tap target for the date picker, and childLinearLayoutForIndex the first row's
     * layout.
     */
    LinearLayout lay1, childLinearLayoutForIndex, lay2, calender;
    Activity thisActivity = this;
    EditText transfer_bank, amount12345, remark;
    ImageView image_pick,back,searchapi;
    TextView arr_corr, emi_correction, cashBranch, closing_bal, date, trans_amt,toast, cashBalanceBranch, banchName, new_closing_bal;
    LoadingBox loadingBox;
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    MaterialBetterSpinner bank_name;
    /**
     * Read from the launching intent. 1 starts on the branch list and makes back return to it from
     * the form; any other value, including the default 0, starts on the form.
     */
    Integer page_type = 0;
    Button addmoredata, submit;
    RecyclerView recyclerView;
    SearchAdapter searchAdapter = new SearchAdapter();
    String branch_id = "", remarkvalue = "",branch_name="";
    /**
     * Sent as transfer_amount by update_new_opening_bal.
     */
    Integer closing_bal_amt = 0;
    /**
     * Despite its name, each entry is the Utils.bitMapToString output of a row's resized receipt,
     * not a file path. It is kept at the row's index through putForRow.
     */
    private ArrayList<String> imagePathList = new ArrayList<>();
    /**
     * imagepick_str is the string of the most recent capture from any row. bank_id is the bank
     * last chosen in any row. The per-row values live in imagePathList and bankId.
     */
    String imagepick_str = "", bank_id = "";
    /**
     * Banks in the order the server returned them. Spinner positions index straight into this
     * list, because bankNameList is built from it in the same order.
     */
    ArrayList<BankBean> arrayList = new ArrayList<>();
    ArrayAdapter<String> bankAdapter;
    ArrayList<String> bankNameList;
    /**
     * Container index of the row whose camera button was tapped last. onActivityResult reads it to
     * place the preview and the image string.
     */
    int childLinearIndex;
    LinearLayout layoutContainerLout;
    /**
     * Cash at branch from the last summary fetch. It is the base from which the entered amounts
     * are taken, so it is 0 until a fetch succeeds.
     */
    Integer cashBranchValue = 0;
    Integer transferBankValue = 0;
    /**
     * Starts at the current time. The date picker reads its default and range from it and moves it
     * to the picked date.
     */
    Calendar cal = Calendar.getInstance(TimeZone.getDefault());
    /**
     * Holds each row's bank id at that row's index, with an empty string for a row whose bank is
     * not chosen yet.
     */
    ArrayList<String> bankId = new ArrayList<>();
    /**
     * Created on first use by getSharedRequestQueue and stopped in onDestroy. Only the transfer
     * submit and the summary fetch use it; the other requests build their own queue.
     */
    private RequestQueue sharedRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up only after setContentView; findViewById returns null before the
        // layout is set.
        setContentView(R.layout.coll__bank__closing__balance);
        loadingBox = new LoadingBox(this);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());
        lay1 = findViewById(R.id.lay1);
        transfer_bank = findViewById(R.id.transferbank);
        amount12345 = findViewById(R.id.amount12345);
        addmoredata = findViewById(R.id.addmoredata);
        cashBalanceBranch = findViewById(R.id.cashBalanceBranch);
        banchName = findViewById(R.id.banchName);
        this.childLinearLayoutForIndex = findViewById(R.id.child_linear_layout);
        remark = findViewById(R.id.remark);
        this.trans_amt = findViewById(R.id.trans_amt);
        this.toast = findViewById(R.id.toast);
        this.cashBranch = findViewById(R.id.cashBranch);
        this.emi_correction = findViewById(R.id.emi_correction);
        this.arr_corr = findViewById(R.id.arr_corr);
        date = findViewById(R.id.date);
        closing_bal = findViewById(R.id.closing_bal);
        layoutContainerLout = findViewById(R.id.layout_container_lout);
        new_closing_bal = findViewById(R.id.new_closing_bal);
        bank_name = findViewById(R.id.bank_name);
        searchapi = findViewById(R.id.searchapi);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(searchAdapter);
        submit = findViewById(R.id.submit);
        image_pick = findViewById(R.id.image_pick);
        lay2 = findViewById(R.id.lay2);
        back = findViewById(R.id.back);
        calender = findViewById(R.id.calender);
        page_type = getIntent().getIntExtra("page_type", 0);
        // Calendar.MONTH counts from 0, hence the +1. For example, the 5th of March shows as
        // year-03-05 if Utils.getFormat pads to two digits.
        date.setText(cal.get(Calendar.YEAR) + "-" + Utils.getFormat(cal.get(Calendar.MONTH) + 1) + "-" + Utils.getFormat(cal.get(Calendar.DAY_OF_MONTH)));

        calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == calender) {
                    datepicker();
                }
            }
        });
        // Before 18:00 local time the shown date is replaced with the value
        // TeamActivity.getCalculatedDate gives for offset -1. cal is left unchanged, so the picker
        // still opens on cal's date.
        if (cal.get(Calendar.HOUR_OF_DAY) < 18) {
            String dateToStr = TeamActivity.getCalculatedDate("yyyy-MM-dd", -1);
            date.setText(dateToStr);
        }
        // In branch-list mode the form is hidden and the list is loaded. A branch tap through
        // setPage2 brings the form back.
        if (page_type == 1) {
            addmoredata.setVisibility(View.GONE);
            cash_balance_at_branch();
            recyclerView.setVisibility(View.VISIBLE);
            lay1.setVisibility(View.GONE);
        }
        back.setOnClickListener(view -> onBackPressed());
        // The summary fetch uses whatever date and branch_id are current, so it should follow a
        // date choice and, in list mode, a branch tap.
        searchapi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetch_cash_at_branch_balance();
            }
        });
        // Loaded once, so rows added before the response arrive get no bank adapter.
        bankList();

        // Rows are checked in container order. The first failing row shows one toast and stops the
        // loop, so later rows are not checked. The request is sent only when the loop reaches the
        // last index without a break. For example, with three rows where row 1 has no image, the
        // user sees "Please Select Image" and nothing is posted. With no rows at all the loop does
        // not run and nothing happens.
        submit.setOnClickListener(view -> {
            for (int i = 0; i < layoutContainerLout.getChildCount(); i++) {
                View childView = layoutContainerLout.getChildAt(i);
                EditText editText = childView.findViewById(R.id.transferbank);
                ImageView imgView = childView.findViewById(R.id.image_pick);
                MaterialBetterSpinner spinener = childView.findViewById(R.id.bank_name);
                // The test uses the untrimmed text, so a field holding only spaces passes here.
                if (editText != null && editText.getText().toString().equals("")) {
                    Log.d("validation_check", "edit text is empty");
                    Toast.makeText(thisActivity, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                    break;
                } else if (imgView != null && (imagePathList.size() <= i || imagePathList.get(i).isEmpty())) {
                    Toast.makeText(thisActivity, "Please Select Image", Toast.LENGTH_SHORT).show();
                    Log.d("validation_check", "image path is empty");
                    break;
                }else if(spinener != null && (bankId.size() <= i || bankId.get(i).isEmpty())){
                    Log.d("validation_check", "spinner data is empty");
                    Toast.makeText(thisActivity,"Please Select Bank",Toast.LENGTH_SHORT).show();
                    break;
                }
                else if (i == layoutContainerLout.getChildCount() - 1) {
                    update_new_transfer_bal();
                }
            }
        });
        image_pick.setOnClickListener(v -> {
            // Records which row the camera result belongs to. The first row's layout is the
            // container's child 0.
            childLinearIndex = layoutContainerLout.indexOfChild(childLinearLayoutForIndex);
            setCamraOpen();
        });
        // Every amount change recomputes the totals over all rows, not just this one.
        transfer_bank.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setTotalAmountTextValue(layoutContainerLout);
            }
        });
        remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            // Both branches leave remarkvalue equal to the field's text. It is the value sent as
            // mng_remark.
            @Override
            public void afterTextChanged(Editable s) {
                if (remark.getText().toString().isEmpty()) {
                    remarkvalue = "";
                } else {
                    remarkvalue = String.valueOf(remark.getText().toString());
                }
            }
        });
        // This listener belongs to the first row's spinner. Its index is looked up at selection
        // time, so it stays correct after setPage2 removes other rows.
        bank_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                BankBean selectedItem = arrayList.get(position);
                bank_id = selectedItem.getBankId();
                // The id is stored at this row's index in bankId, so choosing again replaces it.
                putForRow(bankId, layoutContainerLout.indexOfChild(childLinearLayoutForIndex), bank_id);
            }
        });
        // Each tap appends a new row inflated from coll_bank_add_view and wires its own spinner,
        // amount watcher and camera button. The row's index is its position in the container,
        // looked up on each event rather than stored.
        addmoredata.setOnClickListener(view -> {
            LayoutInflater inflater = LayoutInflater.from(Coll_Bank_Closing_Balance.this);
            // Inflated with a null parent and then added with addView, so the container's default
            // layout params apply to the row.
            View customView = inflater.inflate(R.layout.coll_bank_add_view, null, false);
            layoutContainerLout.addView(customView);
            MaterialBetterSpinner bank_spinner = customView.findViewById(R.id.bank_name);
            EditText transfer_amount = customView.findViewById(R.id.transferbank);
            ImageView image_pick = customView.findViewById(R.id.image_pick);
            LinearLayout childLinearLayout = customView.findViewById(R.id.child_linear_layout);
            // If the bank list has not arrived yet, this row's spinner stays without choices; it
            // is not filled later.
            if (bankAdapter != null) {
                bank_spinner.setAdapter(bankAdapter);
                bankAdapter.notifyDataSetChanged();
            }
            bank_spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    BankBean selectedItem = arrayList.get(position);
                    bank_id = selectedItem.getBankId();
                    putForRow(bankId, layoutContainerLout.indexOfChild(customView), bank_id);
                }
            });
            transfer_amount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    setTotalAmountTextValue(layoutContainerLout);
                }
            });
            image_pick.setOnClickListener(v -> {
                // Same as the main row: this stores the row index that onActivityResult uses to
                // place the preview and the image.
                childLinearIndex = layoutContainerLout.indexOfChild(childLinearLayout);
                setCamraOpen();
            });
        });
    }

    /**
     * Sums the transferbank field of every direct child row. findViewById also searches the child
     * itself, so each row finds its own field. A child without that id gives null and is searched
     * only if it is a ViewGroup. Non-digit text makes Integer.parseInt throw. For example, rows of
     * 500 and 250 with cashBranchValue 1000 show 750 as the total and 250 as the remaining balance.
     */
    final void setTotalAmountTextValue(ViewGroup layoutContainer) {
        int totalAmount = 0;
        for (int i = 0; i < layoutContainer.getChildCount(); i++) {
            View childView = layoutContainer.getChildAt(i);
            EditText transfer_amount = (EditText) childView.findViewById(R.id.transferbank);
            if (transfer_amount != null && !transfer_amount.getText().toString().equals("")) {
                totalAmount += Integer.parseInt(transfer_amount.getText().toString().trim());
            } else if (childView instanceof ViewGroup) {
                setTotalAmountTextValue((ViewGroup) childView);
            }
        }
        amount12345.setText(totalAmount + "");
        cashBalanceBranch.setText((cashBranchValue - totalAmount) + "");
    }

    /**
     * Builds the request body from all rows and posts it once. The top-level bank and receipt come
     * from row 0, the top-level transfer_amount is the sum of all rows, and the data array carries
     * one object per row with that row's amount, receipt and bank. For example, rows of 500 and
     * 300 give transfer_amount 800 and two entries in data. It relies on submit's checks:
     * bankId.get(i) and imagePathList.get(i) throw if a row has no entry.
     */
    private void update_new_transfer_bal() {
        Date dy = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String transfer_date = df.format(dy);
        String url = appSharedPreferences.getApi() + "update_new_transfer_bal";
        JSONObject jsonObject = new JSONObject();
        try {
            int totalAmounts = 0;
            // Integer.parseInt throws NumberFormatException, not JSONException, on text such as
            // "12.5". That exception is not caught by this try.
            for (String amount : getEditTextsAmounts(layoutContainerLout)) {
                totalAmounts += Integer.parseInt(amount);
            }
             jsonObject.put("user_id", appSharedPreference.getUserId());
             jsonObject.put("date", date.getText().toString());
             jsonObject.put("transfer_amount", totalAmounts);
             jsonObject.put("mng_remark", remarkvalue);
             jsonObject.put("branch_id", branch_id);
             jsonObject.put("bank", bankId.get(0));
             jsonObject.put("receipt", imagePathList.get(0));
             JSONArray jsonArray = new JSONArray();
             for (int i = 0; i < layoutContainerLout.getChildCount(); i++) {
                 JSONObject jsonObject1 = new JSONObject();
                 jsonObject1.put("date", date.getText().toString());
                 // The amount list is rebuilt on every pass. Index i matches row i only because
                 // every row was checked to be non-empty before this point.
                 jsonObject1.put("transfer_amount", getEditTextsAmounts(layoutContainerLout).get(i));
                 jsonObject1.put("receipt", imagePathList.get(i));
                 jsonObject1.put("branch_id", branch_id);
                 jsonObject1.put("bank_branch", bankId.get(i));
                 jsonArray.put(jsonObject1);
             }
            Log.e("idddddddd", bankId.toString());
             jsonObject.put("data", jsonArray);
             Log.e("hhhhhhhhhhhhhh", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = getSharedRequestQueue();
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {
            loadingBox.hide();
            try {
                // On status 1 the app moves to CollectionMenu. This activity is not finished and
                // stays on the back stack. Any other status only shows the server's message, and
                // the form keeps its entries.
                if (response.getInt("status") == 1) {
                    Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this,CollectionMenu.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            Toast.makeText(thisActivity, "Error", Toast.LENGTH_SHORT).show();
            loadingBox.hide();
        });
        // 15 s timeout and no retry, so this POST is sent to the server once.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(objectRequest);
    }
    /**
     * Request code 1001 is the one onActivityResult matches. childLinearIndex must be set before
     * this call so the result lands in the right row.
     */
    private void setCamraOpen() {
        Intent in = new Intent(this, GPS_CaptureImage.class);
        startActivityForResult(in, 1001);
    }

    /**
     * Stores value at the given row's index, padding earlier rows with empty strings.
     */
    private void putForRow(ArrayList<String> list, int row, String value) {
        while (list.size() <= row) {
            list.add("");
        }
        list.set(row, value);
    }

    /**
     * Lazily builds one queue with the application context, so its requests share one queue for
     * the activity's life.
     */
    private RequestQueue getSharedRequestQueue() {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sharedRequestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue on destroy keeps its pending requests' callbacks from running against
        // a destroyed activity.
        if (sharedRequestQueue != null) {
            sharedRequestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Collects the trimmed text of each row's amount field in container order and skips empty
     * fields. Unlike setTotalAmountTextValue, it calls getText without a null check, so every
     * direct child is expected to contain a transferbank field.
     */
    private ArrayList<String> getEditTextsAmounts(ViewGroup layoutContainer) {
        ArrayList<String> editTextlists = new ArrayList<>();
        for (int i = 0; i < layoutContainer.getChildCount(); i++) {
            View childView = layoutContainer.getChildAt(i);
            EditText transfer_amount = (EditText) childView.findViewById(R.id.transferbank);
            if (!transfer_amount.getText().toString().trim().equals("")) {
                editTextlists.add(transfer_amount.getText().toString().trim());
            } else if (childView instanceof ViewGroup) {
                editTextlists.addAll(getEditTextsAmounts((ViewGroup) childView));
            }
        }
        return editTextlists;
    }

    /**
     * Only a successful result for request 1001 is handled; a cancel leaves the row's image
     * unchanged. The resize runs through ImageResize, and its callback does the rest.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            String imagePath = data.getStringExtra("imagePath");
            ImageResize task = new ImageResize(result -> {
                // The file at the captured path is deleted before the result is decoded, and the
                // delete outcome is ignored.
                File imageFile = new File(imagePath);
                if (imageFile.exists()) {
                    boolean deleted = imageFile.delete();
                }
                Bitmap bitmapImage = BitmapFactory.decodeFile(result);
                // Every direct ImageView child of the row gets the preview. A row that is not a
                // LinearLayout gets no preview but still gets its string stored.
                View childView = layoutContainerLout.getChildAt(childLinearIndex);
                if (childView instanceof LinearLayout) {
                    ViewGroup childViewGroup = (ViewGroup) childView;
                    for (int i = 0; i < childViewGroup.getChildCount(); i++) {
                        View grandChildView = childViewGroup.getChildAt(i);
                        if (grandChildView instanceof ImageView) {
                            AppCompatImageView imageView = (AppCompatImageView) grandChildView;
                            imageView.setImageBitmap(bitmapImage);
                        }
                    }
                }
                imagepick_str = Utils.bitMapToString(bitmapImage);
                // The capture is stored at its row's index, so a retake replaces that row's entry.
                Log.d("image_path_log", " path is : " + imagepick_str);
                putForRow(imagePathList, childLinearIndex, imagepick_str);
            });
            task.execute(imagePath);
        }
    }

    /**
     * The range runs from three years before to three years after cal's date when the dialog
     * opens. Because the callback moves cal, the range shifts after each pick. For example,
     * picking a date in 2024 allows 2021 to 2027 the next time.
     */
    private void datepicker() {
        SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder()
                .context(Coll_Bank_Closing_Balance.this)
                .callback(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        date.setText(year + "-" + Utils.getFormat(monthOfYear + 1) + "-" +
                                Utils.getFormat(dayOfMonth));
                        // Moving cal makes the next dialog open on the date just picked.
                        cal.set(year, monthOfYear, dayOfMonth);
                    }
                })
                .spinnerTheme(R.style.NumberPickerStyle)
                .showTitle(true)
                .showDaySpinner(true)
                .defaultDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH))
                .maxDate(cal.get(Calendar.YEAR) + 3, cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
                .minDate(cal.get(Calendar.YEAR) - 3, cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        builder.build().show();
    }

    /**
     * Posts a single-bank transfer to the same endpoint as update_new_transfer_bal. It uses the
     * flat fields closing_bal_amt, bank_id and imagepick_str instead of per-row lists. On status 1
     * it reloads the branch list and shows it in place of the form. Unlike the row submit, it uses
     * the default retry count.
     */
    private void update_new_opening_bal() {
        String url = appSharedPreferences.getApi() + "update_new_transfer_bal";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", appSharedPreference.getUserId());
            jsonObject.put("emp_id", appSharedPreference.getEmpId());
            jsonObject.put("transfer_amount", closing_bal_amt);
            jsonObject.put("mng_remark", remarkvalue);
            jsonObject.put("branch_id", branch_id);
            jsonObject.put("bank", bank_id);
            jsonObject.put("date", date.getText().toString());
            jsonObject.put("receipt", imagepick_str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        // A new queue is built for each call here, unlike the shared queue used by the row submit.
        RequestQueue requestQueue = Volley.newRequestQueue(thisActivity);
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {
            loadingBox.hide();
            try {
                if (response.getInt("status") == 1) {
                    cash_balance_at_branch();
                    recyclerView.setVisibility(View.VISIBLE);
                    lay1.setVisibility(View.GONE);
                    Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            Toast.makeText(thisActivity, "Error", Toast.LENGTH_SHORT).show();
            loadingBox.hide();
        });
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(objectRequest);
    }

    @Override
    public void onBackPressed() {
        // When opened on the branch list, back from the form returns to the list instead of
        // leaving the screen.
        if (page_type == 1 && lay1.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
            lay1.setVisibility(View.GONE);
            addmoredata.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Loads the branches for the user. The adapter gets the whole data array, and the loop leaves
     * branch_id set to the last entry's branch_id. A request error only hides the loader, with no
     * message.
     */
    private void cash_balance_at_branch() {
        String url = appSharedPreferences.getApi() + "cash_balance_at_branch";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", appSharedPreference.getUserId());
            jsonObject.put("emp_id", appSharedPreference.getEmpId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {
            loadingBox.hide();
            try {
                if (response.getInt("status") == 1) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        branch_id = obj.getString("branch_id");
                    }
                    searchAdapter.update(response.getJSONArray("data"));
                } else {
                    Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            loadingBox.hide();
        });
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(objectRequest);
    }
    /**
     * Sends the shown date under the key "dates" together with the current branch_id. A successful
     * reply shows the summary panel. When data has several entries, each one overwrites the panel,
     * so the last entry's values remain. A non-1 status hides the panel and shows the server's
     * message.
     */
    private void fetch_cash_at_branch_balance() {
        String url = appSharedPreferences.getApi() + "fetch_cash_at_branch_balance";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dates", date.getText().toString());
            jsonObject.put("branch_id", branch_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = getSharedRequestQueue();
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {
            loadingBox.hide();
            try {
                if (response.getInt("status") == 1) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    lay2.setVisibility(View.VISIBLE);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // getInt throws on a non-numeric value. The catch below then stops the
                        // loop and leaves the panel partly filled.
                        cashBranchValue = obj.getInt("cash_balance_at_branch");
                        branch_id = obj.getString("branch_id");
                        branch_name=obj.getString("branch_name");
                        closing_bal.setText(obj.getString("opening_bal"));
                        emi_correction.setText(obj.getString("loan_emi"));
                        arr_corr.setText(obj.getString("arrear_emi"));
                        trans_amt.setText(obj.getString("transfer_amount"));
                        cashBranch.setText(obj.getString("cash_at_branch"));
                        // The remaining balance starts at the full cash value. The amount watchers
                        // lower it as rows are filled.
                        cashBalanceBranch.setText(""+cashBranchValue);
                        banchName.setText(branch_name);
                        // The test compares text, so only an exact "0" shows submit. For example,
                        // "0.00" or "500" both hide it and show the completed-transfer notice.
                        if (!trans_amt.getText().toString().equals("0")){
                            submit.setVisibility(View.GONE);
                            toast.setText("Bank Transfer Already Completed");
                            toast.setVisibility(View.VISIBLE);
                        } else {
                            submit.setVisibility(View.VISIBLE);
                            toast.setVisibility(View.GONE);
                        }
                    }
                } else {
                    lay2.setVisibility(View.GONE);
                    Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            loadingBox.hide();
        });
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(objectRequest);
    }
    /**
     * Called from a branch row tap with that row's JSON. Removing children from index 1 keeps only
     * the first row. Clearing transfer_bank runs its watcher, which recomputes the totals for the
     * single remaining row. The summary panel is hidden, so the search button must be pressed
     * again to load the new branch's figures.
     */
    private void setPage2(JSONObject obj) {
        try {
            // Each branch opens on a blank form: rows, amounts, banks and receipts filled for
            // another branch are dropped here.
            layoutContainerLout.removeViews(1, layoutContainerLout.getChildCount() - 1);
            transfer_bank.setText("");
            bank_name.setText("", false);
            image_pick.setImageResource(R.drawable.camra_los);
            bankId.clear();
            imagePathList.clear();
            imagepick_str = "";
            branch_id = obj.getString("branch_id");
            recyclerView.setVisibility(View.GONE);
            addmoredata.setVisibility(View.VISIBLE);
            lay1.setVisibility(View.VISIBLE);
            lay2.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts an empty JSON body with JSON headers and fills arrayList and the first row's spinner
     * from data. Banks are appended, not replaced, so this relies on being called once. A
     * JSONException partway keeps the banks parsed so far, but no adapter is set.
     */
    public void bankList() {
        String URL = appSharedPreferences.getApi() +"new_bank_list";
        JSONObject jsonBody = new JSONObject();
        Log.e("jsonpostdata", "" + jsonBody);
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, URL, jsonBody, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject ansdata = jsonArray.getJSONObject(j);
                                BankBean bankBean = new BankBean();
                                bankBean.setBankName(ansdata.getString("bankname"));
                                bankBean.setBankId(ansdata.getString("bankid"));
                                arrayList.add(bankBean);
                            }
                            bankNameList = new ArrayList<>();
                            for (int i = 0; i < arrayList.size(); i++) {
                                bankNameList.add(arrayList.get(i).getBankName());
                            }
                            bankAdapter =
                                    new ArrayAdapter<>(Coll_Bank_Closing_Balance.this,
                                            R.layout.spiner_layout, bankNameList);
                            bank_name.setAdapter(bankAdapter);
                            bankAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-type", "application/json");
                return headers;
            }
        };
        // 5 s timeout and one retry with backoff multiplier 1.0, so a timed-out attempt is tried
        // once more with the same timeout.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000, 1, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Shows one row per branch from the last cash_balance_at_branch reply. Each row's click opens
     * the form for that branch.
     */
    private class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        JSONArray jsonArray = new JSONArray();

        /**
         * Replaces the whole array rather than merging, then redraws every row.
         */
        public void update(JSONArray jsonArray) {
            this.jsonArray = jsonArray;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coll_bank_trans_branch_list, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            try {
                JSONObject obj = jsonArray.getJSONObject(position);
                ((ViewHolder) holder).name.setText(obj.getString("Location"));
                // Read as a double, so the display uses Java's Double text. For example, a value
                // of 1500 shows as " ₹ 1500.0".
                Double cashAtBranch = obj.getDouble("cash_at_branch");
                ((ViewHolder) holder).total.setText(" ₹ " + cashAtBranch);
                ((ViewHolder) holder).click.setOnClickListener(view -> {
                    // obj is captured per binding, so the tap uses the branch bound to this holder
                    // at that time.
                    setPage2(obj);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return jsonArray.length();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout click;
            private TextView name, total;

            private ViewHolder(View view) {
                super(view);
                click = view.findViewById(R.id.click);
                name = view.findViewById(R.id.name);
                total = view.findViewById(R.id.total);
            }
        }
    }
}
