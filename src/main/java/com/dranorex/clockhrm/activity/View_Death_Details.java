/*
 * Shows one death record in which every value arrives as an Intent extra, with no server call for
 * the text. onCreate finds the views, builds seven image addresses by appending extra file names
 * to one fixed document path, fills the text views, loads each image into its thumbnail with
 * Picasso, and gives each thumbnail a click listener. A tap passes that thumbnail's address to
 * DialogBox, which loads the same image full screen. The url fields are set once in onCreate, and
 * the listeners read them later.
 */
package com.dranorex.clockhrm.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.dranorex.clockhrm.R;

public class View_Death_Details extends AppCompatActivity {

    /**
     * Each is filled from the extra with the same key name, except death_type, which is mapped
     * from a code.
     */
    TextView loan_id,cus_name,death_date,death_type,contact,flo_name,language,center_no,bank_name,ifsc,branch;
    ImageView bank_passbook,bank_statement,cheque,death_certify,deceased_kyc,nominee_kyc,nominee_sign,back;
    /**
     * url through url6 pair in order with the first seven image views on the line above; back gets
     * no address.
     */
    String url="",url1="",url2="",url3="",url4="",url5="",url6="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_death_details);


        loan_id=findViewById(R.id.loan_id);
        cus_name=findViewById(R.id.cus_name);
        death_date=findViewById(R.id.death_date);
        death_type=findViewById(R.id.death_type);
        back=findViewById(R.id.back);

        contact=findViewById(R.id.contact);
        flo_name=findViewById(R.id.flo_name);
        nominee_sign=findViewById(R.id.nominee_sign);

        language=findViewById(R.id.language);
        center_no=findViewById(R.id.center_no);
        bank_name=findViewById(R.id.bank_name);
        ifsc=findViewById(R.id.ifsc);
        branch=findViewById(R.id.branch);


        bank_passbook=findViewById(R.id.bank_passbook);
        bank_statement=findViewById(R.id.bank_statement);
        cheque=findViewById(R.id.cheque);
        death_certify=findViewById(R.id.death_certify);
        deceased_kyc=findViewById(R.id.deceased_kyc);
        nominee_kyc=findViewById(R.id.nominee_kyc);

        // Each address is the fixed document folder plus the file name from the extra; string
        // concatenation turns a missing extra into the text "null", so that image is requested
        // under the name null.
        url="https://hrm-portal.example/assets/death_doc/"+getIntent().getStringExtra("bank_passbook");
        url1="https://hrm-portal.example/assets/death_doc/"+getIntent().getStringExtra("bank_statement");
        url2="https://hrm-portal.example/assets/death_doc/"+getIntent().getStringExtra("cheque");
        url3="https://hrm-portal.example/assets/death_doc/"+getIntent().getStringExtra("death_certify");
        url4="https://hrm-portal.example/assets/death_doc/"+getIntent().getStringExtra("deceased_kyc");
        url5="https://hrm-portal.example/assets/death_doc/"+getIntent().getStringExtra("nominee_kyc");
        // The nominee signature image takes its file name from the "signature" extra, not from a
        // key named after its view.
        url6="https://hrm-portal.example/assets/death_doc/"+getIntent().getStringExtra("signature");


// The back image serves as the navigation control and just calls onBackPressed.
back.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        onBackPressed();
    }
});

       loan_id.setText(getIntent().getStringExtra("loan_id"));
        cus_name.setText(getIntent().getStringExtra("cus_name"));
        death_date.setText(getIntent().getStringExtra("death_date"));
        // "1" shows Borrower and "2" shows CoBorrower; any other value leaves death_type with the
        // layout's own text. The extra is read again for each comparison.
        if(getIntent().getStringExtra("death_type").equals("1")){
            death_type.setText("Borrower");
        }else if(getIntent().getStringExtra("death_type").equals("2")){
            death_type.setText("CoBorrower");
        }

        contact.setText(getIntent().getStringExtra("contact"));
        flo_name.setText(getIntent().getStringExtra("flo_name"));
        language.setText(getIntent().getStringExtra("language"));
        center_no.setText(getIntent().getStringExtra("center_no"));
        bank_name.setText(getIntent().getStringExtra("bank_name"));
        ifsc.setText(getIntent().getStringExtra("ifsc"));
        branch.setText(getIntent().getStringExtra("branch"));

        // Picasso loads off the main thread and sets each bitmap into its view when it is ready,
        // so these calls return at once.
        Picasso.get().load(url).into(bank_passbook);
        Picasso.get().load(url1).into(bank_statement);
        Picasso.get().load(url2).into(cheque);
        Picasso.get().load(url3).into(death_certify);
        Picasso.get().load(url4).into(deceased_kyc);
        Picasso.get().load(url5).into(nominee_kyc);
        Picasso.get().load(url6).into(nominee_sign);

        // Each listener reads its url field when tapped, not when attached, so a later change to
        // the field changes what the dialog shows.
        bank_passbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogBox(url);
            }
        });

        bank_statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogBox(url1);
            }
        });
        cheque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogBox(url2);
            }
        });

        death_certify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogBox(url3);
            }
        });
        deceased_kyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogBox(url4);
            }
        });

        nominee_kyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogBox(url5);
            }
        });

        nominee_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogBox(url6);
            }
        });
}

    /**
     * Builds a new full-screen, untitled dialog for each tap from custom_image_show and loads the
     * given address into its large image view.
     */
    private void DialogBox(String url) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        dialog.setContentView(R.layout.custom_image_show);
        // With cancelable off, the back key and outside taps do not close the dialog; only the
        // cancel image dismisses it.
        dialog.setCancelable(false);

        ImageView cancel=dialog.findViewById(R.id.cancel);
        ImageView imageView=dialog.findViewById(R.id.imagelarge);
        Picasso.get().load(url).into(imageView);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();


    }

    private void Dialogbox1() {
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.CustomAlertDialog);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_image_show, viewGroup, false);

        dialogView.setMinimumWidth((int)(displayRectangle.width() * 1.0f));
        dialogView.setMinimumHeight((int)(displayRectangle.height() * 1.0f));
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        Button btnOk = dialogView.findViewById(R.id.buttonOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();


    }
}
