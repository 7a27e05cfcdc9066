/*
 * Opens the full-screen image viewer with a url extra and waits for its progress bar to go, which
 * marks the load as finished. The image view must then hold a drawable, and back must finish the
 * screen.
 */
package com.dranorex.clockhrm.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dranorex.clockhrm.AppTest;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.activity.Imageshow;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The full-screen viewer the LOS screens open with an image's address. */
public class ImageshowTest extends AppTest {

    @Test
    public void theImageLoadsAndTheProgressGoes() {
        loginAs("102", "12");
        Imageshow screen = Robolectric.buildActivity(Imageshow.class, new Intent()
                .putExtra("url", "https://portal.example/assets/user_image/employee_image/emp102.jpg")).setup().get();
        ImageView image = screen.findViewById(R.id.image);
        // Loading is asynchronous, so the GONE state is awaited before the drawable is checked.
        waitUntil(() -> screen.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertTrue(image.getDrawable() != null);
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}
