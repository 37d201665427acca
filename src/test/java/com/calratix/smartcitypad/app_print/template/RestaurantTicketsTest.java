package com.calratix.smartcitypad.app_print.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.entity.PrintTaskEntity;
import com.calratix.smartcitypad.cashier.FoodErrorDialog;
import com.calratix.smartcitypad.app_print.FoodPrintConfig;
import com.calratix.smartcitypad.app_print.PrinterOn9100;
import com.calratix.smartcitypad.commonactivity.LoginActivity;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.cashier.data.FoodOrderDetailEntity;
import com.calratix.smartcitypad.cashier.data.OrderDetailDOSEntity;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.charset.Charset;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.backend.BackendStandIn;
import standin.devices.PrinterStandIn;

/**
 * Restaurant tickets. Templates and outlets come from the backend (overlay
 * "print"): every outlet prints on the stand-in at 127.0.0.1:9100 except the pre-statement's,
 * 127.0.0.2, where nothing listens.
 */
@RunWith(RobolectricTestRunner.class)
public class RestaurantTicketsTest {

    private BackendStandIn backend;
    private PrinterStandIn printer;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("print");
        // Binding 9100 is retried every half second for up to a minute, since another run on the
        // machine may still hold the port.
        printer = PrinterOn9100.start(-1);
        // Robolectric's media player needs media info for a source before it can play it, and the
        // failed ticket's alarm sound goes through it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        AppSession.login("food");
        // Login finishes asynchronously, so the test goes on only once the shop info has been
        // stored.
        Waits.until(() -> Constant.getShopInfo() != null);
        // the app is in the foreground (FoodErrorTipManager shows its alarm only then)
        ActivityManager.RunningTaskInfo running = new ActivityManager.RunningTaskInfo();
        running.baseActivity = new ComponentName(RuntimeEnvironment.getApplication(), LoginActivity.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(running));
    }

    @After
    public void stop() {
        printer.stop();
        backend.stop();
    }

    @Test
    public void ticketsReachTheirPrintersAndAFailedOneRaisesTheAlarm() {
        FoodOrderDetailEntity order = order();
        NewFoodPrintClient client = NewFoodPrintClient.getInstance();
        // a checkout receipt reprinted from a bill prints the bill's paid amount
        FoodPrintConfig checkout = config("结账单", DocumentType.CHECKOUT, order);
        // With forceActualPay the receipt shows actualPay rather than a sum of the lines. The
        // lines add up to 36 + 2 = 38, so finding 131 on paper shows which value was used.
        checkout.forceActualPay = true;
        order.actualPay = "131.0";
        client.addTask(checkout);
        client.addTask(config("客看单", DocumentType.CUSTOMER_ORDER, order));
        client.addTask(config("厨总单", DocumentType.CHEF_LIST, order));
        // The hall ticket is given the order's second line (米饭) as its one line.
        client.printOutHallSingle("堂口单", order, order.orderDetailDOS.get(1));
        client.addTask(config("预结单", DocumentType.PRE_STATEMENT, order));

        // the queue waits 1.8 s (main-looper time) between tickets and between retries
        Waits.until(() -> {
            // Each round moves main-looper time on by 2 s, longer than the queue's 1.8 s pause, so
            // every round gives the queue at least one turn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // There are six tasks, not five, because the chef's list for this two-line order
            // becomes 厨总单(1/2) and 厨总单(2/2). Status 0 marks a task not yet finished; the failed
            // one ends at 2.
            return tasks().size() == 6 && tasks().stream().allMatch(t -> t.status != 0);
        });
        String printed = new String(printer.getReceived(), Charset.forName("GBK"));
        for (String ticket : new String[]{"结账单", "客看单", "厨总单(1/2)", "厨总单(2/2)", "堂口单", "宫保鸡丁", "桌台号:A1"}) {
            assertTrue(ticket + " in " + printed, printed.contains(ticket));
        }
        assertTrue(printed.contains("36"));
        // actualPay "131.0" must print as 应收合计:131, without the trailing ".0".
        assertTrue(printed, printed.contains("应收合计:131") && !printed.contains("131.0"));
        // the chef's list goes out one ticket per line, the hall ticket carries only its own line
        assertEquals(1, backend.getRequests("miniappOrder/printerTicket/queryEnableTemplate/batch").size());
        // The outlet lookup is also a single batch, naming five document types in one comma list.
        assertTrue(backend.getRequests("miniappOrder/printerKitchen/queryPrinterKitchen/batch").get(0).data.contains("\"documentTypes\":\"1,2,3,5,6\""));

        // the pre-statement failed after its retries: stored as failed, logged, alarm raised
        PrintTaskEntity failed = tasks().stream().filter(t -> "预结单".equals(t.printType)).findFirst().get();
        assertEquals(2, failed.status);
        assertEquals("127.0.0.2", failed.ip);
        // The log upload may land after the task is stored as failed, so it is waited for rather
        // than read at once.
        Waits.until(() -> backend.getRequests("cloudshop/addShopPrintDeviceLog").size() > 0);
        assertTrue(backend.getRequests("cloudshop/addShopPrintDeviceLog").get(0).data.contains("\"deviceIp\":\"127.0.0.2\""));
        assertTrue(ShadowDialog.getLatestDialog() instanceof FoodErrorDialog);
    }

    /**
     * Reads the rows fresh from the DAO on each call, so the polling lambdas see what the queue
     * has written since.
     */
    private static List<PrintTaskEntity> tasks() {
        return BaseApplication.getInstance().getPrintTaskDao().loadAll();
    }

    /**
     * Sets only the ticket label, document type and order; every other FoodPrintConfig field keeps
     * its default.
     */
    private static FoodPrintConfig config(String ticketType, DocumentType type, FoodOrderDetailEntity order) {
        FoodPrintConfig config = new FoodPrintConfig();
        config.ticketType = ticketType;
        config.documentType = type;
        config.detailEntity = order;
        return config;
    }

    /**
     * Order 1001 at table A1 has two one-piece lines, 宫保鸡丁 at 36 and 米饭 at 2. The table name is
     * what the tickets print as 桌台号:A1.
     */
    private static FoodOrderDetailEntity order() {
        FoodOrderDetailEntity order = new FoodOrderDetailEntity();
        order.id = 1001;
        order.facilityId = 5;
        order.facilityName = "A1";
        order.peopleNum = 2;
        order.createTime = "2026-12-15 12:00:00";
        order.orderDetailDOS = new ArrayList<>();
        order.orderDetailDOS.add(line(11, "宫保鸡丁", 36));
        order.orderDetailDOS.add(line(12, "米饭", 2));
        return order;
    }

    private static OrderDetailDOSEntity line(int goodsId, String name, double price) {
        OrderDetailDOSEntity line = new OrderDetailDOSEntity();
        line.goodsId = goodsId;
        // The spec id is ten times the goods id (11 gives 110), which keeps the two lines' spec
        // ids distinct.
        line.goodsSpecId = goodsId * 10;
        line.goodsSpecName = name;
        line.sellNum = 1;
        line.unitPrice = price;
        // modifyPrice equals unitPrice, so no line carries a price change.
        line.modifyPrice = price;
        return line;
    }
}
