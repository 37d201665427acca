/*
 * Shows one presale work order in a dialog anchored to the right edge, loaded by id from the
 * server, and for orders whose status is 3 lets the user edit, add and remove staff performance
 * records before saving them in one batch request. Staff are picked on a separate screen, and the
 * choice comes back as a SelectPersonEvent through EventBus. The shared index field decides
 * whether that choice fills the add form or replaces the staff on an existing row. Save builds one
 * map per record, tagged type 3, 1 or 2, and posts them together; on success the listener is told
 * and the dialog dismisses.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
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
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DateUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.AppConfigDelegation;
import com.calratix.smartcitypad.config.EditTextJudgeNumberWatcher;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.RouteUtils;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.SupportTextView;
import com.calratix.smartcitypad.config.TextWatcherCompat;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.SaleListBean;
import com.calratix.smartcitypad.select_person.SelectPersonEvent;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.work_order.WorkOrderDetailEntity;
import com.calratix.smartcitypad.work_order.WorkOrderDetailEntity.DetailListEntity;
import com.calratix.smartcitypad.work_order.WorkOrderDetailView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已完工用这个
 */


public class WorkOrderDetailDialog extends Dialog {

  private SupportTextView timeRangeView;
  private TextView memberNameTxt;
  private TextView principalBalanceTxt;
  private TextView principalTxt;
  private EditText consumptioneEdt;
  private EditText manualFeeEdt;
  private TextView selectStaffTxt;
  private RecyclerView addWorkContainer;
  private AddWorkOrderAdapter adapter;
  /**
   * Called just before the dialog dismisses, both when loading fails and after a successful save;
   * every call is null-checked.
   */
  private WorkOrderDetailView.OnCloseListener listener;
  private PageStatusHelper helper;
  /**
   * Stays null until loading succeeds. Save refuses to run while it is null, because createParams
   * reads consume.id and consumer from it.
   */
  private WorkOrderDetailEntity orderDetailEntity;
  private View view_space;
  /**
   * 如果点击的是添加，这个值为-1，反之，这个值为列表位置
   */
  private int index = DEFAULT_VALUE;
  private static final int DEFAULT_VALUE = -1;
  /**
   * Sent as "id" when loading and as "presaleInfoId" in every record that is saved.
   */
  private int orderDetailId;
  Context context;
  /**
   * Staff chosen for the add form. Adding a record requires it to be non-null, and it is cleared
   * after each add.
   */
  private SaleListBean.DataBean tempUser;
  /**
   * Server rows the user removed from the list. Save sends them as type 3 records; rows added
   * locally and then removed never enter this list.
   */
  private List<DetailListEntity> delList = new ArrayList<>();
  /**
   * Unboxed in initView, so a null value throws NullPointerException there.
   */
  private Boolean canChange;

  public WorkOrderDetailDialog(Context context, int orderDetailId, Boolean canChange) {
    super(context);
    this.context = context;
    this.orderDetailId = orderDetailId;
    this.canChange = canChange;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.view_work_order_detail_yet);
    // Only the side is set here; onStart sets the width and height.
    getWindow().setGravity(Gravity.RIGHT);
    initView();
    loadData();
    addWorkContainer.setLayoutManager(new LinearLayoutManager(context));
    adapter = new AddWorkOrderAdapter(context);
    addWorkContainer.setAdapter(adapter);
    selectStaffTxt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Resets index to -1 so the next SelectPersonEvent fills the add form instead of an
        // existing row.
        index = DEFAULT_VALUE;
        RouteUtils.navToSelectPerson(context, "1");
      }
    });
    initListener();
  }

  /**
   * EventBus registration happens here as well as in onStart. The isRegistered check in onStart
   * keeps the dialog from registering twice.
   */
  private void initView() {
    EventBus.getDefault().register(this);
    helper= new PageStatusHelper(context);
    helper.getBuilder().setLoadingLayout(R.layout.common_loading);//设置显示转圈圈的布局
    // The helper switches the R.id.cl area between loading, content and error states; clicking the
    // error state calls loadData again.
    helper.bindView(findViewById(R.id.cl));
    helper.setOnErrorClickListener(new OnErrorClickListener() {
      @Override
      public void onErrorClick(View view) {
        loadData();
      }
    });
    addWorkContainer = findViewById(R.id.work_order_detail_recycler_order_container);
    memberNameTxt = findViewById(R.id.work_order_detail_txt_principal_name);
    principalBalanceTxt = findViewById(R.id.work_order_detail_txt_principal_balance);
    principalTxt = findViewById(R.id.work_order_detail_txt_principal_voucher);
    consumptioneEdt = findViewById(R.id.work_order_detail_edt_consumption);
    manualFeeEdt = findViewById(R.id.work_order_detail_edt_manual_fee);
    timeRangeView = findViewById(R.id.work_order_detail_time_range);
    selectStaffTxt = findViewById(R.id.work_order_detail_txt_select_staff);
    view_space=findViewById(R.id.view_space);
    new EditTextJudgeNumberWatcher(consumptioneEdt);
    new EditTextJudgeNumberWatcher(manualFeeEdt);

    // When editing is allowed, view_space is hidden and the add and save buttons get their normal
    // backgrounds. Otherwise view_space is shown with no click handler and both buttons get gray
    // backgrounds.
    if (canChange){
    view_space.setVisibility(View.GONE);
    findViewById(R.id.work_order_detail_txt_add).setBackgroundResource(R.drawable.bg_work_order_detail_txt_add);
    findViewById(R.id.work_order_detail_txt_save).setBackgroundResource(R.drawable.bg_shape_50);
    }else {
      view_space.setVisibility(View.VISIBLE);
      view_space.setOnClickListener(null);
      findViewById(R.id.work_order_detail_txt_add).setBackgroundResource(R.drawable.bg_work_order_detail_txt_add_gray);
      findViewById(R.id.work_order_detail_txt_save).setBackgroundResource(R.drawable.bg_shape_50_gray);
    }

  }

  private void initListener() {
    findViewById(R.id.work_order_detail_txt_add).setOnClickListener(new View.OnClickListener() {
      // Checks run in this order: staff, consumption amount, manual fee, time. The first empty one
      // shows its toast and stops the add, so a form holding only a staff and a consumption amount
      // reports the missing manual fee.
      @Override
      public void onClick(View v) {
        if (tempUser == null) {
          ToastUitl.showShort("请选择员工!");
          return;
        }
        String consumption = consumptioneEdt.getText().toString().trim();
        if (TextUtils.isEmpty(consumption)) {
          ToastUitl.showShort("请输入单次消耗金额!");
          return;
        }
        String manulFee = manualFeeEdt.getText().toString().trim();
        if (TextUtils.isEmpty(manulFee)) {
          ToastUitl.showShort("请输入手工费!");
          return;
        }
        String timeStr = timeRangeView.getText().toString().trim();
        if (TextUtils.isEmpty(timeStr)) {
          ToastUitl.showShort("请选择业绩时间!");
          return;
        }
        DetailListEntity detailListEntity = new DetailListEntity();
        detailListEntity.achTime = timeStr;
        // fromServer is not set here, unlike rows that came from loading, so save sends this row
        // as type 2.
        detailListEntity.state = 1;
        // Integer.parseInt throws NumberFormatException if the staff id is not numeric.
        detailListEntity.userId = Integer.parseInt(tempUser.getId());
        detailListEntity.userName = tempUser.getBackUserName();
        detailListEntity.achPay = SafeObject.parseDouble(consumption);
        detailListEntity.performance = SafeObject.parseDouble(manulFee);
        adapter.getDatas().add(detailListEntity);
        adapter.notifyItemInserted(adapter.getDatas().size() - 1);
        // Clears the whole form and tempUser, so the next record needs a fresh staff, amounts and
        // time.
        selectStaffTxt.setText("");
        consumptioneEdt.setText("");
        manualFeeEdt.setText("");
        tempUser = null;
        index = DEFAULT_VALUE;
        timeRangeView.setText("");
      }
    });
    findViewById(R.id.work_order_detail_txt_save).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // This is the adapter's own list holding every row, edited or not, so save sends all
        // remaining rows and not just the changed ones.
        List<DetailListEntity> dirtyList = adapter.getDatas();
        // Save goes ahead when either list has entries. For example, if every row was deleted but
        // delList holds one server row, only that deletion is sent.
        if (CheckNull.isEmpty(dirtyList) && CheckNull.isEmpty(delList)) {
          ToastUitl.showShort("请添加记录!");
          return;
        }
        if (orderDetailEntity == null) {
          ToastUitl.showShort("数据异常!");
          return;
        }
        createParams(dirtyList);
      }
    });
    timeRangeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // No preset date is passed, and the latest selectable date is capped by getEndTime.
        showTimeView(null, new OnTimeSelectListener() {
          @Override
          public void onTimeSelect(Date date, View v) {
            // Uses the same yyyy.MM.dd pattern that showTimeView uses to parse a preset date, so
            // stored times can be shown again in the picker.
            String timeStr = DateUtils.formatDate("yyyy.MM.dd", date);
            timeRangeView.setText(timeStr);
          }
        });
      }
    });
  }

  public void loadData() {
    // Requests the order details with its id and the current user's id as operatorId; the page
    // shows the loading state until a callback arrives.
    helper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
    new AppConfigDelegation().getRequest("presaleInfoManagement/detailsView", new ApiParameter<>()
        .add("id", orderDetailId)
        .add("operatorId", Constant.getUser().getId())
    ).execute(new SubscriberNetCallBack<WorkOrderDetailEntity>() {
      @Override
      protected void onSuccess(WorkOrderDetailEntity entity, int id) {
        orderDetailEntity = entity;
        helper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
        bindValue(entity);
        // Only orderStatus 3 shows the performance section and the save button. INVISIBLE hides
        // them but keeps their layout space.
        findViewById(R.id.work_order_detail_constraint_performance).
            setVisibility(entity.orderStatus == 3 ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.work_order_detail_txt_save).setVisibility(entity.orderStatus == 3 ? View.VISIBLE : View.INVISIBLE);
        // Loaded rows are marked fromServer so that save sends them as updates (type 1), or as
        // deletions (type 3) if the user removes them.
        if (entity.orderStatus == 3 && !CheckNull.isEmpty(entity.achievementList)) {
          for (DetailListEntity e : entity.achievementList) {
            e.fromServer = true;
          }
          adapter.getDatas().addAll(entity.achievementList);
          adapter.notifyDataSetChanged();
        }
      }

      @Override
      protected void onFailure(String message) {
        // When loading fails the dialog closes and shows the message, instead of staying open on
        // an error page.
        if (listener!=null){
          listener.close();//加载内容本身就失败，这里让他自动关闭
        }
        dismiss();
        ToastUitl.showShort(message);
      }
    });
  }

  /**
   * For principal and usableInterest, the literal "无" is shown as "0" and any other value goes
   * through MathHelper.decimalFormat. For example, a principal of "无" displays "0".
   */
  private void bindValue(WorkOrderDetailEntity entity) {
    memberNameTxt.setText(entity.memberName);
    principalBalanceTxt.setText(TextUtils.equals("无", entity.principal)
        ? "0" : MathHelper.decimalFormat(entity.principal));
    principalTxt.setText(!TextUtils.equals("无", entity.usableInterest)
        ? MathHelper.decimalFormat(entity.usableInterest) : "0");
    TextView serviceName = findViewById(R.id.word_order_detail_txt_name);
    serviceName.setText(entity.consumer);
    TextView oldPriceTxt = findViewById(R.id.word_order_detail_txt_old_price);
    oldPriceTxt.setText(MathHelper.decimalFormat(entity.unitPrice));
    TextView discountPriceTxt = findViewById(R.id.word_order_detail_txt_price);
    discountPriceTxt.setText(MathHelper.decimalFormat(entity.actualPayment));
    TextView servicePriceTxt = findViewById(R.id.word_order_detail_txt_consumption);
    servicePriceTxt.setText(MathHelper.decimalFormat(entity.servicePrice));
    TextView waiterTxt = findViewById(R.id.worker_order_detail_txt_waiter_name);
    waiterTxt.setText(entity.waiterName);
    TextView serverNameTxt = findViewById(R.id.work_order_detail_txt_server_name);
    serverNameTxt.setText(entity.purchaseName);
  }

  /**
   * A non-empty initTime is parsed with yyyy.MM.dd to preselect that date; null or empty leaves
   * the picker's default selection.
   */
  private void showTimeView(String initTime, OnTimeSelectListener listener) {
    TimeSelectorHelper.Builder builder=new TimeSelectorHelper.Builder(context)
            .setOnTimeSelectorListener(listener)
            .setEndDate(getEndTime()).setMode(TimeSelectorHelper.MODE.YMD);
    if (!TextUtils.isEmpty(initTime)) {
      builder.setSelectedDate(TimeSelectorHelper.getCalendarByDate(initTime, "yyyy.MM.dd"));
    }
    builder.build().showDialog();
  }

  /**
   * A new Calendar is built on each call, so the cap is the moment the picker opens.
   */
  private static Calendar getEndTime(){
    Calendar endTime = Calendar.getInstance();
    endTime.setTimeInMillis(System.currentTimeMillis());                      //获取当前时间
    return endTime;
  }

  /**
   * Rows are edited in place: watchers and pickers write straight into each DetailListEntity, so
   * save reads the current values from the adapter's list.
   */
  private class AddWorkOrderAdapter extends CommonAdapter<DetailListEntity> {

    public AddWorkOrderAdapter(Context context) {
      super(context, R.layout.item_work_order, new ArrayList<DetailListEntity>());
    }

    /**
     * View holders are reused across rows. The previous watcher is stored as a tag keyed by the
     * view's id and removed before new text is set, so the watcher for an earlier row does not
     * write this row's text into the earlier row's entity.
     */
    private void detachWatcher(EditText et) {
      Object old = et.getTag(et.getId());
      if (old instanceof TextWatcherCompat) {
        et.removeTextChangedListener((TextWatcherCompat) old);
      }
    }

    @Override
    protected void convert(ViewHolder viewHolder, final DetailListEntity entity, final int position) {
      viewHolder.setText(R.id.item_work_order_detail_txt_select_staff, entity.userName);
      viewHolder.setText(R.id.item_work_order_detail_time_range, entity.achTime);
      EditText consumptionEt = viewHolder.getView(R.id.item_work_order_detail_edt_consumption);
      detachWatcher(consumptionEt);
      // The text is set after the old watcher is removed and before the new one is added, so
      // filling the field does not write back into any entity. An achPay of 120.0 shows as
      // "120.0".
      consumptionEt.setText(String.valueOf(entity.achPay));
      TextWatcherCompat consumptionWatcher = new TextWatcherCompat() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          String content = s.toString().trim();
          // Clearing the field stores 0, and any other text goes through SafeObject.parseDouble.
          entity.achPay = TextUtils.isEmpty(content) ? 0 : SafeObject.parseDouble(content);
        }
      };
      consumptionEt.addTextChangedListener(consumptionWatcher);
      consumptionEt.setTag(consumptionEt.getId(), consumptionWatcher);
      EditText manulFeeEt = viewHolder.getView(R.id.item_work_order_detail_edt_manual_fee);
      detachWatcher(manulFeeEt);
      manulFeeEt.setText(String.valueOf(entity.performance));
      TextWatcherCompat manulFeeWatcher = new TextWatcherCompat() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          String content = s.toString().trim();
          entity.performance = TextUtils.isEmpty(content) ? 0 : SafeObject.parseDouble(content);
        }
      };
      manulFeeEt.addTextChangedListener(manulFeeWatcher);
      manulFeeEt.setTag(manulFeeEt.getId(), manulFeeWatcher);
      // The delete icon is hidden while only one row remains, so the last row cannot be removed
      // from the list.
      viewHolder.setVisible(R.id.item_work_order_detail_img_del, getDatas().size() == 1 ? false : true);
      viewHolder.setOnClickListener(R.id.item_work_order_detail_txt_select_staff, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Remembers the position this row had when it was bound, so setPerson can later replace
          // that row's staff.
          index = position;
          RouteUtils.navToSelectPerson(mContext, "1");
        }
      });
      viewHolder.setOnClickListener(R.id.item_work_order_detail_img_del, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Only rows that came from the server are queued for deletion on save; local rows are
          // simply dropped.
          if (entity.fromServer) {
            delList.add(entity);
          }
          mDatas.remove(entity);
          // A full refresh rebinds every row, which updates the positions captured in the click
          // handlers and the delete icon's visibility.
          notifyDataSetChanged();
        }
      });
      viewHolder.setOnClickListener(R.id.item_work_order_detail_time_range, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showTimeView(entity.achTime, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
              entity.achTime = DateUtils.formatDate("yyyy.MM.dd", date);
              // Stores the picked date on the entity and then refreshes only this row, using the
              // entity as payload.
              notifyItemChanged(position, entity);
            }
          });
        }
      });
    }
  }

  /**
   * Fills in the fields every record shares: the operation type, the presale order id, the
   * record's own id and the order id from consume.id.
   */
  private void putCommon(int type, DetailListEntity detailListEntity,
      Map<String, Object> m) {
    m.put("type", type);
    m.put("presaleInfoId", orderDetailId);
    m.put("id", detailListEntity.id);
    m.put("orderId", orderDetailEntity.consume.id);
  }

  /**
   * Builds deletions first, then one record for each row in list order. Type 3 carries only the
   * shared fields. Type 1 (server row) adds amounts, staff, time and presaleInfoWaiterId. Type 2
   * (new row) adds consumer, shopId and merchantId instead. For example, one deleted server row,
   * one kept server row and one new row give [type 3, type 1, type 2]. Both type 1 and type 2 use
   * achType 3.
   */
  private void createParams(final List<DetailListEntity> final_list) {
    List<Map<String, Object>> list = new ArrayList<>();
    if (!CheckNull.isEmpty(delList)) {
      for (DetailListEntity detailListEntity : delList) {
        Map<String, Object> m = new HashMap<>();
        putCommon(3, detailListEntity, m);
        list.add(m);
      }
    }
    for (DetailListEntity detailListEntity : final_list) {
      if (detailListEntity.fromServer) {
        Map<String, Object> m = new HashMap<>();
        putCommon(1, detailListEntity, m);
        m.put("achPay", detailListEntity.achPay);
        m.put("performance", detailListEntity.performance);
        m.put("achType", 3);
        m.put("userName", detailListEntity.userName);
        m.put("userId", detailListEntity.userId);
        m.put("achTime", detailListEntity.achTime);
        m.put("presaleInfoWaiterId", detailListEntity.presaleInfoWaiterId);
        list.add(m);
      } else {
        Map<String, Object> m = new HashMap<>();
        putCommon(2, detailListEntity, m);

        m.put("achPay", detailListEntity.achPay);
        m.put("performance", detailListEntity.performance);
        m.put("achType", 3);
        m.put("userName", detailListEntity.userName);
        m.put("userId", detailListEntity.userId);
        m.put("achTime", detailListEntity.achTime);
        m.put("consumer", orderDetailEntity.consumer);
        // shopId takes the logged-in user's id, which is the same value sent as operatorId.
        m.put("shopId", Constant.getUser().getId());
        m.put("merchantId", Constant.getUser().getMerchantId());
        list.add(m);
      }
    }
    // The progress indicator is dismissed in both callbacks.
    Progress.show(context);
    new AppConfigDelegation().getRequest("presaleInfoManagement/changeAchPay", new ApiParameter<>()
        .add("operatorId", Constant.getUser().getId())
        .add("achLists", list)
    ).execute(new SubscriberNetCallBack<Object>() {
      @Override
      protected void onSuccess(Object o, int id) {
        Progress.dismiss();
        ToastUitl.showShort("保存成功!");
        // On success the dialog closes. On failure it stays open with the edits and delList kept,
        // so saving again resends the same batch.
        if (listener != null) {
          listener.close();
        }
        dismiss();
      }

      @Override
      protected void onFailure(String message) {
        Progress.dismiss();
        ToastUitl.showShort(message);
      }
    });
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Registers again if onStop unregistered the dialog, so selections still arrive after the
    // dialog is stopped and started again.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    // The width comes from the z1200 dimension and the height fills the screen; onCreate already
    // pinned the window to the right edge.
    layoutParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1200);
    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    getWindow().setAttributes(layoutParams);
  }

  @Override
  protected void onStop() {
    // Unregistering here stops SelectPersonEvents from reaching the dialog while it is stopped.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    super.onStop();
  }

  /**
   * A negative index means the header staff control started the selection, so the choice goes to
   * tempUser and the form. Otherwise the row at that index gets the staff's name and id, parsed
   * with Integer.parseInt, and only that row is refreshed.
   */
  public void setPerson(SaleListBean.DataBean entity) {
    if (index < 0) {
      tempUser = entity;
      selectStaffTxt.setText(entity.getBackUserName());
    } else {
      DetailListEntity detailListEntity = adapter.getDatas().get(index);
      detailListEntity.userName = entity.getBackUserName();
      detailListEntity.userId = Integer.parseInt(entity.getId());
      adapter.notifyItemChanged(index, entity);
    }
  }

  /**
   * Delivered on the main thread because setPerson updates views; a null event is ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void selectUser(SelectPersonEvent event) {
    if (event != null) {
      setPerson(event.entity);
    }
  }
}
