/*
 * Runs a singleton that, once enabled, loads the shop's "takeAwayServiceAutoPrint" setting and, if
 * the first value is 1, polls a print endpoint every 10 seconds on a Timer. Each non-empty poll
 * result is treated as the lines of one order. The order is queued as a customer-order document
 * and a chef-list document, with one hall slip per line. An UPDATE_PRINT message then goes to the
 * connection manager, and the order is reported through deliveryKitchen. Disabling cancels the
 * timer. The timer reference and the loadSetting flag are the only state, and both are shared by
 * these calls.
 */
package com.calratix.smartcitypad.cashier;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.utils.ApiParameter;
import com.calratix.smartcitypad.app_print.FoodPrintConfig;
import com.calratix.smartcitypad.app_print.template.DocumentType;
import com.calratix.smartcitypad.app_print.template.NewFoodPrintClient;
import com.calratix.smartcitypad.cashier.data.FoodOrderDetailEntity;
import com.calratix.smartcitypad.cashier.data.OrderDetailDOSEntity;
import com.calratix.smartcitypad.cashier.data.PrintSettingEntity;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.newfoodact.FoodConnectionManager;
import com.calratix.smartcitypad.newfoodact.FoodMessage;
import com.calratix.smartcitypad.newfoodact.FoodRemoteType;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PrintCms {

    /**
     * Null means no polling is active; startTimer treats a non-null timer as already running, and
     * stopTimer resets it to null.
     */
    private Timer timer;
    /**
     * True while a settings request is in flight, so repeated enables send only one request; both
     * callbacks clear it.
     */
    private boolean loadSetting;

    //无同步问题
    private static class PrintCmsHolder {
        /**
         * The holder class is initialised on the first getInstance call, and class initialisation
         * runs once, so exactly one instance is created without explicit locking.
         */
        private static final PrintCms INSTANCE = new PrintCms();
    }

    public static PrintCms getInstance() {
        return PrintCmsHolder.INSTANCE;
    }

    private PrintCms() {
    }

    //回调类型启动，或者关闭打印
    public void setEnablePrint(boolean enable) {
        // Enabling never starts polling directly; the timer starts only if the loaded setting
        // allows it.
        if (enable) {
            loadPrintSettings();
        } else {
            stopTimer();
        }
    }

    private Timer getTimer() {
        if (this.timer == null) {
            this.timer = new Timer();
        }
        return timer;
    }

    /**
     * A cancelled java.util.Timer cannot schedule new tasks, so the reference is dropped and
     * getTimer builds a fresh Timer on the next start.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }

        timer = null;
    }

    private void startTimer() {
        // Returning early keeps a second enable from adding another polling task to the running
        // timer.
        if (timer != null) {
            return;
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                loadPollRest();
            }
        };

        // A zero delay runs the first poll at once, then every 10000 ms on the Timer's own
        // background thread.
        getTimer().schedule(task, 0, 10000);
    }

    private void deliveryKitchen(int orderId) {
        // Posts the order id to mark the order as delivered to the kitchen; both callbacks are
        // empty, so the outcome is not acted on here.
        HttpManager.buildPostRequest("deliveryKitchen", "miniappOrder/order/deliveryKitchen", new ApiParameter().
                add("orderId", orderId)).
                execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object o, int id) {

                    }

                    @Override
                    protected void onFailure(String errorMessage) {

                    }
                });
    }

    private void loadPollRest() {
        HttpManager.buildPostRequest("printCms", "miniappOrder/print/scGoodsPrint/pollRset", new ApiParameter().add("shopId", Constant.getShopInfo().getId())).
                execute(new SubscriberNetCallBack<List<OrderDetailDOSEntity>>() {
                    @Override
                    protected void onSuccess(List<OrderDetailDOSEntity> result, int id) {
                        // When the poll returns no lines, nothing is printed, sent or reported.
                        if (!SafeObject.getList(result).isEmpty()) {
                            // Clears the shared print template's info before this order's tasks
                            // are queued.
                            NewFoodPrintClient.getInstance().getPrintTemplate().cleanInfo();

                            OrderDetailDOSEntity first = result.get(0);
                            // All returned lines are treated as one order: the header fields are
                            // copied from the first line, its orderId becomes the entity id, and
                            // the full list becomes the order's lines.
                            FoodOrderDetailEntity detailEntity = SafeObject.copyObject(first, FoodOrderDetailEntity.class);
                            detailEntity.id = first.orderId;
                            detailEntity.orderDetailDOS = result;

                            FoodPrintConfig config = new FoodPrintConfig();
                            config.ticketType = "客看单";
                            config.documentType = DocumentType.CUSTOMER_ORDER;
                            config.detailEntity = detailEntity;
                            NewFoodPrintClient.getInstance().addTask(config);

                            // Both queued documents share the same detailEntity instance, and only
                            // documentType and ticketType differ.
                            config = new FoodPrintConfig();
                            config.ticketType = "厨总单";
                            config.documentType = DocumentType.CHEF_LIST;
                            config.detailEntity = detailEntity;
                            NewFoodPrintClient.getInstance().addTask(config);

                            // One hall slip is printed per line, so 3 lines give the 2 whole-order
                            // tasks plus 3 single prints.
                            for (OrderDetailDOSEntity item : result) {
                                NewFoodPrintClient.getInstance().printOutHallSingle("点单[后厨-堂口单](手机)", detailEntity, item);
                            }
                            // Falls back to the copied orderId when id is not positive; for
                            // example, a first line with orderId 0 gives id 0, so
                            // detailEntity.orderId is used instead.
                            int orderId = (detailEntity.id <= 0) ? detailEntity.orderId : detailEntity.id;

                            FoodMessage msg = new FoodMessage();
                            msg.orderId = orderId;
                            msg.facilityId = first.facilityId;
                            msg.type = FoodRemoteType.UPDATE_PRINT;
                            // Other connections are told the order's print state changed; the
                            // facility comes from the first line only.
                            FoodConnectionManager.getInstance().sendMessage(msg);
                            //修改状态
                            deliveryKitchen(orderId);
                        }
                    }

                    @Override
                    protected void onFailure(String errorMessage) {

                    }
                });
    }

    private void loadPrintSettings() {
        if (loadSetting) {
            return;
        }
        loadSetting = true;
        // Asks only for the auto-print setting of the current shop; the request is sent to the
        // same path that serves as its tag.
        HttpManager.buildPostRequest("miniappOrder/setting/scFoodSetting/load", "miniappOrder/setting/scFoodSetting/load", new ApiParameter().add("shopId", Constant.getShopInfo().getId())
                .add("setName", "takeAwayServiceAutoPrint")).execute(new SubscriberNetCallBack<List<PrintSettingEntity>>() {
            @Override
            protected void onSuccess(List<PrintSettingEntity> result, int id) {
                loadSetting = false;
                List<PrintSettingEntity> settingEntities = SafeObject.getList(result);
                // Only the first returned setting is checked. A value other than 1, or an empty
                // list, leaves any running timer as it is.
                if (settingEntities.size() > 0) {
                    if (settingEntities.get(0).setValue == 1) {
                        startTimer();
                    }
                }
            }

            @Override
            protected void onFailure(String errorMessage) {
                loadSetting = false;
            }
        });
    }

}
