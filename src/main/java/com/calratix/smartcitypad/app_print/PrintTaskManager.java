/*
 * Queues print tasks, saves each one through the print-task DAO, and sends them one at a time to
 * network printers as ESC/POS byte commands on a background thread. addTask queues a task, and if
 * no chain holds the lock, startPrint pops the head and printBySdkFormat converts and sends it.
 * When the worker ends it releases the lock and posts delayTask, which takes the lock again and
 * pops the next task, so the queue drains as a chain of delayed steps. Failed sends are requeued
 * up to an error limit, then marked failed, logged, passed to listeners and shown in a warning
 * dialog. The lock and isRunning flags, the queue and the listener list are shared by callers, the
 * worker thread and the main thread.
 */
package com.calratix.smartcitypad.app_print;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevex.printer.PrinterClient;
import com.dravevex.printer.SdkUtils;
import com.dravevex.printer.TcpConnectionCallback;
import com.dravevex.printer.command.EscCommand2;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.data.db.PrintTaskEntityDao;
import com.calratix.common.entity.PrintTaskEntity;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.utils.ActivityManager;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.AppUtils;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.ThreadUtil;
import com.calratix.smartcitypad.EscClientCommand;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.AppViewClickAspect;
import com.calratix.smartcitypad.aop.ReportEntity;
import com.calratix.smartcitypad.aop.ReportMoreMessage;
import com.calratix.smartcitypad.cashier.DialogActionCreate;
import com.calratix.smartcitypad.cashier.DialogMenuAction;
import com.calratix.smartcitypad.cashier.FoodErrorTipManager;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.newfoodact.PrinterRemoteMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.greendao.query.QueryBuilder;

public class PrintTaskManager {

    /**
     * Listeners are only invoked from callbacks posted to the main thread, in the order they were
     * added.
     */
    private final List<OnPrintListener> printListeners = new ArrayList<>();

    public void addPrintListener(OnPrintListener printListener) {
        printListeners.add(printListener);
    }

    public void removePrintListener(OnPrintListener printListener) {
        printListeners.remove(printListener);
    }

    /**
     * Handler.postDelayed takes milliseconds, so 30 * 60 gives a 1800 ms pause between one task
     * ending and the next one starting.
     */
    private int delayTime = 30 * 60;
    /**
     * Posted by delayNext on the main thread. compareAndSet makes it do nothing if addTask or
     * forcePrint has already taken the lock during the pause, so two chains do not pop the queue
     * at once.
     */
    private final Runnable delayTask = new Runnable() {
        @Override
        public void run() {
            if (lock.compareAndSet(false, true)) startPrint();
        }
    };
    private final LinkedList<PrintTaskEntity> queue = new LinkedList<>();
    /**
     * Set while a print chain is active. addTask only starts printing when this is false. It is
     * cleared when the worker ends or startPrint finds nothing to print, and by checkPrintTask,
     * cleanQueue and markError.
     */
    private final AtomicBoolean lock = new AtomicBoolean();
    /**
     * True from printBySdkFormat until the worker ends. forcePrint does nothing while it is
     * set.
     */
    private final AtomicBoolean isRunning = new AtomicBoolean();

    private PrinterClient printerClient;


    /**
     * Created lazily and then reused for every task, so all sends share one client instance.
     */
    private PrinterClient getPrinterClient() {
        if (printerClient == null) {
            printerClient = new PrinterClient();
        }
        return printerClient;
    }


    /**
     * Resets the pause to the 1800 ms default whatever the task's outcome.
     */
    private void changeDelayTime(final PrintTaskEntity entity) {
        delayTime = 30 * 60;
    }

    private void delayNext() {
        BaseApplication.getMainThreadHandler().postDelayed(delayTask, delayTime);
    }

    /**
     * When first is true the task goes to the head and is printed next. Otherwise it goes to the
     * tail.
     */
    public synchronized void addTask(final PrintTaskEntity entity, final boolean first) {
        // Counters restart at zero, so a re-added task gets the full retry allowance again.
        entity.errorCount = 0;
        entity.printCount = 0;
        entity.rebootCount = 0;
        entity.shopId = Constant.getShopInfo().getId();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        entity.createTime = format.format(new Date());
        // This timestamp is what checkPrintTask compares against its 5-minute timeout. flushTime
        // moves it forward while the task is still queued.
        entity.timestamp = new Date().getTime();
        // A failed insert is only printed. The task is still queued and printed.
        try {
            BaseApplication.getInstance().getPrintTaskDao().insertOrReplace(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (first) queue.addFirst(entity);
        else queue.add(entity);
        // The check and the set run under the method's monitor. If a chain is already running, the
        // task just waits in the queue for delayTask to reach it.
        if (lock.get()) return;
        lock.set(true);
        startPrint();
    }

    public synchronized void addTask(final PrintTaskEntity entity) {
        addTask(entity, false);
    }

    public synchronized void deleteTask(PrintTaskEntity entity) {
        try {
            queue.remove(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void unlock() {
        lock.set(false);
    }


    /**
     * Pops the head. On an empty queue, or a head whose status is not 0 (already printed or
     * failed), it releases the lock and returns without scheduling anything, and the chain stops
     * there.
     */
    private synchronized void startPrint() {
        if (queue.isEmpty()) {
            unlock();
            return;
        }
        PrintTaskEntity entity = queue.removeFirst();
        if (entity == null) {
            unlock();
            return;
        }
        if (entity.status != 0) {
            unlock();
            return;
        }

        printBySdkFormat(entity);
    }

    /**
     * isRunning is set on the calling thread before the worker starts, so forcePrint sees it at
     * once.
     */
    public synchronized void printBySdkFormat(final PrintTaskEntity entity) {
        isRunning.set(true);
        ThreadUtil.getInstance().start(new Runnable() {
            @Override
            public void run() {
                List<byte[]> list = PrintManager.getInstance().getEscposParseProvider(entity).convert(entity);
                // A task that converts to no bytes is failed without trying the printer. The chain
                // still continues after the usual pause.
                if (list == null || list.isEmpty()) {
                    sendParseError(entity);
                    isRunning.set(false);
                    unlock();
                    delayNext();
                } else {
                    final EscCommand2 escCommand2 = new EscCommand2();
                    // Every converted chunk is appended in order into one command buffer, which is
                    // sent as a single job.
                    for (byte[] bytes : list) escCommand2.addCommand(bytes);
                    try {

                        AppFoodPrinterClient printerClient = new AppFoodPrinterClient();
                        printerClient.print(getPrinterClient(), entity, escCommand2, new TcpConnectionCallback() {
                            @Override
                            public void connection(int errorTimes) {
                                // Called per connection attempt. viewClick runs before the
                                // increment, so the first attempt reports 0 as appRetryTimes.
                                viewClick(entity);
                                entity.printCount++;

                            }

                            @Override
                            public void onConnectionChange(String msg, boolean isSuccess, Exception exception) {
                                ReportEntity reportEntity = new ReportEntity();
                                reportEntity.source = "餐厅收银机";
                                reportEntity.pageName = "小票管理页";
                                reportEntity.eventNo = 10;
                                reportEntity.deviceIp = entity.ip;
                                reportEntity.orderId = entity.orderId;
                                reportEntity.pageCode = "cy_xpgly";
                                reportEntity.eventDescribe = "与打印机建立连接(" + entity.ip + ")";
                                reportEntity.moreMessage = new ReportMoreMessage();
                                String result = isSuccess ? "连接成功" : "连接失败";
                                reportEntity.moreMessage.logInfo = GsonUtils.objectToJson(new ApiParameter().add("error", exception)
                                        .add("result", result).add("msg", msg));
                                AppViewClickAspect.postServer(reportEntity);

                            }

                            @Override
                            public void onDisConnectionChange(String msg, boolean isSuccess, Exception exception) {
                                ReportEntity reportEntity = new ReportEntity();
                                reportEntity.source = "餐厅收银机";
                                reportEntity.pageName = "小票管理页";
                                reportEntity.eventNo = 10;
                                reportEntity.orderId = entity.orderId;
                                reportEntity.deviceIp = entity.ip;
                                reportEntity.pageCode = "cy_xpgly";
                                reportEntity.eventDescribe = "与打印机断开连接(" + entity.ip + ")";
                                reportEntity.moreMessage = new ReportMoreMessage();
                                String result = isSuccess ? "断开成功" : "断开失败";
                                reportEntity.moreMessage.logInfo = GsonUtils.objectToJson(new ApiParameter().add("error", exception)
                                        .add("result", result).add("msg", msg));
                                AppViewClickAspect.postServer(reportEntity);
                            }
                        });
                        // Reached only when print returned without throwing. An exception skips to
                        // the catch with status still 0.
                        entity.status = 1;
                        entity.message = "打印成功!";
                        BaseApplication.getInstance().getPrintTaskDao().insertOrReplace(entity);
                        // Re-stamps the remaining pending tasks so that their timeout counts from
                        // this printer activity.
                        flushTime();
                        callSuccess(entity);
                        PrintManager.getInstance().getRemotePrinterManager().removeMessage(entity.ip);

                    } catch (Exception e) {
                        e.printStackTrace();
                        flushTime();
                        // Example with an error count of 3: the limit is 2. Failure one takes
                        // errorCount from 0 to 1 and requeues. Failure two reboots the printer,
                        // takes errorCount to 2 and requeues. Failure three finds 2 < 2 false and
                        // fails the task, so there are three attempts in all.
                        final int errorMaxCount = Constant.getEscPrintErrorCount() - 1;
                        // The reboot fires only on the second failure of a task, when errorCount
                        // is exactly 1.
                        if (entity.errorCount == 1) {
                            EscClientCommand escClientCommand = new EscClientCommand();
                            escClientCommand.reboot(entity.ip, null, null, false);
                        }
                        if (entity.errorCount < errorMaxCount) {
                            entity.errorCount++;
                            retryStrategy(entity);
                        } else printInnerError(e, entity);
                    } finally {
                        isRunning.set(false);
                        unlock();
                        changeDelayTime(entity);
                        delayNext();
                    }
                }
            }
        });
    }

    /**
     * Decides the user-facing errorMsg. For connection-timeout or network-unavailable errors it
     * pings the printer once. If the ping answers, it uses the state last reported by that
     * printer, or a fixed port-busy guidance text when none is known. If the ping fails, it uses
     * the exception text.
     */
    private void printInnerError(Exception e, PrintTaskEntity entity) {
        boolean isPingError = false;
        // SafeObject guards against a null exception message before the contains checks.
        String errorMessage = SafeObject.getString(e.getMessage());
        if (errorMessage.contains("连接超时") || errorMessage.contains("网络不可用")) {
            isPingError = true;
        }
        if (isPingError) {
            String ping = AppUtils.ping(entity.ip, 1, 1);
            entity.message = GsonUtils.objectToJson(new ApiParameter().add("ping", ping).add("ipInfo", AppUtils.getIpInfo()));
            if (AppUtils.pingSuccess(ping)) {
                PrinterRemoteMessage firstMsg = PrintManager.getInstance().getRemotePrinterManager().findRemotePrinter(entity.ip);
                if (firstMsg != null) {
                    entity.errorMsg = entity.ip + SdkUtils.Companion.escErrorCode2Msg(firstMsg.state);
                } else entity.errorMsg = entity.ip + " 连接失败\n【9100端口可能被占用】解决方案：\n" +
                        "1、可尝试点击小票后的重打小票按钮重新打印该小票 \n" +
                        "2、可尝试重启打印机后点击小票后的重打小票按钮重新打印该小票";
            } else {
                entity.errorMsg = entity.ip + " " + e.getMessage();
            }
        } else {
            entity.message = e.getMessage();
            entity.errorMsg = entity.ip + " " + e.getMessage();
        }


        handlerError(entity);
    }

    /**
     * Marks the task failed (status 2) and saves it, then writes the error log, notifies listeners
     * and shows the dialog on the main thread.
     */
    private void handlerError(final PrintTaskEntity entity) {
        entity.status = 2;
        BaseApplication.getInstance().getPrintTaskDao().insertOrReplace(entity);

        String errorMsg = entity.errorMsg;
        String taskJson = GsonUtils.objectToJson(entity);
        String printType = SafeObject.getString(entity.printType);
        // printCount counts connection attempts, so one is subtracted for the retry count, clamped
        // at zero. For example, 3 attempts log 2 retries and 0 attempts log 0.
        PrintConnectionManager.getInstance().writeErrorLog(errorMsg, taskJson, printType, Math.max(0, entity.printCount - 1), entity.orderId, entity.ip);

        callError(entity);
        BaseApplication.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                showErrorTipDialog(entity);
            }
        });


    }

    /**
     * Builds a 45dp-high dialog button with zero width and weight 1, so the buttons in a row share
     * the width equally.
     */
    private TextView buildTextView(Context context, String text) {
        int height = DensityUtils.dp2px(context, 45);
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, height);
        layoutParams.weight = 1;
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(15);
        textView.setTextColor(context.getResources().getColor(R.color.color_activity_blue_bg));
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        return textView;
    }


    private void showErrorTipDialog(final PrintTaskEntity entity) {
        // Tasks flagged to be ignored by queries fail silently, with no dialog.
        if (entity.getIgnoreQuery()) return;
        // The dialog shows today's collected error messages, not just this task's.
        String message = new FoodPrintErrorLoader().loadTodayErrorMsg();
        FoodErrorTipManager.getInstance().showMessage("⚠️打印警告", message, new DialogActionCreate() {
            @Override
            public List<DialogMenuAction> getActionView(View parentView) {
                List<DialogMenuAction> dialogMenuActions = new ArrayList<>();
                dialogMenuActions.add(new DialogMenuAction() {
                    @Override
                    public View getView(LinearLayout parent) {
                        Context context = parent.getContext();
                        return PrintTaskManager.this.buildTextView(context, "我知道了");
                    }

                    @Override
                    public void onClick(View parentView, Dialog dialog) {
                        dialog.dismiss();
                    }
                });

                // A thin vertical divider between the buttons. Its click does nothing.
                dialogMenuActions.add(new DialogMenuAction() {
                    @Override
                    public View getView(LinearLayout parent) {
                        Context context = parent.getContext();
                        View view = new View(context);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 1), DensityUtils.dp2px(context, 38));
                        layoutParams.gravity = Gravity.CENTER_VERTICAL;
                        view.setLayoutParams(layoutParams);
                        view.setBackgroundColor(Color.parseColor("#e5e5e5"));
                        return view;
                    }

                    @Override
                    public void onClick(View parentView, Dialog dialog) {

                    }
                });

                // The shortcut to the job-management screen is left out when that screen is
                // already on top.
                if (!(ActivityManager.last() instanceof PrinterJobManagementActivity)) {
                    dialogMenuActions.add(new DialogMenuAction() {
                        @Override
                        public View getView(LinearLayout parent) {
                            Context context = parent.getContext();
                            return PrintTaskManager.this.buildTextView(context, "前往小票管理");
                        }

                        @Override
                        public void onClick(View parentView, Dialog dialog) {
                            dialog.dismiss();
                            // Checked again on click because the top activity can change while the
                            // dialog is open.
                            if (!(ActivityManager.last() instanceof PrinterJobManagementActivity)) {
                                Context context = parentView.getContext();
                                PrinterJobManagementActivity.openActivity(context, 2);
                            }
                        }
                    });
                }

                return dialogMenuActions;
            }
        });
    }


    /**
     * Only the queued objects with status 0 are touched, and they are not saved here.
     */
    private synchronized void flushTime() {
        for (PrintTaskEntity task : queue) {
            if (task.status == 0) {
                task.timestamp = new Date().getTime();
            }
        }
    }

    /**
     * A parse failure is logged without a retry count and does not open the warning dialog, unlike
     * handlerError.
     */
    private void sendParseError(PrintTaskEntity entity) {
        entity.status = 2;
        entity.errorMsg = entity.ip + " html解析失败!";
        entity.message = "html解析失败";
        BaseApplication.getInstance().getPrintTaskDao().insertOrReplace(entity);

        String errorMsg = entity.errorMsg;
        String taskJson = GsonUtils.objectToJson(entity);
        String printType = SafeObject.getString(entity.printType);
        PrintConnectionManager.getInstance().writeErrorLog(errorMsg, taskJson, printType, entity.orderId, entity.ip);

        callError(entity);
    }


    /**
     * Example: with queue [A] the retried task E becomes [A, E]. With [A, B] it becomes [E, A, B].
     * An empty queue just becomes [E].
     */
    private synchronized void retryStrategy(PrintTaskEntity entity) {
        if (queue.size() <= 1) queue.add(entity);
        else queue.add(0, entity);
    }

    private void callSuccess(final PrintTaskEntity entity) {
        BaseApplication.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                for (OnPrintListener listener : printListeners) {
                    listener.onPrintSuccess(entity);
                }
            }
        });
    }

    /**
     * Plays the alert sound unless the task is flagged to be ignored, then notifies listeners on
     * the main thread.
     */
    private void callError(final PrintTaskEntity entity) {
        BaseApplication.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!entity.ignoreQuery) PrintManager.getInstance().getPrintSoundPool().play();
                for (OnPrintListener listener : printListeners) {
                    listener.onPrintError(entity);
                }
            }
        });
    }


    private void viewClick(final PrintTaskEntity entity) {
        // The report key is this manager's identity hash, so all tasks from one manager share it.
        String taskCode = String.valueOf(hashCode());
        StringBuilder builder = new StringBuilder();
        builder.append(Constant.getUser().getUsername() + ":")
                .append("订单号:").append(entity.orderId)
                .append("-").append(entity.taskName).append("-").append(entity.printType);
        AppViewClickAspect.postServer(taskCode, new ApiParameter()
                .add("source", "餐厅收银机")
                .add("pageName", "小票管理页")
                .add("pageCode", "cy_xpgly")
                .add("eventNo", 6)
                .add("deviceIp", entity.ip)
                .add("orderId", entity.orderId)
                .add("appRetryTimes", entity.printCount)
                .add("eventDescribe", "打印" + entity.printType + "(" + entity.ip + ")")
                .add("moreMessage", GsonUtils.objectToJson(new ApiParameter().add("logInfo", builder).add("html", entity.html))));
    }

    /**
     * Clearing the queue also leaves the lock released. isRunning is reset even if a worker is
     * still sending.
     */
    public synchronized void release() {
        cleanQueue();
        isRunning.set(false);
    }

    /**
     * Only when no worker is active does it take the lock and pop the next task.
     */
    public void forcePrint() {
        // Not synchronized, and the lock is set without checking it. Only isRunning guards against
        // a second worker.
        if (!isRunning.get()) {
            lock.set(true);
            startPrint();
        }
    }

    /**
     * Matches by the entity's equals, so it depends on how PrintTaskEntity defines equality.
     */
    public synchronized boolean existTask(PrintTaskEntity printTaskEntity) {
        return queue.contains(printTaskEntity);
    }

    /**
     * Fails stored pending tasks from today for the current shop that have waited more than five
     * minutes. It releases the lock when any are found, so a stalled chain can be restarted by the
     * next addTask.
     */
    public synchronized void checkPrintTask() {
        UserEntity.DataBean.ScShopInfoBean shopInfo = Constant.getShopInfo();
        if (shopInfo == null) return;
        int shopId = shopInfo.getId();
        PrintTaskEntityDao printTaskDao = BaseApplication.getInstance().getPrintTaskDao();
        long[] times = AppPrintUtils.toDayDate();
        // Sorting guarantees that between receives the lower bound first, whatever order toDayDate
        // returns.
        Arrays.sort(times);
        QueryBuilder<PrintTaskEntity> builder = printTaskDao.queryBuilder()
                .where(PrintTaskEntityDao.Properties.IgnoreQuery.eq(false))
                .where(PrintTaskEntityDao.Properties.ShopId.eq(shopId))
                .where(PrintTaskEntityDao.Properties.Status.eq(0))
                .where(PrintTaskEntityDao.Properties.Timestamp.between(times[0], times[1]));
        List<PrintTaskEntity> entities = null;
        try {
            entities = builder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed query is treated as no pending tasks.
        if (entities == null) entities = new ArrayList<>();
        boolean isUnlockCondition = false;
        long timestamp = System.currentTimeMillis();
        for (PrintTaskEntity task : entities) {
            long diff = timestamp - task.timestamp;
            // 5 * 60 * 1000 = 300000 ms. A task stamped 6 minutes ago has a diff of 360000 and is
            // timed out, while one stamped 4 minutes ago is skipped.
            if (diff <= 5 * 60 * 1000) continue; //未超过5分钟
            //更新状态.释放锁
            task.status = 2;
            task.errorMsg = "打印超时";
            printTaskDao.insertOrReplace(task);
            callError(task);
            reportPrintTimeout(task);
            isUnlockCondition = true;
        }
        if (isUnlockCondition) unlock();
    }

    private void reportPrintTimeout(PrintTaskEntity task) {
        String taskJson = GsonUtils.objectToJson(task);
        String printType = SafeObject.getString(task.printType);
        PrintConnectionManager.getInstance().writeErrorLog("打印失败,超时未打印", taskJson, printType, task.orderId, task.ip);
    }

    /**
     * Whatever the lock held before, it ends false, so the next addTask starts a new chain.
     */
    public synchronized void cleanQueue() {
        try {
            lock.set(true);
            queue.clear();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            unlock();
        }
    }

    public synchronized void cleanQueue(List<PrintTaskEntity> updateList) {
        try {
            lock.set(true);
            // Removes every queued entry that the list contains by equals. The lock is released
            // afterwards even if a chain was running.
            queue.removeIf(updateList::contains);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            unlock();
        }
    }

    /**
     * Pending queued tasks are saved as failed before the queue is emptied. Tasks with other
     * statuses are dropped without a save.
     */
    public synchronized void markError() {
        try {
            lock.set(true);
            final PrintTaskEntityDao printTaskDao = BaseApplication.getInstance().getPrintTaskDao();
            for (PrintTaskEntity task : queue) {
                if (task.status == 0) {
                    task.status = 2;
                    task.errorMsg = "退出餐饮收银机,任务未打印!";
                    printTaskDao.insertOrReplace(task);
                }
            }
            queue.clear();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            unlock();
        }
    }


    /**
     * Both callbacks run on the main thread through the handler posts in callSuccess and
     * callError.
     */
    public interface OnPrintListener {

        void onPrintSuccess(PrintTaskEntity entity);

        void onPrintError(PrintTaskEntity entity);
    }
}
