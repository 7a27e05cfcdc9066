/*
 * Collects a photo and card number for each loan document the applicant needs, and the
 * co-applicant's too when there is one, then stores them and moves on. setView reads the
 * co-applicant flag saved in an earlier step, builds one row per document from the checkbox_type
 * JSON through setOnLoad, and refills saved entries with setLocal. Tapping an image stores the
 * target view and a generated path in shared fields, then goes through the permission check to the
 * camera. onActivityResult binds the resized capture to the matching ImageModel. setNext validates
 * every entry, splits them by user type and writes them to the row for the current loan id.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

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
import org.json.JSONObject;

public class Los_Frag4 extends Fragment {
    Button next;

    Activity thisActivity;
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;

    LinearLayout myViewDoc, coViewDoc;
    /**
     * Holds the co_applicant flag and coapplicant_type copied from the step-two data in setView;
     * the flag decides whether co-applicant rows are built.
     */
    JSONObject postParamFrag4 = new JSONObject();

    String checkbox_type;
    TextView co_heading;

    /**
     * Path the camera is told to write to. An image tap sets it before checkPermissionsAndCapture
     * and onActivityResult reads it again, so onSaveInstanceState keeps it across recreation.
     */
    String captureImagePath;
    /**
     * One entry per capturable side, in row order: applicant rows first, then co-applicant rows.
     * This order keeps a list index stable when setView rebuilds the rows after recreation.
     */
    ArrayList<ImageModel> imgArray = new ArrayList<>();

    /**
     * The view the pending capture belongs to; onActivityResult finds the ImageModel to update by
     * comparing against it by reference.
     */
    ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.los_frag4, container, false);
        thisActivity = getActivity();
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);
        checkbox_type = appSharedPreferences.getString(Constants.checkbox_type);

        coViewDoc = view.findViewById(R.id.coViewDoc);
        myViewDoc = view.findViewById(R.id.myViewDoc);
        co_heading = view.findViewById(R.id.co_heading);
        next = view.findViewById(R.id.next);

        // An empty list means setView built no rows, for example when the stored JSON failed to
        // parse, so there is nothing to submit.
        next.setOnClickListener(view12 -> {
            if (imgArray.size() == 0) {
                Utils.alertError(thisActivity, "Document Error", false);
            } else {
                setNext();
            }
        });

        // setView must run before the restore below, because the saved slot is an index into the
        // imgArray it fills.
        setView();

        if (savedInstanceState != null) {
            captureImagePath = savedInstanceState.getString("captureImagePath");
            // The default -1 means no capture was pending at save time; the bounds check also
            // covers a document list shorter than before.
            int slot = savedInstanceState.getInt("captureSlot", -1);
            if (slot >= 0 && slot < imgArray.size()) {
                imageView = imgArray.get(slot).imageView;
            }
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("captureImagePath", captureImagePath);
        // A View cannot go into a Bundle, so the index of the entry whose ImageView is the pending
        // target is stored instead; nothing is stored when imageView is null.
        for (int x = 0; x < imgArray.size(); x++) {
            if (imageView != null && imgArray.get(x).imageView == imageView) {
                outState.putInt("captureSlot", x);
            }
        }
    }

    /**
     * Entries are checked in list order and the first problem ends the method with a message, so
     * nothing is saved until every side has a number and a captured file. The front and back of a
     * two-sided document share one EditText, so both entries carry the same number.
     */
    private void setNext() {
        JSONArray applicant = new JSONArray();
        JSONArray co_applicant = new JSONArray();

        try {
            for (int i = 0; i < imgArray.size(); i++) {
                ImageModel value = imgArray.get(i);
                JSONObject imgJson = new JSONObject();
                imgJson.put("doc_id", value.docId);
                imgJson.put("user_type", value.userType);
                imgJson.put("backFront", value.backFront);
                imgJson.put("number", value.editText.getText().toString());
                imgJson.put("fileName", value.fileName);
                // The JSON object is built before the checks but is only kept when every check
                // passes and the user type is 1 or 2.
                if (value.editText.getText().toString().isEmpty()) {
                    value.editText.setError("Please Enter no");
                    value.editText.requestFocus();
                    return;
                } else if (value.fileName.isEmpty()) {
                    Utils.alertError(thisActivity, "Please Capture All Images", false);
                    return;
                } else if (value.userType == 1) {
                    applicant.put(imgJson);
                } else if (value.userType == 2) {
                    co_applicant.put(imgJson);
                }
            }

            JSONObject frag4 = new JSONObject();
            frag4.put("applicant", applicant);
            frag4.put("co_applicant", co_applicant);

            // Stored in the frag4 column as an object with applicant and co_applicant arrays, the
            // same shape setView parses from the losFrag4 preference.
            updateTable("frag4", frag4, new Los_Frag5(), "Los_Frag5");
        } catch (Exception e) {
            e.printStackTrace();
            Utils.alertError(thisActivity,
                    e.getMessage(), false);
        }

    }

    /**
     * Writes postParam as a JSON string into the column named by dbTable, adds updated_at and
     * updates the row for the stored loan id. It then adds the next fragment over this one in
     * R.id.frame with a back-stack entry, so Back returns here. With no stored loan id nothing is
     * written and the screen stays put.
     */
    public void updateTable(String dbTable, JSONObject postParam, Fragment fragment, String fragmentName) {
        String losId = appSharedPreferences.getString(Constants.los_id);
        DBHelper myDbHelper = new DBHelper(thisActivity);
        ContentValues contentValues = new ContentValues();
        contentValues.put(dbTable, postParam.toString());

        if (!losId.isEmpty()) {
            contentValues.put("updated_at", Utils.getTimeStamp());
            myDbHelper.update(losId, contentValues);
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.frame, fragment).addToBackStack(fragmentName).commit();
        } else {
            Toast.makeText(thisActivity, "los_ID not found!", Toast.LENGTH_LONG).show();
        }
    }

    public void checkPermissionsAndCapture() {
        // runtime permissions are needed from Marshmallow on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (thisActivity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    thisActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // The user has already granted permission
                addPhoto();
            } else {
                // Show the permission request
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } else {
            // Below Marshmallow these permissions are granted at install, so the camera opens
            // directly.
            addPhoto();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Boolean dismissible = false;

        // Code 1 is the only request this fragment makes; grantResults follows the requested
        // array, so index 0 is camera and index 1 is storage.
        if (requestCode == 1) {
            // both camera and storage permissions must be granted
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                addPhoto();
            } else {
                Utils.alertError(thisActivity, "Sorry you have not Granted Camera & External Storage Permission!", dismissible);
            }
        } else {
            Utils.alertError(thisActivity, "Sorry you have not Granted Permission!", dismissible);
        }
    }

    /**
     * Needs captureImagePath set by an image tap first; if it is null the replace throws, and the
     * catch shows the message instead of opening the camera.
     */
    private void addPhoto() {
        try {
            File photoMain = new File(Constants.myAppDir);
            if (!photoMain.exists()) {
                // The target directory must exist before the camera app can write the file into
                // it.
                photoMain.mkdirs();
            }
            // Removes spaces and doubled single quotes from the whole path and writes it back to
            // the field, so onActivityResult sees the same path the camera got.
            captureImagePath = captureImagePath.replace(" ", "").replace("''", "");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(captureImagePath);
            // The camera app gets a content URI through the FileProvider authority rather than a
            // raw file path, and EXTRA_OUTPUT makes it write the full image to that file.
            Uri uri = FileProvider.getUriForFile(thisActivity, "com.dranorex.clockhrm.fileprovider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.alertError(thisActivity,
                    e.getMessage(), false);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful capture with request code 1 is handled; after a cancelled capture the
        // ImageModel keeps its previous fileName.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // ImageResize receives the capture path and calls back with the path of the file it
            // produced, which then replaces the raw capture.
            new ImageResize(filePath -> {
                File file = new File(captureImagePath);
                String name = file.getName();
                // The raw capture is deleted and the produced file takes over its name inside
                // myAppDir. The name therefore still carries the user id, side, document id and
                // card text built at tap time.
                if (file.exists()) file.delete();

                File from = new File(filePath);
                File to = new File(Constants.myAppDir + name);

                from.renameTo(to);

                Bitmap myBitmap = BitmapFactory.decodeFile(to.getAbsolutePath());
                imageView.setImageBitmap(myBitmap);

                // Each ImageModel has its own ImageView, so at most one entry matches and gets the
                // new name; setNext requires that name before submitting.
                for (int x = 0; x < imgArray.size(); x++) {
                    ImageModel value = imgArray.get(x);

                    if (value.imageView == imageView) {
                        value.fileName = to.getName();
                    }
                }

            }).execute(captureImagePath);

        }
    }

    /**
     * Reads the step-two answers, builds the rows, then overlays any saved step-four data. The
     * rows must exist first because setLocal only fills entries already in imgArray. An exception
     * at any step shows a toast and skips the rest.
     */
    private void setView() {
        try {
            JSONObject frag2 = new JSONObject(appSharedPreferences.getString(Constants.losFrag2));

            postParamFrag4.put("co_applicant", frag2.getBoolean("co_applicant"));
            postParamFrag4.put("coapplicant_type", frag2.getInt("coapplicant_type"));

            setOnLoad(myViewDoc);

            if (postParamFrag4.getBoolean("co_applicant")) {
                co_heading.setVisibility(View.VISIBLE);
                setOnLoad(coViewDoc);
            } else {
                co_heading.setVisibility(View.GONE);
            }

            String frag4Str = appSharedPreferences.getString(Constants.losFrag4);
            // Nothing saved yet, so the rows stay blank.
            if (frag4Str.isEmpty()) return;

            JSONObject frag4 = new JSONObject(frag4Str);
            setLocal(frag4.getJSONArray("applicant"), 1);
            setLocal(frag4.getJSONArray("co_applicant"), 2);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(thisActivity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Matches each saved entry to the ImageModel with the same user type, document id and side.
     * The number is always restored, but the image and fileName only when the file still exists in
     * myAppDir. Otherwise fileName stays empty and setNext asks for a new capture.
     */
    private void setLocal(JSONArray docArray, Integer userType) {
        try {
            for (int i = 0; i < docArray.length(); i++) {
                JSONObject docArrayJSONObject = docArray.getJSONObject(i);
                for (int x = 0; x < imgArray.size(); x++) {
                    ImageModel value = imgArray.get(x);

                    if (value.userType == userType && value.docId == docArrayJSONObject.getInt("doc_id")) {
                        if (value.backFront == docArrayJSONObject.getInt("backFront")) {
                            value.editText.setText(docArrayJSONObject.getString("number"));
                            String path = Constants.myAppDir + docArrayJSONObject.getString("fileName");
                            File file = new File(path);
                            if (file.exists()) {
                                value.fileName = docArrayJSONObject.getString("fileName");
                                Bitmap myBitmap = BitmapFactory.decodeFile(path);
                                value.imageView.setImageBitmap(myBitmap);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(thisActivity, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Adds one row per loan_document entry to the given layout, with one or two ImageModels per
     * row. The user type follows the layout passed in: coViewDoc gives 2, any other layout gives
     * 1.
     */
    private void setOnLoad(LinearLayout layout) {
        try {
            JSONObject checkbox = new JSONObject(checkbox_type);
            JSONArray loan_document = checkbox.getJSONArray("loan_document");

            for (int i = 0; i < loan_document.length(); i++) {
                JSONObject docObj = loan_document.getJSONObject(i);
                View view = getLayoutInflater().inflate(R.layout.los_doc_pick, null);

                TextView doc_name = view.findViewById(R.id.doc_name);
                EditText card_no = view.findViewById(R.id.card_no);
                LinearLayout clickFrontLayout = view.findViewById(R.id.clickFront);
                LinearLayout clickBackLayout = view.findViewById(R.id.clickBack);
                ImageView imageFront = view.findViewById(R.id.imageFront);
                ImageView imageBack = view.findViewById(R.id.imageBack);

                doc_name.setText(docObj.getString("name"));
                card_no.setHint("Enter " + docObj.getString("name") + " No");

                int userType = (layout == coViewDoc) ? 2 : 1;
                int docId = docObj.getInt("id");
                ImageModel imageModel;

                // type_id 1 marks a two-sided document, so front (side 1) and back (side 2) get
                // separate entries sharing the row's number field. Any other type_id gets only a
                // front entry, and its back picker is hidden.
                if (docObj.getInt("type_id") == 1) {
                    clickBackLayout.setVisibility(View.VISIBLE);
                    imageModel = new ImageModel(imageFront, userType, docId, 1, card_no, "");
                    imgArray.add(imageModel);

                    imageModel = new ImageModel(imageBack, userType, docId, 2, card_no, "");
                    imgArray.add(imageModel);

                } else {
                    clickBackLayout.setVisibility(View.GONE);

                    imageModel = new ImageModel(imageFront, userType, docId, 1, card_no, "");
                    imgArray.add(imageModel);
                }

                imageFront.setOnClickListener(view1 -> {
                    // Slashes, dots and doubled single quotes are removed from the card text
                    // before it goes into the file name, so it cannot add directory levels.
                    String card = card_no.getText().toString().replace("/", "").replace("''", "").replace(".", "");
                    imageView = imageFront;
                    // Example: user id 42, random 0375, document 7, card AB12 and time 123456 give
                    // myAppDir + 42_0375__1_7_AB12_123456.png. The two adjacent underscore
                    // literals make the double underscore, and 1 marks the front.
                    captureImagePath = Constants.myAppDir + appSharedPreference.getUserId()
                            + "_" + getRandomDigits() + "_" + "_" + 1 + "_" + docId + "_" + card + "_" + System.currentTimeMillis() + ".png";
                    checkPermissionsAndCapture();
                });

                imageBack.setOnClickListener(view1 -> {
                    String card = card_no.getText().toString().replace("/", "").replace("''", "").replace(".", "");
                    imageView = imageBack;
                    // Same pattern as the front path, with 2 marking the back side.
                    captureImagePath = Constants.myAppDir + appSharedPreference.getUserId()
                            + "_" + getRandomDigits() + "_" + "_" + 2 + "_" + docId + "_" + card + "_" + System.currentTimeMillis() + ".png";
                    checkPermissionsAndCapture();
                });

                layout.addView(view);

            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(thisActivity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * nextInt(9999) yields 0 to 9998, and the 0000 pattern pads the value to four digits, so 7
     * becomes 0007.
     */
    private String getRandomDigits() {
        DecimalFormat decimalFormat = new DecimalFormat("0000");
        Random rand = new Random();
        int value = rand.nextInt(9999);
        return decimalFormat.format(value);
    }

    // inner Class
    private class ImageModel {
        /**
         * Each ImageModel is one capturable side of one document, identified by its imageView
         * during capture. backFront is 1 for front and 2 for back, userType is 1 for applicant and
         * 2 for co-applicant, and fileName stays empty until a capture or restore fills it.
         */
        public ImageView imageView;
        public Integer userType;
        public Integer docId;
        public Integer backFront;
        public EditText editText;
        public String fileName;

        public ImageModel(ImageView imageView, Integer userType, Integer docId, Integer backFront, EditText editText, String fileName) {
            this.imageView = imageView;
            this.userType = userType;
            this.docId = docId;
            this.backFront = backFront;
            this.editText = editText;
            this.fileName = fileName;
        }
    }

}
