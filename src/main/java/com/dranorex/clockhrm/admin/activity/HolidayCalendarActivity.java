/*
 * Shows the holidays of a year picked from a spinner. Each selection posts that year to the
 * holidaylist endpoint and rebuilds the shared bean list from the response. A new
 * HolidayCalendarAdapter is then set on the list view. One Volley queue, built on first use,
 * serves every request and is stopped in onDestroy.
 */
package com.dranorex.clockhrm.admin.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.adapter.HolidayCalendarAdapter;
import com.dranorex.clockhrm.admin.adapter.HolidayCalendarBean;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HolidayCalendarActivity extends AppCompatActivity {
	Spinner                    spinHolidayCalendar;
	ListView listItemHoliday;
	/**
	 * Shared by every response; cleared first so each year's list replaces the last one.
	 */
	ArrayList<HolidayCalendarBean> arrayList = new ArrayList<>();
	String                      spinYear;
	AppSharedPreferences appSharedPreferences;
	CardView cardViewHoliday;
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_holiday_calendar_);

		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
		toolbar.setNavigationOnClickListener(v -> onBackPressed());

		appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());

		spinHolidayCalendar = findViewById(R.id.spin_holiday_calendar);

		ArrayList<String> year = new ArrayList<>();
		int              thisYear = Calendar.getInstance().get(Calendar.YEAR);
		// Adds nine years centred on this year: for year Y, the entries run from Y-4 to Y+4.
		for (int i = (thisYear - 4); i <= (thisYear + 4); i++) {
			year.add(Integer.toString(i));
		}
		ArrayAdapter<String> adapters = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, year);
		spinHolidayCalendar.setAdapter(adapters);
		// Index 4 is the middle entry, so the current year is selected first.
		spinHolidayCalendar.setSelection(4);

		listItemHoliday = findViewById(R.id.list_item_holiday);

		spinYear = spinHolidayCalendar.getSelectedItem().toString();

		spinHolidayCalendar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				spinYear = spinHolidayCalendar.getSelectedItem().toString();
				holidayCalendarApi(spinYear);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) { }
		});
		// Loads the initial year without waiting for a spinner selection.
		holidayCalendarApi(spinYear);
	}

	@Override
	protected void onDestroy() {
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

	/**
	 * Blocks the screen with a non-cancelable dialog. Each exit path, whether success, empty list,
	 * parse error or network error, dismisses it.
	 */
	private void holidayCalendarApi(String spinYear) {
		String url = appSharedPreferences.getApi() + "holidaylist";

		final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		JSONObject jsonBody = new JSONObject();
		try {
			jsonBody.accumulate("year", spinYear);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.e("jsonpostdata", "" + jsonBody);

		if (requestQueue == null) {
			// The application context lets the queue outlive this activity instance.
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, response -> {
			arrayList.clear();
			try {
				JSONArray jArr = response.getJSONArray("Holiday_Details");

				// An empty array serializes as "[]", so a year with no holidays shows "Error" but
				// still gets the cleared, empty list below.
				if (response.getString("Holiday_Details").equals("[]")) {
					Toast.makeText(HolidayCalendarActivity.this, "Error", Toast.LENGTH_SHORT).show();
				} else {
					Log.e("json", "" + jArr);

					for (int i = 0; i < jArr.length(); i++) {
						JSONObject object = jArr.getJSONObject(i);

						HolidayCalendarBean holidayCalendar = new HolidayCalendarBean();
						holidayCalendar.setId(object.getString("id"));
						holidayCalendar.setHoliday_name(object.getString("holiday_name"));

						String year = object.getString("year");
						String month = object.getString("month");
						String day = object.getString("date");
						// Builds the shown date in day/month/year order from three separate
						// fields; values d, m and y join as "d/m/y".
						holidayCalendar.setFull_date(day + "/" + month + "/" + year);
						holidayCalendar.setNo(i);

						arrayList.add(holidayCalendar);
					}
				}

				cardViewHoliday = findViewById(R.id.card_view_holiday);
				cardViewHoliday.setVisibility(View.VISIBLE);
				listItemHoliday.setVisibility(View.VISIBLE);
				listItemHoliday.setAdapter(new HolidayCalendarAdapter(HolidayCalendarActivity.this, arrayList));

				progressDialog.dismiss();

			} catch (JSONException e) {
				// A parse failure still sets an adapter over whatever was added before the bad
				// entry, so the list shows partial results.
				listItemHoliday.setAdapter(new HolidayCalendarAdapter(HolidayCalendarActivity.this, arrayList));
				Toast.makeText(HolidayCalendarActivity.this, "Error", Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				e.printStackTrace();
			}

		}, error -> {

			Toast.makeText(HolidayCalendarActivity.this, "Error", Toast.LENGTH_SHORT).show();

			progressDialog.dismiss();
		});
		// Each attempt waits up to 5000 ms, using Volley's default retry count and backoff
		// multiplier.
		int socketTimeout = 5000;
		RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		jsonObjectRequest.setRetryPolicy(retryPolicy);
		requestQueue.add(jsonObjectRequest);
	}
}
