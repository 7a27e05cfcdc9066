/*
 * Builds the dashboard screen. When the view is created it requests the user's dashboard through
 * the authenticated API client, fills the user name, full name and balance views, and copies the
 * user info into static EnvData fields. Only after a successful load does it start a background
 * thread. That thread reads a saved Bluetooth device name and MAC from the AuthData preferences
 * and, if both exist, connects through the EasyLink SDK manager, then posts the outcome as a
 * ResultEvent on the default EventBus. A popup menu and two image buttons open the POS screen or
 * the profile screen, or clear the login session.
 */
package com.nortenia.matmsdk.Dashboard;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.nortenia.matmsdk.Interface.Dashboard.DashboardApiInterface;
import com.nortenia.matmsdk.MPOS.PosActivity;
import com.nortenia.matmsdk.Model.Dashboard.Dashboard;
import com.nortenia.matmsdk.Service.ApiAuthFactory;
import com.nortenia.matmsdk.Service.LoginSession;
import com.nortenia.matmsdk.UserProfile.UserProfileActivity;
import com.nortenia.matmsdk.Utils.EnvData;
import com.nortenia.matmsdk.Utils.ResultEvent;
import com.tortebex.easylink.api.EasyLinkSdkManager;
import com.tortebex.easylink.device.DeviceInfo;

import isumatm.androidsdk.equitas.R;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardFragment extends Fragment implements PopupMenu.OnMenuItemClickListener  {

    /**
     * Assigned in onCreateView before the dashboard request is sent, so it is set by the time the
     * reconnect thread calls connect.
     */
    private EasyLinkSdkManager manager;
    private TextView userName,userBalance,userFullName;
    private ImageView startMpos,profileEdit;

    /**
     * Run on a new thread from the dashboard callback, so the blocking connect call stays off the
     * main thread.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            // reconnect to the stored device in the background
            checkDeviceDeviceInfo();

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        manager = EasyLinkSdkManager.getInstance(getActivity());

        ImageView optionMenu = view.findViewById(R.id.top_menu);
        // A new PopupMenu is built on every tap and anchored to the tapped icon.
        optionMenu.setOnClickListener(v -> {
            //Creating the instance of PopupMenu
            PopupMenu popupMenu = new PopupMenu(getContext(), v);
            popupMenu.setGravity(Gravity.END);
            //registering popup with OnMenuItemClickListener
            popupMenu.setOnMenuItemClickListener(this::onMenuItemClick);
            //Inflating the Popup using xml file
            popupMenu.inflate(R.menu.top_menu_popup);
            popupMenu.show();
        });
        userName=view.findViewById(R.id.userName);
        userFullName=view.findViewById(R.id.userFullName);
        userBalance=view.findViewById(R.id.userBalance);
        startMpos=view.findViewById(R.id.startMpos);
        profileEdit=view.findViewById(R.id.profileEdit);

        /// Getting Dashboard Data
        Call<Dashboard> call = ApiAuthFactory.getClient().create(DashboardApiInterface.class).getDashboard();
        // Retrofit on Android delivers these callbacks on the main thread, so the views can be set
        // directly here.
        call.enqueue(new Callback<Dashboard>() {
            @Override
            public void onResponse(@NonNull Call<Dashboard> call, @NonNull Response<Dashboard> response) {
                // Only 2xx responses are handled. Any other code shows nothing and skips the
                // reconnect. A successful response is assumed to carry a body with user info and a
                // profile.
                if (response.isSuccessful()) {
                    Dashboard myobj = response.body();
                    userName.setText("@"+myobj.getUserInfo().getUserName());
                    userFullName.setText(myobj.getUserInfo().getUserProfile().getFirstName()+" "+myobj.getUserInfo().getUserProfile().getLastName());
                    userBalance.setText("₹ "+myobj.getUserInfo().getUserBalance());
                    // These static fields are shared with other screens. They change only here, on
                    // a successful load.
                    EnvData.UserName = myobj.getUserInfo().getUserName();
                    EnvData.AdminName = myobj.getUserInfo().getAdminName();
                    EnvData.UserBalance = myobj.getUserInfo().getUserBalance();
                    EnvData.UserType = myobj.getUserInfo().getUserType();
                    EnvData.userProfile = myobj.getUserInfo().getUserProfile();
                    // The device reconnect is tied to a successful dashboard load. A failed
                    // request never tries it.
                    new Thread(runnable).start();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Dashboard> call, @NonNull Throwable t) {
                // On failure the call is only cancelled and logged, and the views keep their
                // layout defaults.
                call.cancel();
                Log.d("Failure",""+t);
            }
        });

        startMpos.setOnClickListener(v -> {
                Intent intent=new Intent(getContext(), PosActivity.class);
                startActivity(intent);
        });

        profileEdit.setOnClickListener(v -> {
            Intent intent=new Intent(getContext(), UserProfileActivity.class);
            // Shared-element scene transitions need API 21. Older devices get a plain activity
            // start.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The three views are paired with their own transition names. The profile screen's
                // views must use the same names for the animation to match them.
                Pair[] pairs=new Pair[3];
                pairs[0]=new Pair<View,String>(profileEdit,profileEdit.getTransitionName());
                pairs[1]=new Pair<View,String>(userName,userName.getTransitionName());
                pairs[2]=new Pair<View,String>(userFullName,userFullName.getTransitionName());

                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                        pairs);

                startActivity(intent, options.toBundle());
            } else {
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.set_mpin) {
            return true;
        }
        if (itemId == R.id.profile) {
            Intent intent=new Intent(getContext(), UserProfileActivity.class);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Pair[] pairs=new Pair[3];
                pairs[0]=new Pair<View,String>(profileEdit,profileEdit.getTransitionName());
                pairs[1]=new Pair<View,String>(userName,userName.getTransitionName());
                pairs[2]=new Pair<View,String>(userFullName,userFullName.getTransitionName());

                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                        pairs);

                startActivity(intent, options.toBundle());
            } else {
                startActivity(intent);
            }
            return true;
        }
        if (itemId == R.id.change_password) {
            return true;
        }
        if (itemId == R.id.logout) {
            // Clears the stored session only. Nothing here closes or leaves this screen.
            logout();
            return true;
        }
        return false;
    }

    private void logout() {
        LoginSession.clearData(getContext());
    }

    private void checkDeviceDeviceInfo() {
        // get stored device name and mac
        Context context = getActivity();
        if (context == null) {
            return;
        }
        SharedPreferences myPreferences = context.getSharedPreferences("AuthData", Context.MODE_PRIVATE);
        // Both keys must exist, so the empty-string defaults below are only fallbacks and never
        // trigger a connect on their own.
        if(myPreferences.contains("DEVICE_NAME")&&myPreferences.contains("DEVICE_MAC")){
            String deviceName=myPreferences.getString("DEVICE_NAME", "");
            String deviceMac=myPreferences.getString("DEVICE_MAC", "");
            // connect
            connectDevice(deviceName,deviceMac);
        }
    }

    /**
     * Posts the result event on the default EventBus.
     */
    public void doEvent(ResultEvent event) {
        // When called from the reconnect thread, the event is posted from that background thread.
        EventBus.getDefault().post(event);
    }


    private void connectDevice(String deviceName,String deviceMac) {
        // Builds a Bluetooth target from the stored name and MAC.
        DeviceInfo info = new DeviceInfo(DeviceInfo.CommType.BLUETOOTH, deviceName,deviceMac);
        int ret = manager.connect(info);
        // A return of 0 means connected. Any other value is passed along inside the CONNECT_FAILED
        // event as its code.
        if (ret == 0) {
            Log.i("log", "connect success");
            doEvent(new ResultEvent(ResultEvent.Status.CONNECT_SUCCESS));
            System.out.println(">>>>-----  " + info.getIdentifier());
            Log.i("log", info.getIdentifier());
        } else {
            doEvent(new ResultEvent(ResultEvent.Status.CONNECT_FAILED, ret));
        }
    }

}
