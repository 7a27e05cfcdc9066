/*
 * Shows and captures a loan applicant's signature, then uploads it. onFragmentReady loads
 * preferences and posts the stored loan id to loan_applicant_coapplicant_data. If a returned
 * record names a signature file, that image and the next button are shown. Drawing on the
 * SignaturePad sets flags, and save copies the pad bitmap into image. verify_form, once signString
 * is non-empty, encodes the ImageView's drawing as PNG Base64 and posts it with the loan id to
 * insert_lms_signature. On success it stores frag4 as the fragment status and opens
 * LoanTabActivity.
 */
package com.dranorex.clockhrm.loanactivity.activty.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.squareup.picasso.Picasso;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.loanactivity.activty.LoanTabActivity;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewImageSignFragment extends BaseFragment {
    /**
     * Assigned in onFragmentReady; both requests read the API base and loan id from it, so neither
     * can run before that.
     */
    AppSharedPreferences appSharedPreferences;
    /**
     * The last bitmap taken from the pad or from the ImageView; bitmapToBase64 encodes this field.
     */
    Bitmap bitmap;
    /**
     * signString non-empty means a signature exists, either drawn or from the server record, and
     * gates the upload; signStatus non-empty means the pad holds strokes and gates the save
     * button.
     */
    String signatureBase64, signString = "", signStatus = "";
    private static final String IMAGE_DIRECTORY = "/signdemo";
    private static int RESULT_LOAD_IMAGE = 1;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.signaturePad)
    SignaturePad signaturepad;
    @BindView(R.id.clear)
    Button clear;
    @BindView(R.id.save)
    Button save;
    @BindView(R.id.back)
    Button back;
    @BindView(R.id.verify_form)
    Button nextBtn;

    public static NewImageSignFragment newInstance() {
        return new NewImageSignFragment();
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.new_image_fragment;
    }

    @Override
    public void onFragmentReady() {
        // Must come before loan_applicant_coapplicant_data, which reads the API base URL and loan
        // id from these preferences.
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getActivity());
        loan_applicant_coapplicant_data();
        signaturepad.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        // Starting a stroke marks both flags, so both save and verify_form accept the signature.
        signaturepad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                signStatus = "1";
                signString = "1";
            }

            @Override
            public void onSigned() {
            }

            @Override
            public void onClear() {
                // Only the pad flag is reset here; signString keeps its value.
                signStatus = "";
            }
        });
    }

    private void loan_applicant_coapplicant_data() {
        // The non-cancelable dialog blocks the screen until one of the listeners dismisses it.
        final ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        String loan_id = "";
        // A failure reading the loan id is swallowed, and the request is sent with an empty
        // loan_id.
        try {
            loan_id = appSharedPreferences.getLonIdForFetch();
        } catch (Exception e) {

        }

        // The endpoint name is appended directly to the stored API base string.
        String url = appSharedPreferences.getApi() + "loan_applicant_coapplicant_data";
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.accumulate("loan_id", loan_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsonpostdata", "" + jsonBody);
        // A new queue is created for each call, and both listeners stop it after the single
        // response so its dispatcher threads do not linger.
        final RequestQueue queue = Volley.newRequestQueue(getContext());
        JsonObjectRequest initialize = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    //get the json array
                    JSONArray jsonArray = response.getJSONArray("data");
                    //looping through json array
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject o = jsonArray.getJSONObject(i);
                        // getValue turns the text "null" into empty, so a record with no signature
                        // leaves the image and button untouched; with several records, the last
                        // one decides signString.
                        String imageTemp = getValue(o.getString("signature"));
                        signString = getValue(o.getString("signature"));
                        if (!imageTemp.equals("")) {
                            // The file name is appended to a fixed image path and Picasso loads it
                            // asynchronously; the next button appears as soon as a name exists,
                            // before loading finishes.
                            String imagePath = "https://files.example/assets/loan_images/" + imageTemp;
                            Picasso.get().load(imagePath).into(image);
                            nextBtn.setVisibility(View.VISIBLE);
                        }
                    }
                    pDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This dismissal also runs after the catch, so a response without a data array
                // still closes the dialog.
                pDialog.dismiss();
                queue.stop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                queue.stop();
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
        // 5000 ms timeout with one retry; with Volley's default multiplier of 1, the retry waits
        // up to 10000 ms, so about 15 s in total.
        initialize.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1 /*max retries*/, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(initialize);
    }

    @OnClick(R.id.verify_form)
    void goToActivity() {
        // Only signString is checked, so a signature loaded from the server allows the upload
        // without any drawing.
        if (signString.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please complet signature first!!", Toast.LENGTH_SHORT).show();
        } else {
            insertForm();
        }
    }

    @OnClick(R.id.save)
    void setSignOnImageView() {
        // signStatus is non-empty from the first stroke until the pad is cleared.
        if (!signStatus.equalsIgnoreCase("")) {
            bitmap = signaturepad.getSignatureBitmap();
            // Showing the pad bitmap in image matters because insertForm later reads the upload
            // from the ImageView's drawing cache.
            image.setImageBitmap(bitmap);
            nextBtn.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(getContext(), "Please complet your sign first", Toast.LENGTH_SHORT).show();
        }
    }

    public String getValue(String str) {
        // org.json reports a JSON null as the text "null"; this maps it, in any letter case, to
        // empty so callers can compare with "".
        if (str.equalsIgnoreCase("null")) {
            return "";
        } else {
            return str;
        }
    }

    private void insertForm() {
        final ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        String url = appSharedPreferences.getApi() + "insert_lms_signature";
        JSONObject posteddata = new JSONObject();
        try {
            // With signString empty the pad bitmap is used; otherwise the ImageView's drawing
            // cache is used, which holds either the saved pad bitmap or the image Picasso loaded.
            if (signString.equalsIgnoreCase("")) {
                bitmap = signaturepad.getSignatureBitmap();
                signatureBase64 = bitmapToBase64(bitmap);
            } else {
                image.setDrawingCacheEnabled(true);
                bitmap = image.getDrawingCache();
                signatureBase64 = bitmapToBase64(bitmap);
            }
            posteddata.accumulate("signature", signatureBase64);
            // The loan id is read again from preferences here; unlike the fetch, a failure here is
            // not caught locally.
            posteddata.accumulate("loan_id", appSharedPreferences.getLonIdForFetch());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsonpostdata", "" + posteddata);
        final RequestQueue queue = Volley.newRequestQueue(getContext());
        JsonObjectRequest initialize1 = new JsonObjectRequest(Request.Method.POST, url, posteddata, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Any successful response counts as saved, and its body is not inspected; frag4 is
                // stored before LoanTabActivity is started.
                Toast.makeText(getActivity(), "Signature Saved", Toast.LENGTH_SHORT).show();
                Intent shwoFinalForm = new Intent(getContext(), LoanTabActivity.class);
                appSharedPreferences.setFragStatus("frag4");
                startActivity(shwoFinalForm);
                pDialog.dismiss();
                queue.stop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error only the dialog closes and no message is shown, so the user stays on
                // this screen.
                pDialog.dismiss();
                queue.stop();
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
        initialize1.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1 /*max retries*/, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(initialize1);
    }

    public String bitmapToBase64(Bitmap myBitmap) {
        // Compresses the bitmap field, which callers assign just before calling, as PNG (quality
        // 100 has no effect for lossless PNG); Base64.DEFAULT wraps the encoded text every 76
        // characters.
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytearrayoutputstream);
        return Base64.encodeToString(bytearrayoutputstream.toByteArray(), Base64.DEFAULT);
    }
}
