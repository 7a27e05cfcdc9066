/*
 * Lists every employee loaded from the getallempdetails endpoint, filters the list as the user
 * types in the toolbar search, and opens EmpProfileActivity for a tapped row. An AsyncTask fetches
 * and parses off the main thread into its own list. It appends that list to empList on the main
 * thread. The adapter shows either empList itself or a filtered copy built from it.
 */
package com.dranorex.clockhrm.admin.activity;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.Utils.ImageLoading;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.model.Employee;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmployeeDetailsActivity extends AppCompatActivity {
	Activity        thisActivity = this;
	/**
	 * The full list, written only in onPostExecute and read by searchEmp as the source for every
	 * filter.
	 */
	ArrayList<Employee> empList = new ArrayList<>();
	ListView listView;
	EmpAdapter adapter;
	SharedPreferences sharedpreferences;
	LoadingBox loadingBox;
	AppSharedPreferences  appSharedPreferences;
	AppSharedPreference   appSharedPreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_empolyee_directory_);

		loadingBox = new LoadingBox(this);
		appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());
		appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);

		sharedpreferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);

		listView = findViewById(R.id.listView);
		// The adapter holds empList itself, so the rows that onPostExecute appends appear after its
		// notifyDataSetChanged.
		adapter = new EmpAdapter(empList);
		listView.setAdapter(adapter);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Starts the one background load; the list stays empty until onPostExecute runs.
		new ParseJSonDataClass().execute();
	}

	//region Item click
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}
	//end region

	//region Menu bar
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.options_menu_a, menu);
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		MenuItem     searchItem = menu.findItem(R.id.search_bar);
		SearchView searchView = (SearchView) searchItem.getActionView();
		// Removes the default width cap so the expanded search box can fill the toolbar.
		searchView.setMaxWidth(Integer.MAX_VALUE);
		searchView.setOnQueryTextListener(
				new SearchView.OnQueryTextListener() {
					@Override
					public boolean onQueryTextChange(String newText) {
						// Filters on every keystroke instead of waiting for submit.
						adapter.searchEmp(newText);
						return true;
					}

					@Override
					public boolean onQueryTextSubmit(String query) { return false; }
				});
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		return true;
	}
	//end region

	//region Adapter
	public class EmpAdapter extends BaseAdapter {
		/**
		 * The list shown now, either empList or a filtered copy; while a filter is active, rows
		 * appended to empList show only after the query is cleared.
		 */
		private ArrayList<Employee> arrayList = new ArrayList<>();
		private LayoutInflater     inflater;

		public EmpAdapter(ArrayList<Employee> arrayList) {
			this.arrayList = arrayList;
			inflater = LayoutInflater.from(getApplicationContext());
		}

		/**
		 * Swaps the shown list and redraws; the list passed in is held, not copied.
		 */
		public void updatepAdapter(ArrayList<Employee> arrayList) {
			this.arrayList = arrayList;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			// A new row is inflated on every call, so the passed-in view is ignored.
			view = inflater.inflate(R.layout.custom_emp_directory_, parent, false);

			TextView name = view.findViewById(R.id.name);
			TextView dept = view.findViewById(R.id.dept);
			TextView empid = view.findViewById(R.id.empid);
			TextView mobile = view.findViewById(R.id.mobile);
			TextView email = view.findViewById(R.id.email);
			ImageView image = view.findViewById(R.id.image);
			Employee employee = arrayList.get(position);

			name.setText(employee.getName());
			empid.setText(employee.getEmpNo());
			mobile.setText(Utils.mobileFormatter(employee.getMobile()));
			email.setText(employee.getEmail());
			dept.setText(employee.getDept());

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			// The row image is the first stored image base plus the employee's photo file name.
			String imageUrl = appSharedPreferences.getImageUrl() + employee.getImage();
			ImageLoading.setImageviewwitoutLoader(thisActivity, imageUrl, image);

			view.setOnClickListener(vw -> {
				Intent intent = new Intent(thisActivity, EmpProfileActivity.class);
				// EmpProfileActivity reads this extra as the employee id it posts to the profile
				// endpoint.
				intent.putExtra("Emp_Id_For_Profile",employee.getEmpId());
				startActivity(intent);
			});

			return view;
		}

		/**
		 * Matches a lowercased query as a substring of name, employee number, department, mobile
		 * or email. For example, "acc" keeps a row whose department is "Accounts". An empty query
		 * restores empList itself.
		 */
		private void searchEmp(String text) {
			text = text.toLowerCase();
			ArrayList<Employee> temp = new ArrayList<>();

			if (text.isEmpty()) {
				temp = empList;
			} else {
				for (int i = 0; i < empList.size(); i++) {
					Employee employee = empList.get(i);

					if (employee.getName().toLowerCase().contains(text)        ||
							employee.getEmpNo().toLowerCase().contains(text)   ||
							employee.getDept().toLowerCase().contains(text)    ||
							employee.getMobile().toLowerCase().contains(text)  ||
							employee.getEmail().toLowerCase().contains(text)
					) { temp.add(employee); }
				}
			}
			adapter.updatepAdapter(temp);
		}
	}
	// end region

	//region JSON Parser
	class ParseJSonDataClass extends AsyncTask<String, String, String> {
		/**
		 * Filled only on the background thread and read in onPostExecute, so empList is never
		 * touched off the main thread.
		 */
		private final ArrayList<Employee> loaded = new ArrayList<>();

		@Override
		protected String doInBackground(String... params) {
			// Any failure, from the request to a missing JSON key, is swallowed, so the list may
			// stay empty or keep only the rows parsed before the failure, with no message.
			try {
				HttpParseClass httpParse = new HttpParseClass(appSharedPreferences.getApi() + "getallempdetails");
				httpParse.ExecutePostRequest();

				// A status other than 200 skips parsing and leaves the list empty.
				if (httpParse.getResponseCode() == 200) {
					JSONObject jsonObject = new JSONObject(httpParse.getResponse());
					JSONArray jsonArray = jsonObject.getJSONArray("All_EMP_Details");

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject    obj      = jsonArray.getJSONObject(i);
						Employee emp = new Employee();

						// The id is the row's index in the response, not the server's emp_id.
						emp.setId(i);
						emp.setDept(obj.getString("dept"));
						emp.setEmpId(obj.getString("emp_id"));
						emp.setEmpNo(obj.getString("employee_number"));
						emp.setMobile(obj.getString("mob"));
						emp.setName(obj.getString("emp_name"));
						emp.setPushid(obj.getString("push_notify_id"));
						emp.setImage(obj.getString("photo_file_name"));
						emp.setEmail(obj.getString("offcial_email"));
						emp.setAlldata(obj.toString());
						loaded.add(emp);
					}
				}
			} catch (Exception ignored) {
			}

			return "";
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingBox.show();
		}

		@Override
		protected void onPostExecute(String a) {
			// Runs on the main thread after doInBackground, so appending here and notifying keeps
			// the adapter and the list in step.
			super.onPostExecute(a);
			loadingBox.hide();
			empList.addAll(loaded);
			adapter.notifyDataSetChanged();
		}
	}
	//endregion
}
