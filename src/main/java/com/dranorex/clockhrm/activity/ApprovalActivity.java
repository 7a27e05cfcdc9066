/*
 * Shows a grid of approval tiles and opens the matching approval screen when one is tapped. Labels
 * in web and icons in imageId are parallel arrays read by the same index. The tap handler
 * dispatches on that index, so the arrays and the branches must stay in the same order.
 */
package com.dranorex.clockhrm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.collection.CollectionChangeEmp;
import com.dranorex.clockhrm.collection.CollectionEmp;

public class ApprovalActivity extends AppCompatActivity {
    GridView gridView;
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    /**
     * getCount uses web.length, so imageId needs at least as many entries or getView throws
     * ArrayIndexOutOfBoundsException.
     */
    String[] web = {"Paid-Generate", "OD Mark", "C-OFF Request", "C-OFF","Manual Punch", "RH Leave", "PO Approval"};
    int[] imageId = {R.drawable.ic_groups, R.drawable.od, R.drawable.holiday_calender, R.drawable.leave,R.drawable.manual_punch, R.drawable.leave, R.drawable.ic_shopping_bag};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval);
        appSharedPreferences =AppSharedPreferences.getsharedprefInstances(ApprovalActivity.this);
        appSharedPreference=AppSharedPreference.getsharedprefInstance(ApprovalActivity.this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        gridView = findViewById(R.id.grid_view);
        // The adapter gets these fixed arrays, so the grid always shows exactly these tiles.
        ApprovalAdapter adapterViewAndroid = new ApprovalAdapter(ApprovalActivity.this, web, imageId);
        gridView.setAdapter(adapterViewAndroid);
    }

    public class ApprovalAdapter extends BaseAdapter {
        LayoutInflater inflater;
        private Context mContext;
        private final String[] web;
        private final int[] Imageid;

        public ApprovalAdapter(Context c, String[] web, int[] Imageid) {
            mContext = c;
            this.Imageid = Imageid;
            this.web = web;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return web.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; labels and icons are read straight from the arrays.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            {
                // A fresh tile is inflated on every call; with a null parent, the root's layout
                // parameters from XML are not applied.
                convertView = inflater.inflate(R.layout.custom_profile_views, null);
                TextView textView = convertView.findViewById(R.id.text);
                ImageView imageView = convertView.findViewById(R.id.profile_image);
                CardView cardView = convertView.findViewById(R.id.card_view);
                textView.setText(web[position]);
                imageView.setImageResource(Imageid[position]);
                // A tap anywhere on the card opens the screen, and the branch is chosen by the
                // tile's position.
                cardView.setOnClickListener(view -> {
                    if (position == 0) {
                        Intent intent = new Intent(mContext, LeaveApprovalActivity.class);
                        mContext.startActivity(intent);
                    } else if (position == 1) {
                        Intent intent = new Intent(mContext, Emp_OD_List.class);
                        mContext.startActivity(intent);
                    } else if (position == 2) {
                        // Positions 2 and 3 open the same list screen and differ only in the
                        // typeView label passed along: "C-OFF Request" versus "C-OFF".
                        Intent intent = new Intent(mContext, ComboUser_List.class);
                        intent.putExtra("typeView",web[position]);
                        mContext.startActivity(intent);
                    }else if (position == 3) {
                        Intent intent = new Intent(mContext, ComboUser_List.class);
                        intent.putExtra("typeView",web[position]);
                        mContext.startActivity(intent);
                    }else if (position == 4) {
                        // The manual punch screen also receives its tile label as typeView.
                        Intent intent = new Intent(mContext, ManualPunchReport_Mngr.class);
                        intent.putExtra("typeView",web[position]);
                        mContext.startActivity(intent);
                    }else if (position == 5) {
                        mContext.startActivity(new Intent(mContext, RH_Approval.class));
                    }else if (position == 6) {
                        mContext.startActivity(new Intent(mContext, PO_Approval.class));
                    }
                    else if (position == 7) {
                        Intent intent = new Intent(mContext, CollectionEmp.class);
                        intent.putExtra("page_type", 4);
                        startActivity(intent);
                    }else if (position == 8) {
                        Intent intent = new Intent(mContext, CollectionChangeEmp.class);
                        startActivity(intent);
                    }
                });


            }
            return convertView;
        }
    }
}
