/*
 * Shows each office (branch) as a name-and-address row and lets the admin change an address
 * through a dialog. load posts to getbranchaddress, keeps the reply's data array in branches and
 * rebuilds the list from it; the item click indexes that same array, so list positions match array
 * order. Saving posts branch_id and the trimmed address to updatebranchaddress, shows the reply's
 * message and reloads.
 */
package com.dranorex.clockhrm.admin.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.Utils.WebApi;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists the offices (branches) with their addresses; a tap on one edits its address.
 */
public class LocAddress extends AppCompatActivity {
    /**
     * Replaced whole by each load; row i of the list is built from element i here.
     */
    JSONArray branches = new JSONArray();
    ListView listView;
    String api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_present);
        // Base URL of the API; each request appends its endpoint name to it.
        api = AppSharedPreferences.getsharedprefInstances(this).getApi();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.admin_office_address);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        listView = findViewById(R.id.list_item);
        // The position indexes branches directly, which works because the rows are built from
        // branches in the same order.
        listView.setOnItemClickListener((parent, view, position, id) -> edit(branches.optJSONObject(position)));
        load();
    }

    private void load() {
        new WebApi(response -> {
            JSONArray data = response.optJSONArray("data");
            // A reply without a data array empties the list rather than keeping the previous rows.
            branches = data == null ? new JSONArray() : data;
            ArrayList<String> rows = new ArrayList<>();
            for (int i = 0; i < branches.length(); i++)
                rows.add(branches.optJSONObject(i).optString("branch_name") + "\n" + branches.optJSONObject(i).optString("address"));
            listView.setAdapter(new ArrayAdapter<>(this, R.layout.spinlay, rows));
        }, error -> {
        }, this, api + "getbranchaddress", new JSONObject(), true);
    }

    private void edit(JSONObject branch) {
        EditText address = new EditText(this);
        address.setText(branch.optString("address"));
        new AlertDialog.Builder(this).setTitle(branch.optString("branch_name")).setView(address)
                .setPositiveButton("Save", (dialog, which) -> {
                    // A blank or whitespace-only address is rejected before any request; the
                    // positive button still dismisses the dialog, so the admin must tap the row
                    // again.
                    if (address.getText().toString().trim().isEmpty()) {
                        Toast.makeText(this, "Address can't be blank!", Toast.LENGTH_LONG).show();
                        return;
                    }
                    JSONObject data = new JSONObject();
                    try {
                        data.put("branch_id", branch.optString("branch_id"));
                        data.put("address", address.getText().toString().trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // After the server answers, load refetches so the row shows the stored address
                    // rather than the typed one.
                    new WebApi(response -> {
                        Toast.makeText(this, response.optString("message"), Toast.LENGTH_SHORT).show();
                        load();
                    }, error -> {
                    }, this, api + "updatebranchaddress", data, true);
                })
                .setNegativeButton("Cancel", null).show();
    }
}
