/*
 * Shows one pre-sale work order's detail and lets an operator with the right permission edit its
 * performance rows and auxiliary consumable rows, then send every change in one request. setEntity
 * stores the order id, and loadData fetches the detail. On success, loadData fills the header
 * through bindValue, flags the returned rows as fromServer and appends them to the two adapters.
 * The operator adds rows from the entry fields, edits amounts, staff and times inline, and deletes
 * rows; deleted server rows are kept in delList or mdelList. The index and indexListType fields
 * link each staff-selector launch to the later setPerson call that receives the chosen person.
 * Saving turns all rows into type-coded maps in createParams, posts them, and on success closes
 * the view through the listener and posts a WorkOrderNetEvent.
 */
package com.calratix.smartcitypad.work_order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.galdara.commonbase.widget.pagestatus.OnErrorClickListener;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.CheckNull;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.TimeSelectorHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.view.BaseViewContainer;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.AppActivity;
import com.calratix.smartcitypad.config.EditTextJudgeNumberWatcher;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.RouteUtils;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.SupportTextView;
import com.calratix.smartcitypad.config.TextWatcherCompat;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.PermissonBean;
import com.calratix.smartcitypad.entity.SaleListBean;
import com.calratix.smartcitypad.entity.WorkOrderNetEvent;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单明细
 */
public class WorkOrderDetailView extends BaseViewContainer<Void> {
    /**
     * Sentinel meaning no existing row is being reassigned; setPerson treats any negative index as
     * filling the new-row staff field instead of editing a list row.
     */
    private static final int DEFAULT_VALUE = -1;
    private RecyclerView addWorkContainer;//添加几个订单
    private TextView memberNameTxt;//会员姓名
    private TextView principalBalanceTxt;//本金余额
    private TextView principalTxt;//本金抵用券
    private EditText consumptioneEdt;//消耗
    private EditText manualFeeEdt;//手工费
    private SupportTextView timeRangeView;//时间段
    private TextView selectStaffTxt;//选择员工
    /**
     * Holds achievement rows, both those loaded with fromServer set and those appended by the add
     * button; its live list is what the save handler passes to createParams.
     */
    private AddWorkOrderAdapter adapter;
    private RecyclerView rv_consumablesManual;//辅助耗材
    private TextView tv_title;//辅助耗材标题
    private ConsumablesManualAdapter mAdapter;
    private OnCloseListener listener;//接口回调
    /**
     * Staff chosen for the next new row, set by setPerson while index is negative and cleared once
     * the row is added; the add button refuses to add while it is null.
     */
    private SaleListBean.DataBean tempUser;//员工临时对象
    /**
     * Assigned only by a successful load; save refuses to run while it is null, and putCommon
     * reads consume.id from it.
     */
    private WorkOrderDetailEntity orderDetailEntity;//订单明细数据
    /**
     * Sent as id in the detail request and as presaleInfoId in every achievement map, so setEntity
     * must run before loadData.
     */
    private int orderDetailId;//订单明细id
    private int index = DEFAULT_VALUE;//选择的是那个业绩 item
    /**
     * Only rows flagged fromServer are collected here, because rows added locally and then deleted
     * were never stored remotely; each entry is sent as type 3.
     */
    private List<WorkOrderDetailEntity.DetailListEntity> delList = new ArrayList<>();//即将删除的表集合
    /**
     * Same rule as delList for consumable rows; both lists are emptied only by clearData.
     */
    private List<WorkOrderDetailEntity.ConsumablesManualBean> mdelList = new ArrayList<>();//即将删除的辅助耗材集合
    private PageStatusHelper helper = new PageStatusHelper(mContext);
    /**
     * 0 makes setPerson write into the achievement adapter, 1 into the consumables adapter; it
     * only matters while index is not negative.
     */
    private int indexListType =0;//记录临时状态

    public WorkOrderDetailView(Context context) {
        super(context);
        helper.getBuilder().setLoadingLayout(R.layout.common_loading);
        helper.bindView(rootView);
        // Tapping the error state repeats the same detail request for the current orderDetailId.
        helper.setOnErrorClickListener(new OnErrorClickListener() {
            @Override
            public void onErrorClick(View view) {
                loadData();
            }
        });
        // Views must be looked up before the adapters, click handlers and permission callback
        // below touch them.
        fndViews();
        addWorkContainer.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new AddWorkOrderAdapter(mContext);
        addWorkContainer.setAdapter(adapter);
        rv_consumablesManual.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ConsumablesManualAdapter(mContext);
        rv_consumablesManual.setAdapter(mAdapter);
        selectStaffTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting index sends the selector's answer to the new-row staff field rather
                // than to whichever list row last opened the selector.
                index = DEFAULT_VALUE;
                RouteUtils.navToSelectPerson(mContext, "1");

            }
        });
        // The permission check runs asynchronously, so until it answers the add and save controls
        // keep the state the layout gives them.
        getPremissonStatus();
        initListener();
    }

    public void setListener(OnCloseListener cancel) {
        this.listener = cancel;
    }
    /**
    * 获取鉴权状态
    */
    private void getPremissonStatus(){
        // Asks whether the logged-in user holds the "achievementmodify" right; the boolean answer
        // decides whether an overlay is shown and whether save and time picking are enabled.
        MyApiWrapper.getInstance().hasPermission(Constant.getUser().getId(),"achievementmodify").execute(new BeanCallback<PermissonBean>() {
            @Override
            protected void onSuccess(PermissonBean response, int id) {
                if(response.getData()){
                    // Granted: the view_space overlay is hidden, save and the time field become
                    // clickable, and the add and save buttons get their normal backgrounds.
                    rootView.findViewById(R.id.view_space).setVisibility(View.GONE);
                    rootView.findViewById(R.id.work_order_detail_txt_save).setClickable(true);
                    rootView.findViewById(R.id.work_order_detail_txt_add).setBackgroundResource(R.drawable.bg_work_order_detail_txt_add);
                    rootView.findViewById(R.id.work_order_detail_txt_save).setBackgroundResource(R.drawable.bg_shape_50);
                    timeRangeView.setClickable(true);
                }else{
                    // Denied: view_space is shown, and setting a null click listener still marks
                    // it clickable, so the visible overlay absorbs taps meant for the controls
                    // beneath it.
                    rootView.findViewById(R.id.view_space).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.view_space).setOnClickListener(null);
                    //鉴权失败
                    rootView.findViewById(R.id.work_order_detail_txt_save).setClickable(false);
                    rootView.findViewById(R.id.work_order_detail_txt_add).setBackgroundResource(R.drawable.bg_work_order_detail_txt_add_gray);
                    rootView.findViewById(R.id.work_order_detail_txt_save).setBackgroundResource(R.drawable.bg_shape_50_gray);
                }
            }

            @Override
            protected void onFailure(String error) {
                // A failed check only shows the message; the controls keep their layout state.
                ToastUitl.showShort(error);

            }
        });
    }
    private void initListener() {
        rootView.findViewById(R.id.work_order_detail_txt_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order, staff, consumption amount, manual fee, then time, and the
                // first missing value shows a toast and aborts without touching the list.
                if (tempUser == null) {
                    ToastUitl.showShort("请选择员工!");
                    return;
                }
                String checkMoney = consumptioneEdt.getText().toString().trim();
                if (TextUtils.isEmpty(checkMoney)) {
                    ToastUitl.showShort("请输入单次消耗金额!");
                    return;
                }

                String manualFee = manualFeeEdt.getText().toString().trim();
                if (TextUtils.isEmpty(manualFee)) {
                    ToastUitl.showShort("请输入手工费!");
                    return;
                }
                String times = timeRangeView.getText().toString().trim();
                if (TextUtils.isEmpty(times)) {
                    ToastUitl.showShort("请选择业绩时间!");
                    return;
                }
                // fromServer is not set here, unlike rows from loadData, so createParams sends
                // this row as a type 2 addition.
                WorkOrderDetailEntity.DetailListEntity entity = new WorkOrderDetailEntity.DetailListEntity();
                entity.achTime = times;
                entity.state = 1;
                entity.userId = Integer.parseInt(tempUser.getId());
                entity.userName = tempUser.getBackUserName();
                entity.achPay = SafeObject.parseDouble(checkMoney);
                entity.performance = SafeObject.parseDouble(manualFee);
                adapter.getDatas().add(entity);
                adapter.notifyDataSetChanged();
                //重置
                selectStaffTxt.setText("");
                consumptioneEdt.setText("");
                manualFeeEdt.setText("");
                tempUser = null;
                index = DEFAULT_VALUE;
                timeRangeView.setText("");

            }
        });
        rootView.findViewById(R.id.work_order_detail_txt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These are the adapters' live lists, so amounts and times edited inline through
                // the row watchers are already stored in the entities.
                List<WorkOrderDetailEntity.DetailListEntity> datas = adapter.getDatas();
                List<WorkOrderDetailEntity.ConsumablesManualBean> mdatas = mAdapter.getDatas();
                // Save is blocked only when all four lists are empty; deleting the last server row
                // still allows saving because delList is then non-empty.
                if (CheckNull.isEmpty(datas)
                        && CheckNull.isEmpty(delList)
                        && CheckNull.isEmpty(mdatas)
                        && CheckNull.isEmpty(mdelList)) {
                    ToastUitl.showShort("请添加记录!");
                    return;
                }
                if(orderDetailEntity ==null){
                    ToastUitl.showShort("数据异常!");
                    return;
                }
                createParams(datas,mdatas);
            }
        });
        timeRangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new-row picker opens with no preset date, and getEndTime stops it from going
                // past the current moment.
                showTimeView(null,new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        String time = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", date);
                        timeRangeView.setText(time);
                    }
                });
            }
        });
    }

    /**
     * 上传数据
     *
     * @param datas
     */
    private void createParams(final List<WorkOrderDetailEntity.DetailListEntity> datas,List<WorkOrderDetailEntity.ConsumablesManualBean> mdatas) {
        //type：1-已有记录，2-新增记录，3-删除记录
        List<Map<String, Object>> params = new ArrayList<>();
        List<Map<String, Object>> mparams = new ArrayList<>();
        // Deletions are added first, then the current rows in adapter order; for example, one
        // deleted server row plus one loaded row and one new row gives params of types 3, 1, 2.
        if (!CheckNull.isEmpty(delList)) {
            for (WorkOrderDetailEntity.DetailListEntity deL : delList) {
                Map<String, Object> item = new HashMap<>();
                putCommon(3,deL,item);
                params.add(item);
            }
        }

        // Server rows become type 1 edits and local rows become type 2 additions. Both carry
        // amount, staff and time with achType 3. Additions also carry the order's consumer and the
        // logged-in user's shopId and merchantId.
        for (WorkOrderDetailEntity.DetailListEntity item : datas) {
            if (item.fromServer) {
                Map<String, Object> editMap = new HashMap<>();
                putCommon(1,item,editMap);
                editMap.put("achPay", item.achPay);
                editMap.put("performance", item.performance);
                editMap.put("achType", 3);
                editMap.put("userName",item.userName);
                editMap.put("userId",item.userId);
                editMap.put("achTime",item.achTime);
                editMap.put("presaleInfoWaiterId",item.presaleInfoWaiterId);
                params.add(editMap);
            }else{
                Map<String, Object> addMap = new HashMap<>();
                putCommon(2,item,addMap);
                addMap.put("achPay", item.achPay);
                addMap.put("performance", item.performance);
                addMap.put("achType", 3);
                addMap.put("userName",item.userName);
                addMap.put("userId",item.userId);
                addMap.put("achTime",item.achTime);
                addMap.put("consumer",orderDetailEntity.consumer);
                addMap.put("shopId",Constant.getUser().getId());
                addMap.put("merchantId",Constant.getUser().getMerchantId());
                params.add(addMap);
            }
        }

        //辅助耗材
        if (!CheckNull.isEmpty(this.mdelList)) {
            for (WorkOrderDetailEntity.ConsumablesManualBean deL : this.mdelList) {
                Map<String, Object> item = new HashMap<>();
                putConsumablesManualCommon(3,deL,item);
                mparams.add(item);
            }
        }

        // Only consumable rows flagged fromServer produce an entry here, always with type 1,
        // carrying the edited manual charge, staff and time.
        for (WorkOrderDetailEntity.ConsumablesManualBean item : mdatas) {
            if (item.fromServer) {
                Map<String, Object> editMap = new HashMap<>();
                putConsumablesManualCommon(1,item,editMap);
                editMap.put("manualCharge", item.manualCharge);
                editMap.put("backuserName",item.backuserName);
                editMap.put("backuserId",item.backuserId);
                editMap.put("createTime",item.createTime);
                mparams.add(editMap);
            }
        }
        // The request goes through the hosting activity's delegation, so the view must live inside
        // an AppActivity when saving.
        AppActivity mActivity = (AppActivity) mContext;
        // The progress dialog shown here is dismissed in both the success and the failure
        // callback.
        Progress.show(mContext);
        // One request carries the operator id, the achievement list and the consumables list
        // together.
        mActivity.getAppDelegation().getRequest("presaleInfoManagement/changeAchPay",new ApiParameter<>()
                .add("operatorId",Constant.getUser().getId())
                .add("achLists",params)
                .add("consumablesManual",mparams))
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object result, int id) {

                        Progress.dismiss();
                        ToastUitl.showShort("保存成功!");
                        // After a successful save the container is closed, and the posted event
                        // tells any EventBus subscribers that the work orders changed.
                        if (listener != null)
                            listener.close();
                        EventBus.getDefault().post(new WorkOrderNetEvent());
                    }

                    @Override
                    protected void onFailure(String failure) {
                        Progress.dismiss();
                        ToastUitl.showShort(failure);
                    }
                });
    }

    /**
     * Fields shared by every achievement map whatever its type; orderId comes from the loaded
     * detail, so orderDetailEntity must be non-null, which the save handler checks.
     */
    private void putCommon(int type,WorkOrderDetailEntity.DetailListEntity item,Map<String, Object> map){
        map.put("type", type);
        map.put("presaleInfoId", orderDetailId);
        map.put("id", item.id);
        map.put("orderId", orderDetailEntity.consume.id);
        map.put("presaleInfoWaiterId",item.presaleInfoWaiterId);
    }
    /**
     * Consumable entries are identified only by type and row id.
     */
    private void putConsumablesManualCommon(int type,WorkOrderDetailEntity.ConsumablesManualBean item,Map<String, Object> map){
        map.put("type", type);
        map.put("id", item.id);
    }

    private void fndViews() {
        addWorkContainer = (RecyclerView) rootView.findViewById(R.id.work_order_detail_recycler_order_container);
        memberNameTxt = (TextView) rootView.findViewById(R.id.work_order_detail_txt_principal_name);
        principalBalanceTxt = (TextView) rootView.findViewById(R.id.work_order_detail_txt_principal_balance);
        principalTxt = (TextView) rootView.findViewById(R.id.work_order_detail_txt_principal_voucher);
        consumptioneEdt = (EditText) rootView.findViewById(R.id.work_order_detail_edt_consumption);
        manualFeeEdt = (EditText) rootView.findViewById(R.id.work_order_detail_edt_manual_fee);
        timeRangeView = (SupportTextView) rootView.findViewById(R.id.work_order_detail_time_range);
        selectStaffTxt = (TextView) rootView.findViewById(R.id.work_order_detail_txt_select_staff);
        rv_consumablesManual = (RecyclerView) rootView.findViewById(R.id.work_order_detail_recycler_order_consumablesManual);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        new EditTextJudgeNumberWatcher(consumptioneEdt);
        new EditTextJudgeNumberWatcher(manualFeeEdt);
    }

    /**
     * Empties both adapters and both deletion lists, but leaves tempUser, index, the entry fields
     * and orderDetailEntity as they are. Call it before loading another order, because loadData
     * appends rows instead of replacing them.
     */
    public void clearData() {
        delList.clear();
        adapter.getDatas().clear();
        adapter.notifyDataSetChanged();
        mdelList.clear();
        mAdapter.getDatas().clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Unused; content arrives through loadData instead of bindData.
     */
    @Override
    public void bindData(Void entity) {

    }

    @Override
    protected View createView() {
        // Inflated without a parent; the root view is what the page-status helper binds to in the
        // constructor.
        return View.inflate(mContext, R.layout.view_work_order_detail, null);
    }

    /**
     * Unused; refreshing is done by calling loadData again.
     */
    @Override
    public void refreshPage(Void entity) {

    }

    /**
     * 订单明细id
     *
     * @param id
     */
    public void setEntity(int id) {
        // Only stores the id; nothing is fetched until loadData runs.
        orderDetailId = id;
    }

    /**
     * Shows the loading state, then fetches the order detail through the hosting AppActivity; the
     * request is issued only when mContext is an AppActivity.
     */
    public void loadData() {
        //加载中
        helper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        if (mContext instanceof AppActivity) {
            AppActivity mActivity = (AppActivity) mContext;
            mActivity.getAppDelegation().stopAll();
            mActivity.getAppDelegation().getRequest("presaleInfoManagement/detailsView",new ApiParameter<>()
                    .add("id", orderDetailId)
                    .add("operatorId",Constant.getUser().getId()))
                    .execute(new SubscriberNetCallBack<WorkOrderDetailEntity>() {
                        @Override
                        protected void onSuccess(WorkOrderDetailEntity result, int id) {
                            orderDetailEntity = result;//网络拿到的数据
                            //加载成功
                            helper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
                            bindValue(result);
                            // Only when orderStatus equals 3 are the performance editor and the
                            // save button visible; otherwise they are INVISIBLE, so they still
                            // take up layout space.
                            rootView.findViewById(R.id.work_order_detail_constraint_performance).setVisibility(result.orderStatus == 3 ? View.VISIBLE : View.INVISIBLE);
                            rootView.findViewById(R.id.work_order_detail_txt_save).setVisibility(result.orderStatus == 3 ? View.VISIBLE : View.INVISIBLE);
                            if (result.orderStatus == 3 && !CheckNull.isEmpty(result.achievementList)) {
                                for (WorkOrderDetailEntity.DetailListEntity item : result.achievementList) {
                                    // The flag routes these rows to type 1 on save and into
                                    // delList when deleted.
                                    item.fromServer = true;
                                }
                                // addAll appends to whatever the adapter already holds, so
                                // reloading without clearData duplicates the rows.
                                adapter.getDatas().addAll(result.achievementList);
                                adapter.notifyDataSetChanged();
                            }
                            // Consumable rows load whatever the orderStatus; when the list is null
                            // or empty, both the list and its title are hidden.
                            if (result.consumablesManual != null && result.consumablesManual.size() > 0) {
                                for (WorkOrderDetailEntity.ConsumablesManualBean consumablesManualBean : result.consumablesManual) {
                                    consumablesManualBean.fromServer = true;
                                }
                                mAdapter.getDatas().addAll(result.consumablesManual);
                                mAdapter.notifyDataSetChanged();
                                rv_consumablesManual.setVisibility(View.VISIBLE);
                                tv_title.setVisibility(View.VISIBLE);
                            }else{
                                rv_consumablesManual.setVisibility(View.GONE);
                                tv_title.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        protected void onFailure(String failure) {
                            // A failed load closes the view through the listener and shows the
                            // message, instead of switching the helper to its error state.
                            if (listener != null)
                                listener.close();
                            ToastUitl.showShort(failure);
                        }
                    });


        }
    }

    private void bindValue(WorkOrderDetailEntity entity) {
        memberNameTxt.setText(entity.memberName);//会员名称
        // The text "无" is shown as 0 and any other value goes through decimalFormat; for example,
        // a principal of "无" displays "0". The voucher line applies the same rule with the
        // condition written the other way round.
        principalBalanceTxt.setText(TextUtils.equals("无", entity.principal) ? "0" : MathHelper.decimalFormat(entity.principal));//本金余额
        principalTxt.setText(!TextUtils.equals("无", entity.usableInterest) ? MathHelper.decimalFormat(entity.usableInterest) : "0");//本金抵用券
        TextView servicerView = rootView.findViewById(R.id.word_order_detail_txt_name);
        servicerView.setText(entity.consumer);//项目名称
        ((TextView) rootView.findViewById(R.id.word_order_detail_txt_old_price)).setText(MathHelper.decimalFormat(entity.unitPrice));//原价
        ((TextView) rootView.findViewById(R.id.word_order_detail_txt_price)).setText(MathHelper.decimalFormat(entity.actualPayment));//售价
        ((TextView) rootView.findViewById(R.id.word_order_detail_txt_consumption)).setText(MathHelper.decimalFormat(entity.servicePrice));//耗资或抵用券
        ((TextView) rootView.findViewById(R.id.worker_order_detail_txt_waiter_name)).setText(entity.waiterName);//员工名称
        ((TextView) rootView.findViewById(R.id.work_order_detail_txt_server_name)).setText(entity.purchaseName);//顾客名称
    }

    /**
     * Receives the staff picked in the selector. A negative index fills the new-row fields;
     * otherwise indexListType picks which adapter's row at index is renamed. Staff ids must be
     * numeric strings or parseInt throws.
     */
    public void setPerson(SaleListBean.DataBean entity) {
        if(index<0){
            tempUser = entity;
            selectStaffTxt.setText(entity.getBackUserName());
        }else{
            if(indexListType == 0){
                WorkOrderDetailEntity.DetailListEntity detailListEntity = adapter.getDatas().get(index);
                detailListEntity.userName = entity.getBackUserName();
                detailListEntity.userId = Integer.parseInt(entity.getId());
                adapter.notifyItemChanged(index, entity);
            }else{
                WorkOrderDetailEntity.ConsumablesManualBean item = mAdapter.getDatas().get(index);
                item.backuserName = entity.getBackUserName();
                item.backuserId =  Integer.parseInt(entity.getId());
                mAdapter.notifyItemChanged(index,entity);
            }
        }
    }

    /**
     * Callback to the container that hosts this view; it is invoked after a successful save and
     * after a failed load.
     */
    public interface OnCloseListener {
        void close();
    }

    /**
     * Lists achievement rows whose amounts, staff and time are edited in place on the row's
     * entity.
     */
    private class AddWorkOrderAdapter extends CommonAdapter<WorkOrderDetailEntity.DetailListEntity> {

        public AddWorkOrderAdapter(Context context) {
            super(context, R.layout.item_work_order, new ArrayList<>());
        }

        @Override
        protected void convert(ViewHolder holder, final WorkOrderDetailEntity.DetailListEntity entity, final int position) {
            holder.setText(R.id.item_work_order_detail_txt_select_staff, entity.userName);
            holder.setText(R.id.item_work_order_detail_time_range, entity.achTime);
            EditText checkMoney = holder.getView(R.id.item_work_order_detail_edt_consumption);
            // Each edit writes straight into the entity, and empty text becomes 0; for example,
            // clearing the field sets achPay to 0, and typing 12.5 sets it to 12.5. The field
            // shows String.valueOf of the double, so 100 appears as "100.0".
            bindWatcher(checkMoney, String.valueOf(entity.achPay), new TextWatcherCompat() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String trim = s.toString().trim();
                    entity.achPay =TextUtils.isEmpty(trim) ? 0 : SafeObject.parseDouble(trim);
                }
            });
            // The delete icon is hidden while exactly one row exists, so the last row cannot be
            // removed with its own button.
            holder.setVisible(R.id.item_work_order_detail_img_del,adapter.getDatas().size() == 1 ? false :true);
            EditText manualFee = holder.getView(R.id.item_work_order_detail_edt_manual_fee);
            bindWatcher(manualFee, String.valueOf(entity.performance), new TextWatcherCompat() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String trim = s.toString().trim();
                    entity.performance =TextUtils.isEmpty(trim) ? 0 : SafeObject.parseDouble(trim);
                }
            });
            holder.setOnClickListener(R.id.item_work_order_detail_txt_select_staff, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores which row opened the selector; setPerson uses it with indexListType 0 to
                    // write into this adapter.
                    index = position;
                    indexListType =0;
                    RouteUtils.navToSelectPerson(mContext, "1");
                }
            });
            holder.setOnClickListener(R.id.item_work_order_detail_img_del, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only server rows must be reported as deletions; rows added locally simply
                    // disappear from mDatas.
                    if (entity.fromServer){
                        delList.add(entity);
                    }
                    mDatas.remove(entity);
                    notifyDataSetChanged();
                }
            });
            holder.setOnClickListener(R.id.item_work_order_detail_time_range, new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The picker opens preset to the row's current time, parsed with the same
                    // pattern used to format it.
                    showTimeView(entity.achTime,new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            String time = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", date);
                            entity.achTime = time;
                            // The new time is stored on the entity before the row is rebound, so
                            // the save step sees it.
                            notifyItemChanged(position, entity);
                        }
                    });
                }
            });
        }

    }

    /**
     * 辅助耗材
     */
    private class ConsumablesManualAdapter extends CommonAdapter<WorkOrderDetailEntity.ConsumablesManualBean> {

        /**
         * Lists auxiliary consumables; the goods name is display only, while the manual charge,
         * staff and time are editable in place.
         */
        public ConsumablesManualAdapter(Context context) {
            super(context, R.layout.item_work_consumablesmanual, new ArrayList<>());
        }

        @Override
        protected void convert(ViewHolder holder, final WorkOrderDetailEntity.ConsumablesManualBean entity, final int position) {
            holder.setText(R.id.item_work_order_detail_txt_select_staff, entity.backuserName);
            holder.setText(R.id.item_work_order_detail_time_range, entity.createTime);
            TextView servicerView = holder.getView(R.id.item_work_order_detail_edt_consumption);
            servicerView.setText(String.valueOf(entity.goodsName));
            EditText manualFee = holder.getView(R.id.item_work_order_detail_edt_manual_fee);
            bindWatcher(manualFee, String.valueOf(entity.manualCharge), new TextWatcherCompat() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String trim = s.toString().trim();
                    // As in the achievement rows, empty text is stored as a charge of 0.
                    entity.manualCharge =TextUtils.isEmpty(trim) ? 0 : SafeObject.parseDouble(trim);
                }
            });
            holder.setOnClickListener(R.id.item_work_order_detail_txt_select_staff, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // indexListType 1 makes setPerson write the picked staff into this adapter's
                    // row.
                    index = position;
                    indexListType =1;
                    RouteUtils.navToSelectPerson(mContext, "1");
                }
            });
            holder.setOnClickListener(R.id.item_work_order_detail_img_del, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rule as the achievement rows: only server rows are remembered for a
                    // type 3 deletion.
                    if (entity.fromServer){
                        mdelList.add(entity);
                    }
                    mDatas.remove(entity);
                    notifyDataSetChanged();
                    // The section title follows the remaining count, so it hides once the last
                    // consumable row is removed.
                    if(mDatas.size()==0){
                        tv_title.setVisibility(View.GONE);
                    }else{
                        tv_title.setVisibility(View.VISIBLE);
                    }
                }
            });
            holder.setOnClickListener(R.id.item_work_order_detail_time_range, new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    showTimeView(entity.createTime,new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            String time = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", date);
                            entity.createTime = time;
                            // Rebinds only this row after its createTime is updated.
                            notifyItemChanged(position, entity);
                        }
                    });
                }
            });
        }

    }

    /**
     * Builds a date dialog in YMD mode whose latest selectable date is now. A non-empty time is
     * parsed with "yyyy-MM-dd HH:mm:ss" to preselect a date; the same pattern is used when the
     * picked date is written back.
     */
    private void showTimeView(String time,OnTimeSelectListener listener) {
        TimeSelectorHelper.Builder builder = new TimeSelectorHelper.Builder(mContext)
                .setOnTimeSelectorListener(listener)
                .setEndDate(getEndTime())
                .setMode(TimeSelectorHelper.MODE.YMD);
        if(!TextUtils.isEmpty(time)){
            Calendar mCalendar = TimeSelectorHelper.getCalendarByDate(time, "yyyy-MM-dd HH:mm:ss");
            builder.setSelectedDate(mCalendar);
        }
        TimeSelectorHelper helper = builder.build();
        helper.showDialog();
    }

    /**
     * Detaches the watcher attached by the previous bind, sets the text, then attaches the new one.
     */
    private static void bindWatcher(EditText edt, String text, TextWatcherCompat watcher) {
        // Recycled holders reuse the same EditText. Removing the previous watcher before setText
        // stops the new text from being written into the entity of the row the holder showed
        // before. The view id serves only as a tag key, and each EditText keeps its own tag.
        Object old = edt.getTag(R.id.item_work_order_detail_edt_manual_fee);
        if (old instanceof TextWatcherCompat) {
            edt.removeTextChangedListener((TextWatcherCompat) old);
        }
        edt.setText(text);
        edt.addTextChangedListener(watcher);
        edt.setTag(R.id.item_work_order_detail_edt_manual_fee, watcher);
    }

    /**
     * Gives the current moment, which the time picker uses as its latest selectable date, so
     * future times cannot be picked.
     */
    private static Calendar getEndTime() {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        return mCalendar;
    }

}
