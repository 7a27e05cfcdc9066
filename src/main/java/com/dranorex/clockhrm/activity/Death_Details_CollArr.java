/*
 * Menu of six cards that open the death screens, each tagging the launch with a pagetype extra.
 * The first two cards open Death_Details with "1" for loans and "2" for arrears. The other four
 * open Death_Approval with "3" to "6".
 */
package com.dranorex.clockhrm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dranorex.clockhrm.R;

public class Death_Details_CollArr extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * card_leave_register and card_apply_leave open the loan and arrear death lists, whatever
     * their names suggest; the coll_ and arr_ cards open approval lists.
     */
    LinearLayout card_leave_register, card_apply_leave, coll_approval, coll_pending, arr_approval, arr_pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_death_details_coll_arr);

        card_leave_register = (LinearLayout) findViewById(R.id.card_leave_register);
        card_apply_leave = (LinearLayout) findViewById(R.id.card_apply_leave);
        coll_approval= (LinearLayout) findViewById(R.id.coll_approval);
        coll_pending= (LinearLayout) findViewById(R.id.coll_pending);

        arr_approval= (LinearLayout) findViewById(R.id.arr_approval);
        arr_pending= (LinearLayout) findViewById(R.id.arr_pending);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Toolbar navigation acts like the system back button.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());



        // pagetype "1" makes Death_Details load from the loan endpoint and carry "1" on to the
        // document screen.
        card_leave_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i=new Intent(Death_Details_CollArr.this,Death_Details.class);
                i.putExtra("pagetype","1");
                startActivity(i);
            }
        });


        // pagetype "2" makes Death_Details load from the arrear endpoint.
        card_apply_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i=new Intent(Death_Details_CollArr.this,Death_Details.class);
                i.putExtra("pagetype","2");
                startActivity(i);
            }
        });



        // The coll_ cards send "3" and "4" and the arr_ cards send "5" and "6"; Death_Approval
        // receives no other extra from here to tell the four lists apart.
        coll_approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i=new Intent(Death_Details_CollArr.this,Death_Approval.class);
                i.putExtra("pagetype","3");
                startActivity(i);
            }
        });



        coll_pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i=new Intent(Death_Details_CollArr.this,Death_Approval.class);
                i.putExtra("pagetype","4");
                startActivity(i);
            }
        });




        arr_approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i=new Intent(Death_Details_CollArr.this,Death_Approval.class);
                i.putExtra("pagetype","5");
                startActivity(i);
            }
        });



        arr_pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i=new Intent(Death_Details_CollArr.this,Death_Approval.class);
                i.putExtra("pagetype","6");
                startActivity(i);
            }
        });
    }
}
