/*
 * Parses the JSON row passed in extra po and fills four text views from it. The decision line
 * checks app_chck_status first, so a row with both flags at 1 shows Approved by the username; only
 * dis_chck_status 1 gives Disapproved, and neither gives Pending.
 */
package com.dranorex.clockhrm.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dranorex.clockhrm.R;

import org.json.JSONException;
import org.json.JSONObject;

/** One purchase order of PO_Approval's list (extra "po", the row's JSON): number, date, items and decision. */
public class PO_Details extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_details);
        try {
            JSONObject po = new JSONObject(getIntent().getStringExtra("po"));
            ((TextView) findViewById(R.id.no)).setText(po.getString("po_no"));
            ((TextView) findViewById(R.id.date)).setText(po.getString("po_date"));
            ((TextView) findViewById(R.id.quantity)).setText("Items : " + po.getString("item_id"));
            ((TextView) findViewById(R.id.message)).setText(po.getInt("app_chck_status") == 1 ? "Approved by " + po.getString("username")
                    : po.getInt("dis_chck_status") == 1 ? "Disapproved by " + po.getString("username") : "Pending");
        } catch (JSONException e) {
            // A missing key stops filling at that point; views already set keep their text.
            e.printStackTrace();
        }
    }
}
