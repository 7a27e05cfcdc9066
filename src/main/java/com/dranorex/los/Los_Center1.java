/*
 * Loads the user's center records when the screen is created and keeps the full set in
 * jsonArrayMain. EmpAdapter shows a case-insensitive filtered view of that set, and the view is
 * rebuilt after every edit of the search box. Each response's data array is also cached as a JSON
 * string in shared preferences under "employee_center", which Los_Copy reads back. On page type 2
 * the upload icon starts GPS_CaptureImage, and the tapped row's id waits in a field until
 * onActivityResult resizes and encodes the photo. upload_center then posts the photo, and on
 * success the screen restarts itself.
 */
package com.dranorex.los;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.activity.Imageshow;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.model.Employee;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.Utils;
import com.dranorex.gps_camra.GPS_CaptureImage;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists centers from the "credit_mng_center" endpoint with a live text filter. page_type picks the
 * row behaviour: 1 opens LosForm, and 2 shows the photo controls and opens LosForms1.
 */
public class Los_Center1 extends AppCompatActivity {
    ListView listView;
    EditText search;
    /**
     * Created together with the activity, before onCreate runs, so the list stays empty until the
     * first response arrives.
     */
    EmpAdapter empAdapter = new EmpAdapter();
    /**
     * Overwritten in onCreate from the "page_type" extra, and a missing extra yields 0. With 0
     * neither row branch matches, so taps do nothing and the photo controls keep their layout
     * visibility.
     */
    int page_type = 1;
    Activity activity = this;
    ArrayList<Employee> empList = new ArrayList<>();
    /**
     * Unfiltered rows from the server. The filter always scans this array, and an empty query
     * shows this very instance.
     */
    JSONArray jsonArrayMain = new JSONArray();
    /**
     * imgStr holds the encoded photo for the next upload, and id holds the server id of the row
     * whose upload icon was tapped last. Both live in fields because onActivityResult has no other
     * way to reach the chosen row.
     */
    String imgStr = "", id = "";
    /**
     * Last "data" array received; its string form is what gets cached in shared preferences.
     */
    JSONArray jsonArray = new JSONArray();
    LoadingBox loadingBox;
    RequestQueue requestQueue;
    ImageView back;
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.los__center);
        loadingBox = new LoadingBox(this);
        page_type = getIntent().getIntExtra("page_type", 0);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(this);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(this);
        search = findViewById(R.id.search);
        listView = findViewById(R.id.listView);
        listView.setAdapter(empAdapter);
        // The back view id comes from the at.markushi.ui library's R class, not the app's own R.
        back = findViewById(at.markushi.ui.R.id.back);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-reads the whole text after each change, so pasting or deleting several
                // characters still costs one filter pass.
                empAdapter.searchEmp(search.getText().toString());
            }
        });

        back.setOnClickListener(view -> finish());
        // One queue per activity instance, which onDestroy stops.
        requestQueue = Volley.newRequestQueue(this);
        employee_center();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the dispatcher threads that Volley.newRequestQueue started for this screen.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    private void employee_center() {
        // The path is concatenated straight onto the stored base, so the base must supply any
        // separating slash.
        String api = appSharedPreferences.getApi() + "credit_mng_center";
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException from put is only logged, and the request is still sent with whatever
            // fields were set.
            jsonObject.put("user_id", appSharedPreference.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Volley delivers both listeners on the main thread, so the adapter and views can be
        // touched directly.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, api, jsonObject, response -> {
            loadingBox.hide();
            try {
                // Only status 1 counts as success. Any other value shows the server's message and
                // leaves the rows as they were.
                if (response.getInt("status") == 1) {
                    jsonArray = response.getJSONArray("data");
                    for (int a = 0; a < jsonArray.length(); a++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(a);
                        // Tags each row with its index in the unfiltered response; for example,
                        // the third object gets row_position 2 and keeps that number when
                        // filtering moves it.
                        jsonObject1.put("row_position", a);
                        // Rows are appended, so a later call adds the new response after the rows
                        // already held.
                        jsonArrayMain.put(jsonObject1);
                    }
                } else {
                    Toast.makeText(this, response.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs for every parsed response. Because row_position was put into these same
            // objects, the cached string includes it.
            appSharedPreferences.putString("employee_center", jsonArray.toString());
            // Reapplies whatever is already typed, so rows that arrive after a search still
            // respect it.
            empAdapter.searchEmp(search.getText().toString());
        }, error -> {
            loadingBox.hide();
            // A network or HTTP failure replaces the master list with an empty array.
            jsonArrayMain = new JSONArray();
            Toast.makeText(this, "No Available", Toast.LENGTH_SHORT).show();
        });
        // Allows a 10-second timeout and one retry. With a backoff multiplier of 1.0 the retry
        // also gets 10 seconds, about 20 s in all.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * A non-static inner class, so it reads page_type, imgStr, id and the preferences of the
     * enclosing activity directly.
     */
    public class EmpAdapter extends BaseAdapter {
        /**
         * Rows currently shown, either jsonArrayMain itself or a fresh array of matches. It
         * shadows the activity's jsonArray field.
         */
        JSONArray jsonArray = new JSONArray();

        @Override
        public int getCount() {
            return jsonArray.length();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the row; the row data is read by indexing jsonArray.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call instead of reusing convertView, so each row's
            // listeners capture that row's own JSONObject.
            convertView = getLayoutInflater().inflate(R.layout.loc_copy_list, parent, false);
            TextView center_id = convertView.findViewById(R.id.center_id), viewPhotos = convertView.findViewById(R.id.viewPhotos), centre = convertView.findViewById(R.id.centre), contactPerson = convertView.findViewById(R.id.contactPerson), address = convertView.findViewById(R.id.address);
            LinearLayout click = convertView.findViewById(R.id.click);
            ImageView upload = convertView.findViewById(R.id.upload);
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(position);
                // getString throws on a missing key. The outer catch then returns the row with
                // only the fields filled so far.
                center_id.setText(jsonObject.getString("center_name") + " (" + jsonObject.getString("center_id") + ")");
                contactPerson.setText(jsonObject.getString("contact_no") + " (" + jsonObject.getString("contact_person") + ")");
                address.setText(jsonObject.getString("address") + ", " + jsonObject.getString("city") + " " + jsonObject.getString("state") + " ");
                centre.setText(jsonObject.getString("center_no"));
                // "0" tints the upload icon green and "1" tints it red. Any other value leaves the
                // freshly inflated icon untinted.
                if (jsonObject.getString("center_pics").equalsIgnoreCase("0")) {
                    upload.setColorFilter(ContextCompat.getColor(activity, R.color.green), PorterDuff.Mode.SRC_IN);
                } else if (jsonObject.getString("center_pics").equalsIgnoreCase("1")) {
                    upload.setColorFilter(ContextCompat.getColor(activity, R.color.red), PorterDuff.Mode.SRC_IN);
                }

                click.setOnClickListener(v -> {
                    try {
                        if (page_type == 1) {
                            Intent inetnt = new Intent(activity, LosForm.class);
                            inetnt.putExtra("center_id", jsonObject.getString("center_id"));
                            inetnt.putExtra("center_name", jsonObject.getString("center_name"));
                            inetnt.putExtra("title", "Loan Application Form (LAF) - Group Loan");
                            startActivity(inetnt);
                        } else if (page_type == 2) {
                            // On type 2 a center whose center_pics is "1" is refused with a toast.
                            // Any other value, "0" included, opens LosForms1 against
                            // location_credit_mng.
                            if (jsonObject.getString("center_pics").equalsIgnoreCase("1")) {
                                Toast.makeText(Los_Center1.this, "Center Image Not Available", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent inetnt = new Intent(activity, LosForms1.class);
                                inetnt.putExtra("url", "location_credit_mng");
                                inetnt.putExtra("center_id", jsonObject.getString("center_id"));
                                inetnt.putExtra("center_name", jsonObject.getString("center_name"));
                                startActivity(inetnt);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                });

                // The photo controls are hidden for type 1 and shown for type 2, while their
                // listeners below are attached in every case.
                if (page_type == 1) {
                    upload.setVisibility(View.GONE);
                    viewPhotos.setVisibility(View.GONE);
                } else if (page_type == 2) {
                    upload.setVisibility(View.VISIBLE);
                    viewPhotos.setVisibility(View.VISIBLE);
                }

                upload.setOnClickListener(v -> {
                    try {
                        // imgStr is cleared and id remembered before the camera opens, because the
                        // result returns through onActivityResult.
                        imgStr = "";
                        id = jsonObject.getString("id");
                        Intent intent = new Intent(Los_Center1.this, GPS_CaptureImage.class);
                        // Request code 1001 is the one that onActivityResult checks.
                        startActivityForResult(intent, 1001);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                viewPhotos.setOnClickListener(v -> {
                    try {
                        // Builds the image URL from the second image base, the fixed center_images
                        // folder and the row's center_pic file name.
                        String imgstr = appSharedPreferences.getImageUrl2() + "/assets/center_images/" + jsonObject.getString("center_pic");
                        Intent intent = new Intent(activity, Imageshow.class);
                        intent.putExtra("url", imgstr);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        private void searchEmp(String searchEmp) {
            try {
                // Matching is a case-insensitive substring test. For example, "Pun" becomes "pun"
                // and matches a row whose city is "Pune".
                String strSearch = searchEmp.toLowerCase();
                if (strSearch.isEmpty()) {
                    // An empty query shares jsonArrayMain itself, so rows appended to it later
                    // appear on the next notifyDataSetChanged.
                    jsonArray = jsonArrayMain;
                } else {
                    jsonArray = new JSONArray();
                    for (int a = 0; a < jsonArrayMain.length(); a++) {
                        JSONObject jsonObject = jsonArrayMain.getJSONObject(a);
                        // A row matches if any of eight fields contains the query. A row missing
                        // one of these keys throws, which ends the scan and skips
                        // notifyDataSetChanged.
                        if (jsonObject.getString("center_name").toLowerCase().contains(strSearch) || jsonObject.getString("center_id").toLowerCase().contains(strSearch) ||
                                jsonObject.getString("contact_no").toLowerCase().contains(strSearch) ||
                                jsonObject.getString("contact_person").toLowerCase().contains(strSearch)||
                                jsonObject.getString("address").toLowerCase().contains(strSearch)||
                                jsonObject.getString("city").toLowerCase().contains(strSearch)||
                                jsonObject.getString("state").toLowerCase().contains(strSearch)||
                                jsonObject.getString("center_no").toLowerCase().contains(strSearch)) {
                            jsonArray.put(jsonObject);
                        }
                    }
                }
                // Makes the ListView query getCount and getView again for the new array.
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        if (reqCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                // GPS_CaptureImage returns the saved photo's location in the imagePath extra.
                String finalImagePath = data.getStringExtra("imagePath");
                // ImageResize hands the resized file path to this callback. The callback deletes
                // the original capture file, then decodes the file at the returned path.
                new ImageResize(path -> {
                    File file = new File(finalImagePath);
                    if (file.exists()) file.delete();
                    imgStr = Utils.bitMapToString(BitmapFactory.decodeFile(path));
                    // Uploads only when encoding produced some text.
                    if (!imgStr.isEmpty()) upload_center();
                }).execute(finalImagePath);
            }
        }
    }

    private void upload_center() {
        String api = appSharedPreferences.getApi() + "upload_center";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", appSharedPreference.getUserId());
            jsonObject.put("emp_id", appSharedPreference.getEmpId());
            // This is the row id stored by the upload click listener.
            jsonObject.put("id", id);
            jsonObject.put("center_pic", imgStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Covers the upload until whichever listener runs hides it.
        loadingBox.show();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, api, jsonObject, response -> {
            loadingBox.hide();
            try {
                if (response.getInt("status") == 1) {
                    // On success the list is fetched again and the activity is recreated from its
                    // own intent, so page_type carries over to the new screen.
                    employee_center();
                    finish();
                    startActivity(getIntent());
                }
                // Shows the server's message for every parsed response, successful or not.
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            loadingBox.hide();
            Toast.makeText(this, "No Available", Toast.LENGTH_SHORT).show();
        });
        // Uses the same policy as the list fetch: a 10-second timeout and one retry.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        requestQueue.add(request);
    }
}
