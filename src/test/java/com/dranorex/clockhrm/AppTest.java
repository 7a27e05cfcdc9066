package com.dranorex.clockhrm;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.gps_camra.GPS_CaptureImage;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Base of the app's tests: the server stand-in runs, and an employee can be logged in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Stores what SplashActivity and the OTP login store for a seed employee (101 to 104). The
     * app's preference stores are singletons that outlive a test, so what earlier tests stored
     * is cleared first.
     */
    protected static void loginAs(String empId, String userId) {
        AppSharedPreference.getsharedprefInstance(app()).clearallSharedPrefernce();
        AppSharedPreferences urls = AppSharedPreferences.getsharedprefInstances(app());
        urls.setDomainName("portal.example");
        urls.setOtherFormApi("https://portal.example/webapi21/api/");
        urls.setApi("https://portal.example/webapi/api/");
        urls.setImageUrl("https://portal.example/assets/user_image/employee_image/");
        urls.setImageUrl2("https://portal.example");
        AppSharedPreference user = AppSharedPreference.getsharedprefInstance(app());
        user.setEmpId(empId);
        user.setUserId(userId);
    }

    /**
     * A request still open when a test ends answers into the next one, where hiding its loading
     * box meets a reset main looper; so each test waits (at most 10 s) for its open requests.
     */
    @After
    public void awaitOpenRequests() {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> (d instanceof LoadingBox || d instanceof android.app.ProgressDialog) && d.isShowing())) {
            ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(getMainLooper());
            looper.poll(50);
            looper.idle();
        }
    }

    /** Runs the main looper until the condition holds (server answers arrive there), at most 10 s. */
    protected static void waitUntil(BooleanSupplier done) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(getMainLooper());
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            looper.poll(50);
            looper.idle();
        }
    }

    /** Opens the camera screen; a camera app answers its request with a small picture in "data", as a phone's may. */
    protected static Activity camera(Intent intent) {
        if (new Intent(MediaStore.ACTION_IMAGE_CAPTURE).resolveActivity(app().getPackageManager()) == null) {
            ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
            IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
            capture.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app().getPackageManager()).addActivityIfNotPresent(camera);
            shadowOf(app().getPackageManager()).addIntentFilterForActivity(camera, capture);
        }
        Activity screen = Robolectric.buildActivity(GPS_CaptureImage.class, intent).setup().get();
        Intent shot = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(shot, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)));
        return screen;
    }
}
