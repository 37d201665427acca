/*
 * Runs the image page against the backend from Workspace.backend. A service is picked from the
 * drawer to add an album category, and the request carries the service and member ids. Then a
 * picture returned from the image picker is uploaded. The test follows the URL sent in
 * medical/addMedicalVideo into the backend's object store and decodes the stored bytes to check
 * the size and colour.
 */
package com.galdara.cosmetology.ui.new_consultation.image_item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.calratix.smartcitypad.testing.Waits;
import com.galdara.cosmetology.ClinicScreen;
import com.galdara.cosmetology.CosmetologyMainActivity;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.ui.new_consultation.NewConsultationFragment;
import com.galdara.cosmetology.ui.new_consultation.Workspace;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import standin.backend.BackendStandIn;

/** Images by category; add a category; upload a picture to the store, then medical/addMedicalVideo. */
@RunWith(RobolectricTestRunner.class)
public class ImageItemTest {

    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = Workspace.backend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void addsACategoryAndUploadsAPicture() throws Exception {
        CosmetologyMainActivity activity = ClinicScreen.open();
        NewConsultationFragment workspace = Workspace.open(activity);
        // Index 7 maps to ImageItemFragment in Workspace.pageClass.
        View images = Workspace.page(workspace, 7);
        ClinicScreen.waitFor(images, "术前");
        assertTrue(ClinicScreen.shows(images, "全部"));
        // Asks for at least one album fetch rather than an exact count.
        Waits.until(() -> backend.getRequests("medical/getMedicalVideo").size() >= 1);

        // Opens the right drawer that lists the services a category can be made from.
        ClinicScreen.tapSlowly(images.findViewById(R.id.new_classify_ll));
        View drawer = workspace.getView().findViewById(R.id.right_detail_navigationView);
        // the drawer slides in by frames, which the test does not draw: its list is read directly
        androidx.recyclerview.widget.RecyclerView services = drawer.findViewById(R.id.all_classify_rv);
        // Each check idles the main looper for 20 ms so the RecyclerView can bind its rows. The
        // list must hold exactly one service.
        Waits.until(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return services.getChildCount() == 1;
        });
        assertEquals("水光针", ((android.widget.TextView) services.getChildAt(0).findViewById(R.id.add_classify_name_tv)).getText().toString());
        // The click goes to the row's add_classify_cl, not to the row view itself.
        services.getChildAt(0).findViewById(R.id.add_classify_cl).performClick();
        Waits.until(() -> backend.getRequests("medical/addMedicalVideoCategory").size() == 1);
        JsonObject category = JsonParser.parseString(backend.getRequests("medical/addMedicalVideoCategory").get(0).data).getAsJsonObject();
        assertEquals("水光针", category.get("videoTypeName").getAsString());
        assertEquals("11", category.get("serviceId").getAsString());
        assertEquals("301", category.get("memberId").getAsString());
        // Two category fetches: the first load and the one made after adding.
        Waits.until(() -> backend.getRequests("medical/getMedicalVideoCategory").size() == 2);

        ClinicScreen.waitFor(images, "术前");
        // Selecting the "术前" category inside image_classify_rv must make upload_image_ll visible.
        ClinicScreen.tap(images.findViewById(R.id.image_classify_rv), "术前");
        assertEquals(View.VISIBLE, images.findViewById(R.id.upload_image_ll).getVisibility());
        ClinicScreen.tapSlowly(images.findViewById(R.id.upload_image_ll));
        // The app starts a picker for a result, and the test answers it itself through
        // receiveResult below.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The test writes a 40x40 PNG of one colour, 0xFFCC8866: opaque, red CC, green 88, blue
        // 66.
        File picture = File.createTempFile("face", ".png");
        Bitmap face = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        face.eraseColor(0xFFCC8866);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            face.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent result = new Intent();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        // The picker result passes the chosen paths as a string list under "select_result".
        result.putStringArrayListExtra("select_result", paths);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
        Waits.until(() -> backend.getRequests("medical/addMedicalVideo").size() == 1);
        JsonObject sent = JsonParser.parseString(backend.getRequests("medical/addMedicalVideo").get(0).data).getAsJsonObject();
        String url = sent.get("videoAlbumUrl").getAsString();
        assertTrue(url, url.contains("/oss/"));
        // the store holds that picture (the app sends it re-encoded as JPEG)
        byte[] stored = backend.getOssObject(url.substring(url.indexOf("/oss/") + 5));
        Bitmap uploaded = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertEquals(40, uploaded.getWidth());
        assertEquals(40, uploaded.getHeight());
        // Checks the centre pixel and allows 2 per channel, because the JPEG encoding is lossy.
        int pixel = uploaded.getPixel(20, 20);
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - 0xCC) <= 2
                && Math.abs(Color.green(pixel) - 0x88) <= 2 && Math.abs(Color.blue(pixel) - 0x66) <= 2);
        // The upload must name the category selected above, with id 51 and name 术前.
        assertEquals("51", sent.get("categoryId").getAsString());
        assertEquals("术前", sent.get("categoryName").getAsString());
    }
}
