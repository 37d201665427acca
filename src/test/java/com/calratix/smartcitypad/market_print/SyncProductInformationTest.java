/*
 * Tests SyncProductInformationActivity, the scale goods page reached from the supermarket home.
 * Both tests set up a single scale (labelType 3, shopScaleId 5) in the label-setting list, so
 * tapping ll_goods opens that scale's goods page directly, and the page loads
 * getShopScaleGoodsPage for scaleId 5. The first test writes one goods row to the scale, reads the
 * result through a local broadcast and the stored rows, then clears the scale. The second test
 * checks that an update-all followed by a refresh, with the server returning no goods, sends
 * nothing to the scale.
 */
package com.calratix.smartcitypad.market_print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.entity.SyncProductEntity;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.newmarket.MarketBackend;
import com.calratix.smartcitypad.newmarket.NewMarketActivity;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.backend.BackendStandIn;
import standin.devices.ScaleStandIn;

/** Supermarket: sync goods to an electronic scale. */
@RunWith(RobolectricTestRunner.class)
public class SyncProductInformationTest {

    private BackendStandIn backend;
    private ScaleStandIn scale;

    @Before
    public void start() throws Exception {
        // Both are started fresh for each test and stopped in stop(), scale before backend.
        backend = MarketBackend.start();
        scale = MarketBackend.scale();
        // the broadcast manager lives in a static and posts to the looper of the test that made it: start a fresh one
        ReflectionHelpers.setStaticField(androidx.localbroadcastmanager.content.LocalBroadcastManager.class, "mInstance", null);
    }

    @After
    public void stop() {
        scale.stop();
        backend.stop();
    }

    @Test
    public void writeGoodsToScaleAndClearIt() throws Exception {
        // id 71 is the setting row's id, while shopScaleId 5 is what later requests must carry as
        // scaleId.
        MarketBackend.answer(backend, "cloudshop/getShopLabelSettingList", "{\"data\":[{\"id\":71,\"printerName\":\"生鲜秤\","
                + "\"connectType\":1,\"connectTypeDesc\":\"127.0.0.1\",\"labelType\":3,\"shopScaleId\":5}]}");
        // Two goods for scale 5, PLU 1 and 2, each priced per 500 g; row 0 is the one written
        // below.
        MarketBackend.answer(backend, "shopScale/getShopScaleGoodsPage", "{\"data\":["
                + "{\"id\":1,\"pluNo\":1,\"goodsId\":12,\"stockId\":502,\"goodsName\":\"苹果\",\"price\":12.0,\"gram\":500,\"barCode\":\"9000012\",\"scaleId\":5},"
                + "{\"id\":2,\"pluNo\":2,\"goodsId\":13,\"stockId\":503,\"goodsName\":\"香蕉\",\"price\":6.0,\"gram\":500,\"barCode\":\"9000013\",\"scaleId\":5}]}");

        Intent intent = AppSession.loginAndRoute("market");
        NewMarketActivity main = Robolectric.buildActivity(NewMarketActivity.class, intent).setup().get();
        main.findViewById(R.id.ll_goods).performClick(); // 秤商品更新: one scale, straight to its goods
        // Routing follows the asynchronous label-setting reply, so the started activity is awaited
        // rather than read at once.
        Waits.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent sync = shadowOf(main).getNextStartedActivity();
        // With exactly one scale, no scale chooser appears in between.
        assertEquals(SyncProductInformationActivity.class.getName(), sync.getComponent().getClassName());
        SyncProductInformationActivity screen = Robolectric.buildActivity(SyncProductInformationActivity.class, sync).setup().get();
        // The subtitle takes the scale's printerName from the setting row.
        assertEquals("更新商品信息[当前秤:生鲜秤]", ((TextView) screen.findViewById(R.id.sync_product_info_sub_title)).getText().toString());
        Waits.until(() -> backend.getRequests("shopScale/getShopScaleGoodsPage").size() == 1);
        assertTrue(backend.getRequests("shopScale/getShopScaleGoodsPage").get(0).data.contains("\"scaleId\":5"));
        RecyclerView list = screen.findViewById(R.id.sync_product_goods_list);
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // An exact measure and layout binds the two row view holders that the clicks below need.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 8000);

        // Filled on the main looper by the receiver. The receiver must be registered before the
        // click, or the result broadcast would be missed.
        final java.util.List<String> results = new java.util.ArrayList<>();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(main).registerReceiver(new android.content.BroadcastReceiver() {
            @Override public void onReceive(android.content.Context c, Intent i) {
                // The broadcast carries a WriteShopScaleEvent under the extra "data"; only its msg
                // is kept.
                results.add(((com.calratix.smartcitypad.market_print.event.WriteShopScaleEvent) i.getParcelableExtra("data")).msg);
            }
        }, new android.content.IntentFilter("com.dravevex.pad.write_scale"));
        // write the first goods to the scale: its PLU frame reaches the scale, the result is stored
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.update_plu_text).performClick();
        Waits.until(() -> !results.isEmpty());
        assertEquals("商品写入成功! ,苹果", results.get(0)); // the scale answered the PLU frame
        // the result is stored: the scale's goods row with its write state, and an update record
        Waits.until(() -> BaseApplication.getInstance().getMarketPrintDao().loadAll().size() == 1);
        // The remark begins with PLU, name, barcode and price of goods row 0, separated by
        // slashes.
        assertTrue(BaseApplication.getInstance().getMarketPrintDao().loadAll().get(0).remark.startsWith("1/苹果/9000012/12"));
        SyncProductEntity row = stored().get(0);
        assertEquals("苹果", row.goodsName);
        // writeCode 1 marks a successful write for this stored row.
        assertEquals(1, row.writeCode);
        // ISO_8859_1 maps each byte to one char, so the frame prefix can be compared as text: PLU
        // 0001 followed by barcode 9000012.
        String frame = new String(scale.getFrames().get(0), StandardCharsets.ISO_8859_1);
        assertTrue(frame, frame.startsWith("!0V0001A9000012"));

        // clear the scale: local rows and the server's goods of this scale are dropped
        screen.findViewById(R.id.txt_clean).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(() -> backend.getRequests("shopScale/delAllShopScaleGoods").size() == 1);
        // The clear request names scale 5; local rows are then checked by their scaleId.
        assertTrue(backend.getRequests("shopScale/delAllShopScaleGoods").get(0).data.contains("\"scaleId\":5"));
        assertTrue(stored().stream().noneMatch(e -> e.scaleId == 5)); // the scale's local rows are gone
    }

    @Test
    public void updateAllWhenARefreshLeavesNoGoods() throws Exception {
        MarketBackend.answer(backend, "cloudshop/getShopLabelSettingList", "{\"data\":[{\"id\":71,\"printerName\":\"生鲜秤\","
                + "\"connectType\":1,\"connectTypeDesc\":\"127.0.0.1\",\"labelType\":3,\"shopScaleId\":5}]}");
        MarketBackend.answer(backend, "shopScale/getShopScaleGoodsPage", "{\"data\":["
                + "{\"id\":1,\"pluNo\":1,\"goodsId\":12,\"stockId\":502,\"goodsName\":\"苹果\",\"price\":12.0,\"gram\":500,\"barCode\":\"9000012\",\"scaleId\":5}]}");

        Intent intent = AppSession.loginAndRoute("market");
        NewMarketActivity main = Robolectric.buildActivity(NewMarketActivity.class, intent).setup().get();
        main.findViewById(R.id.ll_goods).performClick();
        Waits.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        SyncProductInformationActivity screen = Robolectric.buildActivity(SyncProductInformationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.sync_product_goods_list);
        // Only one goods row this time, so an update-all would have one item to send.
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        // update all goods, then pull to refresh while the scale is pinged: the server has no goods now
        MarketBackend.answer(backend, "shopScale/getShopScaleGoodsPage", "{\"data\":[]}");
        // The server's goods answer is emptied before update-all is confirmed, so loads from here
        // on return nothing.
        screen.findViewById(R.id.batch_update).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog's confirm before the refresh starts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The refresh listener is read from SwipeRefreshLayout's mListener field and called
        // directly instead of simulating a swipe.
        SwipeRefreshLayout refresh = screen.findViewById(R.id.sync_normal_refresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        // the update ends with nothing written, and the goods are loaded again
        Waits.until(() -> backend.getRequests("shopScale/getShopScaleGoodsPage").size() == 3);
        assertTrue(scale.getFrames().isEmpty());
    }

    /**
     * Returns rows of every scale in the local table; callers filter or index them themselves.
     */
    private static List<SyncProductEntity> stored() {
        return BaseApplication.getInstance().getSyncProductEntityDao().loadAll();
    }
}
