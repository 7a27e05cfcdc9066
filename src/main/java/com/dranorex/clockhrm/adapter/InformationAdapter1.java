/*
 * Shows one RecyclerView row per InformationBean and collects an answer for each row into
 * valueList, which getmDataset hands back to the caller. The bean's comma-separated payment
 * condition becomes radio buttons, and its level picks which section is shown. Answers are written
 * by three paths: the radio group listener, the per-holder text watcher, and the camera result in
 * onIntent. Each path replaces the whole slot at the row's position, so the last write wins. The
 * camera path needs this order: choose_file saves the row's details, requestCameraPermission asks
 * via Dexter, chooseImage starts GPS_CaptureImage with code 100, and the result must then be
 * passed to onIntent.
 */
package com.dranorex.clockhrm.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.loanactivity.OnIntentReceived;
import com.dranorex.clockhrm.utils.AppUtils;
import com.dranorex.clockhrm.utils.Utils;
import com.dranorex.gps_camra.GPS_CaptureImage;
import com.dranorex.los.ImageResize;

import java.io.File;
import java.util.ArrayList;

public class InformationAdapter1 extends RecyclerView.Adapter<InformationAdapter1.MyViewHolder> implements
        OnIntentReceived {

    private ArrayList<InformationBean> myList = new ArrayList<InformationBean>();
    ArrayList<InformationBean> arrayList = new ArrayList<>();
    RelativeLayout relative;
    private Context context;
    private LayoutInflater inflater;
    ImageView imageView3;
    Bitmap bitmap;
    /**
     * One Uri per row, kept the same length as myList so that onIntent can set the slot at the
     * saved camera position.
     */
    ArrayList<Uri> myList1;
    MyViewHolder holder1;
    MyViewHolder holderCamera;

    /**
     * These fields remember the row that launched the camera, because its result arrives later
     * through onIntent. Only one pending capture is held at a time; a second click before the
     * result overwrites them.
     */
    private int pCamera;
    private String idCamera;
    private String payment_conditionCamera;
    private String product_idCamera;
    private String loan_idCamera;

    /**
     * A per-position marker: "" means this position's radio buttons have not been added yet, and
     * "@" means they have.
     */
    ArrayList<String> checkStatus;

    String radioChekStatus="";

    /**
     * Holds the last trimmed text seen by any row's watcher.
     */
    String value;
    String getProduct_id;
    AppSharedPreferences appSharedPreferences;
    /**
     * Holds one answer per position, read and replaced by index from the listeners and from
     * onIntent.
     */
    ArrayList<InformationBeanValue> valueList;

    /**
     * Builds three lists of the same length as myList, and they are not resized later. Every
     * position starts with check_credit as its answer, the stored loan id, an empty marker and a
     * Uri slot. Since get and set by position throw on a shorter list, myList must not grow after
     * construction.
     */
    public InformationAdapter1(Context c, ArrayList<InformationBean> l) {
        myList = l;
        context = c;
        myList1 = new ArrayList<>();


        valueList  = new ArrayList<>();
        checkStatus=new ArrayList<>();
        appSharedPreferences=AppSharedPreferences.getsharedprefInstances(context);

        for(int i=0;i<myList.size();i++){
            final InformationBeanValue dc = new InformationBeanValue();

            dc.setChkStatus("");
            dc.setId(myList.get(i).getId());
            dc.setLoan_id(appSharedPreferences.getloan_id());
            dc.setPayment_condition(myList.get(i).getPaymentCondition());
            dc.setProduct_id(myList.get(i).getProduct_id());
            dc.setValue(myList.get(i).getCheck_credit());
            valueList.add(dc);

        }




        for (int i=0;i<myList.size();i++){
            Uri uri = Uri.parse("...");
            myList1.add(uri);

        }

        for (int i=0;i<myList.size();i++){

            String xx = "";
            checkStatus.add(xx);

        }
    }



    /**
     * Each holder owns one CustomEtListner, attached to address only once here. Rebinding just
     * calls updatePosition, so watchers never stack on the same field.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {


        TextView  name_one, name_two, name_three;
        RadioButton excelect,good,bad;

        public ImageView imageView;
        Button choose_file;
        LinearLayout linear_one, linear_two, linear_three;
        EditText address;
        RadioGroup radio_group;
        public CustomEtListner myCustomEditTextListener;
        HorizontalScrollView hour_scroll_view;


        public MyViewHolder(View view, CustomEtListner customEtListner) {
            super(view);



            name_one = (TextView) view.findViewById(R.id.name_one);
            name_two = (TextView) view.findViewById(R.id.name_two);
            name_three = (TextView) view.findViewById(R.id.name_three);
            imageView = (ImageView) view.findViewById(R.id.choose);
            choose_file = (Button) view.findViewById(R.id.choose_file);

            linear_one = (LinearLayout) view.findViewById(R.id.linear_one);
            linear_two = (LinearLayout) view.findViewById(R.id.linear_two);
            linear_three = (LinearLayout) view.findViewById(R.id.linear_three);

            address = (EditText) view.findViewById(R.id.address);
            radio_group = (RadioGroup) view.findViewById(R.id.radio_group);

            this.myCustomEditTextListener = customEtListner;

            address.addTextChangedListener(myCustomEditTextListener);

            hour_scroll_view = (HorizontalScrollView) view.findViewById(R.id.hour_scroll_view);


        }
    }

    @Override
    public InformationAdapter1.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A new listener is created per holder, so two holders never share row state.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_information_view, parent, false), new CustomEtListner());


    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Fetches the preferences again on every bind, so the loan id is read as it stands now.
        appSharedPreferences=AppSharedPreferences.getsharedprefInstances(context);

        final InformationBean informationBean = myList.get(position);
        String product_id = informationBean.getId();
        String paynent_condi = informationBean.getPaymentCondition();

         // Overwritten on each bind, so it holds the product id of whichever row was bound last.
         getProduct_id = informationBean.getProduct_id();

        radioChekStatus=checkStatus.get(position);

        // set the data in items
        holder.myCustomEditTextListener.updatePosition(position,  holder , informationBean.getId(),informationBean.getPaymentCondition(),informationBean.getProduct_id(),appSharedPreferences.getloan_id());


        // updatePosition has already pointed the watcher at this row. The watcher that setText
        // fires therefore writes this row's own value, trimmed, back into its own slot rather than
        // into another row's.
        holder.address.setText(valueList.get(position).getValue());

         String valueLive = valueList.get(position).getValue();

        // Radio buttons are built only on a position's first bind; marking it "@" stops later
        // binds from adding duplicates. For example, a condition of "Yes,No" with a stored value
        // of "no" adds buttons with ids 0 and 1, and the second one is checked because the
        // comparison ignores case.
        if(radioChekStatus.equalsIgnoreCase("")) {


            String[] separated = informationBean.getPaymentCondition().split(",");


            for (int i = 0; i < separated.length; i++) {

                RadioButton rd = new RadioButton(context);
                // Ids run 0 to n-1 within each row. The group listener finds the checked button by
                // this id inside the row's itemView.
                rd.setId(i);
                rd.setText(separated[i]);

                if (separated[i].equalsIgnoreCase(valueLive)) {
                    rd.setChecked(true);
                } else {
                    rd.setChecked(false);
                }

                holder.radio_group.addView(rd);


            }

            checkStatus.set(position,"@");
        }



        // Level is compared as an exact string, and a null level throws NullPointerException. "4"
        // shows the image section, "3" the second section, and anything else the third.
        if (informationBean.getLevel().equals("4")) {
            holder.linear_one.setVisibility(View.VISIBLE);

            holder.name_one.setText(informationBean.getName());


            try {

                String valuex = valueList.get(position).getValue();


                // For image rows the stored value is an image string, and an empty string means no
                // picture yet, so the camera drawable is shown. Flag 0 is Base64.DEFAULT. Bytes
                // that do not form an image make decodeByteArray return null, which leaves the
                // view blank, and invalid Base64 lands in the generic catch.
                if(!"".equals(valuex)){

                    byte[] byteArraySelfie = Base64.decode(valuex, 0);
                    Bitmap bitmapImage_one = BitmapFactory.decodeByteArray(byteArraySelfie, 0, byteArraySelfie.length);
                    holder.imageView.setImageBitmap(bitmapImage_one);


                }else{

                    holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));
                }

            }catch (IndexOutOfBoundsException e){

                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));

            }catch (Exception e){

                e.printStackTrace();
            }

        } else if (informationBean.getLevel().equals("3")) {
            holder.linear_two.setVisibility(View.VISIBLE);

            holder.name_two.setText(informationBean.getName());
        } else {
            holder.linear_three.setVisibility(View.VISIBLE);

            holder.name_three.setText(informationBean.getName());
        }

        // Each check replaces this position's slot with a new value holding the button's text, the
        // row ids and the current loan id. The captured position stays correct because rows never
        // move between holders (see getItemViewType).
        holder.radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) holder.itemView.findViewById(checkedId);
                String st = radioButton.getText().toString();



                InformationBeanValue dc = new InformationBeanValue();
                dc.setValue(st);

                dc.setId(informationBean.getId());
                dc.setPayment_condition(informationBean.getPaymentCondition());
                dc.setProduct_id(informationBean.getProduct_id());
                dc.setLoan_id(appSharedPreferences.getloan_id());

                valueList.set(position,dc);




            }
        });
        // The row's position and ids are saved in adapter fields before asking for permission,
        // because the picture returns asynchronously and onIntent has no other way to know which
        // row it belongs to.
        holder.choose_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder1 = holder;
                pCamera = position;
                idCamera = informationBean.getId();
                payment_conditionCamera = informationBean.getPaymentCondition();
                product_idCamera = informationBean.getProduct_id();
                loan_idCamera = appSharedPreferences.getloan_id();

                requestCameraPermission();


            }
        });
    }


    @Override
    public int getItemCount() {
        return myList.size();
    }


    @Override
    public void onIntent(Intent data, int requestCode) {


        // Only request code 100 is handled, and a null result Intent is ignored. The original
        // image path comes from the "imagePath" extra.
        if (requestCode == 100 && requestCode==requestCode) {

            if (data != null)

            {
                final Uri contentURI = data.getData();

                final String image_name = data.getStringExtra("imagePath");

                // ImageResize compresses the file at image_name and calls back with the compressed
                // file's path.
                new ImageResize(new ImageResize.CompressListener() {
                    @Override
                    public void onCompressed(String path) {

                        // The uncompressed capture is deleted, and only the compressed copy is
                        // decoded and turned into the string stored as the answer.
                        File imgjpegFile = new File(image_name);
                        if (imgjpegFile.exists()) {
                            imgjpegFile.delete();
                        }
                        String bitmapToString = Utils.bitMapToString(BitmapFactory.decodeFile(path));

                        try {


                            myList1.set(pCamera, contentURI);


                            InformationBeanValue informationBeanValue=new InformationBeanValue();
                            informationBeanValue.setId(idCamera);
                            informationBeanValue.setPayment_condition(payment_conditionCamera);
                            informationBeanValue.setProduct_id(product_idCamera);
                            informationBeanValue.setLoan_id(loan_idCamera);
                            informationBeanValue.setValue(bitmapToString);
                            // The answer goes into the slot saved at click time. Refreshing the
                            // row then rebinds it, and onBindViewHolder decodes the new string
                            // into the image view.
                            valueList.set(pCamera,informationBeanValue);
                            notifyItemChanged(holder1.getAdapterPosition());

                            Toast.makeText(context, "position" + pCamera, Toast.LENGTH_SHORT).show();


                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }).execute(image_name);


            }

        }

    }


    public void requestCameraPermission() {

        // The context must be an Activity, or this cast throws ClassCastException. Once permission
        // is granted, the capture screen opens. On denial nothing happens.
        Dexter.withActivity((Activity) context)
                .withPermission("android.permission.CAMERA")
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        chooseImage();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {

                        if (response.isPermanentlyDenied()) {


                        }


                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {

                        // Continuing the request lets the system permission dialog appear without
                        // any explanation screen first.
                        token.continuePermissionRequest();
                    }
                }).check();


    }


    public void chooseImage() {


        // The result is delivered to the Activity's onActivityResult, not to this adapter. The
        // Activity must pass it on to onIntent with code 100.
        Intent intent = new Intent(context, GPS_CaptureImage.class);
        ((Activity) context).startActivityForResult(intent, 100);

    }


    /**
     * Returns the live list rather than a copy, so callers read the collected answers from it, and
     * any change they make alters what the rows show.
     */
    public ArrayList<InformationBeanValue> getmDataset()
    {
        return valueList;
    }


    /**
     * Stores the row identity given by updatePosition. On every edit it replaces valueList at that
     * position with a new value holding the trimmed text; for example, typing "  42 " stores "42".
     * It also records the text in the adapter's value field.
     */
    private class CustomEtListner implements TextWatcher {
        MyViewHolder holder;
        private int position;
        private String id;
        private String payment_condition;
        private String product_id;
        private String loan_id;


        public void updatePosition(int position, MyViewHolder holder, String id, String payment_condition, String product_id, String loan_id) {
            this.position = position;
            this.holder = holder;
            this.id=id;
            this.payment_condition=payment_condition;
            this.product_id=product_id;
            this.loan_id=loan_id;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            value = s.toString().trim();

            AppUtils.getInstance().showLog("valueGetFromEditText:-" + value,InformationAdapter1.class);


            InformationBeanValue dc = new InformationBeanValue();
            dc.setValue(value);
            dc.setProduct_id(product_id);
            dc.setPayment_condition(payment_condition);
            dc.setLoan_id(loan_id);
            dc.setId(id);

            valueList.set(position,dc);

        }
    }




    /**
     * Returning the position gives every row its own view type, so RecyclerView never reuses a
     * holder built for one position at another. The one-time radio-button build, the sections made
     * visible per level and the position captured by the listeners all depend on this.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
