/*
 * Tests the KYC document screens opened from the hub. For the applicant it covers: bank details
 * loaded and the branch found by IFSC, documents saved with their numbers and photos, a number
 * typed between another document's photos kept with its own document, and a document on file
 * without photos still listed. It also covers the server's message for an unknown IFSC, and that
 * co-applicant documents are listed and required. Photos come from camera results fed back to the
 * screen, and onFile swaps the stored documents for a case and restores them afterwards.
 */
package com.dranorex.clockhrm.loanactivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.loanactivity.activty.LoanTabActivity;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Reply;
import stubserver.Store;

public class KycFormTest extends LoanTest {

    /** The documents screen of a row of the hub, once its documents are listed. */
    private static <T extends Activity> T documents(int row, Class<T> screen, int list) {
        LoanTabActivity tab = hub();
        rowAction(tab, row, R.id.uploadDocsTv);
        // As in the other hub tests, the recorded intent is used to build the documents screen,
        // here of the type the caller names.
        T kyc = Robolectric.buildActivity(screen, shadowOf(tab).getNextStartedActivity()).setup().get();
        RecyclerView docs = kyc.findViewById(list);
        // Both document rows must be in the adapter before a case reads or taps them.
        waitUntil(() -> docs.getAdapter() != null && docs.getAdapter().getItemCount() == 2);
        return kyc;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a photo button of a document row: the camera permission is granted, and the camera screen's picture comes back. */
    private static void photo(KYCFormActivity kyc, RecyclerView docs, int row, int button) {
        // A Dexter request that an earlier test left open (its DexterActivity never built) would refuse this one.
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
        // Granting the camera permission first lets the permission request succeed without a
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Counts the earlier toasts first, so a new one is detected even when an earlier photo of
        // the same row showed the same text.
        long shots = toasts("position" + row);
        docs.scrollToPosition(row); // scrolled to, as a person would
        // Letting the main looper run lays out the scrolled row; without it
        // findViewHolderForAdapterPosition can return null.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        click(docs.findViewHolderForAdapterPosition(row).itemView.findViewById(button));
        // The photo button starts the camera screen for a result, and that recorded request is
        // picked up here.
        Intent intent = shadowOf(kyc).getNextStartedActivityForResult().intent;
        Activity camera = camera(intent);
        // Feeds the camera screen's result code and data back to the KYC screen, as its result
        // would arrive on a device.
        shadowOf(kyc).receiveResult(intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        waitUntil(() -> toasts("position" + row) > shots); // the adapter has the resized picture
    }

    private static long toasts(String text) {
        // Reads each shown toast's text through its shadow's text field, then counts those equal
        // to the given text.
        return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .filter(t -> text.equals(ReflectionHelpers.getField(shadowOf(t), "text"))).count();
    }

    @Test
    public void applicantBankBranchIsFoundByIfscAndDocumentsAreSavedWithTheirPhotos() {
        KYCFormActivity kyc = documents(0, KYCFormActivity.class, R.id.list_item);
        waitUntil(() -> text(kyc, R.id.select_bank).equals("State Bank of India"));
        assertEquals("SBIN0000101", text(kyc, R.id.enter_ifsc));
        click(kyc.findViewById(R.id.searchifsc));
        waitUntil(() -> text(kyc, R.id.enterBranchName).equals("Main Road"));
        click(kyc.findViewById(R.id.next));
        // With no number and no photos, next is refused before anything is saved.
        assertEquals("Please Enter Document Number And Click Image First!!!", ShadowToast.getTextOfLatestToast());
        RecyclerView docs = kyc.findViewById(R.id.list_item);
        ((TextView) docs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit_box_one)).setText("123456789012");
        photo(kyc, docs, 0, R.id.choose_file_first);
        // The Photo document needs both a front and a back picture, as the next line adds.
        photo(kyc, docs, 1, R.id.choose_file_two); // the Photo document takes no number: a front
        photo(kyc, docs, 1, R.id.choose_file_second_two); // and a back
        click(kyc.findViewById(R.id.next));
        waitUntil(() -> "Insert Successfull".equals(ShadowToast.getTextOfLatestToast()));
        // Documents are read back by document_id: 41 keeps the typed number, and 42 has a back
        // image stored.
        assertEquals("123456789012", Store.str(Store.find("loan_docs", "document_id", "41"), "doc_number"));
        assertFalse(Store.str(Store.find("loan_docs", "document_id", "42"), "doc_back").isEmpty());
    }

    /** Runs a case with only these documents on file, then puts back the ones there were. */
    private static void onFile(Runnable run, JsonObject... docs) {
        // The table list is emptied and refilled in place rather than replaced. Only the case's
        // documents are on file while it runs.
        List<JsonObject> files = Store.table("loan_docs"), kept = new ArrayList<>();
        // Deep copies keep the saved rows as they were, even if the case's saves change the
        // objects still held in the table.
        files.forEach(f -> kept.add(f.deepCopy()));
        files.clear();
        files.addAll(List.of(docs));
        // The finally block puts back the original rows even when the case fails, so later tests
        // see the documents they expect.
        try {
            run.run();
        } finally {
            files.clear();
            files.addAll(kept);
        }
    }

    @Test
    public void aNumberTypedBetweenAnotherDocumentsPhotosStaysWithItsOwnDocument() {
        // Called with no documents, so the case starts with none on file.
        onFile(() -> {
            KYCFormActivity kyc = documents(0, KYCFormActivity.class, R.id.list_item);
            waitUntil(() -> text(kyc, R.id.select_bank).equals("State Bank of India"));
            click(kyc.findViewById(R.id.searchifsc));
            waitUntil(() -> text(kyc, R.id.enterBranchName).equals("Main Road"));
            RecyclerView docs = kyc.findViewById(R.id.list_item);
            // The order interleaves the steps: the Photo's front, then the first document's
            // number, then the Photo's back, then the first document's photo. This checks that the
            // typed number is not attached to the Photo row being updated around it.
            photo(kyc, docs, 1, R.id.choose_file_two);
            docs.scrollToPosition(0);
            shadowOf(getMainLooper()).idle();
            ((TextView) docs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit_box_one)).setText("123456789012");
            photo(kyc, docs, 1, R.id.choose_file_second_two);
            photo(kyc, docs, 0, R.id.choose_file_first);
            click(kyc.findViewById(R.id.next));
            waitUntil(() -> "Insert Successfull".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("123456789012", Store.str(Store.find("loan_docs", "document_id", "41"), "doc_number"));
            // The Photo row stores A as its number.
            assertEquals("A", Store.str(Store.find("loan_docs", "document_id", "42"), "doc_number")); // the Photo takes no number
        });
    }

    @Test
    public void aDocumentOnFileWithoutPhotosIsListed() {
        onFile(() -> {
            // Called with one document on file, number 41 with no photos, while the second
            // document, the Photo, has nothing on file.
            RecyclerView docs = documents(0, KYCFormActivity.class, R.id.list_item).findViewById(R.id.list_item);
            waitUntil(() -> docs.findViewHolderForAdapterPosition(0) != null);
            // Its number is shown, though the last document (the Photo) is not on file.
            assertEquals("123456789012", ((TextView) docs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit_box_one)).getText().toString());
        }, Reply.object("loan_id", "501", "document_id", "41", "user_type", "1", "doc_number", "123456789012"));
    }

    @Test
    public void unknownIfscShowsTheServersMessage() {
        KYCFormActivity kyc = documents(0, KYCFormActivity.class, R.id.list_item);
        waitUntil(() -> text(kyc, R.id.select_bank).equals("State Bank of India"));
        ((TextView) kyc.findViewById(R.id.enter_ifsc)).setText("MAHB0000456");
        click(kyc.findViewById(R.id.searchifsc));
        waitUntil(() -> "No branch with IFSC MAHB0000456".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void coApplicantDocumentsAreListedAndRequired() {
        // The co-applicant screen lists its documents in co_list_item. With nothing entered, next
        // is refused with the same message as the applicant's screen.
        KycFormForCoApplicantActivity kyc = documents(1, KycFormForCoApplicantActivity.class, R.id.co_list_item);
        click(kyc.findViewById(R.id.next));
        assertEquals("Please Enter Document Number And Click Image First!!!", ShadowToast.getTextOfLatestToast());
    }
}
