/*
 * Opens the death claim details screen with the loan, customer, death type and certificate file
 * passed as intent extras. It checks that the type code is shown as its label and that the
 * certificate image loads through Picasso.
 */
package com.dranorex.clockhrm.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranorex.clockhrm.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A death claim's details with its documents, loaded from the document host. */
public class View_Death_DetailsTest extends AttTest {

    @Test
    public void showsClaimAndLoadsItsDocuments() {
        // Picasso's provider is set up by hand so that Picasso can run when the screen loads its
        // images under Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent intent = new Intent(app(), View_Death_Details.class).putExtra("loan_id", "LN50318").putExtra("cus_name", "Sunita Jadhav")
                .putExtra("death_type", "2").putExtra("death_certify", "2_death_certificate.jpg");
        View_Death_Details screen = Robolectric.buildActivity(View_Death_Details.class, intent).setup().get();

        // The death type extra "2" is shown as "CoBorrower".
        assertEquals("CoBorrower", ((TextView) screen.findViewById(R.id.death_type)).getText().toString());
        ImageView certificate = screen.findViewById(R.id.death_certify);
        waitFramesUntil(() -> certificate.getDrawable() != null); // Picasso's dispatcher batches its results for 200 ms of clock time
    }
}
