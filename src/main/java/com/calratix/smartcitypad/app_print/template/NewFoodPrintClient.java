/*
 * Turns order print requests into per-printer ticket tasks through one shared queue that is
 * drained one request at a time. addTask checks a FoodPrintConfig with enablePrint and enqueues
 * it. If no drain is running, as tracked by the lock flag, it calls startPrint, which polls one
 * request, loads its template on an IO thread and handles the result on the main thread before
 * polling again. A successful load goes to preparePrint, which, for each printer config, prints
 * either the whole order or one ticket per matching line. printWithConfig then fills goods
 * placeholders, renders the template and hands tasks to PrintManager. Failed loads show a warning
 * dialog and write an error log.
 */
package com.calratix.smartcitypad.app_print.template;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.galdara.cosmetology.util.collection_compat.ForEachIndexAdapter;
import com.calratix.common.ObservableAdapter;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.entity.PrintTaskEntity;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.GsonUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.ReportEntity;
import com.calratix.smartcitypad.aop.ReportMoreMessage;
import com.calratix.smartcitypad.app_print.EscposPrintResult;
import com.calratix.smartcitypad.app_print.FoodPrintConfig;
import com.calratix.smartcitypad.app_print.PrintConnectionManager;
import com.calratix.smartcitypad.app_print.PrintManager;
import com.calratix.smartcitypad.app_print.template.data.NewFoodPrintConfig;
import com.calratix.smartcitypad.cashier.DialogActionCreate;
import com.calratix.smartcitypad.cashier.DialogMenuAction;
import com.calratix.smartcitypad.cashier.FoodErrorTipManager;
import com.calratix.smartcitypad.cashier.data.FoodOrderDetailEntity;
import com.calratix.smartcitypad.cashier.data.OrderDetailDOSEntity;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

public class NewFoodPrintClient {

    /**
     * Created lazily by getPrintTemplate on first use; both the queue drain and printOutHall load
     * templates through it from IO threads.
     */
    private PrintTemplate printTemplate;

    /**
     * Pending requests: addTask fills it, startPrint takes one per template load, and cleanQueue
     * empties it.
     */
    private final LinkedBlockingQueue<FoodPrintConfig> queue = new LinkedBlockingQueue<>();

    /**
     * True while a drain of the queue is running, so addTask and printOutHall start a new drain
     * only when it is false. It is volatile because startPrint's Rx callbacks read and write it on
     * the main thread outside the instance monitor.
     */
    private volatile boolean lock = false;

    public PrintTemplate getPrintTemplate() {
        if (printTemplate == null){
            printTemplate = new PrintTemplate();
        }
        return printTemplate;
    }

    private NewFoodPrintClient() {
    }

    /**
     * Drops all pending requests under the instance monitor. A request whose template is already
     * loading is not affected, and lock ends false whatever it was before.
     */
    public synchronized void cleanQueue() {
        try {
            lock = true;
            queue.clear();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock = false;
        }
    }

    public void printOutHallSingle(String ticketType, FoodOrderDetailEntity orderDetailEntity, OrderDetailDOSEntity orderDetailDO) {
        printOutHallSingle(ticketType, null, orderDetailEntity, orderDetailDO);
    }

    /**
     * Prints one order line as its own HALL_MOUTH ticket. The order is deep-copied through a Gson
     * JSON round trip, so replacing its line list leaves the caller's entity untouched; a copy
     * that fails to parse drops the request silently. from is stored so enablePrint can recognise
     * "cookScreen" requests.
     */
    public void printOutHallSingle(String ticketType, String from, FoodOrderDetailEntity orderDetailEntity, OrderDetailDOSEntity orderDetailDO) {
        FoodOrderDetailEntity copyFoodOrderDetail = GsonUtils.jsonToBean(GsonUtils.objectToJson(orderDetailEntity), FoodOrderDetailEntity.class);
        if (null == copyFoodOrderDetail) return;
        copyFoodOrderDetail.orderDetailDOS = new ArrayList<>();
        copyFoodOrderDetail.orderDetailDOS.add(orderDetailDO);
        FoodPrintConfig foodPrintConfig = new FoodPrintConfig();
        foodPrintConfig.ticketType = ticketType;
        foodPrintConfig.setFrom(from);
        foodPrintConfig.detailEntity = copyFoodOrderDetail;
        foodPrintConfig.documentType = DocumentType.HALL_MOUTH;
        addTask(foodPrintConfig);
    }

    /**
     * Loads the template outside the queue. On completion it starts a drain of the shared queue
     * if none is running.
     */
    public void printOutHall(FoodPrintConfig printConfig) {
        // Uses the same gate as addTask; a request rejected here is neither loaded nor reported.
        if (!enablePrint(printConfig)) return;
        Observable.just(printConfig)
                .map(new Function<FoodPrintConfig, EscposPrintResult>() {
                    @Override
                    public EscposPrintResult apply(FoodPrintConfig foodPrintConfig) throws Throwable {
                        return getPrintTemplate().loadTemplate(printConfig);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ObservableAdapter<EscposPrintResult>() {

                    @Override
                    public void onNext(EscposPrintResult printResult) {
                        try {
                            loadTemplateNext(printResult, printConfig);
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadError(e.getMessage(), printConfig);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        loadError(e.getMessage(), printConfig);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // A drain of the queue is started only if none is already running. Each
                        // completed load in that drain triggers the next poll, so the queue drains
                        // one item per template load.
                        synchronized (NewFoodPrintClient.this) {
                            if (lock) return;
                            lock = true;
                            startPrint(null);
                        }
                    }
                });
    }

    /**
     * Shared path for exceptions thrown while handling a result and for Rx errors: shows a fixed
     * message in the dialog and logs the exception message together with the config.
     */
    private void loadError(String msg, FoodPrintConfig printConfig){
        toastError("获取模板或出票口配置失败!");
        postError("获取模板或出票口配置失败", msg, printConfig);
    }

    private void toastError(String tipDetail){
        // Shows a warning dialog whose only action is a centred text button, 45dp high and
        // converted to pixels for the screen density, that just dismisses the dialog.
        FoodErrorTipManager.getInstance().showMessage("⚠️打印警告", SafeObject.getString(tipDetail, "获取打印配置信息出错，小票打印失败，如需打印小票，请重新打印！"), new DialogActionCreate() {
            @Override
            public List<DialogMenuAction> getActionView(View view) {
                List<DialogMenuAction> list = new ArrayList<>();
                list.add(new DialogMenuAction() {

                    @Override
                    public View getView(LinearLayout containerView) {
                        Context context = containerView.getContext();
                        int height = DensityUtils.dp2px(context, 45);
                        TextView textView = new TextView(containerView.getContext());
                        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                        textView.setTextSize(15f);
                        textView.setTextColor(context.getResources().getColor(R.color.color_activity_blue_bg));
                        textView.setGravity(Gravity.CENTER);
                        textView.setText("我知道了！");
                        return textView;
                    }

                    @Override
                    public void onClick(View view, Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                return list;
            }
        });
    }

    /**
     * Writes an error log entry for the order. The log text joins the current username, the
     * message and the whole config serialised to JSON, so printConfig.detailEntity must be
     * non-null because its id is read twice.
     */
    private void postError(String eventDescribe, String logInfo, FoodPrintConfig printConfig) {
        // 记录错误信息
        ReportEntity report = new ReportEntity();
        report.source = "餐厅收银机";
        report.pageCode = "cy_xpgly";
        report.pageName = "小票管理页";
        report.orderId = String.valueOf(printConfig.detailEntity.id);
        report.eventNo = 7;
        report.eventDescribe = eventDescribe;
        report.moreMessage = new ReportMoreMessage();
        report.moreMessage.logInfo = Constant.getUser().getUsername() + ": " + logInfo + ": config: " + GsonUtils.objectToJson(printConfig);
        // ticketType is passed before printType here, the opposite order from enablePrint and
        // printByClient.
        PrintConnectionManager.getInstance().writeErrorLog(eventDescribe,
                report.moreMessage.logInfo,
                SafeObject.getString(printConfig.ticketType, printConfig.printType),
                String.valueOf(printConfig.detailEntity.id), null);
    }

    /**
     * A result with code 0 is printed. Any other result, including null, is reported with the
     * result's own message when it has one and a fixed message otherwise. A null result, type 1
     * and any other type each get a different event label.
     */
    private void loadTemplateNext(EscposPrintResult printResult, FoodPrintConfig printConfig) {
        if (printResult != null && printResult.code == 0) {
            preparePrint(printResult);
        } else {
            String errorMsg;
            if (printResult != null && !TextUtils.isEmpty(printResult.msg)) {
                errorMsg = printResult.msg;
            } else {
                errorMsg = "获取模板或出票口配置失败!";
            }
            // 记录错误信息
            String kind;
            if (printResult == null) {
                kind = "获取模板或出票口配置";
            } else if (printResult.type == 1) {
                kind = "打印模版接口获取失败";
            } else {
                kind = "打印出票口配置接口获取失败";
            }
            postError(kind, errorMsg, printConfig);
            // 提示错误信息
            toastError(errorMsg);
        }
    }

    /**
     * Works on printResult.printConfig rather than the queued request, so a successful result must
     * carry it with its detailEntity set. Each printer config in tableConfig is handled on its
     * own, so one order can yield tickets on several printers.
     */
    private void preparePrint(EscposPrintResult printResult) {
        FoodPrintConfig printConfig = printResult.printConfig;
        List<NewFoodPrintConfig> finds = SafeObject.getList(printResult.printConfig.tableConfig);
        List<OrderDetailDOSEntity> copyDetailS = new ArrayList<>(printConfig.detailEntity.orderDetailDOS);
        for (NewFoodPrintConfig printerConfig : finds) {
            // documentTypeRules must have at least one entry, and only the first is consulted. In
            // this whole-order branch the shared printConfig itself is passed, so printWithConfig
            // overwrites its goodsList for each such printer.
            if (printerConfig.documentTypeRules.get(0).printerType == 1) {
                // 打印机类型为1时整单打印
                printWithConfig(printConfig, printerConfig);
                continue;
            }
            String ticketType = printConfig.ticketType;

            List<OrderDetailDOSEntity> orderDetails = CollectionCompat.filter(copyDetailS, new FilterExpressionAdapter<OrderDetailDOSEntity>() {
                @Override
                public boolean filter(OrderDetailDOSEntity orderDetailDO) {
                    return hasGoodsRule(orderDetailDO.goodsId, orderDetailDO.goodsSpecId, printerConfig.goodsRules);
                }
            });

            // Number of matching lines, used as the ticket denominator: with 3 matching lines the
            // tickets are labelled (1/3), (2/3) and (3/3).
            int maxCount = orderDetails.size();

            CollectionCompat.forEachIndex(orderDetails, new ForEachIndexAdapter<OrderDetailDOSEntity>(){
                @Override
                public void forIndex(int i, OrderDetailDOSEntity orderDetailDO) {
                    // Each ticket gets its own deep copy, so narrowing the line list and
                    // relabelling the ticket type never touch printConfig or other tickets. A copy
                    // that fails to parse skips only this line.
                    FoodPrintConfig copyPrintConfig = GsonUtils.jsonToBean(GsonUtils.objectToJson(printConfig), FoodPrintConfig.class);
                    if (null == copyPrintConfig) return;
                    FoodOrderDetailEntity detailEntity = copyPrintConfig.detailEntity;
                    List<OrderDetailDOSEntity> filterList = new ArrayList<>();
                    filterList.add(orderDetailDO);
                    detailEntity.orderDetailDOS = filterList;
                    copyPrintConfig.detailEntity = detailEntity;
                    // The numbering suffix is left off only for a "作废单" ticket whose config sets
                    // skipNum.
                    if (!(TextUtils.equals("作废单", ticketType) && printConfig.skipNum)){
                        copyPrintConfig.ticketType = ticketType + "(" + (i + 1) + "/" + maxCount + ")";
                    }
                    printWithConfig(copyPrintConfig, printerConfig);
                }
            });
        }
    }

    /**
     * Only printer configs with table 1 print. A ticket is sent when the order's facilityId is in
     * tableRules or the order is takeout (takeoutOrderId above 0), and at least one line matches
     * the goods rules. The template is rendered once and queued document.number times, so 2 gives
     * two identical tasks and 0 or less gives none.
     */
    private void printWithConfig(FoodPrintConfig printConfig, NewFoodPrintConfig printerConfig){
        // 判断是打印的哪个table
        if (printerConfig.table == 1) {
            List<Map<String, String>> goodsMaps = copyGoodsWithConfig(printConfig, printerConfig);
            printConfig.goodsList = goodsMaps;
            boolean contains = printerConfig.tableRules.contains(printConfig.detailEntity.facilityId);
            boolean isTakeOut = printConfig.detailEntity.takeoutOrderId > 0;
            if ((contains || isTakeOut) && goodsMaps.size() > 0){
                NewFoodPrintConfig.DocumentTypeRules document = printerConfig.documentTypeRules.get(0);
                NewFoodTemplateParse newFoodTemplateParse = new NewFoodTemplateParse();
                String template = newFoodTemplateParse.convert(printConfig);
                for (int i = 0; i < document.number; i++) {
                    printByClient(printConfig, printerConfig, template);
                }
            }
        }
    }

    /**
     * Builds the placeholder map for one line. The label prefix comes from the first case that
     * matches, in this order: member, modifyStatus 3, modifyStatus 2 or spokesperson, package,
     * then stayGoodsId with modifyStatus 0. So a member line with modifyStatus 3 shows 【会】 yet
     * still gets an amount of 0.00.
     */
    private Map<String, String> createGoods(OrderDetailDOSEntity detailDO){
        Map<String, String> goodsMap = new HashMap<>();
        StringBuilder stringBuilder = new StringBuilder();
        if (detailDO.isMember) {
            stringBuilder.append("【会】");
        } else if (detailDO.modifyStatus == 3) {
            stringBuilder.append("【退】");
        } else if (detailDO.modifyStatus == 2 || detailDO.isSpokesperson){
            stringBuilder.append("【赠】");
        } else {
            if (detailDO.packageId > 0) {
                stringBuilder.append("【套】");
            } else if (detailDO.stayGoodsId > 0) {
                if (detailDO.modifyStatus == 0) {
                    stringBuilder.append("【套餐优惠】");
                }
            }
        }
        stringBuilder.append(detailDO.goodsSpecName);
        // The stock name is appended as "-name" unless it is empty or just "-"; for example, spec
        // "Large" with stock "Spicy" gives "Large-Spicy".
        if (!TextUtils.isEmpty(detailDO.stockName) && !TextUtils.equals("-", detailDO.stockName)) {
            stringBuilder.append("-").append(detailDO.stockName);
        }
        goodsMap.put("#{good}", stringBuilder.toString());
        goodsMap.put("#{number}", String.valueOf(detailDO.sellNum));
        // #{price} always shows unitPrice, even when the amount below is computed from
        // memberUnitPrice or modifyPrice.
        goodsMap.put("#{price}", MathHelper.decimalFormat(Double.valueOf(detailDO.unitPrice)));
        // A modifyStatus of 2 or more, or a spokesperson line, gives a zero amount. Otherwise the
        // amount is the member or modified unit price times sellNum; for example, modifyPrice 12.5
        // and sellNum 2 give 25 before formatting.
        if (detailDO.modifyStatus >= 2 || detailDO.isSpokesperson) {
            goodsMap.put("#{amount}", "0.00");
        } else {
            goodsMap.put("#{amount}", MathHelper.decimalFormat(Double.valueOf((detailDO.isMember ? detailDO.memberUnitPrice : detailDO.modifyPrice) * detailDO.sellNum)));
        }
        // #{memo} is added only when there are remarks, so for other lines the map has no such key
        // at all.
        if (!TextUtils.isEmpty(detailDO.goodsSpecRemarks)) {
            goodsMap.put("#{memo}", "备注:" + detailDO.goodsSpecRemarks);
        }
        return goodsMap;
    }

    /**
     * A line matches when any rule's goodsId equals the line's goodsId, or the rule's stockId
     * equals the value callers pass as stockId, which is the line's goodsSpecId. An empty rule
     * list matches nothing.
     */
    private boolean hasGoodsRule(int buyGoodsId, int stockId, List<NewFoodPrintConfig.GoodsRules> goodsRules){
        for (NewFoodPrintConfig.GoodsRules item : goodsRules) {
            if (item.goodsId == buyGoodsId || item.stockId == stockId){
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps line order and applies the same rule test as preparePrint, so a per-line ticket yields
     * exactly one map and a whole-order ticket yields one map per matching line.
     */
    private List<Map<String, String>> copyGoodsWithConfig(FoodPrintConfig printConfig, NewFoodPrintConfig printerConfig) {
        List<Map<String, String>> goodsMaps = new ArrayList<>();

        List<OrderDetailDOSEntity> orderDetailDOS = printConfig.detailEntity.orderDetailDOS;

        List<NewFoodPrintConfig.GoodsRules> goodsRules = printerConfig.goodsRules;

        for (OrderDetailDOSEntity orderDetailDO : orderDetailDOS) {
            if (hasGoodsRule(orderDetailDO.goodsId, orderDetailDO.goodsSpecId, goodsRules)) {
                Map<String, String> goodsMap = createGoods(orderDetailDO);
                goodsMaps.add(goodsMap);
            }
        }

        return goodsMaps;
    }

    /**
     * Fills one print task from the order and the printer device, then hands it to PrintManager
     * with the rendered template as html.
     */
    private void printByClient(FoodPrintConfig printConfig, NewFoodPrintConfig printerConfig, String html) {
        PrintTaskEntity printTaskEntity = new PrintTaskEntity();
        printTaskEntity.html = html;
        printTaskEntity.ip = printerConfig.printerDevice.address;
        printTaskEntity.orderCreateTime = printConfig.detailEntity.createTime;
        printTaskEntity.orderId = String.valueOf(printConfig.detailEntity.id);         // 订单id
        // The task name suffix is a random number from 0 to 9998 padded to four digits, so 42
        // becomes "0042"; names are not unique per order.
        String unmber = String.format(Locale.getDefault(), "%04d", Integer.valueOf(new Random().nextInt(9999)));
        printTaskEntity.taskName = printConfig.detailEntity.facilityName + "-" + unmber;
        // printType is offered before ticketType here, as in enablePrint.
        printTaskEntity.printType = SafeObject.getString(printConfig.printType, printConfig.ticketType);
        printTaskEntity.documentType = printConfig.documentType.type;
        printTaskEntity.printerName = printerConfig.printerDevice.deviceName;
        PrintManager.getInstance().addTask(printTaskEntity, false, true);
    }

    /**
     * The holder class delays creating the single instance until the first call, and JVM class
     * initialisation creates it only once.
     */
    public static NewFoodPrintClient getInstance() {
        return PrintClientHolder.INSTANCE;
    }

    private static class PrintClientHolder{

        public static final NewFoodPrintClient INSTANCE = new NewFoodPrintClient();

    }

    /**
     * Enqueues an allowed request and starts a drain unless one is already running. The callback
     * travels only with a drain that this call starts, so when lock is already true it is never
     * invoked. A rejected request runs the callback at once on the calling thread. If enqueuing or
     * starting throws, lock is cleared and a drain is started anyway.
     */
    public synchronized void addTask(FoodPrintConfig entity, com.calratix.common.interfaces.Function<Void> callback){
        if (enablePrint(entity)){
            try {
                queue.put(entity);
                if (lock) return;
                lock = true;
                startPrint(callback);
            } catch (Exception e) {
                e.printStackTrace();
                lock = false;
                startPrint(callback);
            }
        } else {
            if (callback != null) {
                callback.run(null);
            }
        }
    }

    /**
     * 加入打印队列
     * @param entity
     */
    public synchronized void addTask(FoodPrintConfig entity){
        addTask(entity, null);
    }

    // 打印队列 打印
    private void startPrint(com.calratix.common.interfaces.Function<Void> callback) {
        // Takes one request, loads its template on an IO thread and handles the result on the main
        // thread, then polls again from onError or onComplete. Requests are therefore printed
        // strictly one after another.
        FoodPrintConfig entity = queue.poll();
        if (entity != null){
            Observable.just(entity)
                    .map(new Function<FoodPrintConfig, EscposPrintResult>() {
                        @Override
                        public EscposPrintResult apply(FoodPrintConfig printConfig) throws Throwable {
                            return getPrintTemplate().loadTemplate(printConfig);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ObservableAdapter<EscposPrintResult>() {
                        @Override
                        public void onNext(EscposPrintResult printResult) {
                            try {
                                loadTemplateNext(printResult, entity);
                            } catch (Exception e) {
                                e.printStackTrace();
                                loadError(e.getMessage(), entity);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            loadError(e.getMessage(), entity);
                            // On error the drain moves to the next request while lock stays set.
                            startPrint(callback);
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            lock = false;
                            startPrint(callback);
                        }
                    });
        } else {
            // An empty queue ends the drain: lock is released and the callback is posted to the
            // main thread rather than run inline.
            lock = false;
            if (callback != null) {
                BaseApplication.getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.run(null);
                    }
                });
            }
        }
    }

    /**
     * Only HALL_MOUTH requests are restricted, and only in chef-takes-orders mode. Such a request
     * passes when it comes from "cookScreen" or when its print type text, built from printType and
     * ticketType, contains "退菜" or "作废". Every other request passes.
     */
    private boolean enablePrint(FoodPrintConfig printConfig){
        if ((printConfig.documentType == DocumentType.HALL_MOUTH) &&
                Constant.isChefTakesOrders()) {
            if (TextUtils.equals(printConfig.getFrom(), "cookScreen")) return true;
            String newPrintType = SafeObject.getString(printConfig.printType, printConfig.ticketType);
            if (!newPrintType.contains("退菜")
                    && !newPrintType.contains("作废")) return false;
        }
        return true;
    }

}
