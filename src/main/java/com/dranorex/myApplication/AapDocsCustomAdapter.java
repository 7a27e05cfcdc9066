/*
 * Binds a list of documents to RecyclerView rows where the user can type a document number and
 * take front and back photos with the GPS_CaptureImage camera screen. The constructor builds
 * per-row lists indexed like documentStatusDataItem. Typed numbers reach documentNumberValueList
 * through each holder's CustomEtListner. Captured photos reach valueDataList and docImageList. A
 * capture runs as a click handler, then requestCameraPermission, then chooseImage, then onIntent
 * with request code 100. The click handler's choices reach onIntent only through adapter fields
 * such as imageStatus and itemPosition. getmDataset merges the typed numbers into valueDataList
 * and returns it.
 */
package com.dranorex.myApplication;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.loanactivity.OnIntentReceived;
import com.dranorex.clockhrm.utils.Utils;
import com.dranorex.gps_camra.GPS_CaptureImage;
import com.dranorex.los.ImageResize;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * onIntent is its OnIntentReceived callback and the only place where captured images enter the
 * adapter.
 */
public class AapDocsCustomAdapter extends RecyclerView.Adapter<AapDocsCustomAdapter.MyViewHolder> implements OnIntentReceived {

    Context context;
    List<ApplicationDocsModel> documentStatusDataItem;
    /**
     * Holds one entry per row, seeded from the source item with valueStatus "". A capture replaces
     * the whole entry with a new object whose valueStatus is "1".
     */
    List<AppDocValueModel> valueDataList;
    List<String> imageValueList, documentNumberValueList;
    /**
     * Holds a front/back pair per row, starting as two empty strings. Only a back capture writes
     * here, and rows are drawn from it only while imageStatus is "b".
     */
    List<DocImage> docImageList;
    /**
     * Capture state shared by all rows: each camera button writes these before the permission
     * check, and onIntent reads them when the image comes back. A later tap before the result
     * arrives overwrites them, so the image goes to the last tapped row. imageStatus is "" at
     * first, "f" after a front request and "b" after a back request.
     */
    String imageStatus = "", documentsId = "", productsId = "", app_id = "", user_type = "", docValue = "",loan_id="";
    /**
     * Holds the last tapped row's holder; onIntent rebinds the row at its current adapter
     * position.
     */
    MyViewHolder holder1;
    /**
     * Row index of the last tap; onIntent writes into the lists at this index.
     */
    int itemPosition;

    public AapDocsCustomAdapter(List<ApplicationDocsModel> documentStatusDataItem, Context context) {
        this.documentStatusDataItem = documentStatusDataItem;
        this.context = context;
        this.valueDataList = new ArrayList<>();
        this.imageValueList = new ArrayList<>();
        this.documentNumberValueList = new ArrayList<>();
        this.docImageList = new ArrayList<>();

        // Builds four lists parallel to documentStatusDataItem, so index i in each refers to row
        // i. They are sized once here, so the source list must keep its size while the adapter
        // uses it.
        for (int i = 0; i < documentStatusDataItem.size(); i++) {
            AppDocValueModel appDocValueModel = new AppDocValueModel();
            appDocValueModel.setDocumentNumber(documentStatusDataItem.get(i).getDoc_number());
            appDocValueModel.setDocumentId(documentStatusDataItem.get(i).getDoc_id());
            appDocValueModel.setFrontImage(documentStatusDataItem.get(i).getFront_image());
            appDocValueModel.setBackImage(documentStatusDataItem.get(i).getBack_image());
            appDocValueModel.setLoanId(documentStatusDataItem.get(i).getLoan_id());
            appDocValueModel.setUserType(documentStatusDataItem.get(i).getType());
            appDocValueModel.setValueStatus("");
            appDocValueModel.setRequestId(documentStatusDataItem.get(i).getRequest_id());
            appDocValueModel.setAllowNo(documentStatusDataItem.get(i).getAllow_no());
            valueDataList.add(appDocValueModel);

        }
        for (int i = 0; i < documentStatusDataItem.size(); i++) {
            imageValueList.add("");
        }

        for (int i = 0; i < documentStatusDataItem.size(); i++) {
            documentNumberValueList.add("");
        }

        // Empty strings rather than null let onBindViewHolder compare with "" without a null
        // check.
        for (int i = 0; i < documentStatusDataItem.size(); i++) {
            DocImage docImage = new DocImage();
            docImage.setFrontImage("");
            docImage.setBanckImage("");
            docImageList.add(docImage);
        }


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.application_doc_custom_layout, parent, false);

        // Each holder gets its own listener, attached to both of its number fields, so either
        // field writes to the same row slot.
        MyViewHolder vh = new MyViewHolder(v, new CustomEtListner());
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String type_id = documentStatusDataItem.get(position).getType_id();
        String allow_no = documentStatusDataItem.get(position).getAllow_no();
        String alpha_numeric = documentStatusDataItem.get(position).getAlpha_numeric();
        String name = documentStatusDataItem.get(position).getName();
        String no_length = documentStatusDataItem.get(position).getNo_length();
        String type = documentStatusDataItem.get(position).getType();
        String remark = documentStatusDataItem.get(position).getRemark();
        // With no_length "10", both fields accept at most 10 characters and show a counter out of
        // 10. An empty no_length leaves the fields' filters as they were.
        if (!no_length.equalsIgnoreCase("")) {
            InputFilter[] filterTitle = new InputFilter[1];
            filterTitle[0] = new InputFilter.LengthFilter(Integer.parseInt(no_length));
            holder.edit_box_one.setFilters(filterTitle);
            holder.input_text_layout_one.setCounterEnabled(true);
            holder.input_text_layout_one.setCounterMaxLength(Integer.parseInt(no_length));
            holder.edit_box_two.setFilters(filterTitle);
            holder.input_text_layout_two.setCounterEnabled(true);
            holder.input_text_layout_two.setCounterMaxLength(Integer.parseInt(no_length));

        }
        // This must run before the setText calls below. setText fires the watcher, which writes
        // into documentNumberValueList at the listener's position, so a recycled holder would
        // otherwise write into its previous row. Restoring a stored value is stable, because
        // stored values are either "" or of a length the row accepts.
        holder.myCustomEditTextListener.updatePosition(position, "", documentStatusDataItem.get(position).getLoan_id(), documentStatusDataItem.get(position).getDoc_id(), documentStatusDataItem.get(position).getType(), holder, documentStatusDataItem.get(position).getNo_length());
        holder.edit_box_one.setText(documentNumberValueList.get(position));
        holder.edit_box_two.setText(documentNumberValueList.get(position));
        // The first image view always shows the row's front image from valueDataList, decoded from
        // Base64 to a bitmap, or the camera placeholder when none is stored.
        try {
            String front_image = valueDataList.get(position).getFrontImage();
            if (!"".equals(front_image)) {
                byte[] decodedString = Base64.decode(front_image, Base64.DEFAULT);
                Bitmap im_bit = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                holder.image_first.setImageBitmap(im_bit);
            } else {
                holder.image_first.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));
            }
        } catch (IndexOutOfBoundsException e) {
            holder.image_first.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));
        }


        // The second pair of image views follows the adapter-wide imageStatus, not the row's own
        // state. "f" shows the front image from valueDataList, and "b" shows front and back from
        // docImageList. While imageStatus is "", these views are left untouched.
        try {
            if (imageStatus.equalsIgnoreCase("f")) {
                String front_image = valueDataList.get(position).getFrontImage();
                if (!"".equals(front_image)) {
                    byte[] decodedString = Base64.decode(front_image, Base64.DEFAULT);
                    Bitmap im_bit = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    holder.image_second_one.setImageBitmap(im_bit);
                } else {
                    holder.image_second_one.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));
                }
            } else if (imageStatus.equalsIgnoreCase("b")) {
                DocImage docImage = docImageList.get(position);
                String front_image = docImage.getFrontImage();
                String banck_image = docImage.getBanckImage();
                if (!"".equals(front_image)) {
                    byte[] decodedString = Base64.decode(front_image, Base64.DEFAULT);
                    Bitmap im_bit_front = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    holder.image_second_one.setImageBitmap(im_bit_front);
                } else {
                    holder.image_second_one.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));
                }

                if (!"".equals(banck_image)) {
                    byte[] decodedString = Base64.decode(banck_image, Base64.DEFAULT);
                    Bitmap im_bit_back = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    holder.image_second_two.setImageBitmap(im_bit_back);
                } else {
                    holder.image_second_two.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));
                }
            }
        } catch (IndexOutOfBoundsException e) {
            holder.image_second_one.setImageDrawable(context.getResources().getDrawable(R.drawable.camra_los));
        }

        // Any type other than "1" or "2" leaves the label text unchanged.
        if (type.equalsIgnoreCase("1")) {
            holder.typeStatusTv.setText("Document for Applicant");
        } else if (type.equalsIgnoreCase("2")) {
            holder.typeStatusTv.setText("Document for Co-Applicant");
        }
        holder.remarkTv.setText("Remark:" + remark);

        // type_id "1" shows the second layout section; any other value shows the first. The other
        // section keeps its layout visibility. alpha_numeric "1" switches the field to number
        // input. allow_no "1" hides the shown section's number field, and getmDataset then ignores
        // the number for that row.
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


        // Both choose_file buttons start a front capture. They record this row in the shared
        // fields and reset docValue before the permission check.
        holder.choose_file_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageStatus = "f";
                holder1 = holder;
                itemPosition = position;
                documentsId = documentStatusDataItem.get(position).getDoc_id();
                user_type = documentStatusDataItem.get(position).getType();
                loan_id = documentStatusDataItem.get(position).getLoan_id();
                docValue = "";
                requestCameraPermission();
            }
        });

        holder.choose_file_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageStatus = "f";
                holder1 = holder;
                itemPosition = position;
                documentsId = documentStatusDataItem.get(position).getDoc_id();
                user_type = documentStatusDataItem.get(position).getType();
                loan_id = documentStatusDataItem.get(position).getLoan_id();
                docValue = "";
                requestCameraPermission();
            }
        });

        // A back capture is allowed only right after a front capture, and only on a row that has
        // a front image to pair it with. Once imageStatus becomes "b", another back image needs a
        // new front capture first.
        holder.choose_file_second_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageStatus.equalsIgnoreCase("f") && !TextUtils.isEmpty(valueDataList.get(position).getFrontImage())) {
                    imageStatus = "b";
                    holder1 = holder;
                    itemPosition = position;
                    documentsId = documentStatusDataItem.get(position).getDoc_id();
                    user_type = documentStatusDataItem.get(position).getType();
                    loan_id = documentStatusDataItem.get(position).getLoan_id();
                    docValue = "";
                    requestCameraPermission();
                } else {
                    Toast.makeText(context, "First take front image..", Toast.LENGTH_SHORT).show();
                }

            }
        });



    }

    /**
     * Returning the position gives every row its own view type. RecyclerView pools holders by
     * type, so a holder is never reused for another position and visibility set during binding
     * stays with its row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return documentStatusDataItem.size();
    }

    /**
     * Handles the camera result started by chooseImage under request code 100. The returned image
     * path is passed to ImageResize, whose callback receives the path of the resized file.
     */
    @Override
    public void onIntent(Intent data, int requestCode) {
        if (requestCode == 100) {
            if (requestCode == requestCode) {
                if (data != null) {
                    data.getData();
                    String imagePath = data.getStringExtra("imagePath");
                    // Resize the captured image, drop the original file and store the result as Base64
                    new ImageResize(filePath -> {
                        // The captured file at imagePath is deleted before the resized file is
                        // decoded; only filePath is read after this.
                        File file = new File(imagePath);
                        if (file.exists()){
                            file.delete();
                        }
                        Bitmap bitmap;
                        bitmap = BitmapFactory.decodeFile(filePath);

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);
                        String base64 = Utils.bitMapToString(bitmap);
                        try {
                            // A back capture pairs the row's current front image from
                            // valueDataList with the new back image and puts new objects into both
                            // docImageList and valueDataList at itemPosition. A front capture
                            // stores the new front with an empty back, which drops any earlier
                            // back image for that row in valueDataList.
                            if (imageStatus.equalsIgnoreCase("b")) {
                                DocImage docImage = new DocImage();
                                docImage.setFrontImage(valueDataList.get(itemPosition).getFrontImage());
                                docImage.setBanckImage(base64);
                                docImageList.set(itemPosition, docImage);
                                AppDocValueModel appDocValueModel = new AppDocValueModel();
                                appDocValueModel.setFrontImage(docImageList.get(itemPosition).getFrontImage());
                                appDocValueModel.setBackImage(docImageList.get(itemPosition).getBanckImage());
                                appDocValueModel.setUserType(user_type);
                                appDocValueModel.setDocumentId(documentsId);
                                // getmDataset later replaces this number for rows whose allowNo is
                                // "0".
                                appDocValueModel.setDocumentNumber(docValue);
                                appDocValueModel.setLoanId(loan_id);
                                appDocValueModel.setAllowNo(documentStatusDataItem.get(itemPosition).getAllow_no());
                                appDocValueModel.setRequestId(documentStatusDataItem.get(itemPosition).getRequest_id());
                                appDocValueModel.setValueStatus("1");
                                valueDataList.set(itemPosition, appDocValueModel);
                            } else if (imageStatus.equalsIgnoreCase("f")) {
                                AppDocValueModel appDocValueModel = new AppDocValueModel();
                                appDocValueModel.setFrontImage(base64);
                                appDocValueModel.setBackImage("");
                                appDocValueModel.setUserType(user_type);
                                appDocValueModel.setDocumentId(documentsId);
                                appDocValueModel.setLoanId(loan_id);
                                appDocValueModel.setDocumentNumber(docValue);
                                appDocValueModel.setAllowNo(documentStatusDataItem.get(itemPosition).getAllow_no());
                                appDocValueModel.setValueStatus("1");
                                appDocValueModel.setRequestId(documentStatusDataItem.get(itemPosition).getRequest_id());
                                valueDataList.set(itemPosition, appDocValueModel);
                            }
                            // Rebinds the tapped row through the holder's current adapter
                            // position, which redraws its images from the lists just updated.
                            notifyItemChanged(holder1.getAdapterPosition());
                            Toast.makeText(context, "position" + itemPosition, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }).execute(imagePath);
                }
            }
        }
    }

    /**
     * Requires context to be an Activity. The result must reach onIntent with request code 100 for
     * the image to be stored.
     */
    public void chooseImage() {
        Intent nextCamera = new Intent(context, GPS_CaptureImage.class);
        ((Activity) context).startActivityForResult(nextCamera, 100);
    }


    /**
     * Only a grant opens the camera. A denial, permanent or not, does nothing, and the rationale
     * case continues the request without showing an explanation.
     */
    public void requestCameraPermission() {
        Dexter.withActivity((Activity) context).withPermission(Manifest.permission.CAMERA)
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

                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Holds the views of both layout sections of a row; onBindViewHolder shows one section per
     * row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name_one;
        TextView name_two;
        TextView name_three;
        LinearLayout linear_one;
        LinearLayout linear_two;
        LinearLayout linear_three;
        EditText edit_box_one;
        EditText edit_box_two;
        Button choose_file_first;
        Button choose_file_two;
        Button choose_file_second_two;
        TextView text_view_one;
        ImageView image_first;
        ImageView image_second_one;
        ImageView image_second_two;
        TextInputLayout input_text_layout_one;
        TextInputLayout input_text_layout_two;
        TextView typeStatusTv,remarkTv;

        public CustomEtListner myCustomEditTextListener;

        public MyViewHolder(View itemView, CustomEtListner myCustomEditTextListener) {
            super(itemView);
            name_one = (TextView) itemView.findViewById(R.id.name_one);
            name_two = (TextView) itemView.findViewById(R.id.name_two);
            linear_one = (LinearLayout) itemView.findViewById(R.id.linear_one);
            linear_two = (LinearLayout) itemView.findViewById(R.id.linear_two);
            edit_box_one = (EditText) itemView.findViewById(R.id.edit_box_one);
            edit_box_two = (EditText) itemView.findViewById(R.id.edit_box_two);
            choose_file_first = (Button) itemView.findViewById(R.id.choose_file_first);
            choose_file_two = (Button) itemView.findViewById(R.id.choose_file_two);
            choose_file_second_two = (Button) itemView.findViewById(R.id.choose_file_second_two);
            text_view_one = (TextView) itemView.findViewById(R.id.text_view_one);
            image_first = itemView.findViewById(R.id.image_first);
            image_second_one = itemView.findViewById(R.id.image_second_one);
            image_second_two = itemView.findViewById(R.id.image_second_two);
            input_text_layout_one = itemView.findViewById(R.id.input_text_layout_one);
            input_text_layout_two = itemView.findViewById(R.id.input_text_layout_two);
            typeStatusTv = itemView.findViewById(R.id.typeStatusTv);
            remarkTv = itemView.findViewById(R.id.remarkTv);


            this.myCustomEditTextListener = myCustomEditTextListener;
            edit_box_two.addTextChangedListener(myCustomEditTextListener);
            edit_box_one.addTextChangedListener(myCustomEditTextListener);
        }
    }

    /**
     * Copies typed numbers into valueDataList for rows whose allowNo is "0" and returns the
     * adapter's own list, not a copy. A stored "" sets the row's valueStatus to "", even after a
     * capture set it to "1". A stored number such as "ABCDE12345" sets documentNumber and
     * valueStatus "1". Rows with any other allowNo keep their status from capture or construction.
     */
    public List<AppDocValueModel> getmDataset() {

        for (int i = 0; i < valueDataList.size(); i++) {
            if (valueDataList.get(i).getAllowNo().equalsIgnoreCase("0")) {
                if (documentNumberValueList.get(i).equalsIgnoreCase("")) {
                    valueDataList.get(i).setValueStatus("");
                } else {
                    valueDataList.get(i).setDocumentNumber(documentNumberValueList.get(i));
                    valueDataList.get(i).setValueStatus("1");
                }
            }

        }

        return valueDataList;
    }

    /**
     * A TextWatcher kept per holder. The values set by updatePosition decide which row slot it
     * writes and which length rule applies.
     */
    public class CustomEtListner implements TextWatcher {
        private int position;
        private String product_id;
        private String documentsId;
        private String loan_id;
        private String user_type;
        private String length;
        MyViewHolder holder;

        /**
         * Called on every bind, before the fields' text is restored. The adapter always passes ""
         * as product_id.
         */
        public void updatePosition(int position, String product_id, String loan_id, String documentsId, String user_type, MyViewHolder holder, String length) {
            this.position = position;
            this.product_id = product_id;
            this.documentsId = documentsId;
            this.loan_id = loan_id;
            this.user_type = user_type;
            this.holder = holder;
            this.length = length;

        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A number is stored only when its trimmed length equals no_length exactly; any other
            // length stores "". With a length of 10, "ABCDE12345" is stored, while "ABCDE1234"
            // stores "". An empty or null length means no limit, so any entered number is stored.
            // docValue is also overwritten here for the whole adapter.
            docValue = s.toString().trim();
            String input = "";
            if (length != null && !length.equalsIgnoreCase("")) {
                input = length;
            } else {
                input = String.valueOf(docValue.length());
            }
            if (docValue.length() == Integer.parseInt(input)) {
                documentNumberValueList.set(position, docValue);
            } else {
                documentNumberValueList.set(position, "");
            }

        }

        /**
         * Shows a toast when the trimmed text length equals no_length, for example 10 characters
         * with "10". An empty no_length compares against 0, so the toast appears whenever a field
         * becomes empty, including when binding restores an empty value.
         */
        @Override
        public void afterTextChanged(Editable s) {
            String value = s.toString().trim();
            String input1 = "";
            if (length.equalsIgnoreCase("")) {
                input1 = "0";
            } else {
                input1 = length;
            }
            if (value.length() == Integer.parseInt(input1)) {
                Toast.makeText(context, "This is a Valid Document Number!!!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
