/*
 * Builds the fourth step of a loan application, where the user photographs identity documents and
 * enters bank account details. It adds one row per required document, read from a JSON list in
 * shared preferences, for the applicant and, when the saved second step enables it, for a
 * co-applicant. Each photo slot is an ImageModel in imgArray, which links an ImageView to a user
 * type, document id, side and card-number field. The shared fields imageView and captureImagePath
 * record which slot a pending camera capture belongs to; ImageResize compresses the result and the
 * file name is stored on the matching model. On Next, the models and bank fields are turned into
 * JSON, saved to preferences and to the database row of the current application, and setView
 * restores them on the next load.
 */
package com.dranorex.los;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.db.DBHelper;
import com.dranorex.clockhrm.utils.Utils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only setOnLoad fills imgArray, so its order follows the document list: all applicant rows first,
 * then co-applicant rows, with front before back for each two-sided document.
 */
public class LosFromFrag4  extends Fragment {

    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    Activity thisActivity;

    Button next;

    ArrayList<ImageModel> imgArray = new ArrayList<>();
    /**
     * bankId and bankNm are parallel lists built from the same bank-details entries, so index i in
     * both matches spinner position i; setNext reads both with the selected position.
     */
    ArrayList<String> bankId = new ArrayList<>();
    ArrayList<String> bankNm = new ArrayList<>();
    /**
     * Co-applicant copies of the bank lists, filled from a second parse of the same bank-details
     * string.
     */
    ArrayList<String> bankId_co = new ArrayList<>();
    ArrayList<String> bankNm_co = new ArrayList<>();

    LinearLayout coViewDoc,myViewDoc;
    TextView co_heading;
    EditText account_no,ifsc_code,account_no_co,ifsc_code_co;
    /**
     * Raw JSON string from preferences; setOnLoad reads its "loan_document" array to decide which
     * rows to build.
     */
    String checkbox_type;
    Spinner spinBank;
    Spinner spinBank_co;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.los_frag4, container, false);
        thisActivity = getActivity();
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);
        checkbox_type = appSharedPreferences.getString(Constants.checkbox_type);

        coViewDoc = v.findViewById(R.id.coViewDoc);
        myViewDoc = v.findViewById(R.id.myViewDoc);
        co_heading = v.findViewById(R.id.co_heading);
        next = v.findViewById(R.id.next);
        co_heading.setVisibility(View.GONE);

        spinBank = v.findViewById(R.id.spinBank);
        spinBank_co = v.findViewById(R.id.spinBank_kyc);
        ifsc_code = v.findViewById(R.id.ifsc_code);
        account_no = v.findViewById(R.id.account_no);
        account_no_co = v.findViewById(R.id.account_no_co);
        ifsc_code_co = v.findViewById(R.id.ifsc_code_co);

        // imgArray is empty only when setOnLoad built no rows, for example when the document JSON
        // failed to parse. A non-empty imgArray does not mean photos were taken, because every
        // model starts with an empty fileName.
        next.setOnClickListener(v1 -> {
            if(imgArray.size() ==0){
                Utils.alertError(thisActivity,"Document Error",false);
            }else{
                setNext();
            }
        });

        // setView has to run before the saved capture slot is restored, because the slot is an
        // index into imgArray and that list is only filled while setView runs.
        setView();

        // When the fragment is recreated, for example while the camera app is open, the pending
        // path and slot come back. The index points to the equivalent new ImageView as long as the
        // document list still builds rows in the same order.
        if (savedInstanceState != null) {
            captureImagePath = savedInstanceState.getString("captureImagePath");
            int slot = savedInstanceState.getInt("captureSlot", -1);
            if (slot >= 0 && slot < imgArray.size()) {
                imageView = imgArray.get(slot).imageView;
            }
        }
        return v;
    }

    /**
     * A Bundle cannot hold an ImageView, so the capture target is saved as its position in
     * imgArray, found by identity comparison. No captureSlot is written while no target is set.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("captureImagePath", captureImagePath);
        for (int x = 0; x < imgArray.size(); x++) {
            if (imageView != null && imgArray.get(x).imageView == imageView) {
                outState.putInt("captureSlot", x);
            }
        }
    }

    /**
     * Writes a JSON object with my_applicant and co_applicant document arrays, plus bank_details
     * and bank_details_co, each holding a single bank object.
     */
    private void setNext(){
        JSONArray myApp = new JSONArray();
        JSONArray coApp = new JSONArray();

        JSONObject bank = new JSONObject();
        try {
            // If a spinner has no selection, getSelectedItemPosition returns -1 and the list
            // lookup throws. That exception is caught, so the bank object is left partly filled or
            // empty and the submission still goes ahead.
            bank.put("bank_name",bankNm.get(spinBank.getSelectedItemPosition()));
            bank.put("bank_id",bankId.get(spinBank.getSelectedItemPosition()));
            bank.put("ac_no",account_no.getText().toString());
            bank.put("ifsc",ifsc_code.getText().toString());
        } catch (JSONException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        // The co-applicant bank object is built even when the co-applicant section is hidden.
        JSONObject bank_co = new JSONObject();
        try {
            bank_co.put("bank_name",bankNm_co.get(spinBank_co.getSelectedItemPosition()));
            bank_co.put("bank_id",bankId_co.get(spinBank_co.getSelectedItemPosition()));
            bank_co.put("ac_no",account_no_co.getText().toString());
            bank_co.put("ifsc",ifsc_code_co.getText().toString());
        } catch (JSONException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        try{
            // Each model becomes one entry. For example, a two-sided document with id 5 gives two
            // entries, with backFront 1 and 2, and both carry the same number because the two
            // models share one EditText.
            for(int i = 0;i<imgArray.size();i++){
                ImageModel imageModel = imgArray.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("doc_id",imageModel.docId);
                jsonObject.put("user_type",imageModel.userType);
                jsonObject.put("backFront",imageModel.backFront);
                jsonObject.put("number",imageModel.editCardNo.getText().toString());
                jsonObject.put("fileName",imageModel.fileName);


                // User type 1 is the applicant and 2 the co-applicant, as assigned by setOnLoad.
                if(imageModel.userType == 1){
                    myApp.put(jsonObject);
                }else if(imageModel.userType == 2){
                    coApp.put(jsonObject);
                }
            }
            JSONObject data = new JSONObject();
            data.put("my_applicant",myApp);
            data.put("co_applicant",coApp);
            data.put("bank_details",new JSONArray().put(bank));
            data.put("bank_details_co",new JSONArray().put(bank_co));

            // The preference copy is what setView restores from. The database row is found by the
            // stored los_id and marked with status 1.
            appSharedPreferences.putString(Constants.losFrag4,data.toString());
            DBHelper dbHelper = new DBHelper(thisActivity);
            ContentValues cv = new ContentValues();
            cv.put("frag4",data.toString());
            cv.put("status",1);
            dbHelper.update(appSharedPreferences.getString(Constants.los_id), cv);
            Utils.showDialogForKys(thisActivity,"Loan Application Form Submitted Successfully");

        }catch (Exception e){
            Utils.alertError(thisActivity,e.getMessage(),false);
        }

    }





    /**
     * Set by a tap listener before checkPermissionsAndCapture runs, because addPhoto builds the
     * output file from it and onActivityResult reads it again.
     */
    String captureImagePath;
    /**
     * On API 23 and above, both camera and storage-write permissions must already be granted.
     * Otherwise they are requested with code 1 and the flow continues in
     * onRequestPermissionsResult. Below API 23 these permissions are granted at install time.
     */
    public void checkPermissionsAndCapture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (thisActivity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    thisActivity.checkSelfPermission(Manifest.permission
                            .WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                addPhoto();
            } else {
                requestPermissions(
                        new String[]{Manifest.permission.CAMERA, Manifest.permission
                                .WRITE_EXTERNAL_STORAGE},
                        1);
            }
        } else {
            addPhoto();
        }
    }
    /**
     * Indexes 0 and 1 of grantResults follow the order of the array passed to requestPermissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                addPhoto();
            } else {
                Utils.alertError(thisActivity,"Sorry you have not Granted Camera & External Storage Permission!",false);
            }
        }else{
            Utils.alertError(thisActivity,"Sorry you have not Granted Permission!",false);
        }
    }
    /**
     * Passes the camera app a FileProvider content URI through EXTRA_OUTPUT so it writes the
     * full-size image to captureImagePath. The activity request code 1 has the same value as the
     * permission code, but the two come back through different callbacks.
     */
    private void addPhoto(){
        try{
            final int CAMERA_CODE = 1;
            File directory = new File(Constants.myAppDir);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // The path is cleaned before the file and URI are made, and the cleaned value is
            // stored back, so onActivityResult later reads the same path the camera wrote to.
            captureImagePath=captureImagePath.replace(" ", "").replace("''","");
            Intent iCam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(captureImagePath);
            Uri outputFileUri = FileProvider.getUriForFile(
                    thisActivity,"com.dranorex.clockhrm.fileprovider", file);
            iCam.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            startActivityForResult(iCam, CAMERA_CODE);
        }catch (Exception e){
            Utils.alertError(thisActivity,e.getMessage(),false);
        }
    }


    /**
     * The slot the pending capture belongs to. The tap listeners set it, and onCreateView restores
     * it from captureSlot.
     */
    ImageView imageView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Because EXTRA_OUTPUT was used, the returned Intent is ignored and the image is read from
        // captureImagePath. ImageResize compresses it asynchronously and hands back the path of
        // the compressed file.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            new ImageResize(new ImageResize.CompressListener() {
                @Override
                public void onCompressed(String fileName) {

                    // The full-size capture is deleted and the compressed file takes over its name
                    // inside myAppDir. For example, a capture at myAppDir +
                    // "42_<millis>_0071_15.png" ends up as a compressed file with that same name,
                    // and only the name is stored on the model.
                    File file = new File(captureImagePath);
                    String name = file.getName();
                    if(file.exists()){
                        file.delete();
                    }

                    File file1= new File(fileName);
                    // myAppDir is joined to the name with no separator added, so it must already
                    // end with one; setLocal and setOnLoad join paths the same way.
                    File file2= new File(Constants.myAppDir+name);
                    file1.renameTo(file2);

                    Bitmap myBitmap = BitmapFactory.decodeFile(file2.getAbsolutePath());
                    imageView.setImageBitmap(myBitmap);
                    // Each ImageView belongs to exactly one model, so only the tapped slot gets
                    // the new file name.
                    for (int i = 0;i<imgArray.size();i++){
                        ImageModel imageModel = imgArray.get(i);
                        if(imageModel.imageView == imageView){
                            imageModel.fileName = file2.getName();
                        }
                    }
                }
            }).execute(captureImagePath);
        }
    }



    /**
     * Builds the applicant rows, adds co-applicant rows when the second step's
     * co_applicant_checkbox is true, fills both bank spinners, then restores any saved step-four
     * data.
     */
    private void setView(){
        try {

            // If the second-step value is not valid JSON, the exception is caught below and shown
            // as a toast. No rows are built, so Next will report the document error.
            JSONObject frag2 = new JSONObject(appSharedPreferences.getString(Constants.losFrag2));
            // Applicant rows are always added before co-applicant rows, and this order fixes the
            // imgArray indexes used by captureSlot.
            setOnLoad(myViewDoc);
            if(frag2.getBoolean("co_applicant_checkbox")){
                co_heading.setVisibility(View.VISIBLE);
                setOnLoad(coViewDoc);

            }
            // Each bank entry needs "id" and "bank_name"; a missing key throws and stops the rest
            // of setView.
            JSONArray bankDetails = new JSONArray(appSharedPreference.getBankDetails());
            for (int j = 0; j < bankDetails.length(); j++) {
                JSONObject object = bankDetails.getJSONObject(j);
                bankId.add(object.getString("id"));
                bankNm.add(object.getString("bank_name"));
            }
            ArrayAdapter<String> ttypes = new ArrayAdapter<String>(getActivity(), R.layout.spinlay, bankNm);
            ttypes.setDropDownViewResource(R.layout.spinlay_droup);
            spinBank.setAdapter(ttypes);


            JSONArray bankDetails_co = new JSONArray(appSharedPreference.getBankDetails());
            for (int j = 0; j < bankDetails_co.length(); j++) {
                JSONObject object = bankDetails_co.getJSONObject(j);
                bankId_co.add(object.getString("id"));
                bankNm_co.add(object.getString("bank_name"));
            }

            ArrayAdapter<String> ttypes_co = new ArrayAdapter<String>(getActivity(), R.layout.spinlay, bankNm_co);
            ttypes.setDropDownViewResource(R.layout.spinlay_droup);
            spinBank_co.setAdapter(ttypes);

            // An empty value means this step was never saved, so only the blank rows are shown.
            String losFrag4 = appSharedPreferences.getString(Constants.losFrag4);
            if(!losFrag4.isEmpty()){

                JSONObject frag4 = new JSONObject(losFrag4);


                // setLocal only updates models that already exist, so saved entries for documents
                // no longer in the list are ignored.
                setLocal(frag4.getJSONArray("my_applicant"),1);
                setLocal(frag4.getJSONArray("co_applicant"),2);


                // The co-applicant bank is restored before the applicant bank because the
                // applicant loop below returns from setView on a match. If the order were swapped,
                // that return would skip this block.
                if(frag4.has("bank_details_co")){
                    JSONArray bank_details = frag4.getJSONArray("bank_details_co");
                    JSONObject jsonObject = bank_details.getJSONObject(0);
                    account_no_co.setText(jsonObject.getString("ac_no"));
                    ifsc_code_co.setText(jsonObject.getString("ifsc"));
                    String b_id = jsonObject.getString("bank_id");

                    // Matching is done by bank id, not name. If the saved id is no longer in the
                    // list, the spinner keeps its default selection.
                    for (int m = 0; m < bankId_co.size(); m++) {
                        String name = bankId_co.get(m);
                        if (b_id.equals(name)) {
                            spinBank_co.setSelection(m, true);
                        }
                    }

                }

                if(frag4.has("bank_details")){
                    JSONArray bank_details = frag4.getJSONArray("bank_details");
                    JSONObject jsonObject = bank_details.getJSONObject(0);
                    account_no.setText(jsonObject.getString("ac_no"));
                    ifsc_code.setText(jsonObject.getString("ifsc"));

                    String b_id = jsonObject.getString("bank_id");

                    for (int m = 0; m < bankId.size(); m++) {
                        String name = bankId.get(m);
                        if (b_id.equals(name)) {
                            spinBank.setSelection(m, true);
                            return;
                        }
                    }

                }
            }
        }catch (Exception e){
            Toast.makeText(thisActivity,e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }
    /**
     * For each saved entry, finds the models with the same user type, document id and side. An
     * entry with an empty fileName restores nothing, not even its card number. Otherwise the
     * number is restored, and the image is restored only if its file still exists.
     */
    private void setLocal(JSONArray array,Integer userType){
        try{
            for(int i = 0;i<array.length();i++){
                JSONObject jsonObject = array.getJSONObject(i);
                for (int j = 0;j<imgArray.size();j++){
                    ImageModel imageModel = imgArray.get(j);
                    String fileName = jsonObject.getString("fileName");
                    if(imageModel.userType == userType && imageModel.docId == jsonObject.getInt("doc_id") &&
                            imageModel.backFront == jsonObject.getInt("backFront") && !fileName.isEmpty()){
                        imageModel.editCardNo.setText(jsonObject.getString("number"));
                        // If the file has been deleted, fileName stays empty, so submitting again
                        // sends an empty name for that slot.
                        if(new File(Constants.myAppDir+fileName).exists()){
                            imageModel.fileName = fileName;
                            Bitmap myBitmap = BitmapFactory.decodeFile(Constants.myAppDir+fileName);
                            imageModel.imageView.setImageBitmap(myBitmap);
                        }
                    }
                }

            }
        }catch (Exception e){
            Toast.makeText(thisActivity,e.getMessage(),Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Each document entry needs "name", "id" and "type_id". A type_id of 1 makes a two-sided
     * document with front and back models; any other value gives a front-only model.
     */
    private void setOnLoad(LinearLayout linear){
        try {

            JSONObject loan_document = new JSONObject(checkbox_type);
            JSONArray loan_document_array = loan_document.getJSONArray("loan_document");
            for (int i = 0; i < loan_document_array.length(); i++) {
                JSONObject jsonObject = loan_document_array.getJSONObject(i);

                View view = getLayoutInflater().inflate(R.layout.los_doc_pick, null);

                TextView doc_name = view.findViewById(R.id.doc_name);
                EditText editCardNo = view.findViewById(R.id.card_no);
                TextInputLayout textInputLayout = view.findViewById(R.id.input_text_layout_one);
                LinearLayout clickFront = view.findViewById(R.id.clickFront);
                LinearLayout clickBack = view.findViewById(R.id.clickBack);
                ImageView imageFront = view.findViewById(R.id.imageFront);
                ImageView imageBack = view.findViewById(R.id.imageBack);

                doc_name.setText("" + jsonObject.getString("name"));

                textInputLayout.setHint("Enter "+jsonObject.getString("name")+" No");

                // Names are compared ignoring case. Aadhaar numbers are limited to 12 numeric
                // characters, while PAN keeps its default input type with a 10-character limit.
                if(jsonObject.getString("name").equalsIgnoreCase("AADHAR CARD")){
                    editCardNo.setFilters(new InputFilter[] {
                            new InputFilter.LengthFilter(12)});
                    editCardNo.setInputType(InputType.TYPE_CLASS_NUMBER);
                    textInputLayout.setCounterEnabled(true);
                    textInputLayout.setCounterMaxLength(12);

                    imageFront.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.crop_front_aadhar));
                    imageBack.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.crop_back_aadhar));

                }
                if(jsonObject.getString("name").equalsIgnoreCase("PAN CARD")){
                    editCardNo.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
                    textInputLayout.setCounterEnabled(true);
                    textInputLayout.setCounterMaxLength(10);

                    imageFront.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.pancard));

                }
                int docId = jsonObject.getInt("id");
                // The user type comes from the container passed in: coViewDoc gives 2 and any
                // other layout gives 1.
                int user_type = (linear == coViewDoc) ? 2 :1;
                if(jsonObject.getInt("type_id") == 1){
                    clickBack.setVisibility(View.VISIBLE);
                    // The front and back models share editCardNo, so both entries written by
                    // setNext carry the same number.
                    imgArray.add(new ImageModel(imageFront, Integer.valueOf(user_type),Integer.valueOf(docId), 1,editCardNo,""));
                    imgArray.add(new ImageModel(imageBack, Integer.valueOf(user_type),Integer.valueOf(docId), 2,editCardNo,""));
                }else{
                    clickBack.setVisibility(View.GONE);
                    imgArray.add(new ImageModel(imageFront, Integer.valueOf(user_type),Integer.valueOf(docId), 1,editCardNo,""));
                }

                // Each listener sets the shared target and path first, because the permission
                // callback and activity result that follow rely on both.
                imageFront.setOnClickListener(v -> {
                    imageView = imageFront;
                    // The side digit is joined directly to the id. For example, docId 7 gives a
                    // name ending "_17.png" for the front and "_27.png" for the back; the
                    // timestamp and random prefix keep names apart.
                    captureImagePath = Constants.myAppDir +getFileNamePrefix()+"_1"+docId+".png";
                    checkPermissionsAndCapture();
                });

                imageBack.setOnClickListener(v -> {
                    imageView = imageBack;
                    captureImagePath = Constants.myAppDir +getFileNamePrefix()+"_2"+docId+".png";
                    checkPermissionsAndCapture();
                });

                linear.addView(view);
            }

        }catch (Exception e){
            Toast.makeText(thisActivity,e.getMessage(),Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Joins the user id, the current time in milliseconds and a random number from 0 to 9998
     * padded to four digits. For example, 71 becomes "0071", giving something like
     * "42_<millis>_0071".
     */
    private String getFileNamePrefix(){
        return appSharedPreference.getUserId() + "_" + System.currentTimeMillis() + "_" + new DecimalFormat("0000").format(new Random().nextInt(9999));
    }
    /**
     * One photo slot. backFront is 1 for front and 2 for back, and userType is 1 or 2. fileName
     * stays empty until a photo is taken or restored, and it is always a bare name relative to
     * myAppDir.
     */
    private class ImageModel {
        public ImageView imageView;
        public Integer userType;
        public Integer docId;
        public Integer backFront;
        public EditText editCardNo;
        public String fileName;
        public ImageModel(ImageView imageView, Integer userType,Integer docId,Integer backFront,EditText editCardNo,String fileName) {
            this.imageView = imageView;
            this.userType = userType;
            this.docId = docId;
            this.backFront = backFront;
            this.editCardNo = editCardNo;
            this.fileName = fileName;
        }
    }
}
