/*
 * Manages the user's stored credentials on two panes: lay1 lists entries under three tabs, and
 * lay2 is a form for adding or editing one. The type field holds the current tab's endpoint name;
 * pass_created_by_me posts the user id to that endpoint and fills the list. The add icon and each
 * row's edit icon both call fetch_inserted_password_type, which loads the password types into the
 * spinner before switching to the form, and in edit mode fills the form from jsonObjectEdit. On
 * submit, the visibility of pwdLay picks between insert and edit, and a successful save returns to
 * the list of entries created by the user.
 */
package com.dranorex.clockhrm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.api.WebApi;
import com.dranorex.clockhrm.model.ModelA;
import com.dranorex.clockhrm.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PasswordManagement extends AppCompatActivity {
    /**
     * lay1 is the list pane, lay2 the form pane; pwdLay holds the new-password field, and its
     * visibility also selects the insert or edit path on submit.
     */
    LinearLayout lay1, lay2, pwdLay;
    Spinner passwordType;
    EditText newpassword, username, password, host, remark;
    Button submit;
    ImageView add;
    ListView listView;
    Toolbar toolbar, toolbar2;

    /**
     * Kept in step with the spinner's entries, so a spinner position indexes this list to find the
     * type id.
     */
    ArrayList<ModelA> passwordA;
    Activity thisActivity = this;
    /**
     * Both are filled from the preference stores in onCreate before any request is made.
     */
    String api = "", user_id = "";
    EmpAdapter adapter = new EmpAdapter();
    TextView my, share, shareto;
    /**
     * Endpoint name appended to api by pass_created_by_me, and read by the row builder to decide
     * which icons to hide; it must be set before that method runs.
     */
    String type = "";
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_management);
        passwordA = new ArrayList<>();

        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());
        user_id = appSharedPreference.getUserId();
        api = appSharedPreferences.getApi();

        toolbar = findViewById(R.id.toolbar);
        toolbar2 = findViewById(R.id.toolbar2);
        // Both toolbars go through the overridden onBackPressed, so back from the form returns to
        // the list first.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        toolbar2.setNavigationOnClickListener(view -> onBackPressed());
        lay1 = findViewById(R.id.lay1);
        lay2 = findViewById(R.id.lay2);
        passwordType = findViewById(R.id.passwordType);
        newpassword = findViewById(R.id.newpassword);
        add = findViewById(R.id.add);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        host = findViewById(R.id.host);
        remark = findViewById(R.id.remark);
        submit = findViewById(R.id.submit);
        my = findViewById(R.id.my);
        pwdLay = findViewById(R.id.pwdLay);

        share = findViewById(R.id.share);
        shareto = findViewById(R.id.shareto);

        listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);


        /*
         * Submits either a new password entry or an edit of an existing one.
         * When the new-password field is hidden, the entered details
         * (username, host, password, remark) are inserted on the server;
         * when it is shown, the selected entry is updated on the server.
         * */
        submit.setOnClickListener(view -> {
            // fetch_inserted_password_type hides pwdLay for a new entry and setEdit shows it for
            // an edit, so this check is what tells the two apart.
            if (pwdLay.getVisibility() == View.GONE) {

                // Checks run in order; only the first blank field gets an error and no request is
                // sent.
                if (username.getText().toString().isEmpty()) {
                    username.setError("Can't be blank!");
                } else if (host.getText().toString().isEmpty()) {
                    host.setError("Can't be blank!");
                } else if (password.getText().toString().isEmpty()) {
                    password.setError("Can't be blank!");
                } else if (remark.getText().toString().isEmpty()) {
                    remark.setError("Can't be blank!");
                } else {
                    insert_pass_mng_details();
                }
            } else if (pwdLay.getVisibility() == View.VISIBLE) {
                if (username.getText().toString().isEmpty()) {
                    username.setError("Can't be blank!");
                } else if (host.getText().toString().isEmpty()) {
                    host.setError("Can't be blank!");
                } else if (password.getText().toString().isEmpty()) {
                    password.setError("Can't be blank!");
                } else if (newpassword.getText().toString().isEmpty()) {
                    newpassword.setError("Can't be blank!");
                } else if (remark.getText().toString().isEmpty()) {
                    remark.setError("Can't be blank!");
                } else {
                    edit_pass_by_allowed_users();
                }
            }

        });

        add.setOnClickListener(v -> fetch_inserted_password_type(false));


        // Each tab highlights itself, clears the other two, sets type and reloads through the same
        // request method.
        my.setOnClickListener(view -> {
            my.setBackgroundResource(R.drawable.tabselector);
            share.setBackgroundResource(R.color.transparent);
            shareto.setBackgroundResource(R.color.transparent);
            type = "pass_created_by_me";
            pass_created_by_me();
        });
        share.setOnClickListener(view -> {
            my.setBackgroundResource(R.color.transparent);

            share.setBackgroundResource(R.drawable.tabselector);

            shareto.setBackgroundResource(R.color.transparent);
            type = "pass_shared_with_me";
            pass_created_by_me();
        });


        shareto.setOnClickListener(view -> {
            my.setBackgroundResource(R.color.transparent);
            share.setBackgroundResource(R.color.transparent);
            shareto.setBackgroundResource(R.drawable.tabselector);
            type = "pass_shared_by_me";
            pass_created_by_me();
        });
        // The first tab is selected by default, and type must be set before the first load.
        type = "pass_created_by_me";

        pass_created_by_me();
        lay1.setVisibility(View.VISIBLE);
        lay2.setVisibility(View.GONE);
        pwdLay.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // While the form is showing, back closes it and shows the list instead of leaving the
        // activity.
        if (lay2.getVisibility() == View.VISIBLE) {
            lay1.setVisibility(View.VISIBLE);
            lay2.setVisibility(View.GONE);
            pwdLay.setVisibility(View.GONE);
            return;
        }

        super.onBackPressed();
    }

    /*
     * To fetch the password types.
     * */

    JSONObject jsonObjectEdit;

    /**
     * Posts an empty body; on status 1 it rebuilds the type list and spinner, hides the list pane
     * and shows the form. Any other status or a parse error leaves the list pane showing.
     */
    private void fetch_inserted_password_type(Boolean isEdit) {
        JSONObject obj = new JSONObject();
        new WebApi(thisActivity, api + "fetch_inserted_password_type", obj, true, result -> {
            // Cleared before parsing, so a failed reply leaves the spinner empty rather than
            // stale.
            passwordA = new ArrayList<>();
            passwordType.setAdapter(null);
            try {
                JSONObject pwdO = new JSONObject(result);
                if (pwdO.getInt("status") == 1) {
                    JSONArray pwdArray = pwdO.getJSONArray("data");
                    ArrayList<String> pwdTypeA = new ArrayList<>();
                    for (int i = 0; i < pwdArray.length(); i++) {
                        JSONObject pwdObj = pwdArray.getJSONObject(i);
                        // Id and name are added in the same loop pass, so index j in passwordA
                        // matches spinner position j.
                        passwordA.add(new ModelA(pwdObj.getInt("id"), pwdObj.getString("type_name")));
                        pwdTypeA.add(pwdObj.getString("type_name"));
                    }
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(thisActivity, R.layout.spinlay_pwd, pwdTypeA);
                    arrayAdapter.setDropDownViewResource(R.layout.spinlay);
                    passwordType.setAdapter(arrayAdapter);
                    lay1.setVisibility(View.GONE);

                    // setEdit runs after the adapter is set because it selects a spinner position;
                    // the type is locked because the edit request sends no type id.
                    if (isEdit) {
                        setEdit();
                        toolbar2.setTitle("Edit Password");
                        passwordType.setEnabled(false);
                    } else {
                        passwordType.setEnabled(true);
                        pwdLay.setVisibility(View.GONE);
                        toolbar2.setTitle("Add Password");
                    }
                    lay2.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /*
     * To insert details of password like Username, Password, etc.
     * */
    private void insert_pass_mng_details() {
        JSONObject obj = new JSONObject();
        try {
            // The selected spinner position indexes passwordA, which was built in the same loop as
            // the spinner's entries.
            obj.put("type_id", passwordA.get(passwordType.getSelectedItemPosition()).getId());
            obj.put("uname", username.getText().toString());
            obj.put("url", host.getText().toString());
            obj.put("password", password.getText().toString());
            obj.put("remark", remark.getText().toString());
            obj.put("user_id", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The server's message is shown whatever the status.
        new WebApi(thisActivity, api + "insert_pass_mng_details", obj, true, result -> {
            try {
                JSONObject pwdO = new JSONObject(result);
                Toast.makeText(thisActivity, pwdO.getString("message"), Toast.LENGTH_LONG).show();
                // On success the form is closed and the list reloads the "created by me" entries.
                if (pwdO.getInt("status") == 1) {
                    password.setText("");
                    username.setText("");
                    remark.setText("");
                    Utils.hideSoftKeyboard(thisActivity);
                    lay1.setVisibility(View.VISIBLE);
                    lay2.setVisibility(View.GONE);
                    pwdLay.setVisibility(View.GONE);
                    type = "pass_created_by_me";
                    pass_created_by_me();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /*
     * To update details of password like Username, Password, etc.
     * */
    private void edit_pass_by_allowed_users() {
        JSONObject obj = new JSONObject();
        try {
            // jsonObjectEdit is the row object stored by the edit icon's listener; only edit mode
            // shows pwdLay and reaches this method.
            obj.put("pass_mng_id", jsonObjectEdit.getString("id"));
            obj.put("uname", username.getText().toString());
            obj.put("url", host.getText().toString());
            // old_pass comes from the password field, which setEdit fills with the stored
            // password; new_pass comes from the extra field.
            obj.put("old_pass", password.getText().toString());
            obj.put("new_pass", newpassword.getText().toString());
            obj.put("user_id", user_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        new WebApi(thisActivity, api + "edit_pass_by_allowed_users", obj, true, result -> {
            try {
                JSONObject pwdO = new JSONObject(result);
                Toast.makeText(thisActivity, pwdO.getString("message"), Toast.LENGTH_LONG).show();
                if (pwdO.getInt("status") == 1) {
                    password.setText("");
                    username.setText("");
                    remark.setText("");
                    Utils.hideSoftKeyboard(thisActivity);
                    lay1.setVisibility(View.VISIBLE);
                    lay2.setVisibility(View.GONE);
                    pwdLay.setVisibility(View.GONE);
                    type = "pass_created_by_me";
                    pass_created_by_me();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * Loads whichever list type names: with type "pass_shared_with_me" it posts {"user_id": ...}
     * to api + "pass_shared_with_me".
     */
    private void pass_created_by_me() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("user_id", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new WebApi(thisActivity, api + type, obj, true, result -> {
            // Stays empty on failure, so the list is cleared.
            JSONArray array = new JSONArray();
            try {
                JSONObject dataC = new JSONObject(result);
                if (dataC.getInt("status") == 1) {
                    array = dataC.getJSONArray("data");
                } else {
                    Toast.makeText(thisActivity, dataC.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            adapter.updatepAdapter(array);
        });
    }

    /*
     * To set values on the Edit page
     * */
    private void setEdit() {
        try {
            // Showing pwdLay here switches submit to the edit path.
            pwdLay.setVisibility(View.VISIBLE);
            username.setText(jsonObjectEdit.getString("user_name"));
            password.setText(jsonObjectEdit.getString("password"));
            host.setText(jsonObjectEdit.getString("host_name"));
            remark.setText(jsonObjectEdit.getString("remark"));

            // Linear search for the entry's type id; with no match the spinner stays on its
            // default first item.
            for (int j = 0; j < passwordA.size(); j++) {
                if (passwordA.get(j).getId() == jsonObjectEdit.getInt("type_id")) {
                    passwordType.setSelection(j);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows are drawn straight from the JSONArray; getItem and getItemId both return the position.
     */
    public class EmpAdapter extends BaseAdapter {
        private JSONArray jsonArray = new JSONArray();

        public void updatepAdapter(JSONArray jsonArray) {
            this.jsonArray = jsonArray;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return jsonArray.length();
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            return pass_created_by_meV(i);
        }

        private View pass_created_by_meV(int i) {
            // A new row is inflated each call with no parent and the recycled view is ignored, so
            // icon visibility starts from the layout each time.
            View row = getLayoutInflater().inflate(R.layout.password_list, null);
            TextView name = row.findViewById(R.id.name);
            TextView username_txt = row.findViewById(R.id.username);
            TextView password_txt = row.findViewById(R.id.password);
            TextView remark = row.findViewById(R.id.remark);
            ImageView share = row.findViewById(R.id.share);
            ImageView edit = row.findViewById(R.id.edit);


            // Entries shared by the user hide both share and edit, entries shared with the user
            // hide only edit, and the user's own entries keep both.
            if (type.equals("pass_shared_by_me")) {
                share.setVisibility(View.GONE);
                edit.setVisibility(View.GONE);
            } else if (type.equals("pass_shared_with_me")) {
                edit.setVisibility(View.GONE);
            }

            try {
                JSONObject object = jsonArray.getJSONObject(i);
                String hostName = object.getString("host_name");
                // The host is shown only when it is not "0", not the text "null" and not empty;
                // type "Email" with host "h1" shows "Email, h1", with h1 underlined and coloured.
                if (!hostName.equals("0") && !hostName.equalsIgnoreCase("null") && !hostName.isEmpty()) {

                    name.setText(Html.fromHtml(object.getString("type_name") + ", " + "<u><font color='#00BFFF'>" + hostName + "</font></u>"));
                } else {
                    name.setText(object.getString("type_name"));
                }

                username_txt.setText(object.getString("user_name"));
                password_txt.setText(object.getString("password"));
                remark.setText(object.getString("remark"));
                // Opens SearchAllEmpPWD with this entry's id in the "id" extra.
                share.setOnClickListener(v -> {
                    try {
                        Intent intent = new Intent(thisActivity, SearchAllEmpPWD.class);
                        intent.putExtra("id", object.getString("id"));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                // Stores the row object for the edit request, then loads the types in edit mode;
                // the form fills only after that reply arrives.
                edit.setOnClickListener(v -> {
                    jsonObjectEdit = object;
                    fetch_inserted_password_type(true);
                });

            } catch (Exception e) {
                // A missing key stops filling midway; the partly filled row is still returned.
                e.printStackTrace();
            }
            return row;
        }
    }
}
