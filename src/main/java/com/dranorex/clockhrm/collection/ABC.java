/*
 * Records cash moved from a branch to banks: when started with page_type 1 it lists branches with
 * their cash, then loads the chosen branch's balances for a date, lets the user add rows that each
 * hold an amount, a bank and a camera photo, and posts all rows at once. Branch list, balance
 * lookup, bank list and submission are Volley JSON POSTs on one lazily created queue that
 * onDestroy stops. Tapping a branch row (setPage2) stores branch_id, which the lookup and
 * submission send; the lookup also sets cashBranchValue, the base from which the remaining cash is
 * recomputed as amounts are typed. Photos return through onActivityResult into imagePathList at
 * the row index saved in childLinearIndex, and submission reads each row's amount, bank tag and
 * image entry by that row's position in layoutContainerLout.
 */
package com.dranorex.clockhrm.collection;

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
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.activity.TeamActivity;
import com.dranorex.clockhrm.adapter.BankBean;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.Utils;
import com.dranorex.gps_camra.GPS_CaptureImage;
import com.dranorex.los.ImageResize;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ABC extends AppCompatActivity {

    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    LoadingBox loadingBox;
    LinearLayout lay1, lay2, calender, childLinearLayoutForIndex;
    MaterialBetterSpinner bank_name;
    /**
     * Banks in server order; a picker position i refers to arrayList.get(i) because bankNameList
     * is built from this list in the same order.
     */
    ArrayList<BankBean> arrayList = new ArrayList<>();
    ArrayList<String> bankNameList;
    /**
     * One adapter shared by the first picker and by every picker added through addmoredata; it
     * stays null until bankList gets its response.
     */
    ArrayAdapter<String> bankAdapter;
    /**
     * Set by setPage2 from the tapped branch and overwritten by the balance lookup; sent with
     * every later request that needs a branch.
     */
    String branch_id = "";
    TextView closing_bal, emi_correction, arr_corr, trans_amt, cashBranch, banchName, cashBalanceBranch;
    EditText remark, transferbank, amount12345;
    /**
     * Mirrors the remark field through its TextWatcher; holds "" when the field is empty.
     */
    String remarkvalue = "";
    Button submit, addmoredata;
    ImageView back, image_pick, imagesrch;
    RecyclerView recyclerView;
    TextView heading, date;
    String imagepick_str = "", branch_name = "";
    Activity thisActivity = this;
    /**
     * Read from the launching Intent; 1 starts on the branch list, any other value (default 0)
     * skips loading it.
     */
    Integer page_type = 0;
    SearchAdapter searchAdapter = new SearchAdapter();
    Integer closing_bal_amt = 0;
    /**
     * Cash at branch from the last balance lookup; setTotalAmountTextValue subtracts the typed
     * total from it.
     */
    Integer cashBranchValue = 0;
    /**
     * Bank picked most recently on any row; each picker's listener overwrites it, so it does not
     * identify a single row.
     */
    String bank_id = "";
    /**
     * Image strings per row index, padded with "" for rows without a photo yet.
     */
    private ArrayList<String> imagePathList = new ArrayList<String>();
    LinearLayout layoutContainerLout;
    private RequestQueue sharedRequestQueue;
    /**
     * Holds the date the picker opens on and bounds its range from; onDateSet moves it to the
     * picked date.
     */
    Calendar cal = Calendar.getInstance(TimeZone.getDefault());
    /**
     * Position last chosen on the first picker, or -1 before any choice, so its old bank id can be
     * removed from bankId.
     */
    int lastIndexforSpinner = -1;
    /**
     * Row index the next camera result is written to; shared by all rows, so the row tapped last
     * receives the image.
     */
    int childLinearIndex;
    /**
     * Image string stored by the previous camera result, compared against the next one to detect a
     * repeated photo.
     */
    String lastRepeatedFilePath;
    /**
     * Bank ids currently chosen across pickers, in the order they were chosen; a picker's new
     * choice removes its old id by value and appends the new one.
     */
    ArrayList<String> bankId = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or they would all return
        // null.
        setContentView(R.layout.coll__bank__closing__balance);
        loadingBox = new LoadingBox(this);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());

        lay1 = findViewById(R.id.lay1);
        lay2 = findViewById(R.id.lay2);
        cashBalanceBranch = findViewById(R.id.cashBalanceBranch);
        banchName = findViewById(R.id.banchName);
        amount12345 = findViewById(R.id.amount12345);
        childLinearLayoutForIndex = findViewById(R.id.child_linear_layout);
        addmoredata = findViewById(R.id.addmoredata);
        image_pick = findViewById(R.id.image_pick);
        cashBranch = findViewById(R.id.cashBranch);
        transferbank = findViewById(R.id.transferbank);
        remark = findViewById(R.id.remark);
        date = findViewById(R.id.date);
        closing_bal = findViewById(R.id.closing_bal);
        emi_correction = findViewById(R.id.emi_correction);
        arr_corr = findViewById(R.id.arr_corr);
        trans_amt = findViewById(R.id.trans_amt);
        layoutContainerLout = findViewById(R.id.layout_container_lout);
        imagesrch = findViewById(R.id.searchapi);
        bank_name = findViewById(R.id.bank_name);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with an empty array and is filled when cash_balance_at_branch
        // answers.
        recyclerView.setAdapter(searchAdapter);
        submit = findViewById(R.id.submit);
        image_pick = findViewById(R.id.image_pick);
        addmoredata = findViewById(R.id.addmoredata);
        back = findViewById(R.id.back);
        calender = (LinearLayout) findViewById(R.id.calender);
        page_type = getIntent().getIntExtra("page_type", 0);

        // Calendar months are 0-based, so 1 is added; for example March gives MONTH 2 and shows 3.
        date.setText(cal.get(Calendar.YEAR) + "-" + Utils.getFormat((cal.get(Calendar.MONTH) + 1)) + "-" + Utils.getFormat(cal.get(Calendar.DATE)));
        calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == calender) {
                    datepicker();
                }
            }
        });

        // before 18:00 the previous day is preselected
        if (cal.get(Calendar.HOUR_OF_DAY) < 18) {
            // Only the text changes here; cal still holds today, so the date picker opens on today
            // and centres its range there.
            date.setText(TeamActivity.getCalculatedDate("yyyy-MM-dd", -1));
        }

        image_pick.setOnClickListener(view -> {
            // Position of the first row among the container's direct children; onActivityResult
            // writes the photo to that index.
            childLinearIndex = layoutContainerLout.indexOfChild(childLinearLayoutForIndex);
            setCamraOpen();
        });

        imagesrch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current date text and branch_id, so a branch must have been tapped
                // first to get that branch's figures.
                fetch_cash_at_branch_balance();

            }
        });

        if (page_type == 1) {
            // Loads the branch list; the form in lay1 stays hidden until a row is tapped.
            cash_balance_at_branch();
            recyclerView.setVisibility(View.VISIBLE);
            lay1.setVisibility(View.GONE);
        }

        back.setOnClickListener(view -> onBackPressed());
        // Fetched at start so the shared adapter exists before rows are added.
        bankList();

        submit.setOnClickListener(view -> {

            /***************Validation**************/
            for (int i = 0; i < layoutContainerLout.getChildCount(); i++) {
                View view1 = layoutContainerLout.getChildAt(i);
                EditText editText = null;
                MaterialBetterSpinner spinner = null;
                ImageView imageView = null;

                // Only one branch applies per child; a child that is none of these types passes
                // all checks.
                if (view1 instanceof EditText) {
                    editText = (EditText) view1;
                } else if (view1 instanceof ImageView) {
                    imageView = (ImageView) view1;
                } else if (view1 instanceof Spinner) {
                    spinner = (MaterialBetterSpinner) view1;
                }
                if (editText != null) {
                    if (editText.getText().toString().equals("")) {
                        Log.d("validation_check", "edit text is empty");
                        Toast.makeText(thisActivity, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                // Entry i of imagePathList holds the image of row i, or is empty when none was
                // taken.
                if (imageView != null && (i >= imagePathList.size() || imagePathList.get(i) == null || imagePathList.get(i).equals(""))) {
                    Toast.makeText(thisActivity, "Please Select Image", Toast.LENGTH_SHORT).show();
                    Log.d("validation_check", "image path is empty");
                    break;
                }
                if (spinner != null) {
                    // bankId is indexed here by the child's position, and a missing or empty entry
                    // counts as no bank chosen.
                    if (i >= bankId.size() || bankId.get(i) == null || bankId.get(i).equals("")) {
                        Log.d("validation_check", "spinner data is empty");
                        Toast.makeText(thisActivity, "Please Select Bank", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                // Reached only if every earlier child passed and this last one passed too; with no
                // children the loop never runs and nothing is sent.
                if (i == (layoutContainerLout.getChildCount() - 1)) {
                    update_new_transfer_bal();
                }
            }
        });

        transferbank.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recomputes the total and remaining cash on every edit of the first row's amount.
                setTotalAmountTextValue(layoutContainerLout);
            }
        });

        remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text maps to ""; otherwise the text itself is kept.
                if (remark.getText().toString().isEmpty()) {
                    remarkvalue = "";
                } else {
                    remarkvalue = String.valueOf(remark.getText().toString());
                }
            }
        });

        bank_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes arrayList directly, which holds because the adapter's names
                // were built from arrayList in the same order.
                BankBean clickBean = arrayList.get(position);
                bank_id = clickBean.getBankId();
                // Removing the previous choice first keeps one entry per picker; for example
                // choosing bank A then B leaves B, not A and B.
                if (lastIndexforSpinner != -1) {
                    String lastSpinnerBankId = arrayList.get(lastIndexforSpinner).getBankId();
                    bankId.remove(lastSpinnerBankId);
                }
                lastIndexforSpinner = position;
                bankId.add(bank_id);
                // The tag is what submission reads as this row's bank, independent of the shared
                // bank_id.
                bank_name.setTag(bank_id);
                Log.e("hfydhgjgj", bankId.toString());

            }
        });


        addmoredata.setOnClickListener(view -> {
            // A one-element array lets the listener below change the row's last chosen position,
            // since captured locals must be effectively final.
            final int[] view_position = {-1};
            final View v = LayoutInflater.from(ABC.this).inflate(R.layout.coll_bank_add_view, null, false);
            // Appended at the end, so the new row's index is the old child count.
            layoutContainerLout.addView(v);

            final MaterialBetterSpinner bank_name = v.findViewById(R.id.bank_name);
            final EditText transferbank = v.findViewById(R.id.transferbank);
            final ImageView image_pick = v.findViewById(R.id.image_pick);
            LinearLayout childLayoutContainer=(LinearLayout) v.findViewById(R.id.child_linear_layout);

            // If the bank list has not arrived yet, this row's picker gets no items.
            if (bankAdapter != null) {
                bank_name.setAdapter(bankAdapter);
                bankAdapter.notifyDataSetChanged();
            }
            bank_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view1, int position, long l) {
                    // Same replace-then-append handling as the first picker, tracked per row
                    // through view_position.
                    bank_id = arrayList.get(position).getBankId();
                    if (view_position[0] != -1) {
                        bankId.remove(arrayList.get(view_position[0]).getBankId());
                    }
                    view_position[0] = position;
                    bankId.add(bank_id);
                    bank_name.setTag(bank_id);
                }
            });

            transferbank.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Any row's amount change recomputes the total over all rows.
                    setTotalAmountTextValue(layoutContainerLout);
                }
            });

            image_pick.setOnClickListener(view1 -> {
                // Position of this row's inner layout among the container's direct children;
                // indexOfChild gives -1 when it is not a direct child.
                childLinearIndex = layoutContainerLout.indexOfChild(childLayoutContainer);
                setCamraOpen();
            });

        });

    }

    /**
     * Created on first use and reused by all requests, so only one queue runs for the activity.
     */
    private RequestQueue getRequestQueue() {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sharedRequestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue ends its dispatch threads; the null check covers an activity that
        // never sent a request.
        if (sharedRequestQueue != null) {
            sharedRequestQueue.stop();
        }
        super.onDestroy();
    }

    private void update_new_transfer_bal() {
        String url = appSharedPreferences.getApi() + "update_new_transfer_bal";
        JSONObject jsonObject = new JSONObject();
        JSONArray data = new JSONArray();
        try {
            // Collects every non-empty amount in the rows; each must be a plain integer string for
            // parseInt.
            List<String> transfer_amt_list = getEditTextsAmounts(layoutContainerLout);
            int amount = 0;
            for (String s : transfer_amt_list) {
                amount += Integer.parseInt(s);
            }
            jsonObject.put("user_id", appSharedPreference.getUserId());
            jsonObject.put("date", date.getText().toString());
            jsonObject.put("transfer_amount", amount);
            jsonObject.put("mng_remark", remarkvalue);
            jsonObject.put("branch_id", branch_id);
            // The top-level receipt is the first row's image; the per-row receipts follow in data.
            jsonObject.put("receipt", imagePathList.get(0));
            // One entry per direct child of the container, so rows and imagePathList entries are
            // matched by position.
            for (int i = 0; i < layoutContainerLout.getChildCount(); i++) {
                JSONObject in_object = new JSONObject();
                in_object.put("date", date.getText().toString());
                // The amount is read from row i's own field.
                in_object.put("transfer_amount", layoutContainerLout.getChildAt(i).<EditText>findViewById(R.id.transferbank).getText().toString().trim());
                in_object.put("receipt", imagePathList.get(i));
                in_object.put("branch_id", branch_id);
                // The bank id is read from row i's own picker.
                in_object.put("bank_branch", layoutContainerLout.getChildAt(i).findViewById(R.id.bank_name).getTag());
                data.put(in_object);
            }
            Log.e("idddddddd", bankId.toString());
            jsonObject.put("data", data);
            Log.e("hhhhhhhhhhhhhh", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shown before queuing; both the success and error listeners hide it.
        loadingBox.show();
        final RequestQueue requestQueue = getRequestQueue();

        JsonObjectRequest stringRequest = new JsonObjectRequest(
                Request.Method.POST,
                url,
                jsonObject,
                response -> {
                    loadingBox.hide();
                    try {
                        // Status 1 opens the collection menu; this activity is not finished, so it
                        // stays on the back stack.
                        if (response.getInt("status") == 1) {
                            Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(this, CollectionMenu.class));
                        } else {
                            Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    Toast.makeText(thisActivity, "Error", Toast.LENGTH_SHORT).show();
                    loadingBox.hide();
                }

        );

        // Uses a 15 s timeout and no retry, so this POST is sent to the server once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                0,
                1.0f));

        requestQueue.add(stringRequest);
    }


    /**
     * Looks up the selected branch's figures for the date shown, then reveals the transfer
     * section.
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
        final RequestQueue requestQueue = getRequestQueue();

        JsonObjectRequest stringRequest = new JsonObjectRequest(
                Request.Method.POST,
                url,
                jsonObject,
                response -> {
                    loadingBox.hide();
                    try {
                        if (response.getInt("status") == 1) {
                            JSONArray data = response.getJSONArray("data");
                            lay2.setVisibility(View.VISIBLE);
                            addmoredata.setVisibility(View.VISIBLE);
                            // Each entry overwrites the same fields, so with several entries the
                            // last one is what remains shown and stored.
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject1 = data.getJSONObject(i);
                                cashBranchValue = jsonObject1.getInt("cash_balance_at_branch");
                                branch_id = jsonObject1.getString("branch_id");
                                branch_name = jsonObject1.getString("branch_name");
                                closing_bal.setText(jsonObject1.getString("opening_bal"));
                                emi_correction.setText(jsonObject1.getString("loan_emi"));
                                arr_corr.setText(jsonObject1.getString("arrear_emi"));
                                trans_amt.setText(jsonObject1.getString("transfer_at_bank"));
                                cashBranch.setText(jsonObject1.getString("cash_at_branch"));
                                // Shows the full balance until an amount change makes
                                // setTotalAmountTextValue subtract the typed total.
                                cashBalanceBranch.setText("" + cashBranchValue);
                                banchName.setText(branch_name);
                            }
                        } else {
                            Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    Toast.makeText(thisActivity, "Error", Toast.LENGTH_SHORT).show();
                    loadingBox.hide();
                }

        );
        // One retry means the request can be sent up to twice if the first attempt times out.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                1,
                1.0f));

        requestQueue.add(stringRequest);
    }

    private void setCamraOpen() {
        Intent cameraIntent = new Intent(ABC.this, GPS_CaptureImage.class);
        // Request code 1001 is the one onActivityResult accepts.
        startActivityForResult(cameraIntent, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled captures are ignored, so the row keeps its previous
        // image entry.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // Path of the photo taken by the capture screen.
            String _path = data.getStringExtra("imagePath");
            // The callback receives path s; the capture at _path is deleted before s is decoded.
            new ImageResize(s -> {
                File source = new File(_path);
                if (source.exists()) {
                    source.delete();
                }
                Bitmap myBitmap = BitmapFactory.decodeFile(s);
                // The row chosen when its image view was tapped; only a LinearLayout row is
                // updated.
                final View v1 = layoutContainerLout.getChildAt(childLinearIndex);
                if (v1 instanceof LinearLayout) {
                    LinearLayout childLinearLayoutForIndex = (LinearLayout) v1;
                    for (int linearIndex = 0; linearIndex < childLinearLayoutForIndex.getChildCount(); linearIndex++) {
                        View presentView = childLinearLayoutForIndex.getChildAt(linearIndex);
                        // Every direct ImageView child of the row gets the bitmap.
                        if (presentView instanceof ImageView) {
                            final AppCompatImageView image_pick = (AppCompatImageView) presentView;
                            image_pick.setImageBitmap(myBitmap);
                        }
                    }
                }
                imagepick_str = Utils.bitMapToString(myBitmap);

                // the same image picked again replaces its previous entry
                if (imagePathList.size() > 0) {
                    // Compares only with the most recently stored string. The first equal entry
                    // is cleared.
                    if (lastRepeatedFilePath.equals(imagepick_str)) {
                        imagePathList.set(imagePathList.indexOf(lastRepeatedFilePath), "");
                    }
                }
                // lastRepeatedFilePath is set before the list first grows, so the equals check
                // above never runs on a null value.
                lastRepeatedFilePath = imagepick_str;
                Log.d("image_path_log", " path is : " + imagepick_str);
                // Pads with "" up to the index; for example an empty list and index 2 gives three
                // entries, and index 2 then gets the image.
                while (imagePathList.size() <= childLinearIndex) {
                    imagePathList.add("");
                }
                imagePathList.set(childLinearIndex, imagepick_str);
            }).execute(_path);
        }
    }

    /**
     * Fills amount12345 with the sum of all non-empty transferbank fields and cashBalanceBranch
     * with cashBranchValue minus that sum. For example, a balance of 10000 with rows of 1500 and
     * 250 shows 1750 and 8250. A child with no transferbank view in its subtree adds nothing.
     */
    final void setTotalAmountTextValue(ViewGroup container) {
        // Sums only the amounts found at this level; a nested call updates the two text views
        // itself, and the outermost call writes last.
        int total = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            EditText transferbank = v.findViewById(R.id.transferbank);
            if (transferbank != null && !transferbank.getText().toString().equals("")) {
                total += Integer.parseInt(transferbank.getText().toString().trim());
            } else if (v instanceof ViewGroup) {
                setTotalAmountTextValue((ViewGroup) v);
            }
        }
        // Written after the loop, so the views show this call's total and the remaining cash.
        amount12345.setText("" + total);
        cashBalanceBranch.setText("" + (cashBranchValue - total));
    }

    private void datepicker() {
        DatePickerDialog dialog = new SpinnerDatePickerDialogBuilder()
                .context(ABC.this)
                .callback(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is 0-based, hence the +1 for display.
                        date.setText(year + "-" + Utils.getFormat((monthOfYear + 1)) + "-" + Utils.getFormat(dayOfMonth));
                        // Storing the pick makes the next dialog open on it and recentre its
                        // range.
                        cal.set(year, monthOfYear, dayOfMonth);
                    }
                })
                .spinnerTheme(R.style.NumberPickerStyle)
                .showTitle(true)
                .showDaySpinner(true)
                .defaultDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE))
                .maxDate(cal.get(Calendar.YEAR) + 3, cal.get(Calendar.MONTH), cal.get(Calendar.DATE))
                .minDate(cal.get(Calendar.YEAR) - 3, cal.get(Calendar.MONTH), cal.get(Calendar.DATE))
                .build();
        dialog.show();
    }

    private ArrayList<String> getEditTextsAmounts(ViewGroup container) {
        // Returns trimmed strings in child order; empty fields are left out instead of being added
        // as "".
        ArrayList<String> amountList = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            // findViewById searches the child's whole subtree and returns the first match, so one
            // child yields at most one amount at this level.
            EditText editTextAmount = v.findViewById(R.id.transferbank);
            if (editTextAmount != null && !editTextAmount.getText().toString().trim().equals("")) {
                amountList.add(editTextAmount.getText().toString().trim());
            } else if (v instanceof ViewGroup) {
                // Recurses only when the child has no non-empty amount at its first match.
                amountList.addAll(getEditTextsAmounts((ViewGroup) v));
            }
        }
        return amountList;
    }

    /**
     * Posts a single-bank transfer to the same endpoint as update_new_transfer_bal, using the
     * shared bank_id and the last image instead of per-row data.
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
            // imagepick_str holds the most recent photo only, whichever row it came from.
            jsonObject.put("receipt", imagepick_str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        final RequestQueue requestQueue = getRequestQueue();

        JsonObjectRequest stringRequest = new JsonObjectRequest(
                Request.Method.POST,
                url,
                jsonObject,
                response -> {
                    loadingBox.hide();
                    try {
                        if (response.getInt("status") == 1) {
                            // On success the branch list is reloaded and shown in place of the
                            // form.
                            cash_balance_at_branch();
                            recyclerView.setVisibility(View.VISIBLE);
                            lay1.setVisibility(View.GONE);
                            Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                            // Clearing the field fires its TextWatcher, which resets remarkvalue
                            // to "".
                            remark.getText().clear();
                        } else {
                            Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    Toast.makeText(thisActivity, "Error", Toast.LENGTH_SHORT).show();
                    loadingBox.hide();
                }

        );
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                1,
                1.0f));

        requestQueue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // While the form is visible, Back returns to the branch list instead of leaving the
        // screen.
        if (lay1.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
            lay1.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }

    }

    private void cash_balance_at_branch() {
        String url = appSharedPreferences.getApi() + "cash_balance_at_branch";
        JSONObject jsonObject = new JSONObject();
        try {
            // The branch list is requested per user and employee.
            jsonObject.put("user_id", appSharedPreference.getUserId());
            jsonObject.put("emp_id", appSharedPreference.getEmpId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        final RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest stringRequest = new JsonObjectRequest(
                Request.Method.POST,
                url,
                jsonObject,
                response -> {
                    loadingBox.hide();

                    try {
                        if (response.getInt("status") == 1) {
                            // Replaces the adapter's whole array and redraws it.
                            searchAdapter.update(response.getJSONArray("data"));
                        } else {
                            // In this lambda `this` is the activity, so the toast uses the
                            // activity context.
                            Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    // A network error only hides the loader; no message is shown and the list
                    // stays as it was.
                    loadingBox.hide();

                }

        );
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                1,
                1.0f));
        requestQueue.add(stringRequest);
    }

    private class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Rows come straight from this array; update swaps in a new one rather than merging.
         */
        JSONArray jsonArray = new JSONArray();

        public SearchAdapter() {
        }

        public void update(JSONArray jsonArray) {
            this.jsonArray = jsonArray;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // A single row type, so every position uses the same holder.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coll_bank_trans_branch_list, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            try {
                final JSONObject jsonObject = jsonArray.getJSONObject(position);
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.name.setText(jsonObject.getString("Location"));
                // cash_at_branch is read as a double, so a numeric string or number both work.
                final Double total = jsonObject.getDouble("cash_at_branch");
                viewHolder.total.setText(" ? " + total);
                // Each row's listener captures its own JSON object, so the tapped row's branch_id
                // is the one stored.
                viewHolder.click.setOnClickListener(v -> setPage2(jsonObject));
            } catch (Exception e) {
                // A missing key stops binding at that field, so a reused holder can keep text from
                // an earlier row.
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return jsonArray.length();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout click;
            private TextView name, total;

            private ViewHolder(View itemView) {
                super(itemView);
                click = itemView.findViewById(R.id.click);
                name = itemView.findViewById(R.id.name);
                total = itemView.findViewById(R.id.total);
            }
        }
    }

    private void setPage2(JSONObject jsonObject) {
        try {
            // Stored before switching views so the balance lookup and submission use this branch.
            branch_id = jsonObject.getString("branch_id");
            lay1.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void bankList() {
        String url = appSharedPreferences.getApi() + "new_bank_list";
        JSONObject jsonObject = new JSONObject();
        // The request body is an empty JSON object.
        Log.e("jsonpostdata", "" + jsonObject);
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest stringRequest = new JsonObjectRequest(
                Request.Method.POST,
                url,
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // Banks are appended without clearing, so each call adds to arrayList.
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                BankBean bankBean = new BankBean();
                                bankBean.setBankName(jsonObject1.getString("bankname"));
                                bankBean.setBankId(jsonObject1.getString("bankid"));
                                arrayList.add(bankBean);
                            }
                            // Built in arrayList order so picker positions map back to BankBean
                            // entries.
                            bankNameList = new ArrayList<>();
                            for (int i = 0; i < arrayList.size(); i++) {
                                bankNameList.add(arrayList.get(i).getBankName());
                            }

                            bankAdapter = new ArrayAdapter<String>(ABC.this, R.layout.spiner_layout,
                                    bankNameList);
                            // Only the first picker is set here; rows added later take the shared
                            // adapter in addmoredata.
                            bank_name.setAdapter(bankAdapter);
                            bankAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Shows a toast with empty text on failure, so the user sees no message.
                        Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                    }
                }

        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Marks both the request and the expected response as JSON.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-type", "application/json");
                return headers;
            }
        };

        // Shorter 5 s timeout than the other requests, with one retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                1,
                1.0f));

        requestQueue.add(stringRequest);
    }


}
