/*
 * Lists loan applications fetched from a server endpoint named by the launching intent, and on
 * branch-manager lists lets the user change an application's status. onCreate picks a page type
 * from the endpoint name, builds the request fields in arrReq and calls call_api, whose response
 * replaces jsonArray and redraws SearchAdapter. Tapping a row's status on page type 2 goes through
 * loan_application_status, which loads and caches the status choices once. changeStatus then
 * collects a remark and an optional GPS photo in a dialog, and change_loan_application_status
 * submits them and reloads the list on success. All requests share one lazily created Volley
 * queue.
 */
package com.dranorex.los;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.model.Model;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.Utils;
import com.dranorex.gps_camra.GPS_CaptureImage;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LosForms extends AppCompatActivity {
    RecyclerView recyclerView;
    LoadingBox loadingBox;
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    Toolbar toolbar;
    Activity thisActivity = LosForms.this;
    String api = "";
    ImageView camera;
    /**
     * The rows shown by the adapter; each successful call_api replaces the whole array.
     */
    JSONArray jsonArray = new JSONArray();
    /**
     * Stays 0 until onCreate recognizes the endpoint: 1 for "form_filed_by_me", 2 for
     * "location_branch_mng". It is also the view type returned for every row.
     */
    Integer pageType = 0;
    SearchAdapter searchAdapter = new SearchAdapter();
    /**
     * Ordered key/value pairs that call_api copies into the request body. user_id is always first,
     * and center_id is added for page type 2.
     */
    ArrayList<Model> arrReq = new ArrayList<>();

    /**
     * imgStr and location are filled by onActivityResult and sent with the next status change.
     * Neither is reset after a submit, so a later change sends the last capture unless a new photo
     * is taken.
     */
    String imgStr = "";
    String id = "";
    String location;

    /**
     * Both lists are filled in the same loop, so index i of the spinner names matches index i of
     * the ids. Once non-empty they act as a cache and are not fetched again.
     */
    ArrayList<String> statusIdArr = new ArrayList<>();
    ArrayList<String> statusNmArr = new ArrayList<>();
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.los_forms);
        loadingBox = new LoadingBox(thisActivity);
        api = getIntent().getStringExtra("url");
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(thisActivity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(searchAdapter);

        arrReq.add(new Model("user_id", appSharedPreference.getUserId()));
        if (api.equals("form_filed_by_me")) {
            pageType = 1;
            toolbar.setTitle("Application Status");
        } else if (api.equals("location_branch_mng")) {
            pageType = 2;
            toolbar.setTitle("Application Status");
            arrReq.add(new Model("center_id", getIntent().getStringExtra("center_id")));
        } else return;
        call_api();

    }

    /**
     * The queue is built on first use, so a screen that returned early from onCreate never has
     * one; that is why onDestroy checks for null.
     */
    private RequestQueue getRequestQueue() {
        if (queue == null) queue = Volley.newRequestQueue(thisActivity);
        return queue;
    }

    @Override
    protected void onDestroy() {
        if (queue != null) queue.stop();
        super.onDestroy();
    }

    /**
     * Copies each arrReq pair into the body in order, and a repeated key keeps the later value.
     * Page type 2, for example, sends {"user_id": ..., "center_id": ...}. If the center_id extra
     * is null, JSONObject.put drops that key.
     */
    private void call_api() {
        String URL = appSharedPreferences.getApi() + api;
        JSONObject jsonObject = new JSONObject();
        try {
            for (int i = 0; i < arrReq.size(); i++) {
                Model model = arrReq.get(i);
                jsonObject.put(model.getItem1(), model.getItem2());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        loadingBox.show();
        // All calls share one request queue, stopped when the activity is destroyed.
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL,
                jsonObject, response -> {
            loadingBox.hide();
            try {
                int status = response.getInt("status");
                // Only status 1 replaces the rows. Any other status shows the server message and
                // keeps the rows already displayed.
                if (status == 1) {
                    jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String url = jsonArray.getJSONObject(i).getString("kyc_url");

                    }

                } else {
                    String message = response.getString("message");
                    Toast.makeText(thisActivity, message, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after success, after a server message and after a parse error alike, redrawing
            // whatever jsonArray holds at that point.
            searchAdapter.notifyDataSetChanged();

        }, error -> {
            loadingBox.hide();
            // A network error leaves the previous rows in place.
            Toast.makeText(thisActivity, "No Available", Toast.LENGTH_SHORT).show();
        });
        // The first attempt gets 10 seconds; Volley's default retry count and backoff multiplier
        // govern any further attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    private class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            View view;
            RecyclerView.ViewHolder viewHolder = null;
            switch (type) {

                case 1:
                case 2:
                    view = LayoutInflater.from(viewGroup.getContext()).inflate
                            (R.layout.los_froms_adapter, viewGroup, false);
                    viewHolder = new ViewHolder_(view);
                    break;
                default:
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case 1:
                    setViewHolder((ViewHolder_) holder, position);
                    break;
                case 2:
                    setViewHolder((ViewHolder_) holder, position);
                    break;
                default:
                    break;
            }
        }

        private class ViewHolder_ extends RecyclerView.ViewHolder {
            private CardView cardView;
            private TextView name;
            private LinearLayout click;

            private TextView item1;
            private TextView item2;
            private TextView item3;
            private TextView status;
            Button kycbuttoner;

            private ViewHolder_(View view) {
                super(view);
                click = view.findViewById(R.id.click);
                name = view.findViewById(R.id.name);
                item1 = view.findViewById(R.id.item1);
                item2 = view.findViewById(R.id.item2);
                item3 = view.findViewById(R.id.item3);
                kycbuttoner = view.findViewById(R.id.kycbuttoner);
                status = view.findViewById(R.id.status);

            }
        }

        /**
         * Reads the row at position from jsonArray. A missing key throws and is only logged, so
         * fields set after the failing one keep whatever the recycled holder showed before.
         */
        private void setViewHolder(ViewHolder_ holder,
                                   Integer position) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(position);
                holder.name.setText(
                        Html.fromHtml("Name : <b>" + getString(jsonObject, "name") + "</b>" +
                                "&nbsp;&nbsp;&nbsp;" +
                                " Application No <b>: " + getString(jsonObject, "application_no"))
                );

                holder.item1.setText(Html.fromHtml("Amount <b>: " + getString(jsonObject, "loan_amount")));
                holder.item2.setText(Html.fromHtml("Product <b>: " + getString(jsonObject, "pro_name")));
                holder.item3.setText(Html.fromHtml("Center <b>: " + getString(jsonObject, "center_no")));
                holder.status.setText(Html.fromHtml("<b> Status : " + getString(jsonObject, "status_name")));
                // Badge colour: 0 gives yellow, 1 gives green, and any other value (for example 2)
                // gives the custom button style.
                Integer final_status = jsonObject.getInt("final_status");
                if (final_status == 0)
                    holder.status.setBackgroundResource(R.drawable.yellow_primary_button);
                else if (final_status == 1)
                    holder.status.setBackgroundResource(R.drawable.green_primary_button);
                else
                    holder.status.setBackgroundResource(R.drawable.custom_primary_button);
                // The listener is attached on every page but only acts on page type 2, passing
                // this row's object on to the status flow.
                holder.status.setOnClickListener(view -> {
                    if (pageType == 2)
                        loan_application_status(jsonObject);
                });
                String kyc_url = getString(jsonObject, "kyc_url");
                // getString turns a JSON null into "null", so check the raw value
                if (jsonObject.isNull("kyc_url") || kyc_url.isEmpty()) {
                    holder.kycbuttoner.setVisibility(View.GONE);
                } else
                    holder.kycbuttoner.setVisibility(View.VISIBLE);
                // The listener is attached even when the button is hidden. A GONE view takes no
                // clicks, so only rows with a KYC link can open one.
                holder.kycbuttoner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse(kyc_url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                });
                // The row's id goes to the web form screen together with type 1.
                String app_id = getString(jsonObject, "id");
                holder.click.setOnClickListener(view -> {
                    Intent intent = new Intent(getApplicationContext(), LosWebViewForm.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("app_id", app_id);
                    startActivity(intent);
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Throws JSONException when the key is absent. A key present with a JSON null comes back
         * as the text "null".
         */
        private String getString(JSONObject jsonObject, String bld) throws JSONException {
            return jsonObject.getString(bld);
        }


        @Override
        public int getItemViewType(int position) {
            return pageType;
        }

        @Override
        public int getItemCount() {
            // The count follows jsonArray, so the visible rows change only after call_api's
            // notifyDataSetChanged.
            return jsonArray.length();
        }
    }

    /**
     * Returns silently when no statuses are cached. Otherwise it builds the status dialog and
     * wires its close, camera and update buttons.
     */
    private void changeStatus(JSONObject jsonObject) {
        if (statusIdArr.size() == 0) return;
        Dialog dialogView = Utils.getDialogView(thisActivity, R.layout.los_status_change_forum, R.id.alerterror);
        EditText remark = dialogView.findViewById(R.id.remark);
        ImageView closeTxt = dialogView.findViewById(R.id.cancel);
        Spinner spinner = dialogView.findViewById(R.id.spinner);
        Button update = dialogView.findViewById(R.id.update);
        // The spinner lists statusNmArr, and its selected position later indexes statusIdArr.
        ArrayAdapter adapter = new ArrayAdapter(thisActivity, R.layout.spinlay, statusNmArr);
        adapter.setDropDownViewResource(R.layout.spinlay_droup);
        spinner.setAdapter(adapter);
        closeTxt.setOnClickListener((view -> {
            dialogView.dismiss();
        }));
        // Kept in a field so onActivityResult can show the captured photo in this dialog. Opening
        // a newer dialog replaces the reference.
        camera = dialogView.findViewById(R.id.camera);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LosForms.this, GPS_CaptureImage.class);
                startActivityForResult(intent, 1001);
            }
        });
        // A blank remark keeps the dialog open with an error. Otherwise the dialog is dismissed
        // before the request is sent, using the spinner position and the remark text.
        update.setOnClickListener(v -> {
            if (remark.getText().toString().isEmpty()) {
                remark.setError("Can't be blank");
            } else {
                dialogView.dismiss();
                change_loan_application_status(jsonObject, spinner.getSelectedItemPosition(), remark.getText().toString());
            }
        });

        dialogView.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 1001 is handled. The capture screen supplies
        // "imagePath" and "location" extras.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            String imagePath = data.getStringExtra("imagePath");
            location = data.getStringExtra("location");
            // The callback receives the resized image's path. It deletes the capture file at
            // imagePath, decodes the resized file, shows it in the dialog and encodes it into
            // imgStr for the upload.
            new ImageResize(path -> {
                File mFile = new File(imagePath);
                if (mFile.exists()) {
                    mFile.delete();
                }
                Bitmap bm1 = BitmapFactory.decodeFile(path);
                camera.setImageBitmap(bm1);
                imgStr = Utils.bitMapToString(bm1);


            }
            ).execute(imagePath);


        }

    }

    /**
     * The first tap fetches the status choices, fills both lists and opens the dialog. Later taps
     * find the lists filled and go straight to the dialog without a request.
     */
    private void loan_application_status(JSONObject jsonObject) {
        String URL = appSharedPreferences.getApi() + "loan_application_status";
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject2.put("user_id", appSharedPreference.getUserId());
            jsonObject2.put("emp_id", appSharedPreference.getEmpId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (statusIdArr.size() > 0) {
            changeStatus(jsonObject);
            return;
        }

        loadingBox.show();
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL,
                jsonObject2, response -> {
            loadingBox.hide();
            try {
                int status = response.getInt("status");
                if (status == 1) {
                    // This local array shadows the field, so loading the status list leaves the
                    // displayed rows untouched.
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject job = jsonArray.getJSONObject(i);
                        statusIdArr.add(job.getString("status_id"));
                        statusNmArr.add(job.getString("status_name"));
                    }
                    // If the server returns an empty list, changeStatus returns without a dialog,
                    // and the next tap fetches the list again.
                    changeStatus(jsonObject);
                } else {
                    String message = response.getString("message");
                    Utils.alertError(thisActivity, message, false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // A network error only hides the loader and shows no message.
            loadingBox.hide();
        });
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Sends the row id, the status id at the spinner position, the remark, the captured location
     * and the encoded photo. location stays null until a capture returns, and putting null removes
     * the key, so go_location is then left out. imgStr is sent as an empty string when no photo
     * was taken.
     */
    private void change_loan_application_status(JSONObject jsonObject, int pos, String remark) {
        String URL = appSharedPreferences.getApi() + "change_loan_application_status";
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject2.put("user_id", appSharedPreference.getUserId());
            jsonObject2.put("app_id", jsonObject.getString("id"));
            jsonObject2.put("status", statusIdArr.get(pos));
            jsonObject2.put("remark", remark);
            jsonObject2.put("go_location", location);
            jsonObject2.put("pic", imgStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        loadingBox.show();
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL,
                jsonObject2, response -> {
            loadingBox.hide();
            try {
                int status = response.getInt("status");
                if (status == 1) {
                    // On success the list is reloaded with the same arrReq, so the row shows its
                    // new status and badge colour.
                    call_api();
                } else {
                    String message = response.getString("message");
                    Utils.alertError(thisActivity, message, false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            loadingBox.hide();
            Toast.makeText(thisActivity, "Status not updated, please try again", Toast.LENGTH_LONG).show();
        });
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }
}
