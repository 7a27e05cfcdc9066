/*
 * Shows an address entry screen in the loan flow. On view creation it binds the form fields and
 * four dropdowns, then fetches address statuses, address types and states from the server base URL
 * kept in AppSharedPreferences. Each fetch posts JSON through one lazily built Volley queue,
 * parses the response "data" array into a backing list, and builds a string adapter from that list
 * in the same order, so a dropdown click position indexes straight back into the list to read an
 * id. Choosing a state stores its id, clears the city id and fetches that state's cities.
 * InsertForm gathers the stored ids and the typed text into one JSON post, and destroying the view
 * cancels and drops the queue.
 */
package com.dranorex.clockhrm.loanactivity.activty.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputEditText;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.adapter.ProductBean;
import com.dranorex.clockhrm.adapter.StateBean;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.model.RelationModel;
import com.dranorex.pojo.AddresTypePojo;
import com.dranorex.pojo.CityPojo;
import com.dranorex.pojo.LoanResonPojo;
import com.dranorex.pojo.StatePojo;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the view references, the id strings picked from dropdowns and the lists backing each
 * dropdown adapter. The id strings start empty, and the restore checks in Co_State and Co_City
 * treat an empty id as nothing chosen.
 */
public class AddressFragment extends Fragment {
    EditText name, email_id, land_mark, pin_code, dob,years_at_current_add,month_at_current_city,
            years_at_current_city,months_at_current_city;

    TextInputEditText address, co_address,landmark,co_landmark,co_pin_code,
                      emailId_editText,co_emailId_editText,co_no_of_dept,no_of_dept,co_per_pin_code,
                      per_pin_code,co_per_landmark,per_landmark,bus_year,co_per_address,per_address,bus_type,co_bus_type,
                      co_wife_fat_moth_name,wife_fat_moth_name,co_bus_year,co_name,co_ph_no,ph_no,co_dob;

    EditText product, duration, loan_amount, loan_tenure,address_one,address_two,address_three;
    Button back, verify_form;
    String product_id;

    private int mYear, mMonth, mDay,mHour, mMinute;
    Calendar date;
    SeekBar seek_bar_loan_amount, seek_bar_loan_tenure;
    ArrayList<ProductBean> product_data_item;
    ArrayList<StateBean> arrayList = new ArrayList<>();
    ArrayList<StateBean> arrayList1 = new ArrayList<>();
    ArrayList<StateBean> arrayList2 = new ArrayList<>();
    ArrayList<StateBean> arrayList3 = new ArrayList<>();
    ArrayList<StateBean> arrayList4 = new ArrayList<>();
    ArrayList<StateBean> arrayList5 = new ArrayList<>();
    MaterialBetterSpinner per_state_spinner, relationSpinner,co_relationSpinner;
    MaterialBetterSpinner per_city_spinner;
    /**
     * Ids picked from dropdowns: co_sate_id and co_city_id come from the state and city spinners,
     * address_typest from the address type spinner and add_addresstype from the address status
     * spinner. Each stays empty until a pick and is sent as is by InsertForm.
     */
    String co_loan_reason_id = "",
            co_sate_id="",co_per_sate_id="", co_city_id="",address_typest="",add_addresstype="",    co_per_city_id="",
            co_relation_id="";
    CheckBox check_box, co_check_box_for_address;

    CheckBox check_box_for_address;
    String co_app = "0", loan_id = "";
    LinearLayout co_applicant;
    ArrayList<RelationModel> relation_data_ListItem;
    ArrayAdapter<String> relationAdapter, co_relationAdapter;
    String stateId = "", perStateId = "", stateName = "", cityId = "", perCityId = "", cityName = "";
    AppSharedPreferences appSharedPreferences;

    MaterialBetterSpinner loan_reason;
    String loanReasonId = "", loanReasonName = "", durType = "", duration_typeID = "", relationId = "", landMark = "";
    ArrayList<LoanResonPojo> loan_reson_listItem, co_loan_reson_listItem;
    ArrayAdapter<String> loanAdapter;
    String corState = "", corCity = "", corAddress = "", corPinCode = "", co_landMark = "", co_corState = "",
            co_corCity = "", co_corAddress = "", co_corPinCode = "";
    String perState = "", perCity = "", perAddress = "", perPinCode = "", perLandmark = "";
    MaterialBetterSpinner state,addressstus_ytype, city, co_state, co_city, co_per_state,co_loan_reason,address_type;
    /**
     * co_state_name_listItem is refilled by Co_State, and its index order matches the entries of
     * the co_state adapter.
     */
    ArrayList<StatePojo> state_name_listItem,co_state_name_listItem;
    ArrayAdapter<String> addressstausadapter, cityAdapter, per_cityAdapter,addresstypeloanAdapter,
            co_loanAdapter,co_stateAdapter,co_per_stateAdapter,co_cityAdapter,co_per_cityAdapter;
    /**
     * co_city_name_listItem is cleared and refilled on each Co_City response, so after a new state
     * is chosen the city click positions refer to the new state's cities.
     */
    ArrayList<CityPojo> city_name_listItem, per_city_name_listItem,co_city_name_listItem,co_city_per_name_listItem;
    /**
     * addressstatustype backs the address status spinner and addresstype backs the address type
     * spinner. Their fetches append to them without clearing, and initilaziationAllList makes both
     * new for each view.
     */
    ArrayList<AddresTypePojo> addressstatustype,addresstype;
    /**
     * Created on first use by getVolleyQueue and dropped in onDestroyView, so each view lifetime
     * gets its own queue.
     */
    private RequestQueue volleyQueue;
     public AddressFragment() {
        // Required empty public constructor
    }


    /**
     * Builds an instance with an empty arguments bundle. param1 and param2 are not put into it, so
     * the fragment reads no arguments.
     */
    public static AddressFragment newInstance(String param1, String param2) {
        AddressFragment fragment = new AddressFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

     }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        View view = inflater.inflate(R.layout.fragment_address, container, false);
        // Must be set before any fetch below, since every request URL starts from
        // appSharedPreferences.getApi().
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getActivity());
        verify_form = view.findViewById(R.id.verify_form);
        back = view.findViewById(R.id.back);
        address_type = view.findViewById(R.id.address_type);
        addressstus_ytype =view.findViewById(R.id.addresstype);
        // Lists are created here, before the fetches at the end of this method, so their response
        // handlers and the click listeners never see a null list. Each new view therefore also
        // starts with empty address status and type lists.
        initilaziationAllList();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomerFragment customerFragment = new CustomerFragment();
                // replace removes this fragment from loanframeLayout, which destroys its view and
                // triggers onDestroyView, cancelling any fetch still in flight.
                getFragmentManager().beginTransaction().replace(R.id.loanframeLayout, customerFragment).commit();
            }
        });

        address_one=view.findViewById(R.id.address_one);
        address_two=view.findViewById(R.id.address_two);
        address_three=view.findViewById(R.id.address_three);
        land_mark=view.findViewById(R.id.land_mark);
        pin_code=view.findViewById(R.id.pin_code);
        years_at_current_add=view.findViewById(R.id.years_at_current_add);
        month_at_current_city=view.findViewById(R.id.month_at_current_city);
        years_at_current_city=view.findViewById(R.id.years_at_current_city);
        months_at_current_city=view.findViewById(R.id.months_at_current_city);
        email_id=view.findViewById(R.id.email_id);

        verify_form.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Moves on to NewImageSignFragment without sending the form; InsertForm is not
               // called on this path.
               NewImageSignFragment imageSignatureFragment = new NewImageSignFragment();
                getFragmentManager().beginTransaction().replace(R.id.loanframeLayout, imageSignatureFragment).commit();
            }
        });

        // The layout ids state and city are bound to the co_state and co_city spinners, which are
        // filled from the fetch_lms_main_state and fetch_lms_main_city lists.
        co_state =  view.findViewById(R.id.state);
        co_city =  view.findViewById(R.id.city);

        co_state.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is valid in co_state_name_listItem because the adapter labels were
                // built from that list in the same order.
                co_sate_id = co_state_name_listItem.get(i).getState_id();
                // The old city id is cleared before the new cities load, so Co_City does not
                // restore a city from the previous state. For example, picking state B after city
                // 7 of state A leaves co_city_id empty and the city field blank.
                co_city_id = "";
               Co_City(co_sate_id);
            }
        });

        co_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the id is kept; the spinner itself shows the chosen city name.
                co_city_id = co_city_name_listItem.get(i).getCity_id();

            }
        });

        address_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Takes the id at the same position in addresstype; InsertForm later sends it as
                // address_id.
                address_typest = addresstype.get(i).getAddress_id();

            }
        });

        addressstus_ytype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the status id, which InsertForm later posts as add_status.
                add_addresstype = addressstatustype.get(i).getId();
            }
        });

        // The three requests go out together on the shared queue and may complete in any order;
        // only Co_State shows a progress dialog.
        Co_State();
        AddressStatusType();
        AddressType();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view that never built a queue, or a second destroy after the
        // queue was dropped.
        if (volleyQueue != null) {
            // Cancels every pending request. Volley delivers no response or error for a cancelled
            // request, so no handler touches the destroyed views or calls getActivity after this
            // point.
            volleyQueue.cancelAll(request -> true);
            volleyQueue.stop();
            // Clearing the field makes getVolleyQueue build a fresh queue if the view is created
            // again.
            volleyQueue = null;
        }
        super.onDestroyView();
    }

    /**
     * Lazily creates the queue with the host activity's context, so it must run while the fragment
     * is attached. Later calls reuse the same queue until onDestroyView clears it.
     */
    private RequestQueue getVolleyQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(getActivity());
        }
        return volleyQueue;
    }

    /**
     * Allocates a fresh list for each spinner and the other lists. It runs on every onCreateView,
     * so lists from an earlier view are discarded.
     */
    private void initilaziationAllList() {
        loan_reson_listItem = new ArrayList<>();
        product_data_item=new ArrayList<>();
        relation_data_ListItem = new ArrayList<>();
        state_name_listItem = new ArrayList<>();
        city_name_listItem = new ArrayList<>();
        per_city_name_listItem = new ArrayList<>();
        co_state_name_listItem=new ArrayList<>();
        co_city_name_listItem=new ArrayList<>();
        co_city_per_name_listItem=new ArrayList<>();
        addressstatustype=new ArrayList<>();
        addresstype=new ArrayList<>();
    }

    public void AddressStatusType() {
        // Posts an empty JSON body. The handler expects a data array of objects, each carrying
        // add_status_id and status.
        String url = appSharedPreferences.getApi() + "fetch_lms_address_status";
        JSONObject jsonObject = new JSONObject();

        // Logs the outgoing body, which is always {} here because nothing is added to it.
        Log.e("jsonpostdata", "" + jsonObject);
        RequestQueue requestQueue = getVolleyQueue();
        JsonObjectRequest arrReq = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                response -> {
                    arrayList5.clear();
                    try {
                        // getJSONArray throws JSONException if data is missing or not an array.
                        // That skips the adapter step, so this call sets no adapter on the
                        // spinner.
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            AddresTypePojo addressStatus = new AddresTypePojo();

                            // Each status keeps its id and label together, so the click position
                            // can yield the id.
                            addressStatus.setId(jsonObject1.getString("add_status_id"));
                            addressStatus.setReason(jsonObject1.getString("status"));
                            addressstatustype.add(addressStatus);
                        }

                        // Labels come from the whole list in list order, which keeps spinner
                        // positions aligned with addressstatustype indexes.
                        ArrayList<String> listName = new ArrayList<String>();
                        for (int i = 0; i < addressstatustype.size(); i++) {
                            listName.add(addressstatustype.get(i).getReason());
                        }

                        // getActivity() runs inside the response callback. Because onDestroyView
                        // cancels the requests, this callback runs only while the view exists.
                        addressstausadapter = new ArrayAdapter<String>(getActivity(), R.layout.spiner_layout, listName);
                        addressstus_ytype.setAdapter(addressstausadapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-type", "application/json");

                return headers;
            }
        };
        // Sets a 5000 ms first timeout and one retry. With backoff multiplier 1.0, Volley grows
        // the timeout by its own size, so the retry waits 5000 + 5000 = 10000 ms before the error
        // listener runs.
        arrReq.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        requestQueue.add(arrReq);
    }

    public void AddressType() {
        String url = appSharedPreferences.getApi() + "fetch_address_list";
        JSONObject jsonObject = new JSONObject();

        Log.e("jsonpostdata", "" + jsonObject);
        // One Volley queue is shared by every request of this fragment's view.
        RequestQueue requestQueue = getVolleyQueue();
        JsonObjectRequest arrReq = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                response -> {
                    arrayList5.clear();
                    try {
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            AddresTypePojo addresstype1 = new AddresTypePojo();

                            // Each entry keeps address_id with its address_type text; the id at a
                            // picked position becomes address_typest.
                            addresstype1.setAddress_id(jsonObject1.getString("address_id"));
                            addresstype1.setAddress_type(jsonObject1.getString("address_type"));
                            addresstype.add(addresstype1);
                        }

                        ArrayList<String> listName = new ArrayList<String>();
                        for (int i = 0; i < addresstype.size(); i++) {
                            // Labels are read through getReason in list order, so each spinner
                            // position maps to the same addresstype index.
                            listName.add(addresstype.get(i).getReason());
                        }

                        addresstypeloanAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spiner_layout, listName);
                        address_type.setAdapter(addresstypeloanAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-type", "application/json");

                return headers;
            }
        };
        arrReq.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        requestQueue.add(arrReq);
    }

    public void Co_State() {
        // A non-cancellable dialog blocks the screen until the state list answers. The success
        // path, the JSON failure path and the error listener each dismiss it.
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        String url = appSharedPreferences.getApi() + "fetch_lms_main_state";
        JSONObject jsonObject = new JSONObject();

        Log.e("jsonpostdata", "" + jsonObject);
        RequestQueue requestQueue = getVolleyQueue();
        JsonObjectRequest arrReq = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                response -> {
                    pDialog.dismiss();
                    // Cleared first so a repeat call replaces the states instead of appending,
                    // keeping positions aligned with the new adapter.
                    co_state_name_listItem.clear();
                    try {
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            StatePojo statePojo1 = new StatePojo();
                            statePojo1.setState_name(jsonObject1.getString("state_name"));
                            statePojo1.setState_id(jsonObject1.getString("state_id"));
                            statePojo1.setCountry_id(jsonObject1.getString("country_id"));
                            statePojo1.setShort_code(jsonObject1.getString("short_code"));
                            statePojo1.setStatus(jsonObject1.getString("status"));
                            statePojo1.setCreated_at(jsonObject1.getString("created_at"));
                            co_state_name_listItem.add(statePojo1);
                        }
                        ArrayList<String> listName = new ArrayList<String>();
                        for (int i = 0; i < co_state_name_listItem.size(); i++) {
                            listName.add(co_state_name_listItem.get(i).getState_name());
                        }
                        co_stateAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spiner_layout, listName);
                        co_state.setAdapter(co_stateAdapter);
                        co_stateAdapter.notifyDataSetChanged();
                        pDialog.dismiss();

                        // Restores the chosen state's name if an id is already stored, for example
                        // when this view is rebuilt on the same fragment instance, whose fields
                        // keep their values. The loop has no break, so if ids repeat, the last
                        // match is shown.
                        if (!co_sate_id.equalsIgnoreCase("")) {
                            for (int i = 0; i < co_state_name_listItem.size(); i++) {
                                if (co_state_name_listItem.get(i).getState_id().equalsIgnoreCase(co_sate_id)) {
                                    co_state.setText(co_state_name_listItem.get(i).getState_name());
                                }
                            }
                        }
                        if (!co_per_sate_id.equalsIgnoreCase("")) {
                            for (int i = 0; i < co_state_name_listItem.size(); i++) {
                                if (co_state_name_listItem.get(i).getState_id().equalsIgnoreCase(co_per_sate_id)) {
                                    co_per_state.setText(co_state_name_listItem.get(i).getState_name());
                                }
                            }
                        }
                        // If a city was already chosen, reloads that state's cities so Co_City can
                        // restore the city name. This second request starts only after the states
                        // have loaded.
                        if (!co_city_id.equalsIgnoreCase("")) {
                        Co_City(co_sate_id);
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pDialog.dismiss();
                Toast.makeText(getActivity(), "error in co aap ", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-type", "application/json");

                return headers;
            }
        };
        arrReq.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        requestQueue.add(arrReq);
    }

    /**
     * Loads the cities for state id cValue and refills co_city. It is called from a state pick and
     * from the restore step in Co_State.
     */
    public void Co_City(String cValue) {
        // Showing progress dialog before making http request
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        String url = appSharedPreferences.getApi() + "fetch_lms_main_city";

        JSONObject jsonObject = new JSONObject();
        try {
            // On a fresh object accumulate acts like put, giving the body {"val": cValue}. A
            // JSONException here is only logged, and the request still goes out.
            jsonObject.accumulate("val", cValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsonpostdata", "" + jsonObject);
        RequestQueue requestQueue = getVolleyQueue();

        JsonObjectRequest arrReq = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                response -> {
                    pDialog.dismiss();
                    // Cleared before parsing, so the list holds only this response's cities, and
                    // stays empty if the data array is missing.
                    co_city_name_listItem.clear();
                    try {
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            CityPojo cityPojo1 = new CityPojo();
                            // Of these values, the shown code reads back only city_id and
                            // city_name, in the click listener and in the label and restore loops.
                            cityPojo1.setCity_id(jsonObject1.getString("city_id"));
                            cityPojo1.setCity_name(jsonObject1.getString("city_name"));
                            cityPojo1.setDist_id(jsonObject1.getString("city_name"));
                            cityPojo1.setCreated_at(jsonObject1.getString("city_name"));
                            cityPojo1.setState_id(jsonObject1.getString("city_name"));
                            cityPojo1.setStatus(jsonObject1.getString("city_name"));
                            cityPojo1.setZip_code(jsonObject1.getString("city_name"));
                            co_city_name_listItem.add(cityPojo1);
                        }
                        // Makes the city spinner visible once a city list for the chosen state has
                        // been parsed.
                        co_city.setVisibility(View.VISIBLE);
                        ArrayList<String> listName = new ArrayList<String>();
                        for (int i = 0; i < co_city_name_listItem.size(); i++) {
                            listName.add(co_city_name_listItem.get(i).getCity_name());
                        }
                        co_cityAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spiner_layout, listName);
                        co_city.setAdapter(co_cityAdapter);
                        co_cityAdapter.notifyDataSetChanged();
                        pDialog.dismiss();


                        // Shows the stored city's name when co_city_id is set. After a fresh state
                        // pick it is empty, so the field stays blank until the user picks a city.
                        if (!co_city_id.equalsIgnoreCase("")) {
                            for (int i = 0; i < co_city_name_listItem.size(); i++) {
                                if (co_city_name_listItem.get(i).getCity_id().equalsIgnoreCase(co_city_id)) {
                                    co_city.setText(co_city_name_listItem.get(i).getCity_name());
                                }
                            }
                        }
                        if (!co_per_city_id.equalsIgnoreCase("")) {

                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Dismisses the dialog on failure. co_city_name_listItem and the current adapter
                // are left as they were, since clearing happens only in the response handler.
                pDialog.dismiss();
                Toast.makeText(getActivity(), "error in co city", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-type", "application/json");

                return headers;
            }
        };
        arrReq.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        requestQueue.add(arrReq);
    }

    /**
     * Sends the collected address as one JSON post. The dropdown ids come from the stored fields,
     * and the rest is read from the text fields at call time.
     */
    public void InsertForm() {

        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        String url = "" + appSharedPreferences.getApi();

        JSONObject jsonObject = new JSONObject();
        try {
            // Dropdowns that were never picked send empty strings, because the id fields start
            // empty; blank text fields also send empty strings.
            jsonObject.accumulate("address_id",address_typest);
            jsonObject.accumulate("state_id",co_sate_id);
            jsonObject.accumulate("city_id", co_city_id);
            jsonObject.accumulate("pin", pin_code.getText().toString());
            jsonObject.accumulate("address_year",years_at_current_add.getText().toString());
            jsonObject.accumulate("address_month",month_at_current_city.getText().toString());
            jsonObject.accumulate("city_year",years_at_current_city.getText().toString());
            jsonObject.accumulate("city_month",months_at_current_city.getText().toString());
            // loan_id comes from the session id in AppSharedPreferences, not from this class's
            // loan_id field.
            jsonObject.accumulate("loan_id",appSharedPreferences.getsess_id());
            jsonObject.accumulate("mail_id",email_id.getText().toString());
            // mailing_address is always sent as yes.
            jsonObject.accumulate("mailing_address","yes");
            jsonObject.accumulate("add_status",add_addresstype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsonpostdata", "" + jsonObject);
        RequestQueue requestQueue = getVolleyQueue();
        JsonObjectRequest arrReq = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                response -> {
                    // On success the screen is replaced with a new, empty AddressFragment. That
                    // drops this view and its queue, and the new fragment starts the fetches
                    // again.
                    AddressFragment addressFragment = new AddressFragment();
                    getFragmentManager().beginTransaction().replace(R.id.loanframeLayout, addressFragment).commit();
                    pDialog.dismiss();
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pDialog.dismiss();
                // The error path does the same replacement without any message, so the user sees a
                // fresh form whether or not the post succeeded.
                AddressFragment addressFragment = new AddressFragment();
                getFragmentManager().beginTransaction().replace(R.id.loanframeLayout, addressFragment).commit();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-type", "application/json");

                return headers;
            }
        };
        // Uses the same timeouts as the fetches: 5000 ms, then 10000 ms for the single retry.
        arrReq.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        requestQueue.add(arrReq);
    }
    }
