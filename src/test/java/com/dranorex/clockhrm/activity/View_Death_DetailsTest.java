package com.dranorex.clockhrm.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.dranorex.clockhrm.AppTest;
import com.dranorex.clockhrm.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** A death claim's details; a document opens full size. */
public class View_Death_DetailsTest extends AppTest {

    @Test
    public void showsClaimAndLoadsItsDocuments() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent intent = new Intent(app(), View_Death_Details.class).putExtra("loan_id", "LN50318").putExtra("cus_name", "Sunita Jadhav")
                .putExtra("death_type", "2").putExtra("death_certify", "2_death_certificate.jpg");
        View_Death_Details screen = Robolectric.buildActivity(View_Death_Details.class, intent).setup().get();

        assertEquals("CoBorrower", ((TextView) screen.findViewById(R.id.death_type)).getText().toString());
        screen.findViewById(R.id.death_certify).performClick();
        assertEquals(screen.findViewById(R.id.death_certify).getClass(), ShadowDialog.getLatestDialog().findViewById(R.id.imagelarge).getClass());
    }
}
