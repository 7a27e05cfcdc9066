/*
 * Robolectric tests for the loan-origination screens: the hub, adding members and centres, the
 * four-step application form, saved applications and their upload, status changes by branch and
 * credit managers, centre photos and the report PDF. Each test starts logged in as user 103 and
 * holds the shared preferences where the app caches option lists and form steps. Server-side
 * effects are read from Store tables, and forms saved on the phone are read through DBHelper. Some
 * tests seed those preferences or the local database directly instead of going through earlier
 * screens. The helpers at the end save a form, collect the text of showing dialogs, lay out lists,
 * type and pick.
 */
package com.dranorex.los;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranorex.clockhrm.AppTest;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.db.DBHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Store;
import stubserver.StubServer;

/** Loan origination: hub, member, centre, the four-step form, saved applications, statuses, photos, report. */
public class LosTest extends AppTest {
    /**
     * The preferences instance for the logged-in user; it is fetched again before each test.
     */
    AppSharedPreferences prefs;

    @Before
    public void login() {
        loginAs("103", "13");
        prefs = AppSharedPreferences.getsharedprefInstances(app());
    }

    @Test
    public void homeCachesTheOptionListsAndOpensTheNewForm() throws Exception {
        LOS_Home home = Robolectric.buildActivity(LOS_Home.class).setup().get();
        // Both keys are awaited, because the option list can be cached before the relation types
        // arrive.
        waitUntil(() -> prefs.getString(Constants.checkbox_type).contains("gender_type") && !prefs.getString(Constants.relationType).isEmpty());
        JSONObject lists = new JSONObject(prefs.getString(Constants.checkbox_type));
        assertEquals("Group Loan", lists.getJSONArray("product_type").getJSONObject(0).getString("pro_name"));
        assertEquals("Female", lists.getJSONArray("gender_type").getJSONObject(1).getString("name"));
        // For this user the forms-on-location button stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.formsOnLoc).getVisibility());
        home.findViewById(R.id.form).performClick();
        // The form button opens the centre list with api set to employee_center.
        assertEquals("employee_center", shadowOf(home).getNextStartedActivity().getStringExtra("api"));
    }

    @Test
    public void memberIsAdded() {
        LOS_add_member screen = Robolectric.buildActivity(LOS_add_member.class).setup().get();
        type(screen, R.id.name, "Lata Gaikwad");
        type(screen, R.id.mobile, "9833300001");
        type(screen, R.id.email, "lata@mail.example");
        type(screen, R.id.fanily_member, "4");
        screen.findViewById(R.id.panno).performClick();
        // The PAN and Aadhaar choices are radio buttons; choosing yes for Aadhaar is stored as
        // "Yes" in the adhaar field.
        screen.findViewById(R.id.aadharyes).performClick();
        screen.findViewById(R.id.submit).performClick();
        // The screen finishes only after the member is accepted, and the toast is read after that.
        waitUntil(screen::isFinishing);
        assertEquals("Member added successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Yes", Store.find("los_members", "phone", "9833300001").get("adhaar").getAsString());
    }

    @Test
    public void memberFormChecksFieldsAndTheServerRejectsAKnownMobile() {
        LOS_add_member screen = Robolectric.buildActivity(LOS_add_member.class).setup().get();
        type(screen, R.id.mobile, "9833300002");
        // Only the mobile is typed, so the name check fails first.
        screen.findViewById(R.id.submit).performClick();
        assertEquals("Can't be blank!", ((EditText) screen.findViewById(R.id.name)).getError().toString());
        type(screen, R.id.name, "Sita Rao");
        type(screen, R.id.email, "sita@mail.example");
        type(screen, R.id.fanily_member, "3");
        screen.findViewById(R.id.panyes).performClick();
        // The PAN question is answered but the Aadhaar question is not, so submit stops with a
        // toast.
        screen.findViewById(R.id.submit).performClick();
        assertEquals("Please checked Aadhar avail Yes OR No", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.aadharno).performClick();
        screen.findViewById(R.id.submit).performClick();
        // With every field valid, the server's refusal of a known mobile shows as a toast and the
        // screen stays open.
        waitUntil(() -> "A member with this mobile already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void centreGetsTheBranchsNextNumberAndIsAdded() throws Exception {
        LOS_add_center screen = Robolectric.buildActivity(LOS_add_center.class).setup().get();
        TextView centerNo = screen.findViewById(R.id.center_no);
        // The branch's next centre number is fetched after setup and is awaited before typing.
        waitUntil(() -> centerNo.getText().toString().equals("PN-003"));
        type(screen, R.id.center_name, "Kharadi Kendra");
        // A fix fills the address with what the geocoder answers (here it finds none); the user
        // corrects it, and the next fix leaves the correction.
        TextView address = screen.findViewById(R.id.center_address);
        // An empty Location gives the geocoder nothing to find, so the placeholder text fills the
        // address.
        screen.onLocationChanged(new Location("fused"));
        waitUntil(() -> address.getText().toString().equals("Unable to get Address"));
        type(screen, R.id.center_address, "Kharadi Bypass");
        // The second fix arrives after the user's correction. The sleep and the idle let any late
        // answer be applied, so an overwrite would show in the final assertion.
        screen.onLocationChanged(new Location("fused"));
        Thread.sleep(1000); // the lookup answers
        shadowOf(getMainLooper()).idle();
        type(screen, R.id.contact_name, "Rupa Shah");
        type(screen, R.id.mobile, "9822000009");
        type(screen, R.id.city_name, "Pune");
        type(screen, R.id.village, "Kharadi");
        type(screen, R.id.pincode, "411014");
        screen.findViewById(R.id.submit).performClick();
        // The meeting day is required, and submit stops until one is picked.
        assertEquals("Please select meeting day!!", ShadowToast.getTextOfLatestToast());
        // Meeting day position 2 is stored as Wednesday, as the final assertion shows.
        pick(screen.findViewById(R.id.meeting_DaySpinner), 2);
        ((Spinner) screen.findViewById(R.id.state)).setSelection(1);
        screen.findViewById(R.id.submit).performClick();
        waitUntil(screen::isFinishing);
        // Day and address are joined so that one assertion checks both; the address keeps the
        // typed correction.
        assertEquals("Wednesday Kharadi Bypass", Store.str(Store.find("los_centers", "center_no", "PN-003"), "meeting_day") + " "
                + Store.str(Store.find("los_centers", "center_no", "PN-003"), "address"));
    }

    /** Walks the new application from the centre list to step 2: OTP check, product, frequency, and the row saved on the phone. */
    @Test
    public void newApplicationStepOneIsSavedOnThePhone() throws Exception {
        // The hub is built only to fetch and cache the option lists that the form reads, and the
        // test waits for them.
        Robolectric.buildActivity(LOS_Home.class).setup();
        waitUntil(() -> prefs.getString(Constants.checkbox_type).contains("gender_type"));
        Los_Copy centres = Robolectric.buildActivity(Los_Copy.class, new Intent().putExtra("api", "employee_center").putExtra("page_type", 1)).setup().get();
        ListView list = centres.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        row(list, 0).findViewById(R.id.click).performClick();
        Intent form = shadowOf(centres).getNextStartedActivity();
        // The first centre's id is carried into the form intent.
        assertEquals("101", form.getStringExtra("center_id"));
        LosForm host = Robolectric.buildActivity(LosForm.class, form).setup().get();
        type(host, R.id.mobile, "9811122233");
        host.findViewById(R.id.verifyMobile).performClick();
        // A requested OTP is stored server-side, so the test reads the right one back from Store.
        waitUntil(() -> Store.find("los_otps", "mobile", "9811122233") != null);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the app has the server's answer
        // A wrong OTP leaves the next panel hidden.
        type(host, R.id.otpPinview, "0000");
        host.findViewById(R.id.verify_otp).performClick();
        assertEquals("Invalid OTP No", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, host.findViewById(R.id.lay2).getVisibility());
        type(host, R.id.otpPinview, Store.str(Store.find("los_otps", "mobile", "9811122233"), "otp"));
        host.findViewById(R.id.verify_otp).performClick();
        assertEquals(View.VISIBLE, host.findViewById(R.id.lay2).getVisibility());
        pick(host.findViewById(R.id.productTypeSpinner), 0);
        AutoCompleteTextView frequency = host.findViewById(R.id.frequencySpinner);
        // The frequency adapter is filled only after the product pick.
        waitUntil(() -> frequency.getAdapter() != null && frequency.getAdapter().getCount() > 0);
        frequency.performClick();
        waitUntil(() -> frequency.getAdapter().getCount() == 3); // one per scheme row of Group Loan 30000, none repeated
        // Insurance position 1 is saved as insurance_rg "2".
        pick(host.findViewById(R.id.insuranceSpinner), 1);
        type(host, R.id.name_id, "Kavita Jadhav");
        host.findViewById(R.id.next).performClick();
        JSONArray saved = new DBHelper(app()).getAllForms();
        // The newest saved form is the last row returned.
        assertEquals("Kavita Jadhav", saved.getJSONObject(saved.length() - 1).getString("name_id"));
        assertEquals("2", new JSONObject(saved.getJSONObject(saved.length() - 1).getString("frag1")).getString("insurance_rg"));
        // The idle runs the fragment switch that next posts, so step 2 is in the frame.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof LosFromFrag2);
    }

    /** With no schemes cached yet, picking the product also picks the shown frequency's scheme, and step 1 saves it. */
    @Test
    public void firstFormSavesTheSchemeOfTheShownFrequency() throws Exception {
        // The option list is seeded from Store's first row and the cached schemes are cleared, so
        // picking the product must fetch the schemes.
        prefs.putString(Constants.checkbox_type, Store.table("los_checkbox").get(0).toString());
        prefs.setfrequency("");
        LosForm host = Robolectric.buildActivity(LosForm.class, new Intent().putExtra("title", "New").putExtra("center_id", "101")).setup().get();
        type(host, R.id.mobile, "9811122233");
        pick(host.findViewById(R.id.productTypeSpinner), 0);
        // Once the schemes arrive, the frequency field shows the first frequency.
        waitUntil(() -> ((TextView) host.findViewById(R.id.frequencySpinner)).getText().toString().equals("Weekly"));
        pick(host.findViewById(R.id.insuranceSpinner), 0);
        host.findViewById(R.id.next).performClick();
        JSONArray saved = new DBHelper(app()).getAllForms();
        // frag1 is stored as a JSON string, and its scheme_number is that of the frequency shown.
        assertEquals("GLW52", new JSONObject(saved.getJSONObject(0).getString("frag1")).getString("scheme_number"));
    }

    @Test
    public void savedApplicationIsUploadedAndSubmitted() throws Exception {
        // Saves one form whose document file holds three bytes.
        saveForm("999988887777", "kavita_aadhaar.jpg", new byte[]{1, 2, 3});
        ListView list = Robolectric.buildActivity(LosForm.class, new Intent().putExtra("title", "My Applications")).setup().get().findViewById(R.id.listView);
        View row = row(list, 0);
        // A saved form not yet sent shows Upload on its button.
        assertEquals("Upload", ((TextView) row.findViewById(R.id.submit)).getText().toString());
        row.findViewById(R.id.submit).performClick();
        // A successful submission deletes the local form, and the test waits for that.
        waitUntil(() -> new DBHelper(app()).getAllForms().length() == 0);
        assertEquals("Kavita Jadhav", Store.str(Store.find("los_applications", "aadhaar", "999988887777"), "name"));
        // The uploaded document file is removed from the app folder.
        assertFalse(new File(Constants.myAppDir + "kavita_aadhaar.jpg").exists());
    }

    /** A known Aadhaar and a refused upload keep the form; the next form's submission leaves their files alone. */
    @Test
    public void refusedSubmissionsKeepTheSavedFormAndItsFiles() throws Exception {
        // In order: an Aadhaar number the server already knows, an empty file, and a form that is
        // accepted.
        saveForm("123412341234", "dup.jpg", new byte[]{1});
        saveForm("555566667777", "empty.jpg", new byte[0]);
        saveForm("111122223333", "ok.jpg", new byte[]{2});
        ListView list = Robolectric.buildActivity(LosForm.class, new Intent().putExtra("title", "My Applications")).setup().get().findViewById(R.id.listView);
        row(list, 0).findViewById(R.id.submit).performClick();
        // Each refusal is shown in a dialog; dialogText reads every dialog still showing.
        waitUntil(() -> dialogText().contains("already in application LAF0001"));
        row(list, 1).findViewById(R.id.submit).performClick();
        waitUntil(() -> dialogText().contains("FIles not uploaded!"));
        row(list, 2).findViewById(R.id.submit).performClick();
        // Only the accepted form is removed, so 3 - 1 = 2 forms remain.
        waitUntil(() -> new DBHelper(app()).getAllForms().length() == 2);
        // The third form's submission leaves the refused form's file in place.
        assertTrue(new File(Constants.myAppDir + "dup.jpg").exists());
        // The application with the empty file never reaches the server.
        assertNull(Store.find("los_applications", "aadhaar", "555566667777"));
    }

    /** A form saved with no frequency position (as step 1 saved it before) opens again from My Applications. */
    @Test
    public void savedFormWithoutFrequencyPositionOpens() throws Exception {
        prefs.putString(Constants.checkbox_type, Store.table("los_checkbox").get(0).toString());
        // The schemes are cached under a data key, and proname names the chosen product.
        prefs.setfrequency("{\"data\":" + Store.table("los_schemes") + "}");
        prefs.setproname("Group Loan");
        saveForm("999988887777", "kavita_aadhaar.jpg", new byte[]{1});
        ContentValues frag1 = new ContentValues();
        // Rewrites frag1 with scheme_number_position left empty.
        frag1.put("frag1", "{\"mobile\":\"9811122233\",\"mobile_verified\":0,\"loan_amount\":\"30000\",\"name_id\":\"Kavita Jadhav\",\"center_no\":\"101\","
                + "\"member_id\":\"\",\"loan_id\":\"\",\"loan_cycle\":\"\",\"insurance_rg\":\"1\",\"product_rg\":\"1\",\"purpose_id\":\"\",\"scheme_number\":\"\",\"scheme_number_position\":\"\"}");
        new DBHelper(app()).update(new DBHelper(app()).getAllForms().getJSONObject(0).getString("id"), frag1);
        LosForm host = Robolectric.buildActivity(LosForm.class, new Intent().putExtra("title", "My Applications")).setup().get();
        // Tapping the saved row reopens the form at step 1.
        row(host.findViewById(R.id.listView), 0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof LosFromFrag1);
        // Tenure still fills from the cached schemes even without a position.
        assertEquals("52", ((TextView) host.findViewById(R.id.tenureSpinner)).getText().toString());
    }

    /** Step 4 is saved when the bank list could not be fetched (no bank to pick). */
    @Test
    public void lastStepIsSavedWithoutABankList() {
        LosForm host = Robolectric.buildActivity(LosForm.class, new Intent().putExtra("title", "New").putExtra("center_id", "101")).setup().get();
        AppSharedPreference user = AppSharedPreference.getsharedprefInstance(app());
        // The bank list is awaited and then cleared, so step 4 opens with no bank to pick.
        waitUntil(() -> !user.getBankDetails().isEmpty());
        user.setBankDetails("");
        prefs.putString(Constants.checkbox_type, Store.table("los_checkbox").get(0).toString());
        // Step 2 is seeded without a co-applicant, so step 4 asks for the applicant's documents
        // only.
        prefs.putString(Constants.losFrag2, "{\"co_applicant_checkbox\":false}");
        LosFromFrag4 step4 = new LosFromFrag4();
        // commitNow runs the transaction at once, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(R.id.frame, step4).commitNow();
        step4.getView().findViewById(R.id.next).performClick();
        assertTrue(dialogText().contains("Loan Application Form Submitted Successfully"));
    }

    @Test
    public void branchManagerChangesAnApplicationsStatus() {
        loginAs("102", "12");
        LosForms forms = Robolectric.buildActivity(LosForms.class, new Intent().putExtra("url", "location_branch_mng").putExtra("center_id", "102")).setup().get();
        RecyclerView list = forms.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        layout(list);
        // The second application's KYC button is hidden.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.kycbuttoner).getVisibility());
        list.getChildAt(0).findViewById(R.id.status).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.update) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.update).performClick();
        // Update without a remark sets an error on the field and sends nothing.
        assertEquals("Can't be blank", ((EditText) dialog.findViewById(R.id.remark)).getError().toString());
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(1);
        ((EditText) dialog.findViewById(R.id.remark)).setText("Documents checked");
        dialog.findViewById(R.id.update).performClick();
        // Layout runs inside each poll, because the list reloads and its rows must be bound again
        // before they are read.
        waitUntil(() -> {
            layout(list);
            return ((TextView) list.getChildAt(0).findViewById(R.id.status)).getText().toString().contains("Verified by Branch");
        });
        // The remark is stored on application 1 in Store.
        assertEquals("Documents checked", Store.str(Store.find("los_applications", "id", "1"), "remark"));
    }

    @Test
    public void statusUpdateThatCannotReachTheServerSaysSo() {
        loginAs("102", "12");
        LosForms forms = Robolectric.buildActivity(LosForms.class, new Intent().putExtra("url", "location_branch_mng").putExtra("center_id", "102")).setup().get();
        RecyclerView list = forms.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        layout(list);
        list.getChildAt(0).findViewById(R.id.status).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.update) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(1);
        ((EditText) dialog.findViewById(R.id.remark)).setText("Documents checked");
        // The server stops only after the dialog is ready, so only the update request fails.
        // Restarting it in finally keeps later tests working even when the wait fails.
        StubServer.stop();
        try {
            dialog.findViewById(R.id.update).performClick();
            waitUntil(() -> "Status not updated, please try again".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StubServer.start();
        }
    }

    /** A recreated form screen (e.g. on rotation) keeps the application in progress and shows its step once. */
    @Test
    public void recreatedFormKeepsTheApplicationInProgress() {
        ActivityController<LosForm> form = Robolectric.buildActivity(LosForm.class, new Intent()
                .putExtra("title", "Loan Application Form (LAF) - Group Loan").putExtra("center_id", "101")).setup();
        // los_id is set after the first setup and before recreate, to check that recreation keeps
        // it.
        prefs.putString(Constants.los_id, "7");
        form.recreate();
        assertEquals("7", prefs.getString(Constants.los_id));
        // Exactly one fragment: a step added again on recreation would make two.
        assertEquals(1, form.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void centrePhotoIsUploadedAndShown() throws Exception {
        loginAs("102", "12");
        Intent intent = new Intent().putExtra("api", "branch_mng_center").putExtra("page_type", 2);
        Los_Copy centres = Robolectric.buildActivity(Los_Copy.class, intent).setup().get();
        ListView list = centres.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() >= 3);
        row(list, 0).findViewById(R.id.click).performClick();
        // The first centre has no image, so a toast is shown instead of a viewer.
        assertEquals("Center Image Not Available", ShadowToast.getTextOfLatestToast());
        row(list, 1).findViewById(R.id.viewPhotos).performClick();
        // The second centre's photo URL is passed to the viewer.
        assertEquals("https://portal.example/assets/center_images/center_102.jpg", shadowOf(centres).getNextStartedActivity().getStringExtra("url"));
        row(list, 0).findViewById(R.id.upload).performClick();
        // Upload starts the camera for a result.
        Intent camera = shadowOf(centres).getNextStartedActivityForResult().intent;
        File photo = new File(app().getCacheDir(), "centre.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40 by 30 JPEG is written, so the upload gets an image it can decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera result gives the image path in the imagePath extra.
        shadowOf(centres).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("imagePath", photo.getPath()));
        waitUntil(centres::isFinishing);
        assertEquals("0", Store.str(Store.find("los_centers", "id", "1"), "center_pics"));
    }

    @Test
    public void creditManagerApprovesFromTheCentreList() {
        loginAs("101", "11");
        Los_Center1 centres = Robolectric.buildActivity(Los_Center1.class, new Intent().putExtra("page_type", 2)).setup().get();
        ListView list = centres.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() >= 3);
        // The second centre opens the credit manager's forms list, using url location_credit_mng.
        row(list, 1).findViewById(R.id.click).performClick();
        Intent next = shadowOf(centres).getNextStartedActivity();
        assertEquals("location_credit_mng", next.getStringExtra("url"));
        LosForms1 forms = Robolectric.buildActivity(LosForms1.class, next).setup().get();
        RecyclerView rows = forms.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        layout(rows);
        rows.getChildAt(1).findViewById(R.id.status).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.update) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(3);
        ((EditText) dialog.findViewById(R.id.remark)).setText("Income too low");
        dialog.findViewById(R.id.update).performClick();
        waitUntil(() -> Store.str(Store.find("los_applications", "id", "2"), "status_name").equals("Rejected"));
        // The screen then reloads its list; its answer must not arrive in the next test.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void reportPageOfAnApplicationIsLoadedAndSavedAsPdf() throws Exception {
        LosWebViewForm report = Robolectric.buildActivity(LosWebViewForm.class, new Intent().putExtra("type", 1).putExtra("app_id", "2")).setup().get();
        // The report page loads with the application id appended.
        assertEquals("https://portal.example/los_management/loan_application_report_app.php?app_id=2",
                shadowOf((android.webkit.WebView) report.findViewById(R.id.webView)).getLastLoadedUrl());
        report.findViewById(R.id.download).performClick();
        // The PDF is named after the employee number with spaces removed, followed by the
        // application id.
        File pdf = new File(Constants.myAppDir, AppSharedPreference.getsharedprefInstance(report).getEmpNo().replace(" ", "") + "_2_los_forum.pdf");
        // A PDF file begins with the bytes "%PDF".
        assertTrue(new String(java.nio.file.Files.readAllBytes(pdf.toPath())).startsWith("%PDF"));
    }

    // helpers

    static void saveForm(String aadhaar, String file, byte[] bytes) throws Exception {
        // mkdirs first, so FileOutputStream does not fail on a missing folder.
        new File(Constants.myAppDir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(Constants.myAppDir + file)) {
            out.write(bytes);
        }
        ContentValues form = new ContentValues();
        form.put("center_no", "101");
        form.put("loan_amount", "30000");
        form.put("name_id", "Kavita Jadhav");
        form.put("status", 1);
        form.put("created_at", "2026-12-17 09:00:00");
        form.put("frag1", "{\"product_rg_val\":\"Group Loan\"}");
        // Step 2 has no co-applicant, which matches the empty co_applicant list in step 4.
        form.put("frag2", "{\"co_applicant_checkbox\":false,\"my_applicant\":{\"name\":\"Kavita Jadhav\"}}");
        form.put("frag3", "{}");
        // Step 4 ties one document to the Aadhaar number and the file name; the tests find the
        // file by this name afterwards.
        form.put("frag4", "{\"my_applicant\":[{\"doc_id\":1,\"backFront\":1,\"number\":\"" + aadhaar + "\",\"fileName\":\"" + file + "\"}],\"co_applicant\":[]}");
        // Each call inserts one more saved form row.
        new DBHelper(app()).insert(form);
    }

    static String dialogText() {
        StringBuilder text = new StringBuilder();
        // getShownDialogs keeps dismissed dialogs too, so only those still showing are read. With
        // none showing, the result is empty.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) text.append(texts(d.getWindow().getDecorView()));
        return text.toString();
    }

    static String texts(View v) {
        // Buttons and EditTexts are TextViews as well; each text is followed by a newline, and the
        // view is not searched further.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder text = new StringBuilder();
        // Children are read depth-first in their order.
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) text.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return text.toString();
    }

    static void layout(View v) {
        // Exact measure and layout at 1000 by 4000 px, so RecyclerViews create their rows.
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1000, 4000);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void pick(AutoCompleteTextView v, int position) {
        // setText with filtering off avoids opening the dropdown. Setting text does not fire the
        // item click, so the listener is called directly with a null parent and with the position
        // as the id.
        v.setText(v.getAdapter().getItem(position).toString(), false);
        v.getOnItemClickListener().onItemClick(null, v, position, position);
    }

    static View row(ListView list, int position) {
        // A null convertView inflates a fresh row on each call, so a click goes to a new view
        // bound to the current data.
        return list.getAdapter().getView(position, null, list);
    }
}
