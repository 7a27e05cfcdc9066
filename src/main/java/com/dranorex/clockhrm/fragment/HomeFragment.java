/*
 * Builds the home screen. It shows a profile header, a grid of menu tiles and a logout button, and
 * runs several startup tasks. The grid comes from the comma separated id string in menus, which
 * MenuButtonModel.getMenu turns into models. A server flag call can widen that string and rebuild
 * menuArr, and ImageAdapter reads menuArr at draw time. When the view is created it also checks
 * the app version, resends locally stored requests and checks GPS and permissions. Each resume
 * pulls the profile from the server and redraws the header. That reply logs the user out when
 * leave_status is not 1.
 */
package com.dranorex.clockhrm.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.activity.AddOfficeLocation;
import com.dranorex.clockhrm.activity.ApprovalActivity;
import com.dranorex.clockhrm.activity.AttendanceActivity;
import com.dranorex.clockhrm.activity.Death_Approval;
import com.dranorex.clockhrm.activity.Death_Details_CollArr;
import com.dranorex.clockhrm.activity.EmployeeDetailsActivity;
import com.dranorex.clockhrm.activity.HolidayCalendarActivity;
import com.dranorex.clockhrm.activity.LeaveDetailsActivity;
import com.dranorex.clockhrm.activity.ManualAttandance;
import com.dranorex.clockhrm.activity.MeetingVisitorTabs;
import com.dranorex.clockhrm.activity.PasswordManagement;
import com.dranorex.clockhrm.activity.ProfileActivity;
import com.dranorex.clockhrm.activity.ReportActivity;
import com.dranorex.clockhrm.activity.SalarySlip;
import com.dranorex.clockhrm.activity.SplashActivity;
import com.dranorex.clockhrm.activity.TaskActivity;
import com.dranorex.clockhrm.activity.TeamActivity;
import com.dranorex.clockhrm.admin.activity.AttendanceReportState;
import com.dranorex.clockhrm.admin.activity.NavigationDrawer;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.collection.CollectionEmp;
import com.dranorex.clockhrm.collection.CollectionMenu;
import com.dranorex.clockhrm.db.DBHelper;
import com.dranorex.clockhrm.model.MenuButtonModel;
import com.dranorex.clockhrm.model.Model;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.AppUtils;
import com.dranorex.clockhrm.utils.ImageLoading;
import com.dranorex.clockhrm.utils.Loading;
import com.dranorex.clockhrm.utils.SharedPreferenceLocal;
import com.dranorex.clockhrm.utils.Utils;
import com.dranorex.clockhrm.utils.ViewTypes;
import com.dranorex.clockhrm.utils.Web_Api;
import com.dranorex.leads.ContactReport;
import com.dranorex.los.LOS_Home;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    Activity thisActivity;
    GridView gridView;
    ImageAdapter adapter;
    /**
     * Used only to call getMenu on an id string. The adapter's getView declares a local variable
     * with the same name, which hides this field inside that method.
     */
    MenuButtonModel menuButtonModel = new MenuButtonModel();
    /**
     * The list the adapter draws. It is replaced as a whole rather than changed in place, so each
     * reassignment must be followed by adapter.notifyDataSetChanged() before the grid shows the
     * new tiles.
     */
    private ArrayList<MenuButtonModel> menuArr = new ArrayList<MenuButtonModel>();
    // Comma separated ids of the menu buttons shown in the grid
    String menus = "2,3,4,5,6,7,8,9,10,11,12,15,16,17,19,20";
    CircleImageView image;
    TextView user_name,mobile;
    LinearLayout profile;
    DBHelper dbHelper;
    LoadingBox loadingBox;
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    /**
     * Holds the result of the last GPS provider check in permissionManage; nothing else here reads
     * it.
     */
    private Boolean GPS_PROVIDER = false;
    /**
     * Number of resend responses received during the current sendLocal run, whatever their status.
     * It is compared with the list size to decide when to hide the loader.
     */
    int count = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view to the
        // container itself.
        View rview = inflater.inflate(R.layout.fragment_home, container, false);

        thisActivity = getActivity();
        dbHelper = new DBHelper(thisActivity);

        // Fills the grid at once from the base ids, before any server reply can add more.
        menuArr = menuButtonModel.getMenu(menus);

        loadingBox =new LoadingBox(getActivity());
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getActivity());
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getActivity());
        gridView =(GridView)rview.findViewById(R.id.grid_view);
        profile =(LinearLayout)rview.findViewById(R.id.profile);
        user_name =(TextView)rview.findViewById(R.id.user_name);
        mobile =(TextView)rview.findViewById(R.id.mobile);
        image =(CircleImageView) rview.findViewById(R.id.image);
        ImageView logout =(ImageView) rview.findViewById(R.id.logout);
        logout.setOnClickListener(v->{
            DialogBoxLogout();
        });

        // The adapter must exist before adminlocation_status_new runs, because that call's
        // callback invokes adapter.notifyDataSetChanged().
        adapter = new ImageAdapter();
        gridView.setAdapter(adapter);
        profile.setOnClickListener(v->{
            Intent intent = new Intent(thisActivity,ProfileActivity.class);
            intent.putExtra("emp_id",appSharedPreference.getEmpId());
            startActivity(intent);

        });
        // The network calls below are asynchronous and finish later. showProfileHeader draws
        // cached preference values straight away, and onResume then refreshes them from the
        // server.
        appver(getActivity());
        showProfileHeader();

        adminlocation_status_new();
        sendLocal();
        // Both permission methods use request code 1, so onRequestPermissionsResult sees the
        // requests from both under that one code.
        permissionManage();
        permissionManage1();



        return rview;
    }

    /**
     * When GPS is off, it shows a toast and opens the system location settings, and requests no
     * permissions on that pass. When GPS is on, it requests all four permissions together if any
     * one of them is missing.
     */
    private void permissionManage() {
        LocationManager service = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        GPS_PROVIDER = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!GPS_PROVIDER)
        {
            Toast.makeText(getActivity(), "\n" + "Please enable High Accuracy Location Setting Permission!" + "\n", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }

        else
        {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION},
                        1);
            }

        }
    }

    /**
     * Requests phone state access on its own, without checking GPS, so it runs even when
     * permissionManage has sent the user to settings.
     */
    private void permissionManage1() {
        if (ActivityCompat.checkSelfPermission(thisActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(thisActivity, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);

        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first entry of grantResults is checked. A denial of any later permission in the
        // same request shows no toast. An empty result array, or any other request code, also
        // shows the toast.
        if (requestCode != 1 || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
        {
            Toast.makeText(thisActivity, "Camera, Write File Permission denied!", Toast.LENGTH_LONG).show();
        }
    }



    @Override
    public void onResume() {
        super.onResume();
            // Runs on the first display too, since onResume follows onCreateView. The header is
            // therefore fetched from the server on every return to this screen.
            employee_profile();



    }

    private void showProfileHeader() {

        // Values come from preferences. They are the cached ones until employee_profile stores
        // fresh data and calls this method again. R.drawable.logo is passed to ImageLoading as the
        // image for the avatar.
        user_name.setText(appSharedPreference.getEmpName());
        mobile.setText(Utils.mobileFormatter(appSharedPreference.getMobile_no()));
        ImageLoading.setImageview(thisActivity,appSharedPreference.getUserImage() , image, R.drawable.logo);

    }

    private void adminlocation_status_new() {
        // Posts emp_id and user_id, and each flag in the reply adds an id to the menus field.
        // Example: base "2,3,…,20" with admin_status 1 and location_status 1 gives
        // "0,2,3,…,20,14". If los is also 1, ",18" is appended.
        String url  = appSharedPreferences.getApi()+"adminlocation_status_new";

        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("emp_id", appSharedPreference.getEmpId());
            jsonParams.put("user_id", appSharedPreference.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue1 = Volley.newRequestQueue(getActivity());
        JsonObjectRequest request1 = new JsonObjectRequest(com.android.volley.Request.Method.POST, url, jsonParams, response -> {
            try {
                // getInt throws if a key is missing or not numeric. The catch below then skips
                // every later flag and the grid rebuild, so the grid keeps its base tiles.
                if(response.getInt("admin_status")==1) {
                    menus = "0,"+menus;
                }
                if(response.getInt("location_status")==1) {
                    menus = menus + ",14";
                }
                if(response.getInt("los")==1) {
                    menus = menus + ",18";
                }
                // Stored for every successful reply, whatever the other flags are.
                appSharedPreference.setLosBranch(response.getInt("app_location"));
                // lead_status 1 and 2 both add tile 13 and differ only in the lead-shared flag: 1
                // stores false and 2 stores true. Any other value adds no tile and leaves the
                // stored flag unchanged.
                final int lead_status = response.getInt("lead_status");
                if(lead_status==1) {
                    appSharedPreference.setLeadShared(false);
                    menus = menus + ",13" ;
                }
                else if(lead_status==2) {
                    appSharedPreference.setLeadShared(true);
                    menus = menus + ",13" ;
                }
                // The string is changed in place on the field, and the list is rebuilt from the
                // combined string.
                menuArr = menuButtonModel.getMenu(menus);
                adapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
                , error -> {

        });
        int socketTimeout = 10000;// 10 seconds
        // Volley's DefaultRetryPolicy with 1 retry and multiplier 1.0 waits 10 s on the first
        // attempt. On the retry it adds 10 × 1.0 s, so the retry waits 20 s.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request1.setRetryPolicy(policy);
        requestQueue1.add(request1);
    }

    // Resends the requests stored locally
    private void sendLocal() {
        // Each stored Model holds a key in item1 and a payload in item2. Only entries answered
        // with status 200 are removed by their key, and the rest stay for the next run. Example
        // with three entries answered 200, 500 and 200: the loader shows 1/3, 2/3 and 3/3, then
        // hides, and one entry remains.
        Loading loading = new Loading(thisActivity);
        SharedPreferenceLocal sharedPreferenceLocal = new SharedPreferenceLocal(getActivity());
        ArrayList<Model> arrayList = sharedPreferenceLocal.getKeyValues();
        // Reset so a new run counts from zero against the current list size.
        count = 0;
        // With nothing stored, the loader is never shown, so nothing is left waiting to be hidden.
        if(arrayList.size()>0) {
            loading.show();
            for (int i=0;i<arrayList.size();i++) {
                Model model = arrayList.get(i);
                // The endpoint is the text before the first "_-" in the key. A key "abc_-1" posts
                // to the base API plus "abc". A key without the separator uses the whole key.
                String api[] = model.getItem1().split("_-") ;
                Web_Api web_api = new Web_Api(appSharedPreferences.getApi()+api[0], model.getItem2(), new Web_Api.ResponseListner() {
                    @Override
                    public void onResponse(Integer response, String response1) {
                        if (response==200) {
                            sharedPreferenceLocal.remove(model.getItem1());
                        }
                        count++;
                        loading.setMessage("Sending . . . "+ count+"/"+arrayList.size());
                        if(arrayList.size()==count) {
                            loading.hide();
                        }
                    }
                });
            }
        }

    }


    public void appver(Activity context){
        // Posts an empty JSON body and logs both the request and the response through AppUtils.
        String url  = appSharedPreferences.getApi()+"appver";

        JSONObject jsonParams = new JSONObject();
        AppUtils.printNeteorkTransaction(ViewTypes.Companion.getREQUEST_VOLLEY(),url,jsonParams);
        RequestQueue requestQueue1 = Volley.newRequestQueue(context);
        JsonObjectRequest request1 = new JsonObjectRequest(com.android.volley.Request.Method.POST, url, jsonParams, response -> {

            try {
                AppUtils.printNeteorkTransaction(ViewTypes.Companion.getRESPONSE_VOLLEY(),url,response);
                String api_version = response.getString("api");
                String userapk = response.getString("userapk");
                // Dots are stripped before the number is parsed. A server value of "5.1" becomes
                // 51 and the hardcoded "5.0" becomes 50, so 51 > 50 opens the update dialog. Text
                // that is still not a number throws, and the catch skips the dialog.
                int version = Integer.valueOf(userapk.replace(".", ""));
                int currentVrsion = Integer.valueOf("5.0".replace(".", ""));
                // An equal or lower server version shows nothing.
                if(version>currentVrsion) {
                    updateApp(context);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
                , error -> {

        });
        // Same retry shape as the other calls, but starting at 15 s, so the single retry waits 30
        // s.
        int socketTimeout = 15000;// 15 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request1.setRetryPolicy(policy);
        requestQueue1.add(request1);

    }

    /**
     * The context must be an Activity, because it is cast to one to set the window background,
     * start the store and finish. The dialog cannot be dismissed, so OK is the only way out, and
     * it closes the host activity after opening the store.
     */
    private void updateApp(Context context) {
        Dialog dialog;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ((Activity) context).getWindow().setBackgroundDrawableResource(R.color.trans);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        dialog.setContentView(R.layout.update_app);
        dialog.setCancelable(false);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.alerterror);
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        // The dialog is 90% of the screen width. On a 1080 px wide screen, 1080 − 1080·10/100 =
        // 1080 − 108 = 972 px.
        layoutParams.width = displayMetrics.widthPixels - (displayMetrics.widthPixels * 10) / 100;
        linearLayout.setLayoutParams(layoutParams);
        TextView msg = (TextView) dialog.findViewById(R.id.msg);
        Button okay = (Button) dialog.findViewById(R.id.ok);
        // Tries the store app URI first. If no app can handle it, ActivityNotFoundException
        // switches to the web store page, and the host activity finishes either way.
        okay.setOnClickListener(v -> {
            final String appPackageName = context.getPackageName();
            try {
                ((Activity)context).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                ((Activity)context).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
            ((Activity)context).finish();
        });
        dialog.show();
    }


    /**
     * Back and outside touches cannot close this dialog, so only the two buttons end it.
     */
    private void DialogBoxLogout() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_logout);
        final Button submit = (Button) dialog.findViewById(R.id.submit);
        final Button cancel = (Button) dialog.findViewById(R.id.cancel);
        final TextView oms = (TextView) dialog.findViewById(R.id.oms);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // Confirming wipes both preference stores, every database table and the local resend
        // queue. Requests that were never sent are lost. It then starts the splash screen and
        // finishes the host activity.
        submit.setOnClickListener(v -> {

            Intent i = new Intent(getActivity(), SplashActivity.class);
            appSharedPreference.clearallSharedPrefernce();
            appSharedPreferences.clearallSharedPrefernce();
            dbHelper.deleteAllTables();
            SharedPreferenceLocal sharedPreferenceLocal = new SharedPreferenceLocal(getActivity());
            sharedPreferenceLocal.clearallSharedPrefernce();
            startActivity(i);
            getActivity().finish();
        });
        cancel.setOnClickListener(v -> dialog.dismiss());
        dialog.getWindow();
        dialog.show();
    }

    /**
     * Reads the outer menuArr on each call, so a reassigned list appears after
     * notifyDataSetChanged. getItem returns the position, not the model.
     */
    public class ImageAdapter extends BaseAdapter {
        public ImageAdapter(){

        }
        @Override
        public int getCount() {
            return menuArr.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new view is inflated on every call and convertView is ignored. Passing a null
            // parent means the inflated root is not laid out against the grid's own layout params.
            View grid = getLayoutInflater().inflate(R.layout.custom_profile_views, null);
            // This local variable hides the fragment's field of the same name, and the click
            // lambda below captures this one.
            MenuButtonModel menuButtonModel = menuArr.get(position);

            TextView textView = (TextView) grid .findViewById(R.id.text);
            ImageView imageView = (ImageView)grid.findViewById(R.id.profile_image);
            CardView cardView = (CardView)grid.findViewById(R.id.card_view);

            textView.setText(menuButtonModel.getName());
            imageView.setImageResource(menuButtonModel.getIcon());
            // The click picks its target by the model's id, not by grid position. An id with no
            // matching branch does nothing. The checks are separate ifs, so a tile with one id
            // starts at most one activity.
            cardView.setOnClickListener(v->{

                if(menuButtonModel.getId()==0) {
                    Intent intent = new Intent(getActivity(), NavigationDrawer.class);
                    startActivity(intent);
                }
                if(menuButtonModel.getId()==1) {
                    Intent intent = new Intent(thisActivity, ProfileActivity.class);
                    intent.putExtra("emp_id",appSharedPreference.getEmpId());
                    startActivity(intent);
                }
                if(menuButtonModel.getId()==2) {
                    Intent intent = new Intent(thisActivity, AttendanceActivity.class);
                    startActivity(intent);
                }
                if(menuButtonModel.getId()==3) {
                    Intent intent = new Intent(thisActivity, LeaveDetailsActivity.class);
                    startActivity(intent);
                }
                if(menuButtonModel.getId()==4) {
                    Intent intent = new Intent(thisActivity, EmployeeDetailsActivity.class);
                    startActivity(intent);
                }
                if(menuButtonModel.getId()==5) {
                    Intent intent = new Intent(thisActivity, HolidayCalendarActivity.class);
                    startActivity(intent);
                }
                if(menuButtonModel.getId()==6) {
                    Intent intent = new Intent(thisActivity, TeamActivity.class);
                    startActivity(intent);
                }
                if(menuButtonModel.getId()==7) {
                    Intent intent = new Intent(thisActivity, ApprovalActivity.class);
                    startActivity(intent);
                }
                if(menuButtonModel.getId()==8) {
                    Intent intent = new Intent(thisActivity, TaskActivity.class);
                    startActivity(intent);
                }
                if(menuButtonModel.getId()==9) {
                    Intent intent = new Intent(thisActivity, ReportActivity.class);
                    startActivity(intent);
                }
                if(menuButtonModel.getId()==10) {
                    Intent intent = new Intent(thisActivity, ManualAttandance.class);
                    startActivity(intent);
                }
                if(menuButtonModel.getId()==11) {
                    Intent intent = new Intent(thisActivity, PasswordManagement.class);
                    startActivity(intent);
                }
                if(menuButtonModel.getId()==12) {
                    Intent intent = new Intent(thisActivity, MeetingVisitorTabs.class);
                    startActivity(intent);
                }
                if(menuButtonModel.getId()==13) {
                    Intent intent = new Intent(thisActivity, ContactReport.class);
                    startActivity(intent);
                }
                if(menuButtonModel.getId()==14) {
                    Intent intent = new Intent(thisActivity, AddOfficeLocation.class);
                    startActivity(intent);
                }
                if(menuButtonModel.getId()==15) {
                    Intent intent = new Intent(thisActivity, SalarySlip.class);
                    startActivity(intent);
                }
                // Passes the names of two server endpoints for the report screen to call.
                if(menuButtonModel.getId()==16) {
                    Intent intent = new Intent(thisActivity, AttendanceReportState.class);
                    intent.putExtra("api_name1","total_by_state_manager");
                    intent.putExtra("api_name2","all_emp_detail_state_manager");
                    startActivity(intent);
                }
                if(menuButtonModel.getId()==17) {
                    Intent intent = new Intent(thisActivity, LOS_Home.class);
                    startActivity(intent);
                }
                // Opens the shared collection list with a title, an activity name and page type 1
                // as its settings.
                if(menuButtonModel.getId()==18) {
                    Intent intent = new Intent(thisActivity, CollectionEmp.class);
                    intent.putExtra("title","FLO Collection");
                    intent.putExtra("activity_name","PANApprovalORDisapproval");
                    intent.putExtra("page_type",1);
                    startActivity(intent);
                }
                if(menuButtonModel.getId()==19) {
                    Intent intent = new Intent(getActivity(), CollectionMenu.class);
                    startActivity(intent);
                }
                if(menuButtonModel.getId()==20) {
                    Intent intent = new Intent(getActivity(), Death_Details_CollArr.class);
                    startActivity(intent);
                }
                if(menuButtonModel.getId()==21) {
                    Intent intent = new Intent(getActivity(), Death_Approval.class);
                    startActivity(intent);
                }

            });
            return grid;
        }

    }

    /**
     * Posts emp_id, stores the name, contact, full picture URL and employee number, then redraws
     * the header. The picture URL is the image base from preferences plus the returned file name.
     * A missing key throws and the catch skips everything after it, including the leave check.
     */
    private void employee_profile() {

        String url  = appSharedPreferences.getApi()+"employee_profile";

        JSONObject jsonParams = new JSONObject();
        try {
            // accumulate on a fresh object stores a single value, the same as put.
            jsonParams.accumulate("emp_id",appSharedPreference.getEmpId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue1 = Volley.newRequestQueue(thisActivity);
        JsonObjectRequest request1 = new JsonObjectRequest(com.android.volley.Request.Method.POST, url, jsonParams, response -> {

            try {
                String Emp_Name = response.getString("Emp_name");
                String Mobile_No = response.getString("Contact");
                String Profile_Pic = response.getString("Profile_Pic");
                String Emp_No = response.getString("Emp_number");

                appSharedPreference.setUserImage(appSharedPreferences.getImageUrl2()+Profile_Pic);
                appSharedPreference.setEmpName(Emp_Name);
                appSharedPreference.setMobile_no(Mobile_No);
                appSharedPreference.setEmpNo(Emp_No);
                showProfileHeader();

                // Any leave_status other than 1 forces a logout. It clears this preference store,
                // the tables and the queue, but keeps the AppSharedPreferences store, which holds
                // the API base.
                if(response.getInt("leave_status")!=1) {
                    Intent i = new Intent(getActivity(), SplashActivity.class);
                    appSharedPreference.getPrefsEditor().remove("EmpId").commit();
                    appSharedPreference.clearallSharedPrefernce();
                    dbHelper.deleteAllTables();
                    SharedPreferenceLocal sharedPreferenceLocal = new SharedPreferenceLocal(getActivity());
                    sharedPreferenceLocal.clearallSharedPrefernce();
                    startActivity(i);
                    getActivity().finish();
                }

            }catch (Exception e) {
                e.printStackTrace();
            }
        }
                , error -> {
            // Only the network error path shows a toast. A reply with bad content fails silently
            // through the catch above.
            Toast.makeText(thisActivity, "Error", Toast.LENGTH_SHORT).show();

        });
        int socketTimeout = 10000;// 10 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request1.setRetryPolicy(policy);
        requestQueue1.add(request1);
    }
    /**
     * Static form for callers outside this fragment. It stores the same profile fields except the
     * employee number and does not redraw any header. It ignores network errors, opens its own
     * DBHelper, finishes the caller on logout, and starts with a 15 s timeout.
     */
    public static void employee_profile(Activity thisActivity){
        AppSharedPreference appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);
        AppSharedPreferences appSharedPreferences = AppSharedPreferences.getsharedprefInstances(thisActivity);

        String url  = appSharedPreferences.getApi()+"employee_profile";

        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.accumulate("emp_id",appSharedPreference.getEmpId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue1 = Volley.newRequestQueue(thisActivity);
        JsonObjectRequest request1 = new JsonObjectRequest(com.android.volley.Request.Method.POST, url, jsonParams, response -> {

            try {
                String Emp_Name = response.getString("Emp_name");
                String Mobile_No = response.getString("Contact");
                String Profile_Pic = response.getString("Profile_Pic");

                appSharedPreference.setUserImage(appSharedPreferences.getImageUrl2()+Profile_Pic);
                appSharedPreference.setEmpName(Emp_Name);
                appSharedPreference.setMobile_no(Mobile_No);
                if(response.getInt("leave_status")!=1) {
                    Intent i = new Intent(thisActivity, SplashActivity.class);
                    appSharedPreference.getPrefsEditor().remove("EmpId").commit();
                    appSharedPreference.clearallSharedPrefernce();
                    DBHelper dbHelper = new DBHelper(thisActivity);
                    dbHelper.deleteAllTables();
                    SharedPreferenceLocal sharedPreferenceLocal = new SharedPreferenceLocal(thisActivity);
                    sharedPreferenceLocal.clearallSharedPrefernce();
                    thisActivity.startActivity(i);
                    thisActivity.finish();
                }

            }catch (Exception e) {
                e.printStackTrace();
            }
        }
                , error -> {

        });
        int socketTimeout = 15000;// 15 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request1.setRetryPolicy(policy);
        requestQueue1.add(request1);

    }




}
