/*
 * Shows one employee's profile, chosen by the emp_id extra, and for the signed-in employee's own
 * profile adds photo upload and a toggle for showing the mobile number. onCreate binds views,
 * hides the contact and detail cards, starts the profile request and installs call, SMS and email
 * handlers that read emp_mobile and email_id, which stay empty until the profile response fills
 * them. That response fills the text views and then either enables the own-profile controls or
 * shows the contact card, masking the number when mob_visible is not "Y". An image returned for
 * request code 100 is scaled to 200x200, shown, uploaded as multipart, then its returned filename
 * is registered through uploadempphoto. Every request goes through one static queue created
 * lazily.
 */
package com.dranorex.clockhrm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.EndPoints;
import com.dranorex.clockhrm.utils.ImageLoading;
import com.dranorex.clockhrm.utils.Utils;
import com.dranorex.clockhrm.utils.VolleyMultipartRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity {


    Toolbar toolbar;
    private Activity thisActivity = this;
    TextView name, emp_names, emp_nos, emp_depart, emp_positions, emp_mob, joining_date,
            report_mgr, empBios, cur_loc, emp_email, genders;
    ImageView profile_image;

    /**
     * Filled from the intent in onCreate; it keys the profile request and decides whether the
     * viewer is looking at their own profile.
     */
    String emp_id = "";
    /**
     * email_id and emp_mobile start empty so the contact handlers report "not available" until the
     * profile response arrives.
     */
    String email_id = "";
    String emp_mobile = "";
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    /**
     * Holds the picture path from the profile response; the full image URL prefixes it with
     * getImageUrl2.
     */
    String Profile_Pic = "";
    LoadingBox loadingBox;
    ImageView upload, imgEmpPhone, imgEmpMessage, imgEmpEmail;
    CollapsingToolbarLayout collapsingToolbar;

    CardView contactLay, showDetails;
    FrameLayout mobileClick;
    Switch mobileShow;
    /**
     * Static, so one queue is shared by all instances and outlives each activity; it is built from
     * the application context.
     */
    private static RequestQueue sharedRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
        setContentView(R.layout.activity_profile);
        loadingBox = new LoadingBox(thisActivity);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());

        emp_id = getIntent().getStringExtra("emp_id");
        contactLay = findViewById(R.id.contactLay);
        mobileClick = findViewById(R.id.mobileClick);
        showDetails = findViewById(R.id.showDetails);
        imgEmpPhone = findViewById(R.id.imgEmpPhone);
        imgEmpMessage = findViewById(R.id.imgEmpMessage);
        imgEmpEmail = findViewById(R.id.imgEmpEmail);
        mobileShow = findViewById(R.id.mobileShow);

        emp_names = findViewById(R.id.user_name);
        emp_depart = findViewById(R.id.emp_depart);
        emp_nos = findViewById(R.id.emp_no);
        emp_positions = findViewById(R.id.emp_position);
        joining_date = findViewById(R.id.emp_joining);
        emp_email = findViewById(R.id.emp_email);
        report_mgr = findViewById(R.id.report_mang);
        genders = findViewById(R.id.gender);
        emp_mob = findViewById(R.id.emp_mob);

        cur_loc = findViewById(R.id.curr_loc);
        profile_image = findViewById(R.id.profile_image);
        empBios = findViewById(R.id.emp_bios);

        upload = findViewById(R.id.upload);
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, UpdateEmployeeActivity.class);
                startActivity(intent);
            }
        });

        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        // Volley delivers responses on the main thread, which onCreate is still using, so the
        // hiding steps below always run before the response handler.
        makeJsonObjectRequest();

        contactLay.setVisibility(View.GONE);
        showDetails.setVisibility(View.GONE);
        mobileShow.setVisibility(View.GONE);

        // The handlers read emp_mobile and email_id at click time, so they see the values set
        // later by the profile response.
        contactEmp();


    }

    private void contactEmp() {

        imgEmpPhone.setOnClickListener(view -> {
            // Covers both a click before the profile loads and a profile whose Contact field is
            // empty.
            if (emp_mobile.isEmpty()) {
                Toast.makeText(getApplication(), "Employee Phone No. is not available", Toast.LENGTH_LONG).show();

            } else {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + emp_mobile));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // resolveActivity returns null when no installed app can dial, so startActivity is
                // only called when a handler exists.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplication(), "No phone apps available", Toast.LENGTH_LONG).show();
                }
            }
        });

        imgEmpMessage.setOnClickListener(view -> {
            // Here the intent is built before the empty check, unlike the phone handler; the
            // outcome for an empty number is the same toast.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("sms:" + emp_mobile));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (emp_mobile.isEmpty()) {
                Toast.makeText(getApplication(), "Employee Phone No. is not available", Toast.LENGTH_LONG).show();

            } else if ((intent.resolveActivity(getPackageManager()) != null)) {
                startActivity(intent);
            } else {
                Toast.makeText(getApplication(), "No phone apps available", Toast.LENGTH_LONG).show();
            }
        });

        imgEmpEmail.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:" + email_id)); // only email apps should handle this
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Same test as isEmpty; an email taken from the response is used as given.
            if (email_id.equals("")) {
                Toast.makeText(getApplication(), "Employee Email Address is not available", Toast.LENGTH_LONG).show();
            } else if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                Toast.makeText(getApplication(), "No Email apps available", Toast.LENGTH_LONG).show();
            }
        });

    }


    /**
     * Returns true only when read-storage access is already granted; otherwise it asks for it with
     * request code 1 and returns false.
     */
    private boolean checkAndRequestPermissions() {
        int externalstorage = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (externalstorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            return false;
        }
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // All three conditions must hold; a cancelled pick or a missing URI does nothing.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            Uri path = data.getData();
            Bitmap bitmap = null;

            try {
                // Decodes the picked image at full size from its content URI; an IOException ends
                // the step with no upload and no message.
                bitmap = MediaStore.Images.Media.getBitmap(
                        getContentResolver(), path);
                // Width and height are scaled separately, so an 800x600 image becomes 200x200 with
                // factors 0.25 and about 0.333, changing its aspect ratio.
                Bitmap scaledBitmap = scaleBitmap(bitmap, 200, 200);
                profile_image.setImageBitmap(scaledBitmap);
                uploadBitmap(scaledBitmap);

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Draws the source through a scale matrix onto a new ARGB_8888 canvas; for a 400x100 source at
     * 200x200 the factors are 0.5 and 2.0.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledBitmap);
        Matrix matrix = new Matrix();
        matrix.setScale((float) newWidth / bitmap.getWidth(), (float) newHeight / bitmap.getHeight());
        canvas.drawBitmap(bitmap, matrix, new Paint());
        return scaledBitmap;
    }

    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 80 has no effect on the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    private void uploadBitmap(final Bitmap bitmap) {
        loadingBox.show();

        // Posts to the EndPoints upload base rather than the preference API base used by the JSON
        // calls.
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, EndPoints.UPLOAD_URL + "image_file_upload.php",
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        loadingBox.hide();
                        try {
                            // The body must be JSON with message and filename; if either is
                            // missing the toast says "Error" and the registration step is skipped.
                            JSONObject obj = new JSONObject(new String(response.data));
                            Toast.makeText(getApplicationContext(), obj.getString("message"), Toast.LENGTH_SHORT).show();
                            String filename = obj.getString("filename");
                            // The second call runs only after the file upload returns a filename.
                            ImageUpload(filename);


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        loadingBox.hide();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Sends the employee number saved in preferences, which the profile handler stores
                // when the viewer opens their own profile.
                params.put("emp_name", appSharedPreference.getEmpNo());
                return params;
            }


            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // The part is named from the current time in milliseconds, giving "<millis>.jpg"
                // for each upload.
                long imagename = System.currentTimeMillis();
                params.put("example1", new DataPart(imagename + ".jpg", getFileDataFromDrawable(bitmap)));
                return params;
            }
        };

        getRequestQueue().add(volleyMultipartRequest);
    }

    private RequestQueue getRequestQueue() {
        // Created on first use; all callers here run on the main thread.
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sharedRequestQueue;
    }

    private void ImageUpload(String filename) {
        String url = appSharedPreferences.getApi() + "uploadempphoto";
        loadingBox.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // On a fresh object accumulate behaves like put, storing single values.
            jsonObject.accumulate("empnumber", appSharedPreference.getEmpNo());
            jsonObject.accumulate("filename", filename);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {
            loadingBox.hide();
            try {
                String message = response.getString("message");
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                // Clears the shared image loader's disk and memory caches for the Profile_Pic key.
                DiskCacheUtils.removeFromCache(Profile_Pic, ImageLoader.getInstance().getDiskCache());
                MemoryCacheUtils.removeFromCache(Profile_Pic, ImageLoader.getInstance().getMemoryCache());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
            loadingBox.hide();
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    private void DialogBox() {
        final Dialog dialog1 = new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.custom_insert);
        final EditText editText = dialog1.findViewById(R.id.api);
        Button submit = dialog1.findViewById(R.id.submit);
        Button cancel = dialog1.findViewById(R.id.cancel);
        TextView textView = dialog1.findViewById(R.id.oms);
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.setCancelable(false);
        submit.setOnClickListener(view -> {

            dialog1.dismiss();
        });
        cancel.setOnClickListener(view -> {
            dialog1.dismiss();


        });
        Window window = dialog1.getWindow();
        dialog1.show();

    }


    /**
     * Loads the profile for emp_id and decides which controls the screen shows.
     */
    private void makeJsonObjectRequest() {
        String url = appSharedPreferences.getApi() + "employee_profile";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("emp_id", emp_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {
            loadingBox.hide();
            try {
                // Every getString throws on a missing key, and all reads come before any setText,
                // so a missing field updates no views, though emp_mobile or Profile_Pic may
                // already be assigned.
                String Emp_name = response.getString("Emp_name");
                String Employee_number = response.getString("Emp_number");
                String Position = response.getString("Position");
                String Department = response.getString("Department");
                emp_mobile = response.getString("Contact");
                String Joining_Date = response.getString("Joining_Date");
                Profile_Pic = response.getString("Profile_Pic");
                String Biometric_id = response.getString("Biometric_id");
                String Gender = response.getString("Gender");
                String Current_Location = response.getString("current_location");
                String Report_Mgr = response.getString("Reporting_Manager");

                email_id = response.getString("Email_id");

                emp_email.setText(email_id);

                toolbar.setTitle(Emp_name);
                emp_names.setText(Emp_name);
                emp_nos.setText(Employee_number);
                emp_positions.setText(Position);
                emp_depart.setText(Department);
                emp_mob.setText(Utils.mobileFormatter(emp_mobile));

                empBios.setText(Biometric_id);
                // Matching is case-sensitive, so "M" or an empty value shows "Unknown".
                if (Gender.equals("m")) {
                    genders.setText("Male");
                } else if (Gender.equals("f")) {
                    genders.setText("Female");
                } else {
                    genders.setText("Unknown");
                }
                joining_date.setText(Joining_Date);
                report_mgr.setText(Report_Mgr);
                cur_loc.setText(Current_Location);
                emp_names.setText(Emp_name);
                // Own-profile test: the requested id is compared with the stored id, ignoring
                // case.
                if (emp_id.equalsIgnoreCase(appSharedPreference.getEmpId())) {
                    // Cached for the multipart upload and the photo registration, which both read
                    // it from preferences.
                    appSharedPreference.setEmpNo(Employee_number);
                    upload.setVisibility(View.VISIBLE);
                    mobileShow.setVisibility(View.VISIBLE);
                    String mobStatus = response.getString("mob_visible");
                    if(mobStatus.equalsIgnoreCase("y")){
                        mobileShow.setChecked(true);
                    }else {
                        mobileShow.setChecked(false);
                    }
                    profile_image.setOnClickListener(view -> {

                    });
                    // Taps go to the surrounding frame, and the switch state is changed only by
                    // the reload after the server call.
                    mobileClick.setOnClickListener(view -> mobvisible());
                } else {
                    contactLay.setVisibility(View.VISIBLE);

                    String mobStatus = response.getString("mob_visible");
                    // Any value other than "Y" or "y" masks the number and hides call and SMS,
                    // while email stays available.
                    if(!mobStatus.equalsIgnoreCase("Y")){
                        imgEmpMessage.setVisibility(View.GONE);
                        imgEmpPhone.setVisibility(View.GONE);
                        emp_mob.setText("XXX XXX XXXX");
                    }
                }
                // Shown only after every field parsed, so a parse failure leaves the details card
                // hidden.
                showDetails.setVisibility(View.VISIBLE);

                ImageLoading.setImageviewwitoutLoader(thisActivity, appSharedPreferences.getImageUrl2() + Profile_Pic, profile_image);

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(thisActivity, "Error", Toast.LENGTH_SHORT).show();
            }

        }, error -> {
            loadingBox.hide();
            Toast.makeText(thisActivity, "Error", Toast.LENGTH_SHORT).show();
        });
        // 15 s timeout with one retry, allowing more time than the 5 s used for the photo
        // registration.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));

        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Asks the server to flip visibility: a checked switch sends "N" and an unchecked one sends
     * "Y".
     */
    private void mobvisible() {
        String url = appSharedPreferences.getApi() + "mobvisible";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("emp_id", emp_id);
            jsonObject.put("status", "Y");
            if(mobileShow.isChecked()){
                jsonObject.put("status", "N");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {
            loadingBox.hide();
            // Reloads the profile whatever the response says, so the switch is reset from the
            // server's mob_visible value; on error it keeps its current state.
            makeJsonObjectRequest();
        }, error -> {
            loadingBox.hide();
            Toast.makeText(thisActivity, "Error", Toast.LENGTH_SHORT).show();
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));

        requestQueue.add(jsonObjectRequest);
    }



}
