package com.calratix.smartcitypad.commonactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.HourEntity;
import com.calratix.smartcitypad.entity.Shopshow;
import com.calratix.smartcitypad.newbeautifyact.SeeDetailsActivity;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import standin.backend.BackendStandIn;

/** The PAD web screen, its scan bridge and the media viewers. */
@RunWith(RobolectricTestRunner.class)
public class HtmlActivityTest {

    private BackendStandIn backend;

    @After
    public void stop() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void padPageScansAndPreviewsImages() throws Exception {
        backend = Backend.start();
        AppSession.loginAndRoute("beauty");
        // Camera permission is granted up front, since the scan link below starts a capture
        // activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HtmlActivity html = Robolectric.buildActivity(HtmlActivity.class).setup().get();
        WebView web = html.findViewById(R.id.web_html);
        // Checked by prefix and substring, because the backUserID value between them is not fixed
        // by the test.
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith("http://127.0.0.1:" + Backend.PORT + "/pad/?apikey=apikey-beauty&backUserID=")
                && page.contains("&shopID=104&version=" + MyApiWrapper.getInstance().VERSION));

        // Calls the WebView client directly, as a link in the page would; the scan link makes the
        // screen start the capture activity for a result.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "scanbar://scanBarCode");
        ShadowActivity.IntentForResult scan = shadowOf(html).getNextStartedActivityForResult();
        assertEquals("com.ixletra.activity.CaptureActivity", scan.intent.getComponent().getClassName());
        // The capture result comes back under the result extra and is handed to the page as a
        // JavaScript call, with the code quoted.
        shadowOf(html).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "6901234567892"));
        assertEquals("javascript:getBarCode(\"6901234567892\")", shadowOf(web).getLastLoadedUrl());

        // The part before the first semicolon is the index to show, the rest the image URLs; index
        // 1 with two URLs gives a pager of 2 pages showing item 1.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "hyb-image-preview:1;http://127.0.0.1/a.png;http://127.0.0.1/b.png");
        Intent preview = shadowOf(html).getNextStartedActivity();
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, preview).setup().get();
        ViewPager pages = photo.findViewById(R.id.web_vp);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void mediaViewersOpenWithWhatTheirCallersPass() {
        HourEntity.DataBean.ScCmsResourcesListBean picture = new HourEntity.DataBean.ScCmsResourcesListBean();
        picture.setResourcesUrl("http://127.0.0.1/p.png");
        ArrayList<HourEntity.DataBean.ScCmsResourcesListBean> pictures = new ArrayList<>();
        pictures.add(picture);
        PhotoForDynamicActivity dynamic = Robolectric.buildActivity(PhotoForDynamicActivity.class,
                new Intent().putExtra("list", pictures).putExtra("position", 0).putExtra("type", 2)).setup().get();
        assertEquals(1, ((ViewPager) dynamic.findViewById(R.id.web_vp)).getAdapter().getCount());

        // Only that VideoPlayActivity completes setup with these extras is checked.
        Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent().putExtra("videoUrl", "http://127.0.0.1/v.mp4").putExtra("imageUrl", "http://127.0.0.1/v.png")).setup();

        ArrayList<Shopshow.DataBean> mien = new ArrayList<>();
        mien.add(new Shopshow.DataBean());
        SeeDetailsActivity details = Robolectric.buildActivity(SeeDetailsActivity.class,
                new Intent().putExtra("tag", 2).putExtra("data", mien)).setup().get();
        // tag 2 makes the details screen's title read 风采.
        assertEquals("风采", ((TextView) details.findViewById(R.id.tx_name)).getText().toString());
    }

    @Test
    public void photoViewersKeepTheirPicturesWhenRecreated() {
        ArrayList<String> urls = new ArrayList<>();
        urls.add("http://127.0.0.1/a.png");
        urls.add("http://127.0.0.1/b.png");
        ActivityController<PhotoActivity> photo = Robolectric.buildActivity(PhotoActivity.class,
                new Intent().putStringArrayListExtra("list", urls)).setup();
        // recreate runs destroy and create again with the same Intent and the saved state, so the
        // count shows the pictures survive it.
        photo.recreate();
        assertEquals(2, ((ViewPager) photo.get().findViewById(R.id.web_vp)).getAdapter().getCount());

        ActivityController<PhotoForDynamicActivity> dynamic = Robolectric.buildActivity(PhotoForDynamicActivity.class,
                new Intent().putExtra("list", new ArrayList<>(urls)).putExtra("type", 1)).setup();
        dynamic.recreate();
        assertEquals(2, ((ViewPager) dynamic.get().findViewById(R.id.web_vp)).getAdapter().getCount());
    }
}
