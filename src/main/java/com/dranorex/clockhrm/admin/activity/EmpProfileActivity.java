/*
 * Shows one employee's profile, fetched by posting the id from the "Emp_Id_For_Profile" intent
 * extra to the employee_profile endpoint, and lets the viewer dial, text or email that employee or
 * post a push request to them. onCreate binds the views and starts the profile request. The
 * response handler fills the views and stores the contact, email, picture name and push id in
 * fields. Only then does it load the picture and attach the phone, SMS and email listeners. Both
 * requests share one lazily built Volley queue, which onDestroy stops.
 */
package com.dranorex.clockhrm.admin.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.Utils.ImageLoading;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class EmpProfileActivity extends AppCompatActivity {
	TextView    empNames, empDeparts, empNos, empPositions, joiningDate, genders, contact, curLocation, reportMgr, empEmails, empBios;
	CollapsingToolbarLayout collapsingToolbar;
	Toolbar     toolbar;
	ImageView   imgEmpPhone, imgEmpMessage, imgEmpEmail,imgEmpLocation;
	/**
	 * Filled by the profile response: image feeds profileImage, and emp_contact and emp_email feed
	 * the contact listeners, which are attached only after these are set.
	 */
	String      image, emp_contact, emp_email;
	AppSharedPreferences appSharedPreferences;
	AppSharedPreference appSharedPreference;
	/**
	 * Starts empty and is only filled from the profile response, so a tap on the location icon
	 * before that response arrives shows a toast instead of posting.
	 */
	String pushnotifyid ="";
	/**
	 * Built on the first request, shared by the profile and push requests, and reset to null in
	 * onDestroy.
	 */
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emp_profile_view);

		toolbar = findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
		toolbar.setNavigationOnClickListener(v -> onBackPressed());

		appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());

		appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());
		appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplication());

		empNames = findViewById(R.id.user_names);
		empDeparts = findViewById(R.id.emp_departs);
		empNos = findViewById(R.id.emp_nos);
		empPositions = findViewById(R.id.emp_positions);
		joiningDate = findViewById(R.id.emp_joinings);
		reportMgr = findViewById(R.id.report_mangs);
		genders = findViewById(R.id.genders);
		contact = findViewById(R.id.emp_mobs);
		curLocation = findViewById(R.id.curr_locs);
		empEmails = findViewById(R.id.emp_emails);
		empBios = findViewById(R.id.emp_bios);
		imgEmpLocation = findViewById(R.id.emp_track);

		// Returns at once; the views stay empty until the response arrives on the main thread.
		empProfileDetails();

		collapsingToolbar = findViewById(R.id.collapsing_toolbars);

		imgEmpLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
						if (pushnotifyid.isEmpty()) {
							Toast.makeText(EmpProfileActivity.this, "Error", Toast.LENGTH_SHORT).show();
						} else {
							SendNotification(pushnotifyid);
						}

			}


		});

	}
	/**
	 * Posts to the API base plus "pushindivisualuser" and blocks the screen with a non-cancelable
	 * dialog until Volley answers. A success shows "Please wait" and a failure shows "error"; the
	 * dialog is dismissed on both paths.
	 */
	public void SendNotification(String pushid) {

		String url = appSharedPreferences.getApi() + "pushindivisualuser";

		final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		// pushtitle and pushmessage come from the stored name and firebase id, and pushindid is
		// the viewed employee's push id from the profile response.
		JSONObject jsonBody = new JSONObject();
		try {
			jsonBody.accumulate("pushtitle", appSharedPreference.getEmpName());
			jsonBody.accumulate("pushmessage", appSharedPreference.getfirebase_id());
			jsonBody.accumulate("pushindid", pushid);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.e("jsonpostdata", "" + jsonBody);

		// A null queue means neither request has run yet, or onDestroy has cleared it.
		if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

		// Success means any JSON object came back; its contents are not read.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, response -> {

			Toast.makeText(EmpProfileActivity.this, "Please wait", Toast.LENGTH_SHORT).show();

			progressDialog.dismiss();


		}, error -> {
			progressDialog.dismiss();

			Toast.makeText(EmpProfileActivity.this, "error", Toast.LENGTH_SHORT).show();

		});
		// Each attempt may wait 5000 ms, with Volley's default retry count and backoff multiplier.
		int socketTimeout = 5000;
		RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		jsonObjectRequest.setRetryPolicy(retryPolicy);
		requestQueue.add(jsonObjectRequest);
	}

	/**
	 * The backdrop URL is the second stored image base plus the file name from the response; if
	 * the name is "a.jpg", it loads from getImageUrl2() + "a.jpg".
	 */
	private void profileImage() {
		ImageView backdrop = findViewById(R.id.backdrops);
		ImageLoading.setImageview(
				EmpProfileActivity.this, appSharedPreferences.getImageUrl2() + image, backdrop);
	}

	/**
	 * Called only from a parsed profile response, so before that the three icons do nothing on
	 * tap.
	 */
	private void contactEmp() {
		imgEmpPhone = findViewById(R.id.img_emp_phone);
		imgEmpMessage = findViewById(R.id.img_emp_message);
		imgEmpEmail = findViewById(R.id.img_emp_email);

		imgEmpPhone.setOnClickListener(v -> {
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + emp_contact));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// The empty check comes before resolveActivity, so a missing number shows its own
			// message rather than the no-app one.
			if (emp_contact.isEmpty()) {
				Toast.makeText(getApplication(), "Employee Phone No. is not available", Toast.LENGTH_LONG).show();
			} else if (intent.resolveActivity(getPackageManager()) != null) {
				startActivity(intent);
			} else {
				Toast.makeText(getApplication(), "No phone apps available", Toast.LENGTH_LONG).show();
			}
		});

		imgEmpMessage.setOnClickListener(v -> {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("sms:" + emp_contact));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			if (emp_contact.isEmpty()) {
				Toast.makeText(getApplication(), "Employee Phone No. is not available", Toast.LENGTH_LONG).show();
			} else if (intent.resolveActivity(getPackageManager()) != null) {
				startActivity(intent);
			} else {
				Toast.makeText(getApplication(), "No phone apps available", Toast.LENGTH_LONG).show();
			}
		});

		imgEmpEmail.setOnClickListener(v -> {
			Intent intent = new Intent(Intent.ACTION_SENDTO);
			intent.setData(Uri.parse("mailto:" + emp_email));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


			// The email field is empty only if the server sent an empty string; a missing key
			// would have ended the parse before this listener was attached.
			if (emp_email.equals("")) {
				Toast.makeText(getApplication(), "Employee Email Address is not available", Toast.LENGTH_LONG).show();
			} else if (intent.resolveActivity(getPackageManager()) != null) {
				startActivity(intent);
			} else {
				Toast.makeText(getApplication(), "No Email apps available", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Sends the intent's employee id and, on success, copies every response field into the views.
	 * The dialog is dismissed before parsing, so a parse failure leaves the screen open but
	 * unfilled.
	 */
	private void empProfileDetails() {
		String url = appSharedPreferences.getApi() + "employee_profile";

		final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		JSONObject jsonBody = new JSONObject();
		String emp_id = getIntent().getStringExtra("Emp_Id_For_Profile");
		try {
			jsonBody.accumulate("emp_id", emp_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.e("jsonpostdata", "" + jsonBody);

		if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, response -> {
			progressDialog.dismiss();

			// getString throws on a missing key, which skips every later assignment, the view
			// updates, the picture and the listeners. Fields assigned before that key keep their
			// values, and pushnotifyid, read last, stays empty.
			try {

				String emp_name = response.getString("Emp_name");
				String emp_number = response.getString("Emp_number");
				String department = response.getString("Department");
				String position = response.getString("Position");
				emp_contact = response.getString("Contact");
				emp_email = response.getString("Email_id");
				String biometric_id = response.getString("Biometric_id");
				String joining_date = response.getString("Joining_Date");
				image = response.getString("Profile_Pic");
				String gender = response.getString("Gender");
				String current_location = response.getString("current_location");
				String reporting_mgr = response.getString("Reporting_Manager");
				pushnotifyid = response.getString("pushnotifyid");

				toolbar.setTitle(emp_name);
				empNames.setText(emp_name);
				empDeparts.setText(department);
				empNos.setText(emp_number);
				empEmails.setText(emp_email);
				empPositions.setText(position);
				joiningDate.setText(joining_date);
				reportMgr.setText(reporting_mgr);
				contact.setText(emp_contact);
				curLocation.setText(current_location);
				empBios.setText(biometric_id);

				// The match is exact and case-sensitive: "m" shows Male, "f" shows Female, and
				// anything else, including "M", shows Unknown.
				if (gender.equals("m")) {
					genders.setText("Male");
				} else if (gender.equals("f")) {
					genders.setText("Female");
				} else {
					genders.setText("Unknown");
				}
				// Both calls need image, emp_contact and emp_email, so they must stay after the
				// assignments above.
				profileImage();
				contactEmp();

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}, error -> {

			Toast.makeText(EmpProfileActivity.this, "Error", Toast.LENGTH_SHORT).show();

			progressDialog.dismiss();
		});
		int socketTimeout = 5000;
		RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		jsonObjectRequest.setRetryPolicy(retryPolicy);
		requestQueue.add(jsonObjectRequest);
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatchers and drops it; a later request would build a new queue
		// through the null check.
		if (requestQueue != null) {
			requestQueue.stop();
			requestQueue = null;
		}
		super.onDestroy();
	}
}
