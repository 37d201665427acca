/*
 * Shows the current shop's consumption bills as a paged grid, with a separate panel of money
 * totals, and lets staff filter, search, inspect, re-time and cancel bills. Two server calls drive
 * the screen: initDataMoney fills the totals and initData fills one page of the list, and both
 * take the same filters from the shared fields orderStatus, orderType and belongShopId, the two
 * search boxes and the date range. Search, the filter dialog, a time change, a cancellation and a
 * posted BillManageEvent each re-run both calls, while pull-to-refresh and load-more re-run only
 * the list call. The field page tracks paging: page 1 replaces the list and later pages append to
 * it. The list adapter calls back into ToShowDialog, ToCanle and ToChangeTime.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.DateRangeView;
import com.galdara.cosmetology.view.TimeSelectorHelper;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.SpUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.BillManageEvent;
import com.calratix.smartcitypad.entity.BillManageOtherBean;
import com.calratix.smartcitypad.entity.ConsumeListBean;
import com.calratix.smartcitypad.entity.NewRegisterOverBean;
import com.calratix.smartcitypad.entity.PermissonBean;
import com.calratix.smartcitypad.newbeautifyadapter.BillManageListAdapter;
import com.calratix.smartcitypad.newbeautifydialog.BillManageDialog;
import com.calratix.smartcitypad.newbeautifydialog.BillManagePZDetailDialog;
import com.calratix.smartcitypad.newbeautifydialog.BillManageRechargeDetailDialog;
import com.calratix.smartcitypad.newbeautifydialog.BillManageSerivceAndShopDetailDialog;
import com.calratix.smartcitypad.newbeautifydialog.BillManageSerivceDetailDialog;
import com.calratix.smartcitypad.newbeautifydialog.BillManageShopDetailDialog;
import com.calratix.smartcitypad.newbeautifydialog.BillManageXZDetailDialog;
import com.calratix.smartcitypad.newbeautifydialog.SureToCancleDialog;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewBillManageActivity extends BaseActivity
  implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BillManageListAdapter.callBack
{
  private ContainsEmojiEditText et_search;
  private ContainsEmojiEditText et_search_sale;
  private DateRangeView tv_date;
  private TextView iv_to_search;
  private EasyRecyclerView ev_bill;
  /**
   * Today's date as yyyy-MM-dd, set in initView as both the start and the end of the initial date
   * range.
   */
  private String date;
  /**
   * Current list page, counted from 1. Search, the filter dialog and refresh reset it to 1, and
   * load-more increments it before requesting.
   */
  private int page = 1;
  /**
   * Page size sent with every list request.
   */
  private int rows = 10;
  int searchpage = 1;
  private Handler handler = new Handler();
  /**
   * Read before each delayed refresh or load-more. When it is false, the adapter's load-more is
   * paused and no request is sent.
   */
  private boolean hasNetWork = true;
  private String userName;
  private BillManageListAdapter billManageListAdapter;
  /**
   * Filter values sent to the server. They start as status "1", no type and no belong shop, and
   * the filter dialog callback replaces all three together. An empty orderType also decides
   * whether the hang-up total may appear.
   */
  String orderStatus = "1";
  String memberStatus = "0";
  String orderType = "";
  String belongShopId = "";
  private TextView tv_all_money;
  private TextView tv_gzzje;
  private TextView tv_gz;
  private LinearLayout ll_all_money;
  private TextView tv_all_money_service;
  private LinearLayout ll_service;
  private TextView tv_sgfze;
  private TextView tv_xhze;
  /**
   * Positions chosen in BillManageDialog, passed back into it so it reopens with the last choice.
   * id_zt_one is also handed to every detail dialog.
   */
  int id_zd_one = 0;
  int id_zt_one = 1;
  int id_hy_one = 0;

  public int getLayoutId() {
    return R.layout.act_bill_manage;
  }

  /**
   * initView must run first, because both loads read tv_date and fill views and the adapter that
   * initView creates. The first loads use empty search text, no belong shop, page 1 and today's
   * range.
   */
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();
    initDataMoney("", Constant.getUser().getMerchantId() + "", this.orderStatus, Constant.getShopInfo().getId() + "", "", this.tv_date.getBegin(), this.tv_date.getEnd(), "", this.orderType);
    initData("", this.orderStatus, Constant.getShopInfo().getId() + "", 1, this.rows, this.tv_date.getBegin(), this.tv_date.getEnd(), "", this.orderType, "");
  }

  /**
   * Fetches the totals for the given filters. The merchant and shop ids in the request are read
   * from Constant when the call is made. Progress is shown here and dismissed in both callbacks.
   */
  private void initDataMoney(String searchInfo, String merchantId, String orderStatus, String shopId, String belongShopId, String bgtime, String edtime, String salesman, String orderType)
  {
    Progress.show(this);
    MyApiWrapper.getInstance()
      .findActualPay(searchInfo, Constant.getUser()
      .getMerchantId() + "", orderStatus, Constant.getShopInfo().getId() + "", belongShopId, bgtime, edtime, salesman, orderType).execute(new BeanCallback<BillManageOtherBean>()
    {
      protected void onSuccess(BillManageOtherBean response, int id)
      {
        Progress.dismiss();
        // When the response has no data, the views keep whatever totals they showed before.
        if (response.getData() != null) {
          try {
            // the hang-up total is only shown when no order type filter is set
            if (orderType.equals("")) {
              // The hang-up total is shown only when it is above zero.
              if (response.getData().getGetHangUpPay() > 0.0D) {
                NewBillManageActivity.this.tv_gz.setVisibility(View.VISIBLE);
                NewBillManageActivity.this.tv_gzzje.setVisibility(View.VISIBLE);
                NewBillManageActivity.this.tv_gzzje.setText(response.getData().getGetHangUpPay() + "");
              } else {
                NewBillManageActivity.this.tv_gz.setVisibility(View.GONE);
                NewBillManageActivity.this.tv_gzzje.setVisibility(View.GONE);
              } } else {
              NewBillManageActivity.this.tv_gz.setVisibility(View.GONE);
              NewBillManageActivity.this.tv_gzzje.setVisibility(View.GONE);
            }
            // Type "3" switches to the service panel, which shows the manual fee, the service
            // figure and the actual pay. Any other type, including "", shows the single actual-pay
            // total. For example, with orderType "" and a hang-up pay of 12.5, the main total and
            // the hang-up figure 12.5 are both visible.
            if (orderType.equals("3")) {
              NewBillManageActivity.this.ll_service.setVisibility(View.VISIBLE);
              NewBillManageActivity.this.ll_all_money.setVisibility(View.GONE);
              NewBillManageActivity.this.tv_sgfze.setText(response.getData().getGetManualFee() + "");
              NewBillManageActivity.this.tv_xhze.setText(response.getData().getGetServiceAch() + "");
              NewBillManageActivity.this.tv_all_money_service.setText(response.getData().getGetActualPay() + "");
            } else {
              NewBillManageActivity.this.ll_service.setVisibility(View.GONE);
              NewBillManageActivity.this.ll_all_money.setVisibility(View.VISIBLE);
              NewBillManageActivity.this.tv_all_money.setText(response.getData().getGetActualPay() + "");
            }
          }
          catch (Exception e)
          {
          }
      }
      }

      protected void onFailure(String message)
      {
        Progress.dismiss();
      }
    });
  }

  /**
   * Fetches one page of bills. Its parameters page and orderType hide the fields of the same
   * names, so the callback below tests the page that was requested, not the field as it stands
   * when the response arrives.
   */
  private void initData(String searchInfo, String orderStatus, String shopId, int page, int rows, String bgtime, String edtime, String saleName, String orderType, String belongShopId) {
    Progress.show(this);
    MyApiWrapper.getInstance()
      .consumeList(searchInfo, Constant.getUser()
      .getMerchantId() + "", orderStatus, shopId, page, rows, bgtime, edtime, saleName, orderType, belongShopId).execute(new BeanCallback<ConsumeListBean>()
    {
      protected void onSuccess(ConsumeListBean response, int id)
      {
        try {
          Progress.dismiss();
          // When the data is null, the list is left unchanged.
          if (response.getData() != null) {
            // Page 1 with no rows empties the list, so an old result is not left on screen after a
            // search that matches nothing.
            if ((response.getData().size() == 0) && (page == 1)) {
              NewBillManageActivity.this.billManageListAdapter.clear();
              NewBillManageActivity.this.billManageListAdapter.notifyDataSetChanged();
            } else if (page == 1) {
              NewBillManageActivity.this.billManageListAdapter.clear();
              NewBillManageActivity.this.billManageListAdapter.addAll(response.getData());
              NewBillManageActivity.this.billManageListAdapter.notifyDataSetChanged();
            }
            // Later pages append. An empty later page calls stopMore, so with rows 10, a page 3
            // that returns 0 items ends load-more.
            if (page > 1) {
              if ((response.getData() == null) || (response.getData().size() <= 0)) {
                NewBillManageActivity.this.billManageListAdapter.stopMore();
              } else {
                NewBillManageActivity.this.billManageListAdapter.addAll(response.getData());
                NewBillManageActivity.this.billManageListAdapter.notifyDataSetChanged();
              }
            }
          }
        }
        catch (Exception e)
        {
        }
      }

      // The server message is shown, and the list keeps its current contents.
      protected void onFailure(String message)
      {
        Progress.dismiss();
        ToastUitl.showShort(message);
      }
    });
  }

  /**
   * Binds views, wires the back, filter and search controls, sets up the grid adapter and
   * registers for events. The permission request is sent before billManageListAdapter is assigned
   * further down, and its success callback uses that adapter.
   */
  private void initView() {
    findViewById(R.id.fl_back).setOnClickListener(new OnNoDoubleClickListener()
    {
      protected void onNoDoubleClick(View v) {
        NewBillManageActivity.this.onBackPressed();
      }
    });
    // The stored user name, read with "" as the default when nothing is saved.
    this.userName = ((String)SpUtils.get(this, "userName", ""));
    setImmerseLayout(findViewById(R.id.ll));
    this.et_search = ((ContainsEmojiEditText)findViewById(R.id.et_search));
    this.et_search_sale = ((ContainsEmojiEditText)findViewById(R.id.et_search_sale));
    this.tv_date = ((DateRangeView)findViewById(R.id.tv_date));
    // Both ends of the range start at today, so the first load covers a single day.
    this.date = DateUtils.getTime("yyyy-MM-dd");
    this.tv_date.setBegin(this.date);
    this.tv_date.setEnd(this.date);
    this.iv_to_search = ((TextView)findViewById(R.id.iv_to_search));
    this.ev_bill = ((EasyRecyclerView)findViewById(R.id.ev_bill));

    getTimeClickPermission(this);

    // Opens the filter dialog preset to the last chosen positions.
    findViewById(R.id.tv_change).setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        BillManageDialog mBottomSheetDialog1 = new BillManageDialog(NewBillManageActivity.this, NewBillManageActivity.this.id_zd_one, NewBillManageActivity.this.id_zt_one, NewBillManageActivity.this.id_hy_one);

        mBottomSheetDialog1.show();

        mBottomSheetDialog1.setCallBack(new BillManageDialog.callBack()
        {
          // The dialog returns a string value and a position for each of three choices. The
          // positions are kept for the next opening, the strings become the filters, and both
          // loads restart from page 1 with the current search and salesperson text.
          public void toChangeData(String type_zd, int id_zd, String type_zt, int id_zt, String type_hy, int id_hy) {
            NewBillManageActivity.this.page = 1;
            NewBillManageActivity.this.id_zd_one = id_zd;
            NewBillManageActivity.this.id_zt_one = id_zt;
            NewBillManageActivity.this.id_hy_one = id_hy;

            NewBillManageActivity.this.orderStatus = type_zt;
            NewBillManageActivity.this.orderType = type_zd;
            NewBillManageActivity.this.belongShopId = type_hy;

            NewBillManageActivity.this.initDataMoney(NewBillManageActivity.this.et_search
              .getText()
              .toString()
              .trim(), Constant.getUser()
              .getMerchantId() + "", NewBillManageActivity.this.orderStatus, 
              Constant.getShopInfo()
              .getId() + "", NewBillManageActivity.this.belongShopId, 
              NewBillManageActivity.this.tv_date
              .getBegin(), NewBillManageActivity.this.tv_date
              .getEnd(), NewBillManageActivity.this.et_search_sale
              .getText()
              .toString()
              .trim(), NewBillManageActivity.this.orderType);

            NewBillManageActivity.this.initData(NewBillManageActivity.this.et_search
              .getText()
              .toString()
              .trim(), NewBillManageActivity.this.orderStatus, 
              Constant.getShopInfo()
              .getId() + "", NewBillManageActivity.this.page, NewBillManageActivity.this.rows, NewBillManageActivity.this.tv_date
              .getBegin(), NewBillManageActivity.this.tv_date
              .getEnd(), NewBillManageActivity.this.et_search_sale
              .getText()
              .toString()
              .trim(), NewBillManageActivity.this.orderType, NewBillManageActivity.this.belongShopId);
          }
        });
      }
    });
    // Bills are laid out three per row.
    this.ev_bill.setLayoutManager(new GridLayoutManager(this, 3));

    this.ev_bill.setVerticalScrollBarEnabled(false);
    this.ev_bill.setFocusable(false);
    // Pull-to-refresh calls onRefresh.
    this.ev_bill.setRefreshListener(this);
    this.billManageListAdapter = new BillManageListAdapter(this);
    this.ev_bill.setAdapter(this.billManageListAdapter);
    // Registers this activity as the load-more listener, so reaching the end of the list calls
    // onLoadMore.
    this.billManageListAdapter.setMore(null, this);
    // Search restarts both loads from page 1, keeping the stored filters and reading the two text
    // boxes.
    this.iv_to_search.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        NewBillManageActivity.this.page = 1;
        NewBillManageActivity.this.initDataMoney(NewBillManageActivity.this.et_search.getText().toString().trim(), Constant.getUser().getMerchantId() + "", NewBillManageActivity.this.orderStatus, Constant.getShopInfo().getId() + "", NewBillManageActivity.this.belongShopId, NewBillManageActivity.this.tv_date.getBegin(), NewBillManageActivity.this.tv_date.getEnd(), NewBillManageActivity.this.et_search_sale.getText().toString().trim(), NewBillManageActivity.this.orderType);
        NewBillManageActivity.this.initData(NewBillManageActivity.this.et_search.getText().toString().trim(), NewBillManageActivity.this.orderStatus, Constant.getShopInfo().getId() + "", NewBillManageActivity.this.page, NewBillManageActivity.this.rows, NewBillManageActivity.this.tv_date.getBegin(), NewBillManageActivity.this.tv_date.getEnd(), NewBillManageActivity.this.et_search_sale.getText().toString().trim(), NewBillManageActivity.this.orderType, NewBillManageActivity.this.belongShopId);
      }
    });

    this.ll_all_money = ((LinearLayout)findViewById(R.id.ll_all_money));
    this.ll_service = ((LinearLayout)findViewById(R.id.ll_service));
    this.tv_all_money = ((TextView)findViewById(R.id.tv_all_money));

    this.tv_xhze = ((TextView)findViewById(R.id.tv_xhze));
    this.tv_sgfze = ((TextView)findViewById(R.id.tv_sgfze));
    this.tv_all_money_service = ((TextView)findViewById(R.id.tv_all_money_service));

    this.tv_gzzje = ((TextView)findViewById(R.id.tv_gzzje));
    this.tv_gz = ((TextView)findViewById(R.id.tv_gz));

    // Registration is paired with the unregister in onDestroy. Events arrive in getString.
    EventBus.getDefault().register(this);
  }

  /**
   * Asks the server whether the current user holds the "achievementmodify" permission.
   */
  private void getTimeClickPermission(NewBillManageActivity mActivity) {
    MyApiWrapper.getInstance()
      .hasPermission(Constant.getUser()
      .getId(), "achievementmodify").execute(new BeanCallback<PermissonBean>()
    {
      protected void onSuccess(PermissonBean response, int id)
      {
        // The adapter gets this activity as its callback only here, in the success branch. The
        // permission result is then passed on through timeClick.
        NewBillManageActivity.this.billManageListAdapter.setCallBack(mActivity);

        NewBillManageActivity.this.billManageListAdapter.timeClick(response.getData());
      }

      protected void onFailure(String message)
      {
        ToastUitl.showShort(message);
      }
    });
  }

  /**
   * After a 500 ms delay, reloads page 1 of the list with the current filters and search text. The
   * totals are not reloaded here.
   */
  public void onRefresh() {
    this.handler.postDelayed(new Runnable() {
      public void run() {
        if (!NewBillManageActivity.this.hasNetWork) {
          NewBillManageActivity.this.billManageListAdapter.pauseMore();
          return;
        }
        NewBillManageActivity.this.page = 1;
        NewBillManageActivity.this.initData(NewBillManageActivity.this.et_search
          .getText()
          .toString()
          .trim(), NewBillManageActivity.this.orderStatus, 
          Constant.getShopInfo()
          .getId() + "", NewBillManageActivity.this.page, NewBillManageActivity.this.rows, NewBillManageActivity.this.tv_date
          .getBegin(), NewBillManageActivity.this.tv_date
          .getEnd(), NewBillManageActivity.this.et_search_sale
          .getText()
          .toString()
          .trim(), NewBillManageActivity.this.orderType, NewBillManageActivity.this.belongShopId);
      }
    }
    , 500L);
  }

  /**
   * After a 500 ms delay, advances page by one and requests that page with the same filters, and
   * initData appends the result.
   */
  public void onLoadMore()
  {
    this.handler.postDelayed(new Runnable() {
      public void run() {
        if (!NewBillManageActivity.this.hasNetWork) {
          NewBillManageActivity.this.billManageListAdapter.pauseMore();
          return;
        }
        NewBillManageActivity.this.page++;
        NewBillManageActivity.this.initData(NewBillManageActivity.this.et_search.getText().toString().trim(), NewBillManageActivity.this.orderStatus, Constant.getShopInfo().getId() + "", NewBillManageActivity.this.page, NewBillManageActivity.this.rows, NewBillManageActivity.this.tv_date.getBegin(), NewBillManageActivity.this.tv_date.getEnd(), NewBillManageActivity.this.et_search_sale.getText().toString().trim(), NewBillManageActivity.this.orderType, NewBillManageActivity.this.belongShopId);
      }
    }
    , 500L);
  }

  /**
   * Picks a detail dialog by order type: 1, 6, 5, 3 and 23 each have their own dialog, and 2 and 4
   * share the shop dialog with the flag 0 or 1. Any other type opens nothing. For example, type 4
   * opens the shop dialog with flag 1 and the given presale id.
   */
  public void ToShowDialog(String id, String memberId, int orderType, String presaleId)
  {
    if (orderType == 1) {
      BillManageRechargeDetailDialog mBottomSheetDialog1 = new BillManageRechargeDetailDialog(this, id, memberId, this.id_zt_one);

      mBottomSheetDialog1.show();
    } else if (orderType == 6) {
      BillManageXZDetailDialog mBottomSheetDialog1 = new BillManageXZDetailDialog(this, id, memberId, this.id_zt_one);

      mBottomSheetDialog1.show();
    } else if (orderType == 2) {
      BillManageShopDetailDialog mBottomSheetDialog1 = new BillManageShopDetailDialog(this, id, memberId, 0, presaleId, this.id_zt_one);

      mBottomSheetDialog1.show();
    } else if (orderType == 5) {
      BillManagePZDetailDialog mBottomSheetDialog1 = new BillManagePZDetailDialog(this, id, memberId, this.id_zt_one);

      mBottomSheetDialog1.show();
    } else if (orderType == 4) {
      BillManageShopDetailDialog mBottomSheetDialog1 = new BillManageShopDetailDialog(this, id, memberId, 1, presaleId, this.id_zt_one);

      mBottomSheetDialog1.show();
    } else if (orderType == 3) {
      BillManageSerivceDetailDialog mBottomSheetDialog1 = new BillManageSerivceDetailDialog(this, id, memberId, this.id_zt_one);

      mBottomSheetDialog1.show();
    } else if (orderType == 23) {
      BillManageSerivceAndShopDetailDialog mBottomSheetDialog1 = new BillManageSerivceAndShopDetailDialog(this, id, memberId, this.id_zt_one);

      mBottomSheetDialog1.show();
    }
  }

  /**
   * Cancels a bill in two server steps. First it checks the "accountrevocation" permission, and
   * only if that is granted asks for confirmation before toCancelSecond runs.
   */
  public void ToCanle(ConsumeListBean.DataBean data)
  {
    MyApiWrapper.getInstance()
      .hasPermission(Constant.getUser().getId(), "accountrevocation")
      .execute(new BeanCallback<PermissonBean>()
    {
      protected void onSuccess(PermissonBean response, int id)
      {
        // Without the permission nothing happens and no message is shown.
        if (response.getData())
        {
          SureToCancleDialog zdDialog = new SureToCancleDialog(NewBillManageActivity.this, 0);

          zdDialog.show();

          zdDialog.setCallBack(new SureToCancleDialog.callBack()
          {
            public void toCancle() {
              NewBillManageActivity.this.toCancelSecond(data);
            }
          });
        }
      }

      protected void onFailure(String message)
      {
        ToastUitl.showShort(message);
      }
    });
  }

  /**
   * Asks the server, with the merchant id and the bill's actual pay, whether the order counts as
   * refunded. If it does, the server message is shown and cancellation stops. Otherwise
   * initCanleData runs, and the progress shown here stays up until initCanleData's callback
   * dismisses it.
   */
  private void toCancelSecond(ConsumeListBean.DataBean data)
  {
    Progress.show(this);
    MyApiWrapper.getInstance()
      .checkorderisrefund(Constant.getUser()
      .getMerchantId(), 
      data
      .getActualPay() + "")
      .execute(new BeanCallback<PermissonBean>()
    {
      protected void onSuccess(PermissonBean response, int id)
      {
        if (response.getData()) {
          Progress.dismiss();
          ToastUitl.showShort(response.getMsg() + "");
        } else {
          NewBillManageActivity.this.initCanleData(data);
        }
      }

      // Failure only hides the progress, with no message.
      protected void onFailure(String message) {
        Progress.dismiss();
      }
    });
  }

  /**
   * Opens a year-to-minute picker preset to the bill's current time, limited to between 100 years
   * ago and now. An exception, such as one from parsing time with the given pattern, is printed
   * and no picker appears.
   */
  public void ToChangeTime(String time, String mid)
  {
    try {
      new TimeSelectorHelper.Builder(this).setOnTimeSelectorListener(new OnTimeSelectListener() {
        public void onTimeSelect(Date date, View v) {
          // This time hides the method parameter. It is the picked date formatted with seconds,
          // and it is sent with the bill id, shop, merchant and operator ids.
          String time = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", date);

          NewBillManageActivity.this.initDataChange(time, mid, Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), Constant.getUser().getId());
        }
      }).setStartDate(getStartLimit()).setSelectedDate(TimeSelectorHelper.getCalendarByDate(time, "yyyy-MM-dd HH:mm:ss")).setMode(TimeSelectorHelper.MODE.YMDHM).setEndDate(getEndLimit()).build().showDialog();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Sends the new time to the server. On success both loads restart at page 1 with empty search,
   * salesperson and belong-shop values but the current status, type and dates.
   */
  private void initDataChange(String formatDate, String id, int shopId, int merchantId, int operatorId)
  {
    Progress.show(this);
    MyApiWrapper.getInstance()
      .changeConsumeTime(formatDate, id, shopId, merchantId, operatorId)
      .execute(new BeanCallback()
    {
      protected void onSuccess(Object response, int id)
      {
        Progress.dismiss();
        NewBillManageActivity.this.initDataMoney("", Constant.getUser().getMerchantId() + "", NewBillManageActivity.this.orderStatus, Constant.getShopInfo().getId() + "", "", NewBillManageActivity.this.tv_date.getBegin(), NewBillManageActivity.this.tv_date.getEnd(), "", NewBillManageActivity.this.orderType);
        NewBillManageActivity.this.initData("", NewBillManageActivity.this.orderStatus, Constant.getShopInfo().getId() + "", 1, NewBillManageActivity.this.rows, NewBillManageActivity.this.tv_date.getBegin(), NewBillManageActivity.this.tv_date.getEnd(), "", NewBillManageActivity.this.orderType, "");
      }

      protected void onFailure(String message)
      {
        Progress.dismiss();
      }
    });
  }

  /**
   * Sends the cancellation. Integer.parseInt throws NumberFormatException when the bill id is not
   * a decimal integer. The last argument is true only when getMemPackage is exactly "1".
   */
  private void initCanleData(ConsumeListBean.DataBean consumeBean)
  {
    MyApiWrapper.getInstance()
      .consumeaccountCancel(Integer.parseInt(consumeBean
      .getId()), 
      Constant.getUser()
      .getId(), 
      Constant.getUsername(), 
      TextUtils.equals(consumeBean.getMemPackage(), "1"))
      .execute(new BeanCallback<NewRegisterOverBean>()
    {
      protected void onSuccess(NewRegisterOverBean response, int id)
      {
        Progress.dismiss();
        // After a cancellation the totals reload with empty search text, while the list keeps the
        // current search, salesperson and belong-shop values.
        NewBillManageActivity.this.initDataMoney("", Constant.getUser()
          .getMerchantId() + "", NewBillManageActivity.this.orderStatus, Constant.getShopInfo()
          .getId() + "", "", NewBillManageActivity.this.tv_date
          .getBegin(), NewBillManageActivity.this.tv_date
          .getEnd(), "", NewBillManageActivity.this.orderType);

        NewBillManageActivity.this.initData(NewBillManageActivity.this.et_search
          .getText()
          .toString()
          .trim(), NewBillManageActivity.this.orderStatus, Constant.getShopInfo()
          .getId() + "", 1, NewBillManageActivity.this.rows, NewBillManageActivity.this.tv_date
          .getBegin(), NewBillManageActivity.this.tv_date
          .getEnd(), NewBillManageActivity.this.et_search_sale
          .getText()
          .toString()
          .trim(), NewBillManageActivity.this.orderType, NewBillManageActivity.this.belongShopId);
      }

      protected void onFailure(String message)
      {
        Progress.dismiss();
        ToastUitl.showShort(message);
      }
    });
  }

  /**
   * Runs on the main thread whenever a BillManageEvent is posted while this activity is
   * registered. Both loads restart at page 1 with the current status, type and dates but empty
   * text and no belong shop. Exceptions are logged.
   */
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void getString(BillManageEvent billManageEvent) {
    if (billManageEvent != null)
      try {
        initDataMoney("", Constant.getUser().getMerchantId() + "", this.orderStatus, Constant.getShopInfo().getId() + "", "", this.tv_date.getBegin(), this.tv_date.getEnd(), "", this.orderType);

        initData("", this.orderStatus, Constant.getShopInfo().getId() + "", 1, this.rows, this.tv_date.getBegin(), this.tv_date.getEnd(), "", this.orderType, "");
      }
      catch (Exception e)
      {
        Logging.e(e.toString());
      }
  }

  private Calendar getStartLimit()
  {
    Calendar calendar = Calendar.getInstance();
    // The earliest selectable time is 100 years before now.
    calendar.add(Calendar.YEAR, -100);

    return calendar;
  }

  /**
   * Adding zero years leaves the current moment, so the picker cannot choose a future time.
   */
  private Calendar getEndLimit() {
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.YEAR, 0);
    return calendar;
  }

  /**
   * Unregisters from EventBus, ending the registration made in initView so events no longer reach
   * this activity.
   */
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
}
