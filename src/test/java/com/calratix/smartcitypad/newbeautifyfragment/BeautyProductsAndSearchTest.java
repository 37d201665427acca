/*
 * Covers the beauty salon's products tab and the goods search screen by reading the request bodies
 * sent to shopshow/pad/getGoodsPage. lastPage returns the newest such body, so each wait and
 * assertion checks the latest query: category, goods type, name and page number. Switching between
 * goods and services is checked against those bodies and against the grid shown after switching
 * back. The search part checks that repeated searches leave one history row and that a new search
 * starts again at page 1.
 */
package com.calratix.smartcitypad.newbeautifyfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.calratix.common.base.application.BaseApplication;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.newbeautifyact.NewBeautifyMainActivity;
import com.calratix.smartcitypad.newbeautifyact.SearchGoodsActivity;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Waits;
import com.calratix.smartcitypad.view.NewCommonTabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import standin.backend.BackendStandIn;

/** Beauty salon: products by category in the 产品 tab; search with history. */
@RunWith(RobolectricTestRunner.class)
public class BeautyProductsAndSearchTest {

    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("beauty");
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Parses the JSON body of the newest logged getGoodsPage request. At least one request must
     * have been logged, because an empty list makes get(-1) throw.
     */
    private JsonObject lastPage() {
        List<BackendStandIn.LoggedRequest> pages = backend.getRequests("shopshow/pad/getGoodsPage");
        return JsonParser.parseString(pages.get(pages.size() - 1).data).getAsJsonObject();
    }

    @Test
    public void productsByCategoryAndSearch() {
        Intent route = AppSession.loginAndRoute("beauty");
        NewBeautifyMainActivity main = Robolectric.buildActivity(NewBeautifyMainActivity.class, route).setup().get();
        NewCommonTabLayout tabs = main.findViewById(R.id.tl);
        Waits.until(() -> tabs.getTabCount() == 7);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();

        // 商品: the first category's goods
        EasyRecyclerView grid = main.findViewById(R.id.ev_goods);
        // The adapter may still be null, so it is checked before its count is read.
        Waits.until(() -> grid.getRecyclerView().getAdapter() != null && grid.getRecyclerView().getAdapter().getItemCount() >= 2);
        assertEquals("51", lastPage().get("categoryId").getAsString());
        // goodsType 0 means goods and 1 means services, as the service tab below shows.
        assertEquals("0", lastPage().get("goodsType").getAsString());
        // 服务: service goods
        main.findViewById(R.id.app_new_product_tab_service).performClick();
        Waits.until(() -> "1".equals(lastPage().get("goodsType").getAsString()));
        assertEquals("51", lastPage().get("categoryId").getAsString());
        // back to 商品: its goods show again, though its grid had asked for page 2
        assertTrue(backend.getRequests("shopshow/pad/getGoodsPage").stream().anyMatch(r -> r.data.contains("\"pageNo\":\"2\"") && r.data.contains("\"goodsType\":\"0\"")));
        main.findViewById(R.id.app_new_product_tab_goods).performClick();
        // idleFor moves the main looper's clock forward by 600 ms and runs the tasks posted for
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Waits.until(() -> true);
        EasyRecyclerView goods = main.findViewById(R.id.ev_goods);
        assertTrue(goods.isShown());
        // After switching back, the grid must hold exactly the two goods items.
        assertEquals(2, goods.getRecyclerView().getAdapter().getItemCount());

        main.findViewById(R.id.app_new_product_search).performClick();
        Intent searchIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchGoodsActivity.class.getName(), searchIntent.getComponent().getClassName());
        SearchGoodsActivity search = Robolectric.buildActivity(SearchGoodsActivity.class, searchIntent).setup().get();
        EditText input = search.findViewById(R.id.et_input);
        // The same text is searched twice to check that the history keeps it only once.
        for (int i = 0; i < 2; i++) {
            input.setText("精油");
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            Waits.until(() -> "精油".equals(lastPage().get("goodsName").getAsString()));
        }
        // the history keeps one row per text
        assertEquals(1, BaseApplication.getInstance().getSearch().queryBuilder().list().size());
        assertEquals("精油", BaseApplication.getInstance().getSearch().queryBuilder().list().get(0).getInputString());
        ViewGroup history = search.findViewById(R.id.ev_history);
        assertEquals(1, history.getChildCount());
        // once the results have asked for a later page, searching again asks for page 1
        Waits.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return !"1".equals(lastPage().get("pageNo").getAsString());
        });
        // asked is the count before searching again, so get(asked) is the first request after the
        // search. With 5 logged, get(5) is the sixth.
        int asked = backend.getRequests("shopshow/pad/getGoodsPage").size();
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Waits.until(() -> backend.getRequests("shopshow/pad/getGoodsPage").size() > asked);
        assertTrue(backend.getRequests("shopshow/pad/getGoodsPage").get(asked).data.contains("\"pageNo\":\"1\""));
    }
}
