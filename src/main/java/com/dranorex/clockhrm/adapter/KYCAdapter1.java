/*
 * Drives a RecyclerView of KYC document rows, each with a document-number box and one or two
 * camera images. The constructor builds per-row lists indexed like myList, and onBindViewHolder
 * reads them back into the row views. A capture button stores its row, holder and side in shared
 * fields, asks for camera permission and starts GPS_CaptureImage with request code 100; onIntent
 * later reads those same fields to store the resized image for that row and redraw it. A
 * TextWatcher per holder writes accepted numbers into doscValueList, and getmDataset merges them
 * into the list it returns. The Context must be an Activity, since it is cast to one.
 */
package com.dranorex.clockhrm.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.squareup.picasso.Picasso;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.loanactivity.OnIntentReceived;
import com.dranorex.clockhrm.utils.Utils;
import com.dranorex.gps_camra.GPS_CaptureImage;
import com.dranorex.los.ImageResize;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class KYCAdapter1 extends RecyclerView.Adapter<KYCAdapter1.MyViewHolder> implements OnIntentReceived {
    ArrayList<KYCBean> arrayList = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Source rows from the caller. Every per-row list below is built with exactly this many
     * entries, so the same position indexes all of them.
     */
    private ArrayList<KYCBean> myList = new ArrayList<>();
    private Context context;
    /**
     * Front/back image pair per row. It is written only on a back capture in onIntent, which
     * copies the front from kycBeanValueList and adds the new back.
     */
    ArrayList<KycBeanImages> imageList;
    /**
     * One value object per row holding captured image strings, ids and the two check flags.
     * Binding reads its images and getmDataset returns it.
     */
    ArrayList<KycBeanValue> kycBeanValueList;
    /**
     * Accepted document number per row. The watcher stores "" here while the typed text does not
     * have the row's required length.
     */
    ArrayList<String> doscValueList;
    ArrayList<Uri> myList1;
    /**
     * Holder of the row whose capture is pending. After storing an image, onIntent refreshes this
     * holder's current adapter position.
     */
    MyViewHolder holder1;
    /**
     * Side of the latest capture click: "f" for front, "b" for back, "" before any click. Binding
     * reads it for every row, not only for the row that was captured.
     */
    String imageStatus = "";
    /**
     * This field and the three that follow carry the ids of the pending capture's row from the
     * click handler into the value object that onIntent stores.
     */
    String documentsId = "";
    String productsId = "";
    String app_id = "";
    String user_type = "";
    /**
     * Row index of the pending capture. It stays 0 until a capture button is pressed, and onIntent
     * writes the result into this slot.
     */
    int p;
    Bitmap bitmap;
    RelativeLayout relative;
    String docValue = "";

    KycBeanValue kyc;

    /**
     * Sizes each per-row list to myList so later get and set calls by position stay in range. For
     * example, three rows give imageList, kycBeanValueList and doscValueList three empty entries
     * each.
     */
    public KYCAdapter1(Context context, ArrayList<KYCBean> myList) {
        this.myList = myList;
        this.context = context;
        kyc = new KycBeanValue();
        myList1 = new ArrayList<>();
        for (int i = 0; i < myList.size(); i++) {
            Uri uri = Uri.parse("...");
            myList1.add(uri);
        }

        imageList = new ArrayList<>();
        for (int i = 0; i < myList.size(); i++) {
            KycBeanImages kyc_object = new KycBeanImages();
            kyc_object.setFrontImage("");
            kyc_object.setBackImage("");
            imageList.add(kyc_object);
        }

        // Every string field starts as "", which gives the equalsIgnoreCase and getter calls in
        // binding and getmDataset a string to work on for rows that have no capture yet.
        kycBeanValueList = new ArrayList<>();
        for (int i = 0; i < myList.size(); i++) {
            KycBeanValue kyc_object_value = new KycBeanValue();
            kyc_object_value.setApp_id("");
            kyc_object_value.setBackImage("");
            kyc_object_value.setFrontImage("");
            kyc_object_value.setDocumentsId("");
            kyc_object_value.setUser_type("");
            kyc_object_value.setProductsId("");
            kyc_object_value.setDocValue("");
            kyc_object_value.setImageStatusFlag("");
            kyc_object_value.setDocStatusFlag("");
            kycBeanValueList.add(kyc_object_value);
        }

        doscValueList = new ArrayList<>();
        for (int i = 0; i < myList.size(); i++) {
            doscValueList.add("");
        }

        // The lists are prefilled from server data when any row's doc_showing_status is "1"; a
        // row without a document on file brings its own ids and an empty number. With an empty
        // list the flag stays "" and nothing is prefilled.
        String doc_number_flag = "";
        for (int i = 0; i < myList.size(); i++) {
            if (myList.get(i).getDoc_showing_status().equalsIgnoreCase("1")) {
                doc_number_flag = "1";
            }

        }

        if (doc_number_flag.equalsIgnoreCase("1")) {
            doscValueList = new ArrayList<>();
            for (int i = 0; i < myList.size(); i++) {
                // Takes the server number for each row. Where the server has none, the slot holds
                // whatever getDoc_number returns, which binding then puts into the boxes.
                doscValueList.add(myList.get(i).getDoc_number());
            }
            // Rebuilt so each row carries its server ids. The image strings stay "", which makes
            // binding load the server URLs through Picasso until a new capture replaces them.
            kycBeanValueList = new ArrayList<>();
            for (int i = 0; i < myList.size(); i++) {
                KycBeanValue kyc_object_value = new KycBeanValue();
                kyc_object_value.setApp_id(myList.get(i).getAppId());
                kyc_object_value.setBackImage("");
                kyc_object_value.setFrontImage("");
                kyc_object_value.setDocumentsId(myList.get(i).getDocumentId());
                kyc_object_value.setUser_type(myList.get(i).getUserType());
                kyc_object_value.setProductsId(myList.get(i).getProductId());
                kyc_object_value.setDocValue("");

                /**For saliency checking add image flag and doc status flag**/
                if (myList.get(i).getDoc_front().equalsIgnoreCase("")) {
                    kyc_object_value.setImageStatusFlag("");
                } else {
                    // "a" marks the image as present, the same mark onIntent sets after a capture.
                    kyc_object_value.setImageStatusFlag("a");
                }

                // A row whose allow_no is not "0" takes no number, so its number check is marked
                // "A" up front, as getmDataset does later.
                if (!myList.get(i).getAllow_no().equalsIgnoreCase("0")) {
                    kyc_object_value.setDocStatusFlag("A");
                } else {
                    kyc_object_value.setDocStatusFlag("");
                }
                kycBeanValueList.add(kyc_object_value);
            }

        }


    }

    /**
     * Each holder gets its own CustomEtListner, which MyViewHolder attaches to both number boxes.
     * Binding then retargets that listener to the row it shows.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_kyc_view, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view, new CustomEtListner());
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // These three row settings are compared with "1" in the layout choice at the end of this
        // method.
        String type_id = myList.get(position).getType_id();
        String allow_no = myList.get(position).getAllow_no();
        String alpha_numeric = myList.get(position).getAlpha_numeric();
        String name = myList.get(position).getName();

        // Rows showing server documents prefer the server image URLs until a capture is stored.
        // Other rows show only captured images or the camera placeholder.
        if (myList.get(position).getDoc_showing_status().equalsIgnoreCase("1")) {
            /**Enable or disable to show character allow in doument number......*/
            String counter = myList.get(position).getNo_length();
            if (!counter.equalsIgnoreCase("")) {
                InputFilter[] FilterArray = new InputFilter[1];
                // no_length caps both boxes and turns on a counter. For example, "10" allows at
                // most ten characters. A value that is not a number makes parseInt throw here, and
                // "" leaves the boxes unlimited.
                FilterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(counter));
                holder.edit_box_one.setFilters(FilterArray);
                holder.input_text_layout_one.setCounterEnabled(true);
                holder.input_text_layout_one.setCounterMaxLength(Integer.parseInt(counter));

                holder.edit_box_two.setFilters(FilterArray);
                holder.input_text_layout_two.setCounterEnabled(true);
                holder.input_text_layout_two.setCounterMaxLength(Integer.parseInt(counter));
            }
            // updatePosition has to run before setText. setText fires this holder's shared
            // watcher, which writes into doscValueList at the position it was last given.
            holder.myCustomEditTextListener.updatePosition(position, myList.get(p).getProductId(), myList.get(p).getDocumentId(), myList.get(p).getAppId(), myList.get(p).getUserType(), holder, myList.get(position).getNo_length());
            holder.edit_box_one.setText(doscValueList.get(position));
            // By now the watcher has already run for edit_box_one, so this reads its result. For
            // example, a stored "12345" with no_length "10" has been turned into "" and both boxes
            // end up empty.
            holder.edit_box_two.setText(doscValueList.get(position));

            // An empty doc_back selects the single-image view image_first. Otherwise the
            // front/back pair image_second_one and image_second_two is used.
            if (myList.get(position).getDoc_back().equalsIgnoreCase("")) {
                // With no captured front, the server front URL is loaded, or the camera
                // placeholder is shown when that URL is empty too.
                if (kycBeanValueList.get(position).getFrontImage().equalsIgnoreCase("")) {
                    String imageone = myList.get(position).getDoc_front();
                    if (!imageone.equalsIgnoreCase("")) {
                        Picasso.get().load(imageone).into(holder.image_first);
                    } else {
                        holder.image_first.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));
                    }

                } else {
                    try {
                        String image_one = kycBeanValueList.get(position).getFrontImage();
                        if (image_one != "") {
                            byte[] decoded_string = Base64.decode(image_one, Base64.DEFAULT);
                            Bitmap decodedByte = BitmapFactory.decodeByteArray(decoded_string, 0, decoded_string.length);
                            holder.image_first.setImageBitmap(decodedByte);
                        } else {
                            holder.image_first.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));
                        }
                    } catch (IndexOutOfBoundsException e) {
                        holder.image_first.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));
                    }
                }
            } else {

                // With no capture, both server URLs are handed to Picasso as they are.
                if (kycBeanValueList.get(position).getFrontImage().equalsIgnoreCase("")) {
                    String imageone = myList.get(position).getDoc_front();
                    String imagetwo = myList.get(position).getDoc_back();

                    Picasso.get().load(imageone).into(holder.image_second_one);
                    Picasso.get().load(imagetwo).into(holder.image_second_two);
                } else {
                    try {
                        // imageStatus covers the whole adapter, so what is redrawn here depends on
                        // the latest capture click in any row. "f" redraws only the front preview,
                        // "b" redraws both, and "" redraws neither.
                        if (imageStatus.equalsIgnoreCase("f")) {
                            String image_one = kycBeanValueList.get(position).getFrontImage();
                            if (image_one != "") {
                                byte[] decoded_string = Base64.decode(image_one, Base64.DEFAULT);
                                Bitmap decodedByte = BitmapFactory.decodeByteArray(decoded_string, 0, decoded_string.length);
                                holder.image_second_one.setImageBitmap(decodedByte);
                            } else {
                                holder.image_second_one.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));
                            }
                        } else if (imageStatus.equalsIgnoreCase("b")) {
                            // The back-side preview shows the row being bound's own front and back.
                            KycBeanValue kycBeanImages = kycBeanValueList.get(position);

                            String image_one = kycBeanImages.getFrontImage();
                            String image_two = kycBeanImages.getBackImage();
                            if (image_one != "") {
                                byte[] decoded_string = Base64.decode(image_one, Base64.DEFAULT);
                                Bitmap decodedByte = BitmapFactory.decodeByteArray(decoded_string, 0, decoded_string.length);
                                holder.image_second_one.setImageBitmap(decodedByte);
                            } else {
                                holder.image_second_one.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));
                            }
                            if (image_two != "") {
                                byte[] decoded_string = Base64.decode(image_two, Base64.DEFAULT);
                                Bitmap decodedByte = BitmapFactory.decodeByteArray(decoded_string, 0, decoded_string.length);
                                holder.image_second_two.setImageBitmap(decodedByte);
                            } else {
                                holder.image_second_two.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));
                            }
                        }
                    } catch (IndexOutOfBoundsException e) {
                        holder.image_second_one.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));
                    }
                }
            }
        } else {
            /**character allow in document number......*/
            String counter = myList.get(position).getNo_length();
            if (!counter.equalsIgnoreCase("")) {
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(counter));
                holder.edit_box_one.setFilters(FilterArray);
                holder.input_text_layout_one.setCounterEnabled(true);
                holder.input_text_layout_one.setCounterMaxLength(Integer.parseInt(counter));

                holder.edit_box_two.setFilters(FilterArray);
                holder.input_text_layout_two.setCounterEnabled(true);
                holder.input_text_layout_two.setCounterMaxLength(Integer.parseInt(counter));
            }
            holder.myCustomEditTextListener.updatePosition(position, myList.get(p).getProductId(), myList.get(p).getDocumentId(), myList.get(p).getAppId(), myList.get(p).getUserType(), holder, myList.get(position).getNo_length());
            holder.edit_box_one.setText(doscValueList.get(position));
            holder.edit_box_two.setText(doscValueList.get(position));
            // The front string goes into image_first whatever imageStatus is. The pair below still
            // follows the adapter-wide side rule.
            try {
                String image_one = kycBeanValueList.get(position).getFrontImage();
                if (image_one != "") {
                    byte[] decoded_string = Base64.decode(image_one, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decoded_string, 0, decoded_string.length);
                    holder.image_first.setImageBitmap(decodedByte);
                } else {
                    holder.image_first.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));
                }
            } catch (IndexOutOfBoundsException e) {
                holder.image_first.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));
            }
            try {
                if (imageStatus.equalsIgnoreCase("f")) {
                    String image_one = kycBeanValueList.get(position).getFrontImage();
                    if (image_one != "") {
                        byte[] decoded_string = Base64.decode(image_one, Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decoded_string, 0, decoded_string.length);
                        holder.image_second_one.setImageBitmap(decodedByte);
                    } else {
                        holder.image_second_one.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));
                    }
                } else if (imageStatus.equalsIgnoreCase("b")) {
                    KycBeanValue kycBeanImages = kycBeanValueList.get(position);

                    String image_one = kycBeanImages.getFrontImage();
                    String image_two = kycBeanImages.getBackImage();
                    if (image_one != "") {
                        byte[] decoded_string = Base64.decode(image_one, Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decoded_string, 0, decoded_string.length);
                        holder.image_second_one.setImageBitmap(decodedByte);
                    } else {
                        holder.image_second_one.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));
                    }
                    if (image_two != "") {
                        byte[] decoded_string = Base64.decode(image_two, Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decoded_string, 0, decoded_string.length);
                        holder.image_second_two.setImageBitmap(decodedByte);
                    } else {
                        holder.image_second_two.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                holder.image_second_one.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));
            }
        }

        // A type_id of "1" shows linear_two with edit_box_two, and any other value shows
        // linear_one with edit_box_one. In the shown block, alpha_numeric "1" sets that box to
        // numeric input, and allow_no "1" hides the box and its input layout.
        if (type_id.equalsIgnoreCase("1")) {
            holder.linear_two.setVisibility(View.VISIBLE);
            holder.name_two.setText(name);
            if (alpha_numeric.equalsIgnoreCase("1")) {
                holder.edit_box_two.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                holder.edit_box_two.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            if (allow_no.equalsIgnoreCase("1")) {
                holder.edit_box_two.setVisibility(View.GONE);
                holder.input_text_layout_two.setVisibility(View.GONE);
            }

        } else {
            holder.linear_one.setVisibility(View.VISIBLE);
            holder.name_one.setText(name);
            if (alpha_numeric.equalsIgnoreCase("1")) {
                holder.edit_box_one.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                holder.edit_box_one.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            if (allow_no.equalsIgnoreCase("1")) {
                holder.edit_box_one.setVisibility(View.GONE);
                holder.input_text_layout_one.setVisibility(View.GONE);
            }
        }


        // Each capture button records its row in the shared fields before asking for permission,
        // because onIntent reads those fields and not anything in the result intent.
        holder.choose_file_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imageStatus = "f";
                holder1 = holder;
                p = position;
                documentsId = myList.get(p).getDocumentId();
                app_id = myList.get(p).getAppId();
                productsId = myList.get(p).getProductId();
                user_type = myList.get(p).getUserType();
                // Only this button clears docValue. doscValueList, which getmDataset reads, is not
                // touched.
                docValue = "";
                requestCameraPermission();
            }
        });

        // Does the same as choose_file_first, except that docValue is kept.
        holder.choose_file_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imageStatus = "f";
                holder1 = holder;
                p = position;
                documentsId = myList.get(p).getDocumentId();
                app_id = myList.get(p).getAppId();
                productsId = myList.get(p).getProductId();
                user_type = myList.get(p).getUserType();
                requestCameraPermission();
            }
        });

        // A back capture is accepted only while imageStatus is "f", meaning the most recent
        // capture in this adapter was a front one, and only when this row already holds a
        // captured front image.
        holder.choose_file_second_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (imageStatus.equalsIgnoreCase("f") && !kycBeanValueList.get(position).getFrontImage().equalsIgnoreCase("")) {
                    imageStatus = "b";
                    holder1 = holder;
                    p = position;
                    documentsId = myList.get(p).getDocumentId();
                    app_id = myList.get(p).getAppId();
                    productsId = myList.get(p).getProductId();
                    user_type = myList.get(p).getUserType();
                    requestCameraPermission();
                } else {
                    // On refusal nothing is recorded, so the shared fields still point at the
                    // earlier capture.
                    Toast.makeText(context, "First take front image..", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView reuses a holder
     * only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    @Override
    public int getItemCount() {
        // Every per-row list was sized to myList in the constructor, so each position below this
        // count is valid in all of them.
        return myList.size();
    }


    /**
     * Holds both layout blocks of a row, each with a name, a number box, its input layout and one
     * or more capture buttons. Binding makes one block visible.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        EditText edit_box_one, edit_box_two;
        TextView name_one, name_two, name_three, text_view_one;
        LinearLayout linear_one, linear_two, linear_three;
        Button choose_file_first;
        Button choose_file_two;
        Button choose_file_second_two;
        ImageView image_first, image_second_one, image_second_two;
        public CustomEtListner myCustomEditTextListener;
        TextInputLayout input_text_layout_one, input_text_layout_two;

        public MyViewHolder(View itemView, CustomEtListner listener) {
            super(itemView);

            name_one = itemView.findViewById(R.id.name_one);
            name_two = itemView.findViewById(R.id.name_two);
            edit_box_one = itemView.findViewById(R.id.edit_box_one);
            edit_box_two = itemView.findViewById(R.id.edit_box_two);
            linear_one = itemView.findViewById(R.id.linear_one);
            linear_two = itemView.findViewById(R.id.linear_two);
            choose_file_first = itemView.findViewById(R.id.choose_file_first);
            choose_file_two = itemView.findViewById(R.id.choose_file_two);
            choose_file_second_two = itemView.findViewById(R.id.choose_file_second_two);
            text_view_one = itemView.findViewById(R.id.text_view_one);
            image_first = itemView.findViewById(R.id.image_first);
            image_second_one = itemView.findViewById(R.id.image_second_one);
            image_second_two = itemView.findViewById(R.id.image_second_two);
            input_text_layout_one = itemView.findViewById(R.id.input_text_layout_one);
            input_text_layout_two = itemView.findViewById(R.id.input_text_layout_two);
            // The single listener is attached to both boxes, so typing in either one writes the
            // same row's slot.
            myCustomEditTextListener = listener;
            edit_box_two.addTextChangedListener(myCustomEditTextListener);
            edit_box_one.addTextChangedListener(myCustomEditTextListener);

        }
    }

    /**
     * Handles the capture result only for request code 100, the code chooseImage uses. The file at
     * the "imagePath" extra is passed to ImageResize, and the callback gets back the path s of the
     * resized file.
     */
    @Override
    public void onIntent(Intent data, int requestCode) {
        if (requestCode == 100 && requestCode == requestCode) {
            if (data != null) {
                Uri uri = data.getData();
                String path = data.getStringExtra("imagePath");

                // The callback reads p, imageStatus and holder1 when it runs, so it stores the
                // result for whichever row those fields name at that moment.
                new ImageResize(s -> {
                    File file = new File(path);
                    // The original capture is deleted once the resized file exists at s.
                    if (file.exists()) {
                        file.delete();
                    }
                    Bitmap bitmap = BitmapFactory.decodeFile(s);
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 50, bao);
                    // Binding decodes this string with Base64 before showing it.
                    String strImage = Utils.bitMapToString(bitmap);
                    try {
                        // Back capture keeps the row's stored front, adds the new back, and copies
                        // the pair into imageList before it builds the row's new value object.
                        if (imageStatus.equalsIgnoreCase("b")) {
                            KycBeanImages kyc_object = new KycBeanImages();
                            kyc_object.setFrontImage(kycBeanValueList.get(p).getFrontImage());
                            kyc_object.setBackImage(strImage);
                            imageList.set(p, kyc_object);


                            // A fresh object replaces the row's value. Its ids come from the
                            // shared fields set by the click handler, and its empty docValue lets
                            // getmDataset fill the number later.
                            KycBeanValue kyc_value_object = new KycBeanValue();
                            kyc_value_object.setFrontImage(imageList.get(p).getFrontImage());
                            kyc_value_object.setBackImage(imageList.get(p).getBackImage());
                            kyc_value_object.setUser_type(user_type);
                            kyc_value_object.setDocumentsId(documentsId);
                            kyc_value_object.setDocValue("");
                            kyc_value_object.setApp_id(app_id);
                            kyc_value_object.setProductsId(productsId);
                            kyc_value_object.setImageStatusFlag("a");
                            kycBeanValueList.set(p, kyc_value_object);

                        } else if (imageStatus.equalsIgnoreCase("f")) {
                            KycBeanValue kyc_value_object = new KycBeanValue();
                            kyc_value_object.setFrontImage(strImage);
                            kyc_value_object.setBackImage("");
                            kyc_value_object.setUser_type(user_type);
                            kyc_value_object.setDocumentsId(documentsId);
                            kyc_value_object.setApp_id(app_id);
                            kyc_value_object.setProductsId(productsId);
                            kyc_value_object.setDocValue("");
                            kyc_value_object.setImageStatusFlag("a");
                            kycBeanValueList.set(p, kyc_value_object);

                        }

                        // notifyItemChanged runs onBindViewHolder again for the refreshed
                        // position, which decodes the new string from kycBeanValueList into the
                        // previews.
                        notifyItemChanged(holder1.getAdapterPosition());
                        Toast.makeText(context, "position" + p, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }).execute(path);
            }
        }
    }


    /**
     * Asks for CAMERA through Dexter. Only a grant leads to chooseImage, so on denial no capture
     * starts and the shared fields keep the row that was chosen.
     */
    public void requestCameraPermission() {

        Dexter.withActivity((Activity) context)
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        chooseImage();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        response.isPermanentlyDenied();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // The request goes ahead without showing any rationale first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Starts GPS_CaptureImage through the Activity with request code 100. onIntent handles only
     * that code.
     */
    public void chooseImage() {
        Intent r = new Intent(context, GPS_CaptureImage.class);
        ((Activity) context).startActivityForResult(r, 100);
    }

    /**
     * Rows whose docValue is still empty are filled in place from doscValueList, and the internal
     * list itself is returned. Rows with allow_no other than "0" get "A" as docValue instead.
     * Otherwise the typed number also goes into DocStatusFlag. Rows that already have a docValue
     * are left untouched, so repeated calls change nothing further for them. A row that takes no
     * number (allow_no other than "0") always passes the number check, as a prefilled one does.
     */
    public ArrayList<KycBeanValue> getmDataset() {
        for (int i = 0; i < kycBeanValueList.size(); i++) {
            if (kycBeanValueList.get(i).getDocValue().equalsIgnoreCase("")) {
                kycBeanValueList.get(i).setDocValue(doscValueList.get(i));

                /**These code for document number saliency check**/
                if (!myList.get(i).getAllow_no().equalsIgnoreCase("0")) {
                    kycBeanValueList.get(i).setDocValue("A");
                } else {
                    kycBeanValueList.get(i).setDocStatusFlag(doscValueList.get(i));
                }
            }
            // This runs for rows skipped above too, so a row that takes no number is marked "A"
            // even when it already had a docValue.
            if (!myList.get(i).getAllow_no().equalsIgnoreCase("0")) {
                kycBeanValueList.get(i).setDocStatusFlag("A");
            }

        }
        return kycBeanValueList;
    }

    private void setAcclength(int num) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(num);
    }

    /**
     * One instance per holder. updatePosition points it at the row being bound, and each text
     * change writes that row's slot in doscValueList.
     */
    public class CustomEtListner implements TextWatcher {
        private int position;
        private String product_id;
        private String documentsId;
        private String app_id;
        private String user_type;
        MyViewHolder holder;
        private String length;

        /**
         * Called on every bind before the boxes get their text. length is the row's no_length, and
         * both callbacks below compare text length against it.
         */
        public void updatePosition(int position, String productId, String documentsId, String app_id, String user_type, MyViewHolder holder, String length) {
            this.position = position;
            this.product_id = productId;
            this.documentsId = documentsId;
            this.app_id = app_id;
            this.user_type = user_type;
            this.holder = holder;
            this.length = length;


        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // docValue is one field for the whole adapter, and every keystroke in any row
            // overwrites it. onIntent stores captures with an empty document value, so
            // getmDataset later fills the row's number from doscValueList.
            docValue = charSequence.toString().trim();
            // A null or empty required length counts as 0. Example: with no_length "10",
            // "ABCDE12345" is stored for the row, and "ABC" stores "". With no length, any text
            // is stored.
            String leng = (length != null && !length.equalsIgnoreCase("")) ? length : "0";
            if (Integer.parseInt(leng) == 0 || docValue.length() == Integer.parseInt(leng)) {
                doscValueList.set(position, docValue);
            } else {
                doscValueList.set(position, "");
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The text is trimmed before its length is compared, so surrounding spaces do not
            // count toward the required length.
            String length_value = s.toString().trim();
            String leng = length.equalsIgnoreCase("") ? "0" : length;
            // The toast appears only while the user edits one of the row's boxes and the trimmed
            // text has exactly the required length.
            if ((holder.edit_box_one.hasFocus() || holder.edit_box_two.hasFocus()) && length_value.length() == Integer.parseInt(leng)) {
                Toast.makeText(context, "This is a Valid Document Number!!!", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
