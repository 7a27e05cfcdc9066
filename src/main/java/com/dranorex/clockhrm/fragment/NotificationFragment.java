/*
 * Lists the signed-in user's messages in two tabs, received and sent, and launches a compose
 * screen. A tab click stores an endpoint name in type. receive() then posts user_id and emp_id to
 * the API base plus that name through a lazily created Volley queue. The returned data array goes
 * to NotificationAdapter along with the endpoint it came from, and the adapter picks the inbox or
 * sender row layout from that endpoint. Tapping a row opens MessageDes with the row's JSON, a
 * successful compose reloads the current tab, and the queue is stopped when the fragment is
 * destroyed.
 */
package com.dranorex.clockhrm.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.activity.MessageDes;
import com.dranorex.clockhrm.activity.SendMessage;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends Fragment implements View.OnClickListener {
    /**
     * Created with the fragment and attached to the list in onCreateView; update replaces its
     * whole data set each time.
     */
    NotificationAdapter adapter = new NotificationAdapter();
    LoadingBox loadingBox;
    TextView send, received, sent;
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    ListView listView;
    /**
     * Doubles as the URL suffix for receive(); the default "receive" makes the first load the
     * received tab.
     */
    String type = "receive";
    EditText message;
    private RequestQueue requestQueue;

    /**
     * Both parameters are ignored; the fragment gets an empty argument Bundle.
     */
    public static NotificationFragment newInstance(String param1, String param2) {
        NotificationFragment fragment = new NotificationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notification, container, false);
        loadingBox = new LoadingBox(getActivity());
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getActivity());
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getActivity());
        listView = (ListView) rootView.findViewById(R.id.listView);
        send = (TextView) rootView.findViewById(R.id.send);
        received = (TextView) rootView.findViewById(R.id.received);
        sent = (TextView) rootView.findViewById(R.id.sent);
        message = (EditText) rootView.findViewById(R.id.message);
        listView.setAdapter(adapter);
        send.setOnClickListener(this);
        received.setOnClickListener(this);
        sent.setOnClickListener(this);
        receive();
        listView.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Tab clicks set type before calling receive(), because receive() reads it to build the
        // URL; send instead opens the compose screen with request code 100.
        if (view == received) {
            setTab(received);
            type = "receive";
            receive();
            return;
        } else if (view == sent) {
            setTab(sent);
            type = "senderlistnotify";
            receive();
            return;
        } else if (view == send) {
            startActivityForResult(new Intent(getActivity(), SendMessage.class), 100);
            return;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 100 with RESULT_OK reloads, using whichever tab type is current; for example,
        // composing from the received tab reloads received.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                receive();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The queue is set to null so receive() would build a fresh one if it ran again.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }


    private void setTab(View tabButton) {
        // All three backgrounds are cleared before the chosen tab is highlighted, so exactly one
        // tab shows the selector.
        received.setBackgroundResource(R.color.transparent);
        sent.setBackgroundResource(R.color.transparent);
        send.setBackgroundResource(R.color.transparent);
        tabButton.setBackgroundResource(R.drawable.tabselector);
    }

    private void receive() {
        // For the sent tab this gives the API base plus "senderlistnotify".
        String url = appSharedPreferences.getApi() + type;
        JSONObject jsonBody = new JSONObject();
        try {

            jsonBody.put("user_id", appSharedPreference.getUserId());
            jsonBody.put("emp_id", appSharedPreference.getEmpId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        // The queue is made on first use and reused for later tab switches.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        // type is copied so the reply is drawn with the layout of the endpoint actually queried,
        // even if the user switches tabs before it arrives.
        final String requestType = type;
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, response -> {
            loadingBox.hide();
            // The array starts empty, so a status other than 1, a missing "data" key or a parse
            // error all clear the list when update runs.
            JSONArray jsonArray = new JSONArray();
            try {
                if (response.getInt("status") == 1) {
                    jsonArray = response.getJSONArray("data");
                } else {
                    Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
            adapter.update(jsonArray, requestType);
        }, error -> {
            loadingBox.hide();
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
            }
        });
        // 20000 ms timeout, one retry, default backoff multiplier.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(objectRequest);
    }

    /**
     * Holds one JSON array plus the endpoint it came from; getView inflates a new row each call
     * and does not reuse the recycled view passed in.
     */
    public class NotificationAdapter extends BaseAdapter {
        private JSONArray jsonArray = new JSONArray();
        private String type;

        public void update(JSONArray members, String type) {
            this.jsonArray = members;
            this.type = type;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return jsonArray.length();
        }

        /**
         * Returns the position itself, not the JSON object.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // type is null before the first update, but the initial empty array makes getCount 0,
            // so getView is not reached then. Any endpoint other than "receive" gets the sender
            // layout.
            return type.equalsIgnoreCase("receive") ? receviedView(i) : senderView(i);
        }

        /**
         * Inbox row: sender from "name", "msg" rendered as HTML, and subject blank when null or
         * absent. A missing required key stops the filling, leaving later views at layout defaults
         * and the row without a click listener.
         */
        private View receviedView(int i) {
            View rowView = getLayoutInflater().inflate(R.layout.notification_inbox_list, null);
            TextView title = (TextView) rowView.findViewById(R.id.title);
            TextView time = (TextView) rowView.findViewById(R.id.time);
            TextView subject = (TextView) rowView.findViewById(R.id.subject);
            TextView message = (TextView) rowView.findViewById(R.id.message);
            try {
                JSONObject data = jsonArray.getJSONObject(i);
                title.setText(data.getString("name"));
                message.setText(Html.fromHtml(data.getString("msg")));
                if (data.isNull("subject")) {
                    subject.setText("");
                } else {
                    subject.setText(data.getString("subject"));
                }

                time.setText(Utils.timeStampFormat(data.getString("create_at")));
                // The tap passes "inbox" and the row's JSON as a string for MessageDes to parse.
                rowView.setOnClickListener(view -> {
                    Intent i1 = new Intent(getActivity(), MessageDes.class);
                    i1.putExtra("type", "inbox");
                    i1.putExtra("data", data.toString());
                    startActivity(i1);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rowView;
        }

        /**
         * Same as the inbox row, except the name comes from "Receivers_Name" and the tap passes
         * "sent".
         */
        private View senderView(int i) {
            View rowView = getLayoutInflater().inflate(R.layout.notification_sender_list, null);
            TextView names = (TextView) rowView.findViewById(R.id.names);
            TextView time = (TextView) rowView.findViewById(R.id.time);
            TextView subject = (TextView) rowView.findViewById(R.id.subject);
            TextView massage = (TextView) rowView.findViewById(R.id.message);
            try {
                JSONObject data = jsonArray.getJSONObject(i);
                names.setText(data.getString("Receivers_Name"));
                massage.setText(Html.fromHtml(data.getString("msg")));
                if (data.isNull("subject")) {
                    subject.setText("");
                } else {
                    subject.setText(data.getString("subject"));
                }

                time.setText(Utils.timeStampFormat(data.getString("create_at")));
                rowView.setOnClickListener(view -> {
                    Intent i12 = new Intent(getActivity(), MessageDes.class);
                    i12.putExtra("type", "sent");
                    i12.putExtra("data", data.toString());
                    startActivity(i12);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rowView;
        }

        private String getDateTime() {
            // The pattern gives weekday abbreviation, two-digit day, month abbreviation and
            // four-digit year, separated by commas.
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd, MMM, yyyy");
            Date date = new Date();
            return dateFormat.format(date);
        }

        /**
         * Full-screen, non-cancelable message dialog sized to the display's pixel metrics; only
         * the toolbar's navigation button dismisses it.
         */
        public void showDialog(JSONObject data) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager mWindowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            mWindowManager.getDefaultDisplay().getMetrics(metrics);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.message_details);
            LinearLayout lay = (LinearLayout) dialog.findViewById(R.id.lay);
            (lay.getLayoutParams()).height = metrics.heightPixels;
            (lay.getLayoutParams()).width = metrics.widthPixels;
            lay.setLayoutParams(lay.getLayoutParams());
            TextView time = (TextView) dialog.findViewById(R.id.time);
            TextView subject = (TextView) dialog.findViewById(R.id.subject);
            TextView message = (TextView) dialog.findViewById(R.id.message);
            Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.back);
            toolbar.setNavigationOnClickListener(view -> dialog.dismiss());
            try {
                message.setText(Html.fromHtml(data.getString("msg")));
                if (data.isNull("subject")) {
                    subject.setText("");
                } else {
                    subject.setText(data.getString("subject"));
                }

                time.setText(Utils.timeStampFormat(data.getString("create_at")));
                // show() runs only after every field is filled, so a missing "msg" or "create_at"
                // means no dialog appears.
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
