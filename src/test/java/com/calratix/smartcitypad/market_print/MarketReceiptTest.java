/*
 * Feeds MarketPrintClient three jobs: an order receipt, a stock-record print built from HTML, and
 * a test print. It checks that each job reports code 1 and that the GBK-decoded bytes on the
 * printer hold the expected text. The backend's "print" data set supplies the order and the
 * template. Login must have set the shop info before any job is queued. The client's gap between
 * jobs runs on the main looper, so the wait advances that looper itself.
 */
package com.calratix.smartcitypad.market_print;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calratix.common.utils.GsonUtils;
import com.calratix.smartcitypad.app_print.PrinterOn9100;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.market_print.module.MarketPrintConfig;
import com.calratix.smartcitypad.market_print.module.MarketPrintType;
import com.calratix.smartcitypad.market_print.module.MarketTemplateEntity;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendStandIn;
import standin.devices.PrinterStandIn;

/**
 * The supermarket's receipt after checkout (ORDER task, text layout as the
 * printer's printingMode says), the stock-record print and the test print, on the network printer
 * stand-in at 127.0.0.1:9100 (template and printer from cloudshop/getShopUseGoodsLabelTemplate).
 */
@RunWith(RobolectricTestRunner.class)
public class MarketReceiptTest {

    /**
     * Serves the order and template data and logs the requests the print jobs make.
     */
    private BackendStandIn backend;
    /**
     * Collects every byte the three jobs send, read back at the end as one string.
     */
    private PrinterStandIn printer;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("print");
        printer = PrinterOn9100.start(-1);
        AppSession.login("market");
        // Login completes asynchronously; the wait makes sure the shop info is set before any job
        // is queued.
        Waits.until(() -> Constant.getShopInfo() != null);
    }

    @After
    public void stop() {
        printer.stop();
        backend.stop();
    }

    @Test
    public void receiptStockRecordAndTestPrint() throws Exception {
        List<String> results = new ArrayList<>();
        MarketPrintClient client = MarketPrintClient.getInstance();
        // Records each result as "type code message"; only field 1, the code, is read later, so
        // spaces in the message do no harm.
        client.addPrintListener((code, msg, config) -> results.add(config.printType + " " + code + " " + msg));

        MarketPrintConfig order = new MarketPrintConfig();
        order.printType = MarketPrintType.ORDER;
        // The order receipt must fetch this order id from the backend, as checked after the jobs
        // finish.
        order.orderId = 5001;
        client.addTask(order);
        MarketPrintConfig record = new MarketPrintConfig();
        record.printType = MarketPrintType.STOCK_RECORD;
        // The stock-record job prints straight from this HTML; its title text is looked for in the
        // printer bytes.
        record.html = "<div>库存调拨单</div><div style=\"display: flex\"><span>可乐</span><span>4</span></div>";
        client.addTask(record);
        MarketPrintConfig test = new MarketPrintConfig();
        test.printType = MarketPrintType.TEST;
        // Builds the printer setting from the same JSON file the backend serves: parse it to a
        // Map, take "data", serialize that again, parse it into MarketTemplateEntity, and use the
        // first entry of labelSettingList.
        test.settingEntity = ((MarketTemplateEntity) GsonUtils.jsonToBean(GsonUtils.objectToJson(((java.util.Map<?, ?>) GsonUtils.jsonToBean(
                Files.readString(Path.of("src/test/resources/backend/print/cmd/cloudshop/getShopUseGoodsLabelTemplate.json")),
                java.util.Map.class)).get("data")), MarketTemplateEntity.class)).labelSettingList.get(0);
        client.addTask(test);

        // the client waits 2 s (main-looper time) between jobs
        Waits.until(() -> {
            // Each poll advances two seconds of main-looper time, so the client's wait between
            // jobs elapses and the next job can start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return results.size() == 3;
        });
        for (String result : results) {
            // Every one of the three jobs must report code 1; the whole list is the failure
            // message.
            assertTrue(results.toString(), result.split(" ")[1].equals("1"));
        }
        // The receipt job looked up order 5001 through searchConsumeList.
        assertTrue(backend.getRequests("consumeAccount/searchConsumeList").get(0).data.contains("\"id\":5001"));
        // GBK is used because the printed Chinese text arrives GBK-encoded; a different charset
        // would garble the strings looked for below.
        String printed = new String(printer.getReceived(), Charset.forName("GBK"));
        for (String text : new String[]{"可乐", "12", "应付", "库存调拨单"}) {
            assertTrue(text + " in " + printed, printed.contains(text));
        }
    }
}
