/*
 * Lets a collection user move cash held at branches into bank accounts. When started with
 * page_type 1 it loads the branch list. Tapping a branch resets and shows the transfer form, where
 * the user adds rows, each with a bank, an amount and a captured receipt photo. Text watchers keep
 * the running total and remaining branch balance current. The camera result goes into whichever
 * row opened it, while the spinners and photo handler keep the shared bankId and imagePathList
 * lists in step with the rows. Submit checks the rows in order and, when all pass, posts them
 * together in one request.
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.Coll_Bank_Closing_Balance;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.adapter.BankBean;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.Utils;
import com.dranorex.gps_camra.GPS_CaptureImage;
import com.dranorex.los.ImageResize;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The branch list and the transfer form share one layout and are switched by visibility. The
 * fields below hold the form state, which setPage2 resets for each branch.
 */
public class CollBankTransBranch extends AppCompatActivity {
    RecyclerView recyclerView, addmorelist;
    EditText amount12345  ;
    Activity thisActivity = this;
    /**
     * Banks from bank_list in response order. A spinner position indexes straight into this list
     * because the adapter's names are built from it in the same order.
     */
    ArrayList<BankBean> arrayList = new ArrayList<>();
    AppSharedPreferences appSharedPreferences  ;
    AppSharedPreference appSharedPreference ;
    ImageView back,image_pick;
    TextView heading ,toast,cashBranch,cashBalanceBranch,banchName,closing_bal,emi_correction,arr_corr,trans_amt,new_closing_bal;
    Button  new_close_bal,addmoredata,submit;
    LinearLayout lay1,layoutContainerLout,childLinearLayoutForIndex,new_close_lay;
    /**
     * Read from the launching intent. Only 1 loads the branch list on start.
     */
    Integer page_type=0;
    /**
     * childLinearIndex is the container position of the row whose camera was last opened, read
     * back when the photo arrives. lastIndexforSpinner is the previous choice in the first row's
     * spinner, -1 before any, so a new choice can drop the old bank id first.
     */
    int childLinearIndex,lastIndexforSpinner=-1;
    LoadingBox loadingBox ;
    ArrayList<View> allViews = new ArrayList<>();
    MaterialBetterSpinner bank_name ;
    ArrayAdapter<String> bankAdapter,bankAdapter1  ;
    ArrayList<String> bankNameList,bankNameList1;
    EditText transferbank ,enter_amount_editText;
    SearchAdapter searchAdapter = new SearchAdapter();
    /**
     * cashBranchValue is the chosen branch's cash. The shown balance is this minus the sum of the
     * row amounts.
     */
    Integer cashBranchValue=0 , transferBankValue=0,transferBankValue1=0;
    String bank_id="", imagepick_str="", branch_id="", branch_name="" ,lastRepeatedFilePath;
    /**
     * Receipt image strings in capture order, at most one per row because a retake replaces that
     * row's entry. Submit compares its size with the row index.
     */
    private ArrayList<String> imagePathList = new ArrayList<>();
    final String selectBankString = "Select Bank";
    /**
     * Chosen bank ids, one per row that has a selection. Each row removes its previous id before
     * adding its new one to keep it that way.
     */
    ArrayList<String> bankId = new ArrayList<>();
    /**
     * Created on first use by getVolleyQueue and stopped in onDestroy.
     */
    private RequestQueue volleyQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coll_bank_trans_branch);

        loadingBox = new LoadingBox(thisActivity);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());

        // A missing extra gives 0, in which case the branch list is not requested here.
        page_type = getIntent().getIntExtra("page_type",0);

        back = findViewById(R.id.back);
        lay1 = findViewById(R.id.lay1);
        amount12345 = findViewById(R.id.amount12345);
        toast = findViewById(R.id.toast);
        addmoredata = findViewById(R.id.addmoredata);
        new_close_lay = findViewById(R.id.new_close_lay);
        image_pick = findViewById(R.id.image_pick);
        cashBranch = findViewById(R.id.cashBranch);
        bank_name = findViewById(R.id.bank_name);
        heading = findViewById(R.id.heading);
        layoutContainerLout = findViewById(R.id.layout_container_lout);
        cashBalanceBranch = findViewById(R.id.cashBalanceBranch);
        banchName = findViewById(R.id.banchName);
        transferbank = findViewById(R.id.transferbank);
        childLinearLayoutForIndex = findViewById(R.id.child_linear_layout);
        submit = findViewById(R.id.submit);
        closing_bal = findViewById(R.id.closing_bal);
        emi_correction = findViewById(R.id.emi_correction);
        arr_corr = findViewById(R.id.arr_corr);
        new_closing_bal = findViewById(R.id.new_closing_bal);
        trans_amt = findViewById(R.id.trans_amt);
        new_close_bal = findViewById(R.id.new_close_bal);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(thisActivity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(searchAdapter);
        back.setOnClickListener(view -> onBackPressed());

        // List mode: the branch cash list and the new-closing-balance button are shown, and the
        // form and add-row button stay hidden until a branch is picked.
        if (page_type==1){
            cash_balance_at_branch();
            addmoredata.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            new_close_bal.setVisibility(View.VISIBLE);
            lay1.setVisibility(View.GONE);
        }
        // Opens the closing balance screen, passing page_type 1 the same way this screen receives
        // it.
        new_close_bal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(), Coll_Bank_Closing_Balance.class );
                intent.putExtra("page_type",1);
                startActivity(intent);
            }
        });

        // Banks are loaded in every mode so the first row's spinner gets its adapter.
        bank_list();

        submit.setOnClickListener(view -> {
            // Rows are checked in container order, and the loop stops at the first failure with a
            // toast. The request is sent only from the last row's pass, so nothing is sent while
            // any row fails or when the container is empty.
            for (int i = 0; i < layoutContainerLout.getChildCount(); i++) {
                View childView = layoutContainerLout.getChildAt(i);
                MaterialBetterSpinner bankNameView = childView.findViewById(R.id.bank_name);
                ImageView imageView3 = childView.findViewById(R.id.image_pick);
                EditText editTextView = childView.findViewById(R.id.transferbank);
                if (editTextView != null && editTextView.getText().toString().equals("")) {
                    Log.d("validation_check","edit text is empty");
                    Toast.makeText(thisActivity, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                    break;
                } else if (imageView3 != null && imagePathList.size() <= i) {
                    Toast.makeText(thisActivity, "Please Select Image", Toast.LENGTH_SHORT).show();
                    Log.d("validation_check","image path is empty");
                    break;
                } else if (bankNameView != null && bankId.size() <= i) {
                    Log.d("validation_check","spinner data is empty");
                    Toast.makeText(thisActivity, "Please Select Bank", Toast.LENGTH_SHORT).show();
                    break;
                }
                else {
                    if (i==layoutContainerLout.getChildCount()-1){
                        multi_transfer_at_bank();
                    }
                }
            }
        });





        image_pick.setOnClickListener(view -> {
            // The first row records its own container index so onActivityResult places the photo
            // in it.
            childLinearIndex = layoutContainerLout.indexOfChild(childLinearLayoutForIndex);
            setCamraOpen();
        });



        // Each edit of the first row's amount recomputes the total and balance over all rows.
        transferbank.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setTotalAmountTextValue(layoutContainerLout);
            }

        });

        bank_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes arrayList, which matches the adapter's order.
                BankBean bankBean =  arrayList.get(position);

                bank_id = bankBean.getBankId();
                // Removing the previous choice's id by value before adding the new one keeps one
                // id for this row. List.remove drops only the first equal entry, so another row
                // that chose the same bank keeps its own.
                if(lastIndexforSpinner!=-1){
                    BankBean bankBean1 =  arrayList.get(lastIndexforSpinner);
                    String lastSelectedBankId = bankBean1.getBankId();
                    bankId.remove(lastSelectedBankId);
                }
                lastIndexforSpinner = position;
                bankId.add(bank_id);
                // The tag is what multi_transfer_at_bank sends as this row's bank_branch.
                bank_name.setTag(bank_id);

            }
        });



        addmoredata.setOnClickListener(view -> {
            // A one-element array so the listener below can update it. It shadows the field,
            // giving each added row its own previous choice.
            final int lastIndexforSpinner[]={-1};
            LayoutInflater layoutInflater =  LayoutInflater.from(this);
            View viewInflater = layoutInflater.inflate(R.layout.coll_bank_add_view,null,false);
            // Added rows go after existing ones, so a row's index in the container is its row
            // number in validation and in the request.
            layoutContainerLout.addView(viewInflater);
            MaterialBetterSpinner bank_names= viewInflater.findViewById(R.id.bank_name);
            EditText editText =viewInflater.findViewById(R.id.transferbank);
            ImageView image_pick1= viewInflater.findViewById(R.id.image_pick);
            LinearLayout child_linear_layout =viewInflater.findViewById(R.id.child_linear_layout);
            // If the bank list has not arrived yet, this row's spinner gets no adapter here, and
            // bank_list only sets the first row's.
            if (bankAdapter != null) {
                bank_names.setAdapter(bankAdapter);
                bankAdapter.notifyDataSetChanged();
            }
            bank_names.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BankBean bankBean =  arrayList.get(position);
                    String selectedBankId = bankBean.getBankId();
                    // Same replace-then-add as the first row, keyed on this row's own previous
                    // choice.
                    if(lastIndexforSpinner[0] !=-1){
                        BankBean bankBean1 =  arrayList.get(lastIndexforSpinner[0]);
                        String lastSelectedBankId = bankBean1.getBankId();
                        bankId.remove(lastSelectedBankId);
                    }
                    lastIndexforSpinner[0] = position;
                    bankId.add(selectedBankId);
                    bank_names.setTag(selectedBankId);


                }
            });

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    setTotalAmountTextValue(layoutContainerLout);
                }
            });
            image_pick1.setOnClickListener(view1 -> {
                // Looked up on each tap rather than stored at creation, so it reflects the row's
                // current position in the container.
                childLinearIndex = layoutContainerLout.indexOfChild(child_linear_layout);
                setCamraOpen();
            });


        });




    }


    /**
     * Lazily creates one queue, reused by the branch-list and transfer requests. bank_list builds
     * its own queue instead.
     */
    private RequestQueue getVolleyQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return volleyQueue;
    }

    @Override
    protected void onDestroy() {
        // The queue is still null if no request used it, so it is stopped only when it exists.
        if (volleyQueue != null) {
            volleyQueue.stop();
        }
        super.onDestroy();
    }

    private void multi_transfer_at_bank() {
        Date currentDate = new Date();
        // The date is sent as yyyy-MM-dd in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentDateFormat =  simpleDateFormat.format(currentDate);
        final String url = appSharedPreferences.getApi()+ "multi_transfer_at_bank";
        JSONObject jsonObject = new JSONObject();
        try {
            // Amounts are summed as whole numbers for the top-level transfer_amount: rows of 300
            // and 200 send 500.
            int totalAmount=0;
            for (String entryValue : getEditTextsAmounts(layoutContainerLout)){
                int intValue=Integer.parseInt(entryValue);
                totalAmount += intValue;
            }
            jsonObject.put("date",currentDateFormat);
            jsonObject.put("transfer_amount",totalAmount);
            jsonObject.put("branch_id",branch_id);
            // The top-level receipt is the first captured image. Submit's check on row 0 means the
            // list has at least one entry when this runs from submit.
            jsonObject.put("receipt",imagePathList.get(0));
            JSONArray jsonArray = new JSONArray();
            // Index i pairs the i-th container child with the i-th non-empty amount and with the
            // image and bank id held in that row's tags. The amount list must have at least as
            // many entries as the container has children, or get(i) throws.
            for (int i = 0; i < layoutContainerLout.getChildCount(); i++) {

                View rowView = layoutContainerLout.getChildAt(i);
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("date",currentDateFormat);
                jsonObject1.put("transfer_amount",getEditTextsAmounts(layoutContainerLout).get(i));
                // The tags are set by onActivityResult and the spinner listeners. JSONObject.put
                // with a null tag removes the key, so an untagged row is sent without receipt or
                // bank_branch.
                jsonObject1.put("receipt",rowView.findViewById(R.id.image_pick).getTag());
                jsonObject1.put("branch_id",branch_id);
                jsonObject1.put("bank_branch",rowView.findViewById(R.id.bank_name).getTag());
                jsonArray.put(jsonObject1);

            }
            Log.e("idddddddd",bankId.toString());
            jsonObject.put("data",jsonArray);
            Log.e("hhhhhhhhhhhhhh", String.valueOf(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading box is hidden in both the success and error callbacks.
        loadingBox.show();
        RequestQueue queue = getVolleyQueue();
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {
            loadingBox.hide();
            try {
                int status = response.getInt("status");
                // On status 1 the collection menu is opened on top, and this screen stays on the
                // back stack.
                if(status==1){
                    Toast.makeText(thisActivity, ""+response.getString("message"), Toast.LENGTH_SHORT).show();
                    Intent intent1=new Intent(this, CollectionMenu.class);
                    startActivity(intent1);
                } else {
                    Toast.makeText(thisActivity, ""+response.getString("message"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }, error -> {
            Toast.makeText(thisActivity, "Error", Toast.LENGTH_SHORT).show();
            loadingBox.hide();
        });
        // 15 s timeout with one retry. Volley adds the current timeout times multiplier 1, so the
        // retry waits 30 s, and a slow POST can reach the server twice.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1));
        queue.add(objectRequest);

    }

    /**
     * For example, cash 1000 with rows of 300 and 200 gives a total of 500 and a balance of 500.
     */
    final void setTotalAmountTextValue(ViewGroup layoutContainerLout) {
        int totalAmount=0;
        // Each container child is a row. findViewById also searches the row's descendants, so it
        // finds the row's amount field.
        for (int i = 0; i < layoutContainerLout.getChildCount(); i++) {
            View childView = layoutContainerLout.getChildAt(i);
            EditText editText = childView.findViewById(R.id.transferbank);

            if(editText != null && !editText.getText().toString().equals("")){
                String transAmount = editText.getText().toString().trim();
                totalAmount+=Integer.parseInt(transAmount);
            }
            else if (childView instanceof ViewGroup) {
               setTotalAmountTextValue((ViewGroup) childView);
            }
        }
        // Written once after the loop, overriding any partial values written by nested calls.
        amount12345.setText(""+totalAmount);
        // Can go negative when rows exceed the branch cash: cash 400 with rows of 300 and 200
        // shows -100.
        cashBalanceBranch.setText(""+(cashBranchValue-totalAmount));
    }

    @Override
    public void onBackPressed() {
        // While the form is shown, back returns to the branch list instead of leaving. The form's
        // rows stay until setPage2 clears them for the next branch.
        if(lay1.getVisibility()==View.VISIBLE){
            recyclerView.setVisibility(View.VISIBLE);
            new_close_bal.setVisibility(View.VISIBLE);
            lay1.setVisibility(View.GONE);
            addmoredata.setVisibility(View.GONE);

        }else{
            super.onBackPressed();
        }
    }

    /**
     * Fetches the branch cash list for the current user and employee ids. On status 1 the data
     * array replaces the adapter's rows; otherwise the server message is shown. A network error
     * only hides the loading box.
     */
    private void cash_balance_at_branch() {
        final String url = appSharedPreferences.getApi()+ "cash_balance_at_branch";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", appSharedPreference.getUserId());
            jsonObject.put("emp_id", appSharedPreference.getEmpId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue queue = getVolleyQueue();
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {
            loadingBox.hide();
            try {
                int status = response.getInt("status");
                if(status==1){
                    JSONArray jsonArray = response.getJSONArray("data");
                    searchAdapter.update(jsonArray);

                } else {
                    Toast.makeText(thisActivity, ""+response.getString("message"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }, error -> loadingBox.hide());
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1));
        queue.add(objectRequest);

    }

    /**
     * Posts a single transfer with the branch summary, the first row's bank id and the last
     * captured image string. On success it reloads the branch list and returns to it.
     */
    private void transfer_at_bank() {
        final String url = appSharedPreferences.getApi()+ "transfer_at_bank";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", appSharedPreference.getUserId());
            jsonObject.put("emp_id", appSharedPreference.getEmpId());
            jsonObject.put("branch_id",branch_id);
            jsonObject.put("branch_name",branch_name);
            jsonObject.put("bank",bank_id);
            jsonObject.put("cash_at_branch",cashBranchValue);
            jsonObject.put("transfer_at_bank",transferBankValue);
            jsonObject.put("cash_balance_at_branch",cashBalanceBranch.getText().toString());
            jsonObject.put("receipt",imagepick_str);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue queue = getVolleyQueue();
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {
            loadingBox.hide();
            try {
                int status = response.getInt("status");
                if(status==1){
                    Toast.makeText(thisActivity, ""+response.getString("message"), Toast.LENGTH_SHORT).show();
                    cash_balance_at_branch();
                    recyclerView.setVisibility(View.VISIBLE);
                    new_close_bal.setVisibility(View.VISIBLE);
                    lay1.setVisibility(View.GONE);

                } else {
                    Toast.makeText(thisActivity, ""+response.getString("message"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }, error -> loadingBox.hide());
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1));
        queue.add(objectRequest);

    }


    /**
     * Posts an empty JSON body and builds the bank list from the response. Each entry is appended
     * to arrayList, and its name to bankNameList in the same order. The resulting adapter is set
     * on the first row's spinner and reused by rows added later.
     */
    public void bank_list(){

        final String api = appSharedPreferences.getApi() + "new_bank_list";

        JSONObject jsonObject = new JSONObject();

        Log.e("jsonpostdata", "" + jsonObject);

        // A new queue per call, separate from getVolleyQueue, so onDestroy does not stop it.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, api, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i <jsonArray.length(); i++) {
                        // each entry holds the bank name and id as key/value pairs
                        JSONObject jsonobject = jsonArray.getJSONObject(i);



                        BankBean nameBean =new BankBean();

                        nameBean.setBankName(jsonobject.getString("bankname"));

                        nameBean.setBankId(jsonobject.getString("bankid"));


                        // Appended rather than replaced, so a second call would list each bank
                        // twice.
                        arrayList.add(nameBean);


                        Log.e("nameeee",nameBean.toString());
                    }


                    bankNameList = new ArrayList<>();
//this loop will be creating the another copy of arraylist and will contain only name from getName.
                    for (int i = 0; i < arrayList.size(); i++) {
                        bankNameList.add(arrayList.get(i).getBankName());
                    }
                    // Bind String Array with ArrayAdapter
                    bankAdapter = new ArrayAdapter<String>(CollBankTransBranch.this,R.layout.spiner_layout, bankNameList);
                    bank_name.setAdapter(bankAdapter);

                    bankAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //This code is executed if there is an error.
                Toast.makeText(getApplicationContext(),"",Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> mHeaders = new HashMap<String, String>();
                mHeaders.put("Accept", "application/json");
                mHeaders.put("Content-type", "application/json");
                return mHeaders;
            }
        };
        // Shorter than the other requests' 15 s, with Volley's default retry count and backoff.
        int socketTimeout = 5000;//5 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.add(jsonObjectRequest);



    }


    /**
     * Branch rows from cash_balance_at_branch. Each row shows the location and cash and opens that
     * branch's form on tap.
     */
    private class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        JSONArray jsonArray = new JSONArray();

        public SearchAdapter() {
        }

        public void update(JSONArray jsonArray) {
            // Replaces the whole array and redraws every row.
            this.jsonArray = jsonArray;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // A single row type.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coll_bank_trans_branch_list, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {



            try {
                JSONObject jsonObject = jsonArray.getJSONObject(position);
                final ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.name.setText(jsonObject.getString("Location"));
                // Shown as a double, so 1500 reads as 1500.0. setPage2 reads the same key with
                // getInt, which truncates 1500.75 to 1500.
                Double cashAtBranch= jsonObject.getDouble("cash_at_branch");
                viewHolder.total.setText(" ₹ "+cashAtBranch);

                // The listener captures this position's JSON object, so a tap opens the branch
                // that was bound here.
                viewHolder.click.setOnClickListener(view -> {
                    setPage2(jsonObject);

                });

            } catch (Exception e) {
                // A missing or mistyped key stops binding at that point and leaves the row partly
                // filled.
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return jsonArray.length();
        }


        private class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout click;
            private TextView name,total;


            private ViewHolder(View view) {
                super(view);
                click = view.findViewById(R.id.click);
                name = view.findViewById(R.id.name);
                total = view.findViewById(R.id.total);


            }
        }
    }
    /**
     * Request code 1001 is matched in onActivityResult.
     */
    private void setCamraOpen()
    {
        Intent intent = new Intent(this, GPS_CaptureImage.class);
        startActivityForResult(intent, 1001);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)  {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures and other request codes change nothing.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            String filePath = data.getStringExtra("imagePath");
            // The callback runs once the resize finishes. The original capture is then deleted and
            // the resized file is decoded.
            ImageResize imageResize = new ImageResize(resizedFilepath -> {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
                Bitmap bitmap = BitmapFactory.decodeFile(resizedFilepath);
                // childLinearIndex is read when the resize finishes, so the photo goes to the row
                // whose camera was opened most recently.
                View childView = layoutContainerLout.getChildAt(childLinearIndex);
                if (childView instanceof LinearLayout) {
                    LinearLayout childLinearLayout = (LinearLayout) childView;
                    // Only direct ImageView children of the row's LinearLayout get the bitmap,
                    // each cast to AppCompatImageView.
                    for (int j = 0; j < childLinearLayout.getChildCount(); j++) {
                        View innerView = childLinearLayout.getChildAt(j);
                        if (innerView instanceof ImageView) {
                            AppCompatImageView imageView = (AppCompatImageView) innerView;
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                }
                // This string form of the bitmap is what is stored in the list and sent as the
                // receipt. transfer_at_bank also reads it from imagepick_str.
                imagepick_str = Utils.bitMapToString(bitmap);
                // A retaken photo for a row drops that row's earlier image, which the row's image
                // view holds in its tag. A new photo is always appended, so list order follows
                // capture order.
                if (childView != null) {
                    ImageView rowImage = childView.findViewById(R.id.image_pick);
                    if (rowImage != null) {
                        if (rowImage.getTag() != null) {
                            imagePathList.remove(rowImage.getTag());
                        }
                        rowImage.setTag(imagepick_str);
                    }
                }
                lastRepeatedFilePath = imagepick_str;
                Log.d("image_path_log"," path is : "+imagepick_str);
                imagePathList.add(imagepick_str);

            });
            imageResize.execute(filePath);
        }
    }


    /**
     * Collects trimmed, non-empty amounts in row order, using the same search as
     * setTotalAmountTextValue. An empty row adds whatever a nested search finds, so the list can
     * be shorter than the row count. Submit rejects rows with an empty field before
     * multi_transfer_at_bank calls this.
     */
    private ArrayList<String> getEditTextsAmounts(ViewGroup layoutContainerLout) {
        ArrayList<String> arrayList = new ArrayList<String>();
        for (int i = 0; i < layoutContainerLout.getChildCount(); i++) {
            View childView = layoutContainerLout.getChildAt(i);
            EditText editText = childView.findViewById(R.id.transferbank);


            // There is no null check here, unlike setTotalAmountTextValue, so every view searched
            // must contain the amount field.
            if(!editText.getText().toString().trim().equals("")){
                String transAmount = editText.getText().toString().trim();
                arrayList.add(transAmount);
            }
            else if (childView instanceof ViewGroup) {
                arrayList.addAll(getEditTextsAmounts((ViewGroup) childView));
            }
        }
        return arrayList;
    }

    private void setPage2(JSONObject jsonObject) {
        try {
            // Each branch opens on a blank form: rows, amounts, banks and receipts filled for
            // another branch are dropped here.
            layoutContainerLout.removeViews(1, layoutContainerLout.getChildCount() - 1);
            // Clearing the amount fires the first row's watcher, which recomputes using the
            // previous branch's cash. The balance is rewritten below once the new cash is read.
            transferbank.setText("");
            // false keeps AutoCompleteTextView from filtering and opening its dropdown for the
            // empty text.
            bank_name.setText("", false);
            bank_name.setTag(null);
            image_pick.setImageResource(R.drawable.camra_los);
            image_pick.setTag(null);
            bankId.clear();
            imagePathList.clear();
            // Resetting this stops the next pick in the first row from removing an id left over
            // from the previous branch.
            lastIndexforSpinner = -1;
            imagepick_str = "";
            // getInt truncates a fractional cash value, so 1500.75 becomes 1500.
            cashBranchValue=jsonObject.getInt("cash_at_branch");
            branch_id=jsonObject.getString("branch_id");
            branch_name=jsonObject.getString("Location");
            closing_bal.setText(jsonObject.getString("opening_bal"));
            emi_correction.setText(jsonObject.getString("loan_emi"));
            arr_corr.setText(jsonObject.getString("arrear_emi"));
            trans_amt.setText(jsonObject.getString("transfer_at_bank"));
            // A text comparison: only exactly "0" counts as no transfer yet. A value such as
            // "2500" hides submit and shows the completed notice.
            if (!trans_amt.getText().toString().trim().equals("0")){
                submit.setVisibility(View.GONE);
                toast.setText("Bank Transfer Already Completed");
                toast.setVisibility(View.VISIBLE);
            }else {
                submit.setVisibility(View.VISIBLE);
                toast.setVisibility(View.GONE);
            }
            // The same text test: "0" hides the new closing balance row, and any other value is
            // shown in it.
            if (jsonObject.getString("new_op_bal").equals("0")){
                new_close_lay.setVisibility(View.GONE);
            }else {
                new_close_lay.setVisibility(View.VISIBLE);
                new_closing_bal.setText(jsonObject.getString("new_op_bal"));
            }
            cashBranch.setText(""+ cashBranchValue);
            // The balance starts at the full cash because the form is empty. Row edits then lower
            // it.
            cashBalanceBranch.setText(""+cashBranchValue);
            banchName.setText(branch_name);
            recyclerView.setVisibility(View.GONE);
            addmoredata.setVisibility(View.VISIBLE);
            lay1.setVisibility(View.VISIBLE);
            new_close_bal.setVisibility(View.GONE);

        } catch (Exception e) {
            // A missing key skips the remaining steps, including the visibility changes at the
            // end, so the screen can stay on the list with the form partly reset.
            e.printStackTrace();
        }
    }

}
