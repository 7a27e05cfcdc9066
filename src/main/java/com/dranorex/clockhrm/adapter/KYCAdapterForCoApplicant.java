/*
 * Shows KYC document rows for a co-applicant in a RecyclerView, where each row takes a document
 * number and one or two camera photos. Per-row state lives in lists that run parallel to myList
 * and are indexed by adapter position: doscValueList holds the typed number once it passes the
 * length check, and kycBeanValueList holds ids and captured photos. A capture button records the
 * row and the side in adapter-wide fields, asks for the camera permission through Dexter and
 * starts GPS_CaptureImage with request code 100. onIntent takes that result, resizes it, stores it
 * under the recorded row and rebinds that row. getmDataset merges the typed numbers into the value
 * list and hands it to the caller.
 */
package com.dranorex.clockhrm.adapter;

import android.Manifest;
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

/**
 * Implements OnIntentReceived so that capture results reach onIntent, which writes them into the
 * row recorded by the last capture tap.
 */
public class KYCAdapterForCoApplicant extends RecyclerView.Adapter<KYCAdapterForCoApplicant.MyViewHolder> implements OnIntentReceived {
    private LayoutInflater inflater;
    /**
     * Source rows; its size fixes the size of every parallel list built in the constructor, and
     * the adapter never adds or removes rows.
     */
    private ArrayList<KYCBean> myList = new ArrayList<>();
    KycBeanValue kyc;
    ArrayList<KYCBean> arrayList = new ArrayList<>();
    ArrayList<Uri> uriList;
    /**
     * One front/back pair per row, written only by a back capture in onIntent.
     */
    ArrayList<KycBeanImages> imageList;
    /**
     * Per-row result returned by getmDataset: ids, the typed number and captured photos as strings
     * that bind decodes with Base64.
     */
    ArrayList<KycBeanValue> kycBeanValueList;
    /**
     * Per-row document number as accepted by the watcher, or "" while the typed text fails the
     * length check.
     */
    ArrayList<String> doscValueList;
    private Context context;
    RelativeLayout relative;
    /**
     * Holder of the row whose capture button was tapped last; onIntent rebinds its current
     * position.
     */
    MyViewHolder selectedHolder;
    /**
     * Row index for the pending capture; it stays 0 until a button is tapped, so bind's
     * updatePosition reads row 0's ids before any tap.
     */
    int selectedPosition;
    /**
     * Side of the latest capture tap, "f" or "b", shared by all rows; bind reads it to pick which
     * captured images to show.
     */
    String imageStatus = "";
    Bitmap bitmap;
    /**
     * These ids are copied from the tapped row at click time and written into the stored value
     * when the capture returns.
     */
    String documentsId = "";
    String productsId = "";
    String app_id = "";
    String user_type = "";
    /**
     * Adapter-wide: the watcher sets it on each keystroke in any row, and the capture buttons
     * clear it.
     */
    String docValue = "";

    /**
     * Builds one empty slot per row in each parallel list, so that index lookups by position in
     * bind and the watcher stay within bounds.
     */
    public KYCAdapterForCoApplicant(Context context, ArrayList<KYCBean> myList) {
        this.myList = myList;
        this.context = context;
        kyc = new KycBeanValue();

        uriList = new ArrayList<>();

        for (int i = 0; i < myList.size(); i++) {
            Uri generateUri = Uri.parse("...");
            uriList.add(generateUri);
        }

        imageList = new ArrayList<>();

        for (int i = 0; i < myList.size(); i++) {
            KycBeanImages generateUri = new KycBeanImages();
            generateUri.setFrontImage("");
            generateUri.setBackImage("");
            imageList.add(generateUri);
        }


        // Every field starts as "", so bind's getFrontImage checks compare against an empty string
        // instead of meeting a missing value.
        kycBeanValueList = new ArrayList<>();

        for (int i = 0; i < myList.size(); i++) {
            KycBeanValue kycBeanValue = new KycBeanValue();
            kycBeanValue.setApp_id("");
            kycBeanValue.setBackImage("");
            kycBeanValue.setFrontImage("");
            kycBeanValue.setDocumentsId("");
            kycBeanValue.setUser_type("");
            kycBeanValue.setProductsId("");
            kycBeanValue.setDocValue("");
            kycBeanValue.setImageStatusFlag("");
            kycBeanValueList.add(kycBeanValue);
        }

        // An empty entry per row makes bind's setText show an empty box for rows that have no
        // number yet.
        doscValueList = new ArrayList<>();
        for (int i = 0; i < myList.size(); i++) {
            doscValueList.add("");
        }

        String viewStatus = "";

        // Any item with status "2" has every row prefilled; a row without a document on file
        // brings its own ids and an empty number. An empty list leaves "" and skips the prefill.
        for (int i = 0; i < myList.size(); i++) {
            if (myList.get(i).getDoc_showing_status().equalsIgnoreCase("2")) {
                viewStatus = "2";
            }
        }

        if (viewStatus.equalsIgnoreCase("2")) {

            // Prefilled numbers are not final: bind's setText runs the watcher, which resets a
            // slot to "" when the number's length differs from no_length.
            doscValueList = new ArrayList<>();
            for (int i = 0; i < myList.size(); i++) {
                doscValueList.add(myList.get(i).getDoc_number());
            }

            // Photos stay empty here, so bind shows the server images through Picasso until the
            // user captures a new one.
            kycBeanValueList = new ArrayList<>();
            for (int i = 0; i < myList.size(); i++) {
                KycBeanValue kycBeanValue = new KycBeanValue();
                kycBeanValue.setApp_id(myList.get(i).getAppId());
                kycBeanValue.setBackImage("");
                kycBeanValue.setFrontImage("");
                kycBeanValue.setDocumentsId(myList.get(i).getDocumentId());
                kycBeanValue.setUser_type(myList.get(i).getUserType());
                kycBeanValue.setProductsId(myList.get(i).getProductId());
                kycBeanValue.setDocValue("");
                kycBeanValue.setImageStatusFlag("");
                kycBeanValueList.add(kycBeanValue);
            }
        }


    }


    /**
     * Each holder gets its own watcher instance, which bind later points at that holder's row
     * through updatePosition.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_kyc_view, parent, false);
        MyViewHolder holder = new MyViewHolder(view, new CustomEtListner());
        return holder;
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView rebinds a holder
     * only to the row it was created for; bind's VISIBLE and GONE changes are never undone, and
     * this keeps them from carrying over to another row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Sets the length limit, the number and the images for one row, then picks the one- or
     * two-image layout and wires the three capture buttons.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        String type_id = myList.get(position).getType_id();
        String allow_no = myList.get(position).getAllow_no();
        String alpha_numeric = myList.get(position).getAlpha_numeric();
        String name = myList.get(position).getName();
        String viewStatus = myList.get(position).getDoc_showing_status();

        // VIEW STATUS IS 2
        if (viewStatus.equalsIgnoreCase("2")) {

            // A non-empty no_length must parse as an int, or parseInt throws; for example "10"
            // caps both boxes at 10 characters and shows a 10-character counter.
            String accLength = myList.get(position).getNo_length();
            if (!accLength.equalsIgnoreCase("")) {

                InputFilter[] filterArray2 = new InputFilter[1];
                filterArray2[0] = new InputFilter.LengthFilter(Integer.parseInt(accLength));
                holder.edit_box_one.setFilters(filterArray2);
                holder.input_text_layout_one.setCounterEnabled(true);
                holder.input_text_layout_one.setCounterMaxLength(Integer.parseInt(accLength));

                holder.edit_box_two.setFilters(filterArray2);
                holder.input_text_layout_two.setCounterEnabled(true);
                holder.input_text_layout_two.setCounterMaxLength(Integer.parseInt(accLength));
            }


            // This must run before setText below, so the watcher writes into this row's slot; the
            // ids passed come from selectedPosition, not from this row.
            holder.myCustomEditTextListener.updatePosition(position,
                    myList.get(selectedPosition).getProductId(),
                    myList.get(selectedPosition).getDocumentId(),
                    myList.get(selectedPosition).getAppId(),
                    myList.get(selectedPosition).getUserType(),
                    holder, myList.get(position).getNo_length());
            // Each setText fires the watcher, which writes the same value back into the slot, or
            // "" if its length does not match, and can show the valid-number toast.
            holder.edit_box_one.setText(doscValueList.get(position));
            holder.edit_box_two.setText(doscValueList.get(position));


            // An empty doc_back marks a single-sided document shown in image_first; otherwise the
            // front and back go to image_second_one and image_second_two.
            if (myList.get(position).getDoc_back().equalsIgnoreCase("")) {
                // With no captured front, the server's front URL is shown, or the camera
                // placeholder if the URL is empty.
                if (kycBeanValueList.get(position).getFrontImage().equalsIgnoreCase("")) {
                    String imgUrl = myList.get(position).getDoc_front();
                    if (!imgUrl.equalsIgnoreCase("")) {
                        Picasso.get().load(imgUrl).into(holder.image_first);
                    } else {
                        holder.image_first.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));
                    }
                } else {
                    // A captured front is a Base64 string that is decoded into a Bitmap for
                    // display.
                    try {
                        String frontImage = kycBeanValueList.get(position).getFrontImage();
                        if (frontImage != "") {

                            byte[] decodedString = Base64.decode(frontImage, Base64.DEFAULT);
                            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            holder.image_first.setImageBitmap(decodedByte);
                        } else {
                            holder.image_first.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));
                        }

                    } catch (IndexOutOfBoundsException e) {
                        // An index past the end of the list falls back to the placeholder instead
                        // of failing the bind.
                        holder.image_first.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));
                    }
                }

            } else {

                // With no captured front, both server URLs are loaded straight into the two image
                // views.
                if (kycBeanValueList.get(position).getFrontImage().equalsIgnoreCase("")) {
                    String imgFrontUrl = myList.get(position).getDoc_front();
                    String imgBackUrl = myList.get(position).getDoc_back();
                    Picasso.get().load(imgFrontUrl).into(holder.image_second_one);
                    Picasso.get().load(imgBackUrl).into(holder.image_second_two);

                } else {
                    try {
                        // imageStatus follows the last capture tap on any row, so on "f" only the
                        // front view changes and the back view keeps its previous image.
                        if (imageStatus.equalsIgnoreCase("f")) {
                            String frontImage = kycBeanValueList.get(position).getFrontImage();
                            if (frontImage != "") {
                                byte[] decodedString = Base64.decode(frontImage, Base64.DEFAULT);
                                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                holder.image_second_one.setImageBitmap(decodedByte);
                            } else {
                                holder.image_second_one.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));
                            }

                        } else if (imageStatus.equalsIgnoreCase("b")) {
                            // On "b" both stored photos for this row are decoded; an empty one
                            // shows the placeholder.
                            KycBeanValue kycBeanImages = kycBeanValueList.get(position);
                            String frontImage = kycBeanImages.getFrontImage();
                            String backImage = kycBeanImages.getBackImage();
                            if (frontImage != "") {
                                byte[] decodedString = Base64.decode(frontImage, Base64.DEFAULT);
                                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                holder.image_second_one.setImageBitmap(decodedByte);
                            } else {
                                holder.image_second_one.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));

                            }

                            if (backImage != "") {
                                byte[] decodedString = Base64.decode(backImage, Base64.DEFAULT);
                                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                holder.image_second_two.setImageBitmap(decodedByte);
                            } else {
                                holder.image_second_two.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));
                            }

                        }
                    } catch (IndexOutOfBoundsException e) {
                        // The fallback resets only the front view of the two-image layout.
                        holder.image_second_one.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));
                    }

                }
            }
            // FINISH VIEW STATUS TWO

        } else {

            // Rows without status "2" have no server images, so both layouts show only captured
            // photos or placeholders.
            String accLength = myList.get(position).getNo_length();
            if (!accLength.equalsIgnoreCase("")) {

                InputFilter[] filterArray2 = new InputFilter[1];
                filterArray2[0] = new InputFilter.LengthFilter(Integer.parseInt(accLength));
                holder.edit_box_one.setFilters(filterArray2);
                holder.input_text_layout_one.setCounterEnabled(true);
                holder.input_text_layout_one.setCounterMaxLength(Integer.parseInt(accLength));

                holder.edit_box_two.setFilters(filterArray2);
                holder.input_text_layout_two.setCounterEnabled(true);
                holder.input_text_layout_two.setCounterMaxLength(Integer.parseInt(accLength));
            }

            // Called before setText for the same reason as in the status "2" branch: the watcher
            // must already point at this row.
            holder.myCustomEditTextListener.updatePosition(position, myList.get(selectedPosition).getProductId(),
                    myList.get(selectedPosition).getDocumentId(), myList.get(selectedPosition).getAppId(),
                    myList.get(selectedPosition).getUserType(), holder, myList.get(position).getNo_length());
            holder.edit_box_one.setText(doscValueList.get(position));
            holder.edit_box_two.setText(doscValueList.get(position));

            // image_first shows the captured front whenever one is stored, or the placeholder
            // otherwise.
            try {
                String frontImage = kycBeanValueList.get(position).getFrontImage();
                if (frontImage != "") {
                    byte[] decodedString = Base64.decode(frontImage, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    holder.image_first.setImageBitmap(decodedByte);
                } else {
                    holder.image_first.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));
                }
            } catch (IndexOutOfBoundsException e) {
                holder.image_first.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));
            }


            // The two-image views change only when the last tap set imageStatus; before any tap it
            // is "" and neither branch runs.
            try {
                if (imageStatus.equalsIgnoreCase("f")) {
                    String frontImage = kycBeanValueList.get(position).getFrontImage();
                    if (frontImage != "") {
                        byte[] decodedString = Base64.decode(frontImage, Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        holder.image_second_one.setImageBitmap(decodedByte);
                    } else {
                        holder.image_second_one.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));
                    }
                } else if (imageStatus.equalsIgnoreCase("b")) {
                    KycBeanValue kycBeanImages = kycBeanValueList.get(position);
                    String frontImage = kycBeanImages.getFrontImage();
                    String backImage = kycBeanImages.getBackImage();
                    if (frontImage != "") {
                        byte[] decodedString = Base64.decode(frontImage, Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        holder.image_second_one.setImageBitmap(decodedByte);
                    } else {
                        holder.image_second_one.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));

                    }

                    if (backImage != "") {
                        byte[] decodedString = Base64.decode(backImage, Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        holder.image_second_two.setImageBitmap(decodedByte);
                    } else {
                        holder.image_second_two.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));
                    }

                }
            } catch (IndexOutOfBoundsException e) {
                holder.image_second_one.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));
            }

        }

        //type_id == 1 is Two layout

        if (type_id.equalsIgnoreCase("1")) {

            // type_id "1" uses the second block, with its own label, number box and two capture
            // buttons; any other value uses the first block.
            holder.linear_two.setVisibility(View.VISIBLE);
            holder.name_two.setText(name);

            // alpha numeric = 1 only numeric

            if (alpha_numeric.equalsIgnoreCase("1")) {
                // alpha_numeric "1" gives a number-only keyboard; any other value allows text.
                holder.edit_box_two.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                holder.edit_box_two.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            // AllowNumber 1 means user can't update number of document

            if (allow_no.equalsIgnoreCase("1")) {
                // allow_no "1" hides the number entry, but bind's setText has already run the
                // watcher, so the slot still holds the prefilled or empty number.
                holder.edit_box_two.setVisibility(View.GONE);
                holder.input_text_layout_two.setVisibility(View.GONE);
            }
        } else {
            // Single-image block: same rules for input type and allow_no as the two-image block.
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


        // A front capture records the row and its ids before the permission check, because
        // onIntent reads these fields when the photo comes back.
        holder.choose_file_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageStatus = "f";
                selectedHolder = holder;
                selectedPosition = position;

                documentsId = myList.get(selectedPosition).getDocumentId();
                app_id = myList.get(selectedPosition).getAppId();
                productsId = myList.get(selectedPosition).getProductId();
                user_type = myList.get(selectedPosition).getUserType();
                // Clearing docValue makes the stored value carry "", which getmDataset later fills
                // from doscValueList.
                docValue = "";
                requestCameraPermission();

            }
        });

        // The front button of the two-image layout behaves the same as the single-layout button.
        holder.choose_file_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageStatus = "f";
                selectedHolder = holder;
                selectedPosition = position;
                documentsId = myList.get(selectedPosition).getDocumentId();
                app_id = myList.get(selectedPosition).getAppId();
                productsId = myList.get(selectedPosition).getProductId();
                user_type = myList.get(selectedPosition).getUserType();
                docValue = "";
                requestCameraPermission();

            }
        });

        // Back capture for the two-image layout.
        holder.choose_file_second_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back capture is allowed only right after a front capture, and only on a row that
                // holds a captured front. Once a back is taken imageStatus stays "b", so another
                // back tap shows the toast until a front button is tapped again.
                if (imageStatus.equalsIgnoreCase("f") && !kycBeanValueList.get(position).getFrontImage().equalsIgnoreCase("")) {
                    imageStatus = "b";
                    selectedHolder = holder;
                    selectedPosition = position;
                    documentsId = myList.get(selectedPosition).getDocumentId();
                    app_id = myList.get(selectedPosition).getAppId();
                    productsId = myList.get(selectedPosition).getProductId();
                    user_type = myList.get(selectedPosition).getUserType();
                    docValue = "";
                    requestCameraPermission();
                } else {
                    Toast.makeText(context, "First take front image..", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }


    /**
     * One row per source item; the parallel lists have the same size.
     */
    @Override
    public int getItemCount() {
        return myList.size();
    }

    /**
     * Handles the result of the capture started by chooseImage and stores it in the row recorded
     * by the last capture tap.
     */
    @Override
    public void onIntent(Intent intent, int code) {
        // 100 is the request code that chooseImage passes to startActivityForResult.
        if (code == 100) {
            if (code == code) {
                if (intent != null) {
                    intent.getData();
                    // Path of the full-size capture, read from the "imagePath" extra.
                    final String imagepath = intent.getStringExtra("imagePath");

                    // ImageResize works on the path passed to execute below and calls onCompressed
                    // with the path of the resized copy.
                    ImageResize imageResize = new ImageResize(new ImageResize.CompressListener() {
                        @Override
                        public void onCompressed(String imagePath) {
                            // The original capture at imagepath is deleted, and the resized file
                            // at imagePath is the one decoded and stored.
                            File imgFile = new File(imagepath);
                            if (imgFile.exists()) {
                                imgFile.delete();
                            }
                            Bitmap myBitmap = BitmapFactory.decodeFile(imagePath);
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            myBitmap.compress(Bitmap.CompressFormat.PNG, 50, out);


                            // This string is what bind later decodes with Base64 to show the
                            // photo.
                            String img_string = Utils.bitMapToString(myBitmap);

                            try {
                                // A back capture copies the front image already stored for the row
                                // into imageList, then rebuilds the row's value from that pair.
                                // imageList is written only here. Bind's "b" branch shows each
                                // row's own stored front and back from kycBeanValueList.
                                if (imageStatus.equalsIgnoreCase("b")) {
                                    KycBeanImages kycBeanImages = new KycBeanImages();
                                    kycBeanImages.setFrontImage(kycBeanValueList.get(selectedPosition).getFrontImage());
                                    kycBeanImages.setBackImage(img_string);
                                    imageList.set(selectedPosition, kycBeanImages);

                                    KycBeanValue kycBeanValue = new KycBeanValue();
                                    kycBeanValue.setFrontImage(imageList.get(selectedPosition).getFrontImage());
                                    kycBeanValue.setBackImage(imageList.get(selectedPosition).getBackImage());
                                    kycBeanValue.setUser_type(user_type);
                                    kycBeanValue.setDocumentsId(documentsId);
                                    kycBeanValue.setDocValue(docValue);
                                    kycBeanValue.setApp_id(app_id);
                                    kycBeanValue.setProductsId(productsId);
                                    kycBeanValueList.set(selectedPosition, kycBeanValue);
                                } else if (imageStatus.equalsIgnoreCase("f")) {


                                    // A front capture replaces the whole row value, so the back is
                                    // cleared; retaking a front drops any earlier back photo.
                                    KycBeanValue kycBeanValue = new KycBeanValue();
                                    kycBeanValue.setFrontImage(img_string);
                                    kycBeanValue.setBackImage("");
                                    kycBeanValue.setUser_type(user_type);
                                    kycBeanValue.setDocumentsId(documentsId);
                                    kycBeanValue.setApp_id(app_id);
                                    kycBeanValue.setProductsId(productsId);
                                    kycBeanValue.setDocValue(docValue);
                                    kycBeanValueList.set(selectedPosition, kycBeanValue);

                                }

                                // Rebinds the row through the holder's current position, so the
                                // new photo appears at once.
                                notifyItemChanged(selectedHolder.getAdapterPosition());

                                Toast.makeText(context, "position" + selectedPosition, Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                // Any failure while storing is only printed, and the row is not
                                // rebound.
                                e.printStackTrace();
                            }
                        }
                    });

                    imageResize.execute(imagepath);


                }
            }
        }
    }

    /**
     * The context must be an Activity because of the casts here and in chooseImage; the camera
     * opens only when permission is granted, a denial does nothing, and a rationale request just
     * continues.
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
                        token.continuePermissionRequest();
                    }
                }).check();

    }


    /**
     * Starts the capture screen with request code 100, the only code onIntent acts on.
     */
    public void chooseImage() {

        Intent intent = new Intent(context, GPS_CaptureImage.class);
        ((Activity) context).startActivityForResult(intent, 100);

    }


    /**
     * Fills each empty docValue from the typed numbers, then returns the adapter's own list, not a
     * copy.
     */
    public ArrayList<KycBeanValue> getmDataset() {

        for (int i = 0; i < kycBeanValueList.size(); i++) {
            // For example, a row whose docValue is "" and whose slot holds "ABC1234" leaves with
            // docValue "ABC1234"; a docValue that is already set is kept.
            if (kycBeanValueList.get(i).getDocValue().equalsIgnoreCase("")) {
                kycBeanValueList.get(i).setDocValue(doscValueList.get(i));
            }
        }

        return kycBeanValueList;
    }


    private void setAcclength(int accLength) {
        InputFilter[] filterArray2 = new InputFilter[1];
        filterArray2[0] = new InputFilter.LengthFilter(accLength);
    }

    /**
     * Holds the views of one row; both number boxes share one watcher, so typing in either writes
     * the same slot.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        EditText edit_box_one, edit_box_two;
        TextView name_one, name_two;
        LinearLayout linear_one, linear_two, linear_three;
        Button choose_file_first, choose_file_two, choose_file_second_two;
        ImageView image_first, image_second_one, image_second_two;
        TextInputLayout input_text_layout_one, input_text_layout_two;
        TextView text_view_one, name_three;

        public CustomEtListner myCustomEditTextListener;

        public MyViewHolder(View itemView, CustomEtListner myCustomEditTextListener) {
            super(itemView);
            name_one = (TextView) itemView.findViewById(R.id.name_one);
            name_two = (TextView) itemView.findViewById(R.id.name_two);
            edit_box_one = (EditText) itemView.findViewById(R.id.edit_box_one);
            edit_box_two = (EditText) itemView.findViewById(R.id.edit_box_two);
            linear_one = (LinearLayout) itemView.findViewById(R.id.linear_one);
            linear_two = (LinearLayout) itemView.findViewById(R.id.linear_two);
            choose_file_first = (Button) itemView.findViewById(R.id.choose_file_first);
            choose_file_two = (Button) itemView.findViewById(R.id.choose_file_two);
            choose_file_second_two = (Button) itemView.findViewById(R.id.choose_file_second_two);

            text_view_one = (TextView) itemView.findViewById(R.id.text_view_one);

            image_first = (ImageView) itemView.findViewById(R.id.image_first);
            image_second_one = (ImageView) itemView.findViewById(R.id.image_second_one);
            image_second_two = (ImageView) itemView.findViewById(R.id.image_second_two);
            input_text_layout_one = (TextInputLayout) itemView.findViewById(R.id.input_text_layout_one);
            input_text_layout_two = (TextInputLayout) itemView.findViewById(R.id.input_text_layout_two);

            // Attaching the watcher once here, instead of in bind, keeps a rebind from adding a
            // second watcher to the same box.
            this.myCustomEditTextListener = myCustomEditTextListener;
            edit_box_two.addTextChangedListener(myCustomEditTextListener);
            edit_box_one.addTextChangedListener(myCustomEditTextListener);

        }
    }

    /**
     * Writes the typed document number into doscValueList for the row set by updatePosition, and
     * tells the user when the number has the full length.
     */
    public class CustomEtListner implements TextWatcher {

        /**
         * Row index that onTextChanged writes to; it changes on every bind through updatePosition.
         */
        private int position;
        private String product_id;
        private String app_id;
        private String documentsId;
        private String user_type;
        MyViewHolder holder;
        /**
         * Required number length as text from no_length; null or "" means any length.
         */
        private String length;

        /**
         * Called on every bind before setText, so the watcher writes into the row now shown in its
         * holder.
         */
        public void updatePosition(int position, String product_id, String documentsId, String app_id, String user_type, MyViewHolder holder, String length) {
            this.position = position;
            this.product_id = product_id;
            this.documentsId = documentsId;
            this.app_id = app_id;
            this.user_type = user_type;
            this.holder = holder;
            this.length = length;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // docValue is shared by all rows, so it always holds the text from the last edit in
            // any row.
            docValue = s.toString().trim();

            String string_length = "0";
            // With no length, the check below accepts every value, including "".
            if (length == null || length.equalsIgnoreCase("")) {
                string_length = "0";
            } else {
                string_length = length;
            }

            // when a length is required, only a number of the full length is kept
            if (string_length.equals("0") || docValue.length() == Integer.parseInt(string_length)) {
                // With length "10", typing "12345" stores "" and a tenth character stores the full
                // number.
                doscValueList.set(position, docValue);
            } else {
                doscValueList.set(position, "");
            }


        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Shows the valid-number toast when the trimmed text reaches exactly the required length.
         */
        @Override
        public void afterTextChanged(Editable s) {
            String doc_value = s.toString().trim();

            // An empty length becomes "0", which a non-empty value can never match, so rows with
            // no length rule never show the toast.
            String string_length = length.equalsIgnoreCase("") ? "0" : length;

            if (!doc_value.isEmpty() && doc_value.length() == Integer.parseInt(string_length)) {
                Toast.makeText(context, "This is a Valid Document Number!!!", Toast.LENGTH_SHORT).show();

            }
        }
    }
}
