package com.calratix.smartcitypad.market_print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.newmarket.MarketBackend;
import com.calratix.smartcitypad.newmarket.NewMarketActivity;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Waits;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import standin.backend.BackendStandIn;
import standin.devices.PrinterStandIn;

/** Supermarket: print goods price labels on the label printer. */
@RunWith(RobolectricTestRunner.class)
public class MarketGoodsTscLabelTest {

    /**
     * Serves the scripted answers below and logs every request for the assertions.
     */
    private BackendStandIn backend;
    /**
     * Collects the raw bytes the app sends to the label printer at 127.0.0.1.
     */
    private PrinterStandIn printer;

    @Before
    public void start() throws Exception {
        backend = MarketBackend.start();
        printer = MarketBackend.printer();
    }

    @After
    public void stop() {
        // The printer is stopped before the backend, the reverse of the order they were started
        // in.
        printer.stop();
        backend.stop();
    }

    @Test
    public void printPriceLabelsOfCheckedGoods() throws Exception {
        // A single label printer, so the print entry opens its page directly with no printer
        // chooser.
        MarketBackend.answer(backend, "cloudshop/getShopLabelSettingList", "{\"data\":[{\"id\":81,\"printerName\":\"价签机\","
                + "\"brandTypeName\":\"佳博\",\"connectType\":1,\"connectTypeDesc\":\"127.0.0.1\",\"labelType\":2}]}");
        // Escaped twice because it is a JSON string inside a JSON string: the Java text \\\"
        // becomes \" in the answer body, and then " once labelParmaJson itself is parsed.
        String style = "{\\\"width\\\":320,\\\"height\\\":240,\\\"gap\\\":2,\\\"labelerStyle\\\":[{\\\"type\\\":\\\"txt\\\","
                + "\\\"placeholder\\\":\\\"${goodsName}\\\",\\\"originName\\\":\\\"商品名称\\\",\\\"l\\\":10,\\\"t\\\":10,\\\"viewWidth\\\":300,"
                + "\\\"viewHeight\\\":40,\\\"visible\\\":true}]}";
        // A 40×30 template holding one goodsName text item, paired with printer 81 from the
        // settings list.
        MarketBackend.answer(backend, "cloudshop/getShopUseGoodsLabelTemplate", "{\"data\":{\"labelTemplate\":{\"templateName\":\"价签\","
                + "\"width\":40,\"high\":30,\"labelParmaJson\":\"" + style + "\"},\"labelSettingList\":[{\"id\":81,\"labelType\":2,"
                + "\"connectType\":1,\"connectTypeDesc\":\"127.0.0.1\"}]}}");
        // Two goods with total 2, so the list shows two rows on a single page.
        MarketBackend.answer(backend, "cloudshop/getStockGoodsStorageList", "{\"total\":2,\"data\":["
                + "{\"id\":11,\"stockId\":501,\"goodsName\":\"矿泉水\",\"barCode\":\"6901234567890\",\"units\":\"瓶\",\"balance\":\"100\",\"status\":1,\"stockPrice\":\"5.00\",\"stockMemberPrice\":\"4.50\"},"
                + "{\"id\":12,\"stockId\":502,\"goodsName\":\"苹果\",\"barCode\":\"6901234567891\",\"units\":\"斤\",\"balance\":\"30\",\"status\":1,\"stockPrice\":\"6.00\",\"stockMemberPrice\":\"5.50\"}]}");
        // Answered so the category filter's request gets a reply.
        MarketBackend.answer(backend, "item_goodsCategory/selectMerchantAllCategoryList", "{\"data\":[{\"id\":3,\"categoryName\":\"饮料\",\"children\":[]}]}");

        Intent intent = AppSession.loginAndRoute("market");
        NewMarketActivity main = Robolectric.buildActivity(NewMarketActivity.class, intent).setup().get();
        main.findViewById(R.id.ll_print).performClick(); // 标签打印: one label printer, straight to its page
        // The start happens only after the printer list arrives, so the test waits for it before
        // reading the intent.
        Waits.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent labels = shadowOf(main).getNextStartedActivity();
        assertEquals(MarketGoodsTscLabelActivity.class.getName(), labels.getComponent().getClassName());
        // The printer list is asked for with labelType 2, matching the label printer above.
        assertTrue(Backend.lastData("cloudshop/getShopLabelSettingList").contains("\"labelType\":2"));

        MarketGoodsTscLabelActivity screen = Robolectric.buildActivity(MarketGoodsTscLabelActivity.class, labels).setup().get();
        Waits.until(() -> backend.getRequests("cloudshop/getStockGoodsStorageList").size() == 1);
        Waits.until(() -> ((RecyclerView) screen.findViewById(R.id.market_goods_tsc_store_list)).getAdapter().getItemCount() == 2);
        // The page counter shows one page for the two goods.
        assertEquals("/1", ((TextView) screen.findViewById(R.id.market_goods_tsc_count)).getText().toString());
        JSONObject query = new JSONObject(Backend.lastData("cloudshop/getStockGoodsStorageList"));
        // The first goods query asks for page 1.
        assertEquals(1, query.getInt("pageNo"));
        assertEquals(102, query.getInt("printShopId"));

        RecyclerView list = screen.findViewById(R.id.market_goods_tsc_store_list);
        // Exact 1000×8000 specs give every row room, so the holder at position 1 is bound when it
        // is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 8000);
        screen.findViewById(R.id.market_goods_tsc_print_batch).performClick();
        // Printing with nothing ticked only shows a toast.
        assertEquals("请选择品项", ShadowToast.getTextOfLatestToast());
        // Row 1 holds the second goods; its check container ticks it.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        row.findViewById(R.id.market_tsc_store_check_container).performClick();
        screen.findViewById(R.id.market_goods_tsc_print_batch).performClick();
        // The success toast comes after the print job has gone through, so the received bytes are
        // complete by then.
        Waits.until(() -> "打印成功!".equals(ShadowToast.getTextOfLatestToast()));
        // ISO-8859-1 maps each byte to one character, so binary bitmap data cannot break the
        // decode and the ASCII command words stay searchable.
        String sent = new String(printer.getReceived(), StandardCharsets.ISO_8859_1);
        assertTrue(sent, sent.contains("SIZE") && sent.contains("BITMAP") && sent.contains("PRINT"));
    }
}
