/*
 * Builds a transfer receipt screen from intent extras and global shop details, then lets the user
 * print it or share it as an image. onCreate fills the header fields, adds one row per transaction
 * from the data list, and sets up the two buttons. Printing sends the main layout to the system
 * print service on A4 paper. Sharing renders the same layout to a screen-sized bitmap, writes it
 * as a JPEG file, stores a copy in the MediaStore and sends that copy's URI in a share intent.
 * Storage permissions are requested when the screen is created.
 */
package com.nortenia.matmsdk.dmtModule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.nortenia.matmsdk.Utils.SdkConstants;

import isumatm.androidsdk.equitas.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CreatePDFActivity extends AppCompatActivity {
    private TextView shopNameTxt;
    private TextView dateTxt;
    private TextView contactNoTxt;
    private TextView timeTxt;
    private TextView accNoTxt;
    private TextView beneNameTxt;
    private TextView beneMobNo;
    private TextView bankNametxt;
    private TextView statusTxt;
    private TextView thankyou_txt;
    private LinearLayout transaction_ll;
    private LinearLayout pdfLayout;
    private LinearLayout main_ll;
    private Button pdfBtn;
    private Button shareBtn;
    CreatePDFActivity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmt_pdf_layout);
        // Both checks only start the system permission prompts; their return values are ignored
        // and setup goes on at once, whatever the user later chooses.
        isReadStoragePermissionGranted();
        isWriteStoragePermissionGranted();

        shopNameTxt = (TextView)findViewById(R.id.shopNameTxt) ;
        dateTxt =(TextView)findViewById(R.id.dateTxt) ;
        contactNoTxt = (TextView)findViewById(R.id.contactNoTxt) ;
        timeTxt =(TextView)findViewById(R.id.timeTxt) ;
        accNoTxt = (TextView)findViewById(R.id.accNoTxt) ;
        beneNameTxt =(TextView)findViewById(R.id.beneNameTxt) ;
        beneMobNo =(TextView)findViewById(R.id.beneMobNo) ;
        bankNametxt = (TextView)findViewById(R.id.bankNametxt) ;
        statusTxt =(TextView)findViewById(R.id.statusTxt) ;
        main_ll =(LinearLayout) findViewById(R.id.main_ll);
        thankyou_txt =(TextView)findViewById(R.id.thankyou_txt) ;
        transaction_ll =(LinearLayout) findViewById(R.id.transaction_ll) ;
        pdfBtn = findViewById(R.id.pdfBtn);
        shareBtn =findViewById(R.id.shareBtn);

        // The launching intent must carry a serializable list of TransactionDetails under data,
        // because the loop below iterates it; the other four extras only fill text views.
        final ArrayList<TransactionDetails> object= (ArrayList<TransactionDetails>) getIntent().getSerializableExtra("data");
        String beneName = getIntent().getStringExtra("bene_name");
        String beneMob = getIntent().getStringExtra("bene_mob_no");
        String accNo = getIntent().getStringExtra("acc_no");
        String bankName = getIntent().getStringExtra("bank_name");

        // The receipt's date and time come from the device clock when the screen opens, not from
        // the transaction records.
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);

        // The date prints as a two-digit day, a three-letter month and a four-digit year joined by
        // hyphens; the time uses the 24-hour clock.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate = df.format(c);

        @SuppressLint("SimpleDateFormat") SimpleDateFormat df1 = new SimpleDateFormat("HH:mm:ss");
        String time = df1.format(c);
        shopNameTxt.setText(SdkConstants.SHOP_NAME);
        dateTxt.setText(formattedDate);
        contactNoTxt.setText(SdkConstants.USER_MOBILE_NO);
        timeTxt.setText(time);
        accNoTxt.setText(accNo);
        beneNameTxt.setText(beneName);
        beneMobNo.setText(beneMob);
        bankNametxt.setText(bankName);
        // The status line is fixed text; nothing from the intent sets it.
        statusTxt.setText("Status Successful.");
        thankyou_txt.setText("Thank you\n "+SdkConstants.BRAND_NAME);

        // Rows are appended in list order; an empty list leaves the transaction section with no
        // rows.
        for(int i =0 ;i<object.size();i++){

            populateOrder(object.get(i).getTransaction_amount(), object.get(i).getTracking_no(),object.get(i).getTransaction_type());
        }

        pdfBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PrintManager printManager = (PrintManager) CreatePDFActivity.this
                        .getSystemService(Context.PRINT_SERVICE);
                // Margins are in thousandths of an inch, in left, top, right, bottom order: 1000
                // gives a one-inch left margin, 200 a 0.2-inch top, 0 no right margin and 20 a
                // 0.02-inch bottom.
                PrintAttributes printAttrs = new PrintAttributes.Builder().
                        setMediaSize(PrintAttributes.MediaSize.ISO_A4).
                        setMinMargins(new PrintAttributes.Margins(1000, 200, 0, 20)).
                        build();
                // The job is named order_recept, and the adapter gets this activity and main_ll,
                // the same layout the share button captures.
                printManager.print("order_recept", new PdfFragmentPrintDocumentAdapter(CreatePDFActivity.this,main_ll), printAttrs);
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeScreen();
            }
        });

    }



    private void populateOrder(String amount, String tracking_no,String type) {
        LayoutInflater inflater;
        View view;
        inflater = getLayoutInflater();
        // The row is inflated with no parent, so addView gives it transaction_ll's default layout
        // params rather than params from the row layout's root.
        view = inflater.inflate(R.layout.dynamic_orderview, null, false);
        TextView tv_amount = view.findViewById(R.id.transAmount);
        TextView tv_tracking_no = view.findViewById(R.id.tracking_no);
        TextView tv_transactionType = view.findViewById(R.id.transType);
        tv_amount.setText(amount);
        tv_tracking_no.setText(tracking_no);
        tv_transactionType.setText(type);

        transaction_ll.addView(view);
    }


    /**
     * On API 23 and up, a missing permission starts a request with code 3 and returns false, which
     * means not granted yet rather than denied.
     */
    public  boolean isReadStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    public boolean isWriteStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // Request code 2 tells this request apart from the read request, which uses code
                // 3.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }
    // take screenshot of layout and share it
    public void takeScreen(){

        //take screenshot of layout

        Bitmap bitmap = loadBitmapFromView(this, main_ll);

        // The file goes at the root of external storage with the current time in milliseconds in
        // its name, so a clock reading of 1234 gives screen_1234.jpeg.
        String mPath = Environment.getExternalStorageDirectory().toString() + File.separator+ "screen_"+ System.currentTimeMillis() + ".jpeg";

        File imageFile = new File(mPath);

        OutputStream fout = null;
        try {
            fout = new FileOutputStream(imageFile);
            // Quality 90, on a scale of 0 to 100, gives up some detail for a smaller file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout);

            // The shared URI points to the MediaStore copy made by getImageUri, not to imageFile
            // written above.
            Uri uri = getImageUri(this,bitmap);

            //sharing purpose
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/png");
            startActivity(intent);

            fout.flush();

        } catch (FileNotFoundException e) {
            // Only a failure to open the file shows a message; other I/O errors are just logged.
            e.printStackTrace();
            Toast.makeText(this, "Unable to share receipt", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether sharing succeeded or an exception was thrown.
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Measures the view at exactly the screen's width and height, so the bitmap is screen-sized
     * whatever the content. On a 1080 by 2340 display it holds 2,527,200 pixels at 4 bytes each,
     * about 10.1 MB, and content taller than the screen is cut off.
     */
    public static Bitmap loadBitmapFromView(Context context, View view) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        view.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Results go only to the superclass; nothing here reacts to a granted or denied storage
     * permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * Unlike loadBitmapFromView, it sizes the view to its natural content by measuring with
     * UNSPECIFIED specs, after replacing its layout params with wrap-content RelativeLayout
     * params.
     */
    public Bitmap createBitmapFromView(View view) {
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);

        return bitmap;
    }
    public Uri getImageUri(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage stores the bitmap as a new MediaStore image titled Title and returns its
        // content URI as a string, or null if it could not be stored.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
        return Uri.parse(path);
    }
}
