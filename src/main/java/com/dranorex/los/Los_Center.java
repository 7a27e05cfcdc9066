/*
 * Lists centers fetched from a server API and lets the user open a form for a center or, in photo
 * mode, capture and upload a picture of it. onCreate reads page_type and sets up the list, then
 * employee_center shows the list cached in preferences and posts a refresh to the endpoint named
 * by the "api" extra. SearchAdapter renders jsonArray, which both requests write, and page_type
 * decides which row buttons show and which screen a row tap opens. The upload button stores the
 * row's id and starts GPS_CaptureImage. onActivityResult resizes the returned image and encodes it
 * into imgStr, and upload_center posts it and reloads the list on success.
 */
package com.dranorex.los;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.activity.Imageshow;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.Utils;
import com.dranorex.gps_camra.GPS_CaptureImage;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Los_Center extends AppCompatActivity {

    RecyclerView recyclerView;
    EditText search;

    Activity thisActivity = this;

    /**
     * The adapter reads jsonArray directly, so any replacement of the array must be followed by
     * notifyDataSetChanged.
     */
    SearchAdapter searchAdapter = new SearchAdapter();
    JSONArray jsonArray = new JSONArray();
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    LoadingBox loadingBox;

    /**
     * 1 means form mode and 2 means photo mode; onCreate overwrites this from the "page_type"
     * extra, which defaults to 0.
     */
    int page_type = 1;

    /**
     * imgStr and id carry state from an upload tap, through the camera result, to upload_center.
     */
    String imgStr = "";
    String id = "";

    /**
     * Created on demand by getCenterRequestQueue and stopped in onDestroy.
     */
    RequestQueue centerRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.los__center);

        loadingBox = new LoadingBox(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        search = findViewById(R.id.search);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);
        page_type = getIntent().getIntExtra("page_type", 0);

        recyclerView = findViewById(R.id.recyclerView);

        RecyclerView.LayoutManager manager = new LinearLayoutManager(thisActivity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(searchAdapter);

        employee_center();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Stops the queue's dispatchers and drops the queue, so a later getCenterRequestQueue call
     * would build a new one.
     */
    @Override
    protected void onDestroy() {
        if (centerRequestQueue != null) {
            centerRequestQueue.stop();
            centerRequestQueue = null;
        }
        super.onDestroy();
    }

    private RequestQueue getCenterRequestQueue() {
        if (centerRequestQueue == null) {
            centerRequestQueue = Volley.newRequestQueue(thisActivity);
        }
        return centerRequestQueue;
    }

    /**
     * Shows the cached list at once, then posts user_id and emp_id to the API path from the "api"
     * extra. The spinner shows only when nothing is cached. The cache key is fixed, so the list
     * stored last is shown first, whichever api path stored it.
     */
    private void employee_center() {
        String url = appSharedPreferences.getApi() + getIntent().getStringExtra("api");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", appSharedPreference.getUserId());
            jsonObject.put("emp_id", appSharedPreference.getEmpId());
            String url_response = appSharedPreferences.getString("employee_center");
            if (url_response.isEmpty()) {
                loadingBox.show();
            }
            // An empty cache makes this parse throw; the catch leaves jsonArray as it was, and the
            // response fills it later.
            jsonArray = new JSONArray(url_response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = getCenterRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {
            loadingBox.hide();
            try {
                // On any status other than 1, the server message is shown and jsonArray keeps the
                // cached rows, which are then written back unchanged.
                if (response.getInt("status") == 1) {
                    jsonArray = response.getJSONArray("data");
                } else {
                    Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            appSharedPreferences.putString("employee_center", jsonArray.toString());
            searchAdapter.notifyDataSetChanged();
        }, error -> {
            // A network failure keeps whatever rows are already on screen.
            loadingBox.hide();
            Toast.makeText(thisActivity, "No Available", Toast.LENGTH_SHORT).show();
        });
        // Sets a 10 s timeout and one retry. With multiplier 1.0, Volley doubles the timeout for
        // the retry, so the second try waits 20 s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    private class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Every row gets page_type as its view type, so one mode applies to the whole list.
         */
        @Override
        public int getItemViewType(int position) {
            return page_type;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            View view;
            // Only view types 1 and 2 get a holder, and both use the same row layout.
            if (viewType == 1 || viewType == 2) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.los_center_list, parent, false);
                viewHolder = new ViewHolder_(view);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder_) {
                setViewHolder((ViewHolder_) holder, position);
            }
        }

        private void getString(JSONObject jsonObject, String member) throws JSONException {
            jsonObject.getString(member);
        }

        /**
         * Fills one row from jsonArray[position] and wires its three click targets. A missing key
         * throws inside the try and is caught, which leaves the rest of that row unchanged. Each
         * listener captures this row's jsonObject, so a tap acts on the center shown; for example,
         * tapping row 3 in photo mode uploads against row 3's "id".
         */
        private void setViewHolder(ViewHolder_ viewHolder_, Integer position) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(position);
                viewHolder_.center_id.setText(jsonObject.getString("center_name") + " (" + jsonObject.getString("center_id") + ")");
                viewHolder_.contactPerson.setText(jsonObject.getString("contact_no") + " (" + jsonObject.getString("contact_person") + ")");
                viewHolder_.address.setText(jsonObject.getString("address") + ", " + jsonObject.getString("city") + " " + jsonObject.getString("state") + " ");
                viewHolder_.centre.setText(jsonObject.getString("center_no"));

                // A center_pics value of "0" tints the upload icon green and "1" tints it red; any
                // other value leaves the tint as it was.
                if (jsonObject.getString("center_pics").equalsIgnoreCase("0")) {
                    viewHolder_.upload.setColorFilter(
                            ContextCompat.getColor(thisActivity, R.color.green),
                            PorterDuff.Mode.SRC_IN
                    );
                } else if (jsonObject.getString("center_pics").equalsIgnoreCase("1")) {
                    viewHolder_.upload.setColorFilter(
                            ContextCompat.getColor(thisActivity, R.color.red),
                            PorterDuff.Mode.SRC_IN
                    );
                }

                viewHolder_.click.setOnClickListener(view -> {
                    try {
                        Intent intent;
                        // Form mode opens LosForm for the center. Photo mode opens LosForms with
                        // "location_branch_mng", unless center_pics is "1", in which case only a
                        // toast shows.
                        if (page_type == 1) {
                            intent = new Intent(thisActivity, LosForm.class);
                            intent.putExtra("center_id", jsonObject.getString("center_id"));
                            intent.putExtra("center_name", jsonObject.getString("center_name"));
                            intent.putExtra("title", "Loan Application Form (LAF) - Group Loan");
                            startActivity(intent);
                        } else if (page_type == 2) {
                            if (jsonObject.getString("center_pics").equalsIgnoreCase("1")) {
                                Toast.makeText(thisActivity, "Center Image Not Available", Toast.LENGTH_SHORT).show();
                            } else {
                                intent = new Intent(thisActivity, LosForms.class);
                                intent.putExtra("url", "location_branch_mng");
                                intent.putExtra("center_id", jsonObject.getString("center_id"));
                                intent.putExtra("center_name", jsonObject.getString("center_name"));
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                // The upload and view-photo buttons show only in photo mode.
                if (page_type == 1) {
                    viewHolder_.upload.setVisibility(View.GONE);
                    viewHolder_.viewPhotos.setVisibility(View.GONE);
                } else if (page_type == 2) {
                    viewHolder_.upload.setVisibility(View.VISIBLE);
                    viewHolder_.viewPhotos.setVisibility(View.VISIBLE);
                }

                viewHolder_.upload.setOnClickListener(view -> {
                    try {
                        // Clears any earlier encoded image and remembers this center's id for
                        // upload_center. This is needed because the camera result arrives later in
                        // onActivityResult with no row context.
                        imgStr = "";
                        id = jsonObject.getString("id");
                        Intent intent = new Intent(thisActivity, GPS_CaptureImage.class);
                        startActivityForResult(intent, 1001);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                viewHolder_.viewPhotos.setOnClickListener(view -> {
                    try {
                        // The photo URL is the image base URL, then /assets/center_images/, then
                        // the row's "center_pic" file name.
                        String url = appSharedPreferences.getImageUrl2() + "/assets/center_images/" + jsonObject.getString("center_pic");
                        Intent intent = new Intent(thisActivity, Imageshow.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // The row count follows jsonArray, which holds either the cached list or the latest
            // response.
            return jsonArray.length();
        }

        private class ViewHolder_ extends RecyclerView.ViewHolder {
            private CardView cardView;
            private LinearLayout click;
            private ImageView upload;
            private TextView center_id, contactPerson, address, viewPhotos, centre;

            private ViewHolder_(@NonNull View itemView) {
                super(itemView);
                click = itemView.findViewById(R.id.click);
                upload = itemView.findViewById(R.id.upload);
                center_id = itemView.findViewById(R.id.center_id);
                contactPerson = itemView.findViewById(R.id.contactPerson);
                address = itemView.findViewById(R.id.address);
                viewPhotos = itemView.findViewById(R.id.viewPhotos);
                centre = itemView.findViewById(R.id.centre);
            }
        }
    }

    /**
     * Handles the camera screen's result: the captured image is resized, the original file is
     * deleted, and the resized bitmap is encoded into imgStr. The upload runs only when encoding
     * gives a non-empty string, and a cancelled capture does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                String path = data.getStringExtra("imagePath");

                // The callback receives the path of the resized image.
                ImageResize imageResize = new ImageResize(resizedPath -> {
                    File f = new File(path);
                    if (f.exists()) {
                        f.delete();
                    }
                    imgStr = Utils.bitMapToString(BitmapFactory.decodeFile(resizedPath));
                    if (!imgStr.isEmpty()) {
                        upload_center();
                    }
                });
                imageResize.execute(path);

            }
        }
    }

    /**
     * Posts the encoded image with the stored id and, on status 1, reloads the center list so the
     * row's picture flag updates. The server message is shown whether the status is success or
     * error.
     */
    private void upload_center() {
        String url = appSharedPreferences.getApi() + "upload_center";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", appSharedPreference.getUserId());
            jsonObject.put("emp_id", appSharedPreference.getEmpId());
            jsonObject.put("id", id);
            jsonObject.put("center_pic", imgStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = getCenterRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {
            loadingBox.hide();
            try {
                if (response.getInt("status") == 1) {
                    employee_center();
                }
                Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            loadingBox.hide();
            Toast.makeText(thisActivity, "No Available", Toast.LENGTH_SHORT).show();
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }
}
