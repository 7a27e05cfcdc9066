/*
 * Task hub screen. Four tab labels each load a new ForMeFragment into simpleFrameLayout, told
 * apart only by a "type" argument: for_me, created_by_me, observer or assigning_responsible. A
 * floating action menu opens one name-entry dialog for both tasks and projects. A task name is
 * handed to CreateTaskActivity. A project name is posted with the stored user id to the
 * create_project endpoint on an AsyncTask, and a success flag sends the user back to MainActivity.
 */
package com.dranorex.clockhrm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.fragment.ForMeFragment;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.EndPoints;
import com.dranorex.clockhrm.utils.Utils;

import java.io.InputStream;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskActivity extends AppCompatActivity {
    TextView my_rask;
    TextView observer;
    TextView assigning_responsible;
    TextView assigned_by_me;
    Activity thisActivity = this;
    LoadingBox loadingBox;
    FloatingActionButton createTask;
    FloatingActionButton createProject;
    FloatingActionMenu menuRed;
    AppSharedPreference appSharedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        loadingBox = new LoadingBox(this);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        assigning_responsible = (TextView) findViewById(R.id.assigning_responsible);
        assigned_by_me = findViewById(R.id.assigned_by_me);
        my_rask = findViewById(R.id.my_task);
        observer = findViewById(R.id.observer);
        menuRed = findViewById(R.id.menu_red);
        createTask = findViewById(R.id.createTask);
        createProject = findViewById(R.id.createProject);


        //setup for default fragment
        setTab(my_rask, "for_me", new ForMeFragment());
        createProject.setOnClickListener(v -> {
            dialogBoxCreateProjectTask("Create Project");
        });
        //setup for all tab button
        assigned_by_me.setOnClickListener(v -> {

            setTab(assigned_by_me, "created_by_me", new ForMeFragment());


        });
        my_rask.setOnClickListener(v -> {
            setTab(my_rask, "for_me", new ForMeFragment());

        });
        observer.setOnClickListener(v -> {
            setTab(observer, "observer", new ForMeFragment());

        });
        assigning_responsible.setOnClickListener(v -> {
            setTab(assigning_responsible, "assigning_responsible", new ForMeFragment());

        });


        createTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBoxCreateProjectTask("Create Task");
            }
        });


    }

    /**
     * Resets all four labels to grey text on a transparent background, then highlights the chosen
     * one. The tag is passed as the fragment's "type" argument. replace keeps one fragment in the
     * container, and nothing goes on the back stack, so Back leaves the activity instead of
     * stepping through tabs.
     */
    private void setTab(TextView textView, String tag, Fragment fragment) {
        //Setup for tab
        observer.setTextColor(Color.parseColor("#FFDCDCDC"));
        assigned_by_me.setTextColor(Color.parseColor("#FFDCDCDC"));
        my_rask.setTextColor(Color.parseColor("#FFDCDCDC"));
        assigning_responsible.setTextColor(Color.parseColor("#FFDCDCDC"));
        observer.setBackgroundResource(R.color.transparent);
        assigned_by_me.setBackgroundResource(R.color.transparent);
        my_rask.setBackgroundResource(R.color.transparent);
        assigning_responsible.setBackgroundResource(R.color.transparent);
        textView.setTextColor(Color.parseColor("#FFFFFF"));

        textView.setBackgroundResource(R.drawable.tabselector);

        Bundle bundle = new Bundle();
        bundle.putString("type", tag);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.simpleFrameLayout, fragment).commit();

    }

    /**
     * The title string decides both the hint and what submit does. Any title other than "Create
     * Task" takes the project path. The dialog can't be dismissed by Back or by touching outside;
     * only submit or Cancel close it.
     */
    private void dialogBoxCreateProjectTask(String title) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_box);
        Button submit = dialog.findViewById(R.id.submit);
        Button cancel = dialog.findViewById(R.id.cancel);
        final EditText editText = dialog.findViewById(R.id.editText);
        TextView textTitle = dialog.findViewById(R.id.title);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        textTitle.setText(title);
        if (title.equalsIgnoreCase("Create Task")) {
            editText.setHint("Enter Task Name");
        } else if (title.equalsIgnoreCase("Create Project")) {
            editText.setHint("Enter Project Name");
        }

        submit.setOnClickListener(v -> {
            // Task names go to CreateTaskActivity as the "name" extra with no blank check. Project
            // names must be non-empty before the request starts.
            if (title.equalsIgnoreCase("Create Task")) {
                dialog.dismiss();
                Intent intent = new Intent(thisActivity, CreateTaskActivity.class);
                intent.putExtra("name", editText.getText().toString());
                startActivity(intent);
            } else {
                if (editText.getText().toString().isEmpty()) {
                    editText.setError("Can't be blank!");
                    editText.requestFocus();
                } else {
                    dialog.dismiss();
                    // An AsyncTask runs only once, so each submit creates a new Create_project.
                    new Create_project().execute(editText.getText().toString());
                }
            }
        });
        cancel.setOnClickListener(v -> dialog.dismiss());
        Window window = dialog.getWindow();
        dialog.show();
    }


    /**
     * Sends the request in doInBackground and handles the reply in onPostExecute on the main
     * thread. The loading box covers the time in between.
     */
    private class Create_project extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            loadingBox.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // If anything throws, res stays "". The JSONArray parse in onPostExecute then fails
            // and the user sees "Error!".
            String res = "";
            String project_name = params[0];

            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(EndPoints.appSharedPreferences.getApi() + "create_project");

                JSONObject jsonParams = new JSONObject();
                // The body is {"prj_name": name, "ADMIN_ID": stored user id}, sent as a JSON
                // string with JSON Accept and Content-type headers.
                jsonParams.accumulate("prj_name", project_name);
                jsonParams.accumulate("ADMIN_ID", appSharedPreference.getUserId());
                String json = jsonParams.toString();
                httpPost.setEntity(new StringEntity(json));
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                InputStream inputStream = httpclient.execute(httpPost).getEntity().getContent();
                if (inputStream != null) {
                    res = Utils.convertInputStreamToString(inputStream);
                } else {
                    // This text is not a JSON array either, so it also ends in the "Error!" toast.
                    res = "Did not work!";
                }
                return res;
            } catch (Exception e) {

            }
            return res;
        }


        @Override
        protected void onPostExecute(String data) {

            loadingBox.hide();
            JSONObject jsonObject;
            try {
                // The reply is read as an array whose first object holds "message" and the
                // "succes" flag. The message is shown whatever the flag says.
                JSONArray arr = new JSONArray(data);
                jsonObject = arr.getJSONObject(0);
                Toast.makeText(thisActivity, jsonObject.getString("message"), Toast.LENGTH_LONG).show();

                // The flag is compared as the string "1"; a numeric value there makes getString
                // return "1" as well.
                if (jsonObject.getString("succes").equals("1")) {
                    Intent intent = new Intent(thisActivity, MainActivity.class);
                    // CLEAR_TOP removes any activities above an existing MainActivity, including
                    // this one, which finish also closes.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();

                }

            } catch (JSONException e) {
                Toast.makeText(thisActivity, "Error!", Toast.LENGTH_LONG).show();


            }

        }
    }




}
