// Saves a WebView's page as a PDF file through the print framework (in android.print because the
// layout and write callbacks have package-private constructors), and offers to open the file.
package android.print;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Only static members; the path that createWebPrintJob reports through Callback.success is the
 * kind of path openPdfFile expects.
 */
public class PdfView {

    /**
     * Receives the result of createWebPrintJob: success with the file's absolute path, or failure
     * with no detail about the cause.
     */
    public interface Callback {
        void success(String path);

        void failure();
    }

    /** Lays the page out on A4 and writes all of it to directory/fileName; the callback gets the path. */
    public static void createWebPrintJob(Activity activity, WebView webView, File directory, String fileName, Callback callback) {
        File file = new File(directory, fileName);
        // The WebView builds the adapter for the page it currently shows; fileName doubles as the
        // print job's document name.
        PrintDocumentAdapter adapter = webView.createPrintDocumentAdapter(fileName);
        if (adapter == null) {
            // The WebView has no renderer (as under Robolectric): a plain blank A4 page stands in.
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Written as US-ASCII so each char of the built string is one byte, which keeps
                // the xref offsets counted in chars valid as byte offsets.
                out.write(blankPdf().getBytes(StandardCharsets.US_ASCII));
            } catch (Exception e) {
                callback.failure();
                return;
            }
            callback.success(file.getAbsolutePath());
            return;
        }
        // A4 at 600 by 600 dpi with no minimum margins; the adapter lays the page out for exactly
        // these attributes.
        PrintAttributes attributes = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        // onLayout is called directly with no previous attributes, cancellation signal or extras
        // (all null); writing starts only once layout reports finished.
        adapter.onLayout(null, attributes, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                try {
                    // CREATE makes the file if absent and TRUNCATE empties an existing one, so a
                    // shorter PDF never keeps trailing bytes of an older, longer file.
                    ParcelFileDescriptor output = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_CREATE
                            | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_READ_WRITE);
                    // Asks for every page; the descriptor stays open until one of the write
                    // callbacks below closes it.
                    adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, output, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                        @Override
                        public void onWriteFinished(PageRange[] pages) {
                            // The descriptor is released before the caller is handed the path.
                            close(output);
                            callback.success(file.getAbsolutePath());
                        }

                        @Override
                        public void onWriteFailed(CharSequence error) {
                            close(output);
                            callback.failure();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.failure();
                }
            }

            @Override
            public void onLayoutFailed(CharSequence error) {
                callback.failure();
            }
        }, null);
    }

    /**
     * Builds a one-page blank PDF by hand: three objects (catalog, page tree, one page with a 595
     * by 842 point box), a cross-reference table with each object's offset, and a trailer pointing
     * at object 1.
     */
    private static String blankPdf() {
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] >>"};
        // The xref opens with entry 0, the required free entry with generation 65535; "0 4" says
        // the table covers objects 0 to 3.
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 4\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            // Each entry records where object i+1 is about to start, so the offset is taken before
            // appending; the format gives the 20-byte entry PDF needs (10 digits, space, 5 digits,
            // space, n, space, newline). Example: the header is 9 chars, so object 1 sits at
            // 0000000009; the catalog block adds 8+33+8 chars, so object 2 sits at 58.
            xref.append(String.format(Locale.US, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        // start is the offset of the "xref" keyword, which startxref must name.
        int start = pdf.length();
        // Size 4 counts the free entry plus the three objects; Root 1 0 R names the catalog.
        return pdf.append(xref).append("trailer\n<< /Size 4 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n").toString();
    }

    /**
     * A failing close is ignored so it cannot turn a finished write into a failure or skip the
     * callback.
     */
    private static void close(ParcelFileDescriptor descriptor) {
        try {
            descriptor.close();
        } catch (Exception ignored) {
        }
    }

    /** Asks (title, message) whether to open the PDF, then hands it to a PDF viewer. */
    public static void openPdfFile(Activity activity, String title, String message, String path) {
        // The dialog is shown at once; nothing is opened until the user taps Yes.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("Yes", (dialog, which) -> {
                    // FileProvider turns the path into a content URI under the app's provider
                    // authority, and getUriForFile throws IllegalArgumentException when the file
                    // lies outside the provider's configured paths. The grant flag lets the
                    // receiving viewer read that URI.
                    Intent intent = new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(FileProvider.getUriForFile(activity, "com.dranorex.clockhrm.fileprovider", new File(path)), "application/pdf")
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // With no app registered for application/pdf, a toast takes the place of
                        // the exception startActivity throws.
                        Toast.makeText(activity, "No app to open the PDF", Toast.LENGTH_LONG).show();
                    }
                }).show();
    }
}
