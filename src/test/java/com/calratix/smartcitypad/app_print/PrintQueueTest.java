package com.calratix.smartcitypad.app_print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.entity.PrintTaskEntity;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.backend.BackendStandIn;
import standin.devices.PrinterStandIn;

/**
 * The print queue screen over the tasks the queue stored, one printed on the
 * printer stand-in (127.0.0.1:9100), one failed (127.0.0.2, where nothing listens).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h1600dp")
public class PrintQueueTest {

    private BackendStandIn backend;
    private PrinterStandIn printer;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("print");
        printer = PrinterOn9100.start(-1);
        // the alarm sound (res/raw) plays through Robolectric's media player
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        AppSession.login("food");
        // the login's answer stores the shop after its progress dialog shows
        Waits.until(() -> Constant.getShopInfo() != null);
    }

    @After
    public void stop() {
        printer.stop();
        backend.stop();
    }

    @Test
    public void filterReprintDeleteForceClearContentAndOrder() {
        // The order numbers 1001 and 1002 are what the rows show, and the IPs decide which task
        // succeeds and which fails.
        PrintTaskEntity printed = task("1001", "127.0.0.1", "结账单");
        PrintTaskEntity failed = task("1002", "127.0.0.2", "客看单");
        PrintManager.getInstance().addTask(printed);
        PrintManager.getInstance().addTask(failed);
        // the queue waits 1.8 s (main-looper time) between attempts
        Waits.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return printed.status == 1 && failed.status == 2;
        });

        // reached from the head bar's 小票管理 entry
        PrinterManagementActivity management = Robolectric.buildActivity(PrinterManagementActivity.class).setup().get();
        management.findViewById(R.id.printerNotifyText).performClick();
        Intent open = shadowOf(management).getNextStartedActivity();
        PrinterJobManagementActivity activity = Robolectric.buildActivity(PrinterJobManagementActivity.class, open).setup().get();
        RecyclerView tasks = activity.findViewById(R.id.printJobTaskList);
        Waits.until(() -> tasks.getChildCount() == 2);

        // by status
        activity.findViewById(R.id.printJobErrorText).performClick();
        Waits.until(() -> tasks.getChildCount() == 1);
        assertEquals("1002", text(tasks.getChildAt(0), R.id.printJobOrderNumber));
        // A failed row's status text starts with the failure word followed by an opening
        // parenthesis.
        assertTrue(text(tasks.getChildAt(0), R.id.printJobStatus).startsWith("失败("));
        activity.findViewById(R.id.printJobAllText).performClick();
        Waits.until(() -> tasks.getChildCount() == 2);
        // by day
        activity.findViewById(R.id.printJobYesterdayTextView).performClick();
        // With the yesterday filter no row shows; with the today filter both rows are back.
        Waits.until(() -> tasks.getChildCount() == 0);
        activity.findViewById(R.id.printJobTodayTextView).performClick();
        Waits.until(() -> tasks.getChildCount() == 2);
        // by printer: the list of printers, then 127.0.0.1
        RecyclerView printers = activity.findViewById(R.id.printJobIpList);
        // Three entries: the one at position 0 shows all printers (it is used again at the clear
        // step), and position 1 is 127.0.0.1.
        Waits.until(() -> printers.getChildCount() == 3);
        printers.getChildAt(1).performClick();
        Waits.until(() -> tasks.getChildCount() == 1);
        View row = tasks.getChildAt(0);
        assertEquals("1001", text(row, R.id.printJobOrderNumber));
        assertEquals("成功", text(row, R.id.printJobStatus));

        // view the content and the order
        row.findViewById(R.id.printJobName).performClick();
        // Tapping the task name opens the print content dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrintContentDialog);
        ShadowDialog.getLatestDialog().dismiss();
        row.findViewById(R.id.printJobOrderNumber).performClick();
        // Tapping the order number requests the order detail. The detail dialog is picked out of
        // all shown dialogs by its type rather than taken as the latest one.
        Waits.until(() -> backend.getRequests("miniappOrder/order/selOrderDetailByOrderId").size() == 1);
        PrintOrderDetailFragment order = (PrintOrderDetailFragment) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof PrintOrderDetailFragment).findFirst().get();
        Waits.until(() -> "桌号: A1".equals(((TextView) order.findViewById(R.id.orderDetailTableName)).getText().toString()));
        order.dismiss();

        // reprint: the ticket reaches the printer again
        int connections = printer.getConnections();
        row.findViewById(R.id.printJobTryAgain).performClick();
        confirm();
        Waits.until(() -> printer.getConnections() > connections && printed.status == 1);

        // force print (更多 → 重启任务)
        more(activity, R.id.printJobMoreRefresh);
        // The toast's view is either a TextView itself or contains android.R.id.message, and both
        // cases are read here.
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("操作成功!", ((TextView) (toast instanceof TextView ? toast : toast.findViewById(android.R.id.message))).getText().toString());

        // delete the printed task
        tasks.getChildAt(0).findViewById(R.id.printJobTryDelete).performClick();
        confirm();
        Waits.until(() -> tasks.getChildCount() == 0);
        // Only the failed task stays stored.
        assertEquals(1, BaseApplication.getInstance().getPrintTaskDao().loadAll().size());

        // clear what all printers show: the failed one goes too
        printers.getChildAt(0).performClick();
        Waits.until(() -> tasks.getChildCount() == 1);
        more(activity, R.id.printJobMoreClean);
        confirm();
        Waits.until(() -> tasks.getChildCount() == 0);
        assertEquals(0, BaseApplication.getInstance().getPrintTaskDao().loadAll().size());
    }

    /**
     * Builds an unsent task whose name is "A1-" plus the order id (for example "A1-1001"). The
     * print type is placed inside the HTML template's span, so the content dialog has text to
     * show. The status is left for the queue to set.
     */
    private static PrintTaskEntity task(String orderId, String ip, String printType) {
        PrintTaskEntity task = new PrintTaskEntity();
        task.ip = ip;
        task.orderId = orderId;
        task.taskName = "A1-" + orderId;
        task.printType = printType;
        task.orderCreateTime = "2026-12-15 12:00:00";
        task.html = "<div id='template' class='template-module'><div class='template-row clearfix'>"
                + "<div style='font-size: 12px; text-align: left;' class='template-component wai'><span>"
                + printType + "</span></div></div></div>";
        return task;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Opens the More popup of the job screen and clicks the item with the given id in the
     * application's latest popup.
     */
    private static void more(PrinterJobManagementActivity activity, int item) {
        activity.findViewById(R.id.printerJobManagementMore).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(item).performClick();
        Waits.until(() -> true);
    }

    /**
     * Clicks the positive button of the latest dialog; the cast fails if that dialog is not an
     * androidx AlertDialog.
     */
    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(() -> true);
    }
}
