/*
 * Shows one cashier screen at a time inside a single ViewGroup, choosing the container by
 * NewFoodViewType, and acts as the NewFoodViewHost that those containers call back into. Each
 * render method first calls destroyWithoutType. That call removes and destroys every non-main
 * container and only hides the main one. The render method then builds its own container fresh and
 * shows it. The main container is built once and reused. The goods screen is laid over the current
 * screen instead and removed on its own. Order printing loads the order over HTTP, then queues
 * customer, chef-list and hall tickets one after another through NewFoodPrintClient.
 */
package com.calratix.smartcitypad.cashier;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.view.BaseViewContainer;
import com.calratix.smartcitypad.app_print.FoodPrintConfig;
import com.calratix.smartcitypad.app_print.template.DocumentType;
import com.calratix.smartcitypad.app_print.template.NewFoodPrintClient;
import com.calratix.smartcitypad.cashier.customer.NewFoodCustomerContainerView;
import com.calratix.smartcitypad.cashier.data.FoodOrderDetailEntity;
import com.calratix.smartcitypad.cashier.data.OpenTableParams;
import com.calratix.smartcitypad.cashier.data.OrderDetailDOSEntity;
import com.calratix.smartcitypad.cashier.data.TableInfoEntity;
import com.calratix.smartcitypad.cashier.order.NewFoodOrderContainerView;
import com.calratix.smartcitypad.cashier.store_good.StoreGoodContainerView;
import com.calratix.smartcitypad.config.LifeCycleProvider;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.new_food.shop_qrcode.ShopQrCodeView;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NewFoodViewManager implements LifeCycleProvider,NewFoodViewHost{
    private final ViewGroup  viewGroup;
    private final Context  context;
    /**
     * Last requested screen. It starts as MAIN and is set by every render method and by
     * jumpStoreProducts. render() reads it to rebuild that screen.
     */
    private NewFoodViewType viewType;
    private NewFoodMainContainerView mainContainerView;
    private NewFoodOrderContainerView orderContainerView;
    private NewFoodOrderDishesContainerView orderDishesContainerView;
    private NewFoodCustomerContainerView customerContainerView;
    private StoreGoodContainerView storeGoodView;
    private NewFoodPayContainerView payContainerView;
    private ShopQrCodeView shopQrCodeView;
    /**
     * Receives requests this manager does not serve itself. It may be null; billManager and
     * loadPlatformView skip the call in that case.
     */
    private NewFoodHostProvider hostProvider;

    public void setHostProvider(NewFoodHostProvider hostProvider) {
        this.hostProvider = hostProvider;
    }

    public NewFoodViewManager(Context context,ViewGroup viewGroup) {
        this.viewGroup=viewGroup;
        this.context = context;
        this.viewType = NewFoodViewType.MAIN;
    }

    public NewFoodViewType getViewType() {
        return viewType;
    }
    /**
     * Stores the type and then dispatches through render().
     */
    public void renderByType(NewFoodViewType viewType) {
        this.viewType = viewType;
        render();
    }

    public void render() {
        switch (this.viewType) {
            case PAY:
                renderPayView();
                break;
            case ORDER_DISHES:
                renderOrderDishesView();
                break;
            case ORDER:
                renderOrderView();
                break;
            case SHOP_QR_CODE:
                renderShopQrCodeView();
                break;
            case CUSTOMER:
                renderCustomerView();
                break;
            case MAIN:
            // Any type without its own case, including STORE_GOODS, renders the main screen.
            default:
                renderMainView();
                break;
        }
    }




    @Override
    public void renderMainView() {
        this.viewType = NewFoodViewType.MAIN;
        // Tears down the previous screen first. This also hides the main view, which is why it is
        // made visible again below.
        destroyWithoutType();
        // The main container is created, given this manager as lifecycle owner and host, and
        // attached only once; later calls reuse it.
        if(mainContainerView==null) {
            mainContainerView = new NewFoodMainContainerView(context);
            mainContainerView.onCreate(this);
            mainContainerView.setFoodViewHost(this);
            viewGroup.addView(mainContainerView.getRootView());
        }
        mainContainerView.getRootView().setVisibility(View.VISIBLE);
    }
    @Override
    public void renderMainViewAndReload(){
        renderMainView();
        // renderMainView guarantees that mainContainerView exists, so reload runs on the instance
        // now on screen.
        mainContainerView.reload();
    }

    /**
     * 打开结算页面
     *
     * @param tableInfo
     */
    @Override
    public void openPayView(TableInfoEntity tableInfo) {
        // renderPayView always builds a new pay container, because destroyWithoutType nulled the
        // old one, so the table info goes to that fresh instance.
        renderPayView();
        if (payContainerView != null) {
            payContainerView.setTableInfo(tableInfo);
        }
    }

    /**
     * 打印下单
     *
     * @param orderId
     */
    @Override
    public void printInsertOrder(String orderId,Function<Boolean> printCallback) {
        NewFoodPrintClient.getInstance().getPrintTemplate().cleanInfo();
        loadOrder(orderId , detailEntity -> {
            // The caller only learns whether the order loaded (true) or the request failed
            // (false). No ticket has been queued yet at this point.
            printCallback.run(detailEntity!=null);
            if (detailEntity == null) {
                return;
            }
            // Last step of the chain: it dismisses the progress indicator and prints the hall
            // ticket through printOutHall instead of the task queue.
            Function callback=new Function<Void>() {
                @Override
                public void run(Void unused) {
                    Progress.dismiss();
                    FoodPrintConfig hallConfig = new FoodPrintConfig();
                    hallConfig.ticketType="堂口单";
                    hallConfig.detailEntity=detailEntity;
                    hallConfig.documentType =DocumentType.HALL_MOUTH;
                    NewFoodPrintClient.getInstance().printOutHall(hallConfig);
                }
            };
            FoodPrintConfig printConfig=new FoodPrintConfig();
            printConfig.ticketType="客看单";
            printConfig.documentType = DocumentType.CUSTOMER_ORDER;
            printConfig.detailEntity = detailEntity;
            // The chef-list task is queued only inside the Function handed to the customer-order
            // task, and the hall step inside the chef-list one, so the three tickets go out in
            // that order.
            NewFoodPrintClient.getInstance().addTask(printConfig, new Function<Void>() {
                @Override
                public void run(Void unused) {
                    FoodPrintConfig chefListConfig = new FoodPrintConfig();
                    chefListConfig.ticketType="厨总单";
                    chefListConfig.documentType =DocumentType.CHEF_LIST;
                    chefListConfig.detailEntity = detailEntity;
                    NewFoodPrintClient.getInstance().addTask(chefListConfig, callback);
                }
            });
        });
    }

    /**
     * 加菜
     *
     * @param orderId
     * @param printCallback
     */
    @Override
    public void appendInsertOrder(String orderId, Function<Boolean> printCallback) {
        NewFoodPrintClient.getInstance().getPrintTemplate().cleanInfo();
        loadOrder(orderId , detailEntity -> {
            printCallback.run(detailEntity!=null);
            if (detailEntity == null) {
                return;
            }
            // Keeps only order lines whose printStatus is 0. For example, of three lines with
            // statuses 1, 1 and 0, only the third stays and appears on the tickets.
            List<OrderDetailDOSEntity> orderDetailDOSEntitys = CollectionCompat.filter(detailEntity.orderDetailDOS, new FilterExpressionAdapter<OrderDetailDOSEntity>() {
                @Override
                public boolean filter(OrderDetailDOSEntity entity) {
                    return entity.printStatus == 0;
                }
            });
            // If every line has a nonzero status, nothing is printed, even though printCallback
            // has already been told true.
            if (orderDetailDOSEntitys.isEmpty()){//没有加菜
                return;
            }
            // The entity's lines are replaced by the filtered list before pricing, so
            // DiningCalculations and every ticket see only the unprinted lines.
            detailEntity.orderDetailDOS = orderDetailDOSEntitys;
            DiningCalculations calculations = new DiningCalculations(new EmptyDiningCalculationsProvider(detailEntity));
            // actualPay and shouldPay both get the same formatted getShouldPrice value.
            detailEntity.actualPay = MathHelper.decimalFormat(calculations.getShouldPrice());
            detailEntity.shouldPay=MathHelper.decimalFormat(calculations.getShouldPrice());
            Function callback=new Function<Void>() {
                @Override
                public void run(Void unused) {
                    Progress.dismiss();
                    FoodPrintConfig hallConfig = new FoodPrintConfig();
                    hallConfig.ticketType="堂口单";
                    hallConfig.detailEntity=detailEntity;
                    hallConfig.documentType =DocumentType.HALL_MOUTH;
                    NewFoodPrintClient.getInstance().printOutHall(hallConfig);
                }
            };
            // Same three-ticket chain as printInsertOrder; only the customer ticket label differs.
            FoodPrintConfig printConfig=new FoodPrintConfig();
            printConfig.ticketType="(加菜)客看单";
            printConfig.documentType = DocumentType.CUSTOMER_ORDER;
            printConfig.detailEntity = detailEntity;
            NewFoodPrintClient.getInstance().addTask(printConfig, new Function<Void>() {
                @Override
                public void run(Void unused) {
                    FoodPrintConfig chefListConfig = new FoodPrintConfig();
                    chefListConfig.ticketType="厨总单";
                    chefListConfig.documentType =DocumentType.CHEF_LIST;
                    chefListConfig.detailEntity = detailEntity;
                    NewFoodPrintClient.getInstance().addTask(chefListConfig,callback);
                }
            });
        });
    }

    /**
     * 进入商品选择页面
     *
     * @param id
     * @param memberId
     */
    @Override
    public void jumpStoreProducts(int id,int memberId) {
        // Unlike the render methods, this does not call destroyWithoutType, so the goods view is
        // added on top of the current screen. An existing goods view is reused, and the new id and
        // memberId are not applied to it.
        viewType = NewFoodViewType.STORE_GOODS;
        if (storeGoodView == null) {
            storeGoodView = new StoreGoodContainerView(context,id,memberId,this);
            viewGroup.addView(storeGoodView.getRootView());
        }
        storeGoodView.getRootView().setVisibility(View.VISIBLE);
    }

    /**
     * 账单管理
     */
    @Override
    public void billManager() {
        if(hostProvider!=null) {
            hostProvider.billManager();
        }
    }

    /**
     * 关闭商品选择页面
     */
    @Override
    public void renderParentView() {
        // Removes only the goods overlay. viewType keeps the value set by jumpStoreProducts, and
        // the screen underneath is left as it was.
        if(storeGoodView!=null) {
            storeGoodView.onDestroy();
            viewGroup.removeView(storeGoodView.getRootView());
            storeGoodView=null;
        }
    }

    @Override
    public void loadCustomerActivityManager(String url) {
        // The request is forwarded to hostProvider only while the customer screen exists.
        if (customerContainerView != null) {
            hostProvider.loadCustomerActivityManager(url);
        }
    }

    @Override
    public void loadPlatformView() {
        if(hostProvider!=null) {
            hostProvider.loadPlatformView();
        }
    }

    /**加载订单*/
    private void loadOrder(String orderId, Function<FoodOrderDetailEntity> success) {
        // Posts the orderId to the order-detail endpoint. On success the parsed entity is passed
        // on; on failure null is passed, which is how callers tell the two cases apart.
        HttpManager.buildPostRequest("view_host","miniappOrder/order/selOrderDetailByOrderId", new ApiParameter()
                .add("orderId", orderId)
        ).execute(new SubscriberNetCallBack<FoodOrderDetailEntity>() {
            @Override
            protected void onSuccess(FoodOrderDetailEntity response, int id) {
                if(success!=null) {
                    success.run(response);
                }
            }

            @Override
            protected void onFailure(String msg) {
                if(success!=null) {
                    success.run(null);
                }
            }
        });
    }
    /**移除除主页面外的所有View，主页面只隐藏*/
    private void destroyWithoutType() {
        // Builds a fresh map of every container field, some possibly null, so all screen types are
        // handled in one loop.
        Map<NewFoodViewType,BaseViewContainer> baseViewHashMap=new HashMap<>();
        baseViewHashMap.put(NewFoodViewType.MAIN,mainContainerView);
        baseViewHashMap.put(NewFoodViewType.ORDER_DISHES,orderDishesContainerView);
        baseViewHashMap.put(NewFoodViewType.PAY,payContainerView);
        baseViewHashMap.put(NewFoodViewType.SHOP_QR_CODE,shopQrCodeView);
        baseViewHashMap.put(NewFoodViewType.ORDER,orderContainerView);
        baseViewHashMap.put(NewFoodViewType.STORE_GOODS,storeGoodView);
        baseViewHashMap.put(NewFoodViewType.CUSTOMER,customerContainerView);
        Set<NewFoodViewType> viewTypes= baseViewHashMap.keySet();
        for (NewFoodViewType foodViewType : viewTypes) {
            BaseViewContainer baseViewContainer = baseViewHashMap.get(foodViewType);
            if(baseViewContainer!=null) {
                // Non-main containers are detached, and destroyed if they implement
                // LifeCycleProvider. Main is only made INVISIBLE, so its instance and state
                // survive.
                if(foodViewType !=NewFoodViewType.MAIN) {
                    viewGroup.removeView(baseViewContainer.getRootView());
                    if(baseViewContainer instanceof LifeCycleProvider) {
                        ((LifeCycleProvider) baseViewContainer).onDestroy();
                    }
                }else{
                    baseViewContainer.getRootView().setVisibility(View.INVISIBLE);
                }
            }
        }
        // Clearing these fields makes the next render method build a new container instead of
        // reusing a destroyed one. mainContainerView is left as it is.
        orderContainerView=null;
        orderDishesContainerView=null;
        payContainerView=null;
        shopQrCodeView=null;
        storeGoodView=null;
        customerContainerView=null;
    }
    private  void destroyAllView(){
        // Tears down main, order-dishes, pay, QR code, customer, order and goods containers, including main.
        List<BaseViewContainer> containers=new ArrayList<>();
        containers.add(mainContainerView);
        containers.add(orderDishesContainerView);
        containers.add(payContainerView);
        containers.add(shopQrCodeView);
        containers.add(customerContainerView);
        containers.add(orderContainerView);
        containers.add(storeGoodView);
        // Only onDestroy calls this, when the manager itself is destroyed.
        for (BaseViewContainer container : containers) {
            if(container!=null) {
                viewGroup.removeView(container.getRootView());
                if(container instanceof LifeCycleProvider) {
                    ((LifeCycleProvider) container).onDestroy();
                }
            }
        }
    }




    public void renderOrderView(){
        // Same sequence as the other render methods: set viewType, tear down through
        // destroyWithoutType, then create, attach and show a fresh container.
        viewType = NewFoodViewType.ORDER;
        destroyWithoutType();
        if(orderContainerView==null){
            orderContainerView=new NewFoodOrderContainerView(context,this);
            viewGroup.addView(orderContainerView.getRootView());
        }
        orderContainerView.getRootView().setVisibility(View.VISIBLE);
    }
    private void renderOrderDishesView(){
        viewType = NewFoodViewType.ORDER_DISHES;
        destroyWithoutType();
        if(orderDishesContainerView==null){
            // The order-dishes container gets this manager as host and then has onCreate called
            // with it, before it is attached.
            orderDishesContainerView=new NewFoodOrderDishesContainerView(context);
            orderDishesContainerView.setViewHost(this);
            orderDishesContainerView.onCreate(this);
            viewGroup.addView(orderDishesContainerView.getRootView());
        }
        orderDishesContainerView.getRootView().setVisibility(View.VISIBLE);
    }

    private void renderPayView(){
        viewType = NewFoodViewType.PAY;
        destroyWithoutType();
        if(payContainerView==null){
            // The pay container gets this manager as host; no onCreate call is made on it here.
            payContainerView=new NewFoodPayContainerView(context);
            payContainerView.setViewHost(this);
            viewGroup.addView(payContainerView.getRootView());
        }
        payContainerView.getRootView().setVisibility(View.VISIBLE);
    }
    private void renderCustomerView(){
        viewType = NewFoodViewType.CUSTOMER;
        destroyWithoutType();
        if(customerContainerView==null){
            customerContainerView=new NewFoodCustomerContainerView(context,this);
            viewGroup.addView(customerContainerView.getRootView());
        }
        customerContainerView.getRootView().setVisibility(View.VISIBLE);
    }



    /**
     * Empty lifecycle hooks; among them only onDestroy does any work.
     */
    @Override
    public void onCreate(Object o) {

    }

    @Override
    public void onDestroy() {
        destroyAllView();
    }

    @Override
    public void stopAll() {

    }

    @Override
    public void openNewFoodMenuView(OpenTableParams openTableParams, TableInfoEntity tableInfo) {
        // Must run first, because it replaces orderDishesContainerView with a new instance, and
        // the table info below is set on that instance.
        renderOrderDishesView();
        // The new entity combines the table's id, name, creation time, order id, status and
        // isOrder flag with the sale user name and id, people count and member id from
        // openTableParams. The passed tableInfo object itself is not handed on.
        TableInfoEntity tableInfoEntity = new TableInfoEntity();
        tableInfoEntity.facilityId = tableInfo.facilityId;
        tableInfoEntity.facilityName = tableInfo.facilityName;
        tableInfoEntity.saleUserName = openTableParams.saleUserName;
        tableInfoEntity.createTime = tableInfo.createTime;
        tableInfoEntity.orderId = tableInfo.orderId;
        tableInfoEntity.tableStatus = tableInfo.tableStatus;
        tableInfoEntity.peopleNum = openTableParams.peopleNumber;
        tableInfoEntity.saleUserId = openTableParams.saleUserId;
        tableInfoEntity.isOrder = tableInfo.isOrder;
        tableInfoEntity.memberId = openTableParams.memberId;
        orderDishesContainerView.setTableInfo(tableInfoEntity);
        orderDishesContainerView.loadOrderDetail();
    }
    public void renderShopQrCodeView(){
        // Unlike the other screens, the QR code view is created without a host or onCreate call.
        viewType = NewFoodViewType.SHOP_QR_CODE;
        destroyWithoutType();
        if(shopQrCodeView==null) {
            shopQrCodeView = new ShopQrCodeView(context);
            viewGroup.addView(shopQrCodeView.getRootView());
        }
        shopQrCodeView.getRootView().setVisibility(View.VISIBLE);
    }
}
