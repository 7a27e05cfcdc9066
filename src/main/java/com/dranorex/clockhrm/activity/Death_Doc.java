/*
 * Collects three photos for a death record: a death certificate and the KYC images of the deceased
 * and of the nominee, then posts them with the record id. Each button launches GPS_CaptureImage
 * under its own request code. onActivityResult resizes the returned file with ImageResize, deletes
 * the original capture, shows the bitmap and keeps it as a string in one of the three imagepick
 * fields. The next button checks that all three strings are filled. insertData then sends them as
 * JSON to the loan or arrear endpoint picked by the pagetype extra and, on status 1, returns to
 * the death menu.
 */
package com.dranorex.clockhrm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.utils.Utils;
import com.dranorex.gps_camra.GPS_CaptureImage;
import com.dranorex.los.ImageResize;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Death_Doc extends AppCompatActivity {
    ImageView back;
    Button deceased_kyc, nominee_kyc, death_certificate,next;
    ImageView image_first,image_second,image_third;
    /**
     * Encoded images in the order death certificate, deceased KYC, nominee KYC; an empty string
     * means that photo has not been taken yet.
     */
    String imagepick_str = "";
    String imagepick_str1 = "";
    String imagepick_str2 = "";
    AppSharedPreferences appSharedPreferences;
    /**
     * Static so that the queue, built once from the application context, is reused by later
     * instances of this screen instead of being created on each submit.
     */
    private static RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_death_doc);

        nominee_kyc = findViewById(R.id.nominee_kyc);
        deceased_kyc = findViewById(R.id.deceased_kyc);
        death_certificate = findViewById(R.id.death_certificate);
        back = findViewById(R.id.back);
        next = findViewById(R.id.next);
        image_first  = (ImageView) findViewById(R.id.image_first);
        image_second = (ImageView) findViewById(R.id.image_second);
        image_third = (ImageView) findViewById(R.id.image_third);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplication());
        back.setOnClickListener(view -> onBackPressed());

        // Buttons map to request codes as death certificate 1001, deceased KYC 1002 and nominee
        // KYC 1003; the method suffixes do not follow the button order.
        nominee_kyc.setOnClickListener(view -> {
            setCamraOpen2();
        });

        deceased_kyc.setOnClickListener(view -> {
            setCamraOpen1();
        });

        death_certificate.setOnClickListener(view -> {
            setCamraOpen();
        });


        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the same order as the fields, so each tap reports only the first
                // missing photo.
                if (imagepick_str.equalsIgnoreCase("")) {
                    Toast.makeText(Death_Doc.this, "Please enter Death Certificate Image", Toast.LENGTH_SHORT).show();
                } else if (imagepick_str1.equalsIgnoreCase("")) {
                    Toast.makeText(Death_Doc.this, "Please enter Deceased KYC Image", Toast.LENGTH_SHORT).show();
                } else if (imagepick_str2.equalsIgnoreCase("")) {
                    Toast.makeText(Death_Doc.this, "Please enter Nominee KYC Image", Toast.LENGTH_SHORT).show();
                } else {
                    insertData();
                }
            }
        });


    }



    /**
     * The result arrives in onActivityResult under 1001, which fills image_first and
     * imagepick_str.
     */
    private void setCamraOpen() {

        Intent intent = new Intent(this, GPS_CaptureImage.class);
        startActivityForResult(intent, 1001);
    }

    private void setCamraOpen1() {

        Intent intent = new Intent(this, GPS_CaptureImage.class);
        startActivityForResult(intent, 1002);
    }

    private void setCamraOpen2() {

        Intent intent = new Intent(this, GPS_CaptureImage.class);
        startActivityForResult(intent, 1003);
    }



    private void insertData() {

        // The non-cancelable dialog blocks further taps until one of the Volley callbacks
        // dismisses it.
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        String urlRequest="";
        // Requires the pagetype extra passed on from Death_Details: "1" posts to the loan endpoint
        // and "2" to the arrear endpoint.
        if(getIntent().getStringExtra("pagetype").equals("1")) {

            urlRequest=appSharedPreferences.getApi() + "update_loan_death_doc";
        }else if(getIntent().getStringExtra("pagetype").equals("2")) {

            urlRequest=appSharedPreferences.getApi() + "update_arrear_death_doc";
        }
        JSONObject obj = new JSONObject();
        try {
            // accumulate on a fresh object stores each key once, the same as put.
            obj.accumulate("death_certificate", imagepick_str);
            obj.accumulate("deceased_kyc", imagepick_str1);
            obj.accumulate("nominee_kyc", imagepick_str2);
            obj.accumulate("id", getIntent().getStringExtra("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, urlRequest, obj,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pDialog.dismiss();
                        try {
                            // getString turns a numeric status into text, so both 1 and "1" pass;
                            // any other status only closes the dialog and keeps the user on this
                            // screen.
                            if (response.getString("status").equalsIgnoreCase("1")) {
                                Toast.makeText(getApplicationContext(), "Insert Successfull", Toast.LENGTH_SHORT).show();
                                // Opens the menu screen with the same pagetype and finishes this
                                // one, so back does not return to the submitted form.
                                Intent intent = new Intent(Death_Doc.this, Death_Details_CollArr.class);
                                intent.putExtra("pagetype", getIntent().getStringExtra("pagetype"));
                                startActivity(intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        pDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Server error!!!!", Toast.LENGTH_SHORT).show();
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
        // Allows 5000 ms per attempt, with Volley's default retry count and backoff multiplier.
        int socketTimeout = 5000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(retryPolicy);
        requestQueue.add(jsonObjectRequest);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without RESULT_OK, as when the capture is cancelled, nothing changes and the earlier
        // image for that slot is kept.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            String picPath = data.getStringExtra("imagePath");

            // ImageResize hands back the path of the resized file; the raw capture at picPath is
            // deleted, and the resized file is decoded, shown and encoded into the slot.
            new ImageResize(imagePath -> {
                File file = new File(picPath);
                if (file.exists()) {
                    file.delete();
                }

                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                image_first.setImageBitmap(bitmap);
                imagepick_str = Utils.bitMapToString(bitmap);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                Bitmap thumbNail = Bitmap.createScaledBitmap(bitmap, 150, 150, false);
                thumbNail.compress(Bitmap.CompressFormat.PNG, 50, stream);




            }).execute(picPath);
        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            // Same steps as for 1001, but for the deceased KYC slot, image_second and
            // imagepick_str1.
            String picPath = data.getStringExtra("imagePath");

            new ImageResize(imagePath -> {
                File file = new File(picPath);
                if (file.exists()) {
                    file.delete();
                }

                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                image_second.setImageBitmap(bitmap);
                imagepick_str1 = Utils.bitMapToString(bitmap);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                Bitmap thumbNail = Bitmap.createScaledBitmap(bitmap, 150, 150, false);
                thumbNail.compress(Bitmap.CompressFormat.PNG, 50, stream);




            }).execute(picPath);
        }
        else if (requestCode == 1003 && resultCode == RESULT_OK) {
            // Same steps again for the nominee KYC slot, image_third and imagepick_str2.
            String picPath = data.getStringExtra("imagePath");

            new ImageResize(imagePath -> {
                File file = new File(picPath);
                if (file.exists()) {
                    file.delete();
                }

                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                image_third.setImageBitmap(bitmap);
                imagepick_str2 = Utils.bitMapToString(bitmap);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                Bitmap thumbNail = Bitmap.createScaledBitmap(bitmap, 150, 150, false);
                thumbNail.compress(Bitmap.CompressFormat.PNG, 50, stream);




            }).execute(picPath);
        }


    }








}
