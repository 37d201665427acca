/*
 * Opens the beauty salon's main screen, walks two of its tabs and checks the backend requests each
 * screen makes. On the image tab, each entry asks for the shop's home info, and the distinct type
 * values sent are collected. The consult tab must first request the dynamics. Then the 24-hour
 * list is opened and its first article clicked, and the test checks the started intent, the opened
 * ArticleActivity and the article id sent in the detail request.
 */
package com.calratix.smartcitypad.newbeautifyfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.commonactivity.ArticleActivity;
import com.calratix.smartcitypad.newbeautifyact.NewBeautifyMainActivity;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Waits;
import com.calratix.smartcitypad.view.NewCommonTabLayout;
import com.google.gson.JsonParser;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import standin.backend.BackendStandIn;

/** Beauty salon: the shop's image content and the 咨询 tab (dynamics, 24-hour articles, article detail). */
@RunWith(RobolectricTestRunner.class)
public class BeautyImageAndConsultTest {

    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("beauty");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void imageTabsAndArticles() {
        Intent route = AppSession.loginAndRoute("beauty");
        NewBeautifyMainActivity main = Robolectric.buildActivity(NewBeautifyMainActivity.class, route).setup().get();
        NewCommonTabLayout tabs = main.findViewById(R.id.tl);
        Waits.until(() -> tabs.getTabCount() == 7);

        // 形象: photos, video, panorama, live, style each ask the shop's home info of their own type
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(4).performClick();
        // Together with the tab's own first load, these four entries make at least five home-info
        // requests.
        for (int id : new int[]{R.id.ll_shipin, R.id.ll_quanjing, R.id.ll_zhibo, R.id.ll_fengcai}) {
            main.findViewById(id).performClick();
            Waits.until(() -> true);
        }
        Waits.until(() -> backend.getRequests("shopshow/pad/getShopHomeInfo").size() >= 5);
        // A set keeps only distinct types, so several requests of one type count once.
        Set<String> types = new HashSet<>();
        for (BackendStandIn.LoggedRequest r : backend.getRequests("shopshow/pad/getShopHomeInfo")) {
            types.add(JsonParser.parseString(r.data).getAsJsonObject().get("type").getAsString());
        }
        assertTrue("types " + types, types.size() >= 4);

        // 咨询: dynamics first, then the 24-hour articles; an article opens its detail
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(5).performClick();
        // Opening the tab must make exactly one dynamics request.
        Waits.until(() -> backend.getRequests("shop/getNewDynamic").size() == 1);
        main.findViewById(R.id.app_new_consult_tab_hours).performClick();
        // ev_hour is checked for null first because that view may not exist until its tab is
        // shown.
        Waits.until(() -> main.findViewById(R.id.ev_hour) != null
                && ((EasyRecyclerView) main.findViewById(R.id.ev_hour)).getRecyclerView().getChildCount() >= 1);
        EasyRecyclerView articles = main.findViewById(R.id.ev_hour);
        articles.getRecyclerView().getChildAt(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), open.getComponent().getClassName());
        // The default of 0 makes a missing extra fail against 71.
        assertEquals(71, open.getIntExtra("articleId", 0));

        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, open).setup().get();
        Waits.until(() -> ((TextView) article.findViewById(R.id.tx_articleTitle)).getText().length() > 0);
        assertEquals("秋季补水指南", ((TextView) article.findViewById(R.id.tx_articleTitle)).getText().toString());
        // The detail request carries the same id as a string.
        assertEquals("71", JsonParser.parseString(backend.getRequests("cms_new/queryArticleDetail").get(0).data)
                .getAsJsonObject().get("articleId").getAsString());
    }
}
